package app.resolve

import J2.y_2
import L3.S_2
import Y3.E_2
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaAnnotation
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaClass
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaTypeParameter
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaTypeParameter
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

annotation class First

annotation class Second

@First
@Second
class Annotated

class Unrelated<X, W>

class ResolveTest {
    private val components = ResolverComponents(LockBasedStorageManager("resolve"), "m")
    private val parent = object : L3.k_2 {}

    private fun owner(type: Class<*>) = ReflectJavaClass(type)

    private fun typeParameter(owner: Class<*>, name: String) =
        ReflectJavaTypeParameter(owner.typeParameters.single { it.name == name })

    private fun Any?.annotationClass() = ((this as M3.b_2).source as ReflectJavaAnnotation).annotation.annotationClass

    @Test
    fun typeParametersResolveByIndexThenThroughTheContext() {
        val map = java.util.AbstractMap::class.java
        assertNull(NullTypeParameterResolver.EMPTY.resolveTypeParameter(typeParameter(map, "K")))
        val outer = object : S_2 {}
        val context = y_2(components, object : TypeParameterResolver {
            override fun resolveTypeParameter(javaTypeParameter: JavaTypeParameter) =
                if (javaTypeParameter.name.asString() == "X") outer else null
        }, null)
        val resolver = LazyJavaTypeParameterResolver(context, parent, owner(map), 2)
        assertEquals(mapOf(typeParameter(map, "K") to 0, typeParameter(map, "V") to 1), resolver.indexByParameter)
        val t = resolver.resolveTypeParameter(typeParameter(map, "V")) as E_2
        assertEquals(3, t.index)
        assertSame(parent, t.containingDeclaration)
        assertSame(t, resolver.resolveTypeParameter(typeParameter(map, "V")))
        assertSame(outer, resolver.resolveTypeParameter(typeParameter(Unrelated::class.java, "X")))
        assertNull(resolver.resolveTypeParameter(typeParameter(Unrelated::class.java, "W")))
    }

    @Test
    fun annotationsAreConvertedOnceAndDeprecatedIsMapped() {
        val context = y_2(components, NullTypeParameterResolver.EMPTY, null)
        val first = FqName(First::class.java.name)
        val none = LazyJavaAnnotations(context, owner(java.util.AbstractMap::class.java), false)
        assertTrue(none.isEmpty())
        assertFalse(none.iterator().hasNext())
        assertNull(none.r(first))
        assertFalse(none.e(first))

        val annotations = LazyJavaAnnotations(context, owner(Annotated::class.java), false)
        val descriptors = annotations.toList()
        // a Kotlin class also carries kotlin.Metadata
        assertEquals(setOf(Metadata::class, First::class, Second::class),
            descriptors.map { it.annotationClass() }.toSet())
        assertEquals(3, descriptors.size)
        assertEquals(descriptors, annotations.toList())
        assertSame(descriptors.single { it.annotationClass() == First::class }, annotations.r(first))
        assertTrue(annotations.e(FqName(Second::class.java.name)))
        assertFalse(annotations.e(FqName("x.C")))

        val deprecated = LazyJavaAnnotations(context, owner(java.util.Observer::class.java), false)
        assertEquals(java.lang.Deprecated::class, deprecated.r(FqName("kotlin.Deprecated")).annotationClass())
        assertEquals(listOf(java.lang.Deprecated::class), deprecated.map { it.annotationClass() })
        assertEquals(listOf(FunctionalInterface::class), LazyJavaAnnotations(context, owner(Runnable::class.java), false).map { it.annotationClass() })
    }

    @Test
    fun packageFragmentProvider() {
        val provider = LazyJavaPackageFragmentProvider(components)
        assertFalse(provider.b(FqName("a.b")))
        val fragment = provider.getPackageFragment(FqName("a.b"))
        assertSame(fragment, provider.getPackageFragment(FqName("a.b")))
        assertEquals(FqName("a.b"), fragment.jPackage.fqName)
        assertEquals(listOf(fragment), provider.c(FqName("a.b")))
        val list = arrayListOf<Any?>("x")
        provider.a(FqName("a.b"), list)
        assertEquals(listOf("x", fragment), list)
        assertEquals(emptyList<Any?>(), provider.i(FqName("a.b")) { true })
        assertEquals("LazyJavaPackageFragmentProvider of module m", provider.toString())
    }
}
