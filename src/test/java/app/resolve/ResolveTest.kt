package app.resolve

import J2.y_2
import L3.S_2
import R3.C_2
import Y3.E_2
import j4.c_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import z4.StorageManager

annotation class First

annotation class Second

@First
@Second
class Annotated

class ResolveTest {
    private val components = ResolverComponents(StorageManager(), "m")
    private val parent = object : L3.k_2 {}

    private fun owner(type: Class<*>) = R3.o_2(type)

    private fun Any?.annotationClass() = ((this as M3.b_2).source as Annotation).annotationClass

    @Test
    fun typeParametersResolveByIndexThenThroughTheContext() {
        assertNull(NullTypeParameterResolver.EMPTY.resolveTypeParameter(C_2("T")))
        val outer = object : S_2 {}
        val context = y_2(components, object : TypeParameterResolver {
            override fun resolveTypeParameter(javaTypeParameter: C_2) = if (javaTypeParameter.name == "X") outer else null
        }, null)
        val resolver = LazyJavaTypeParameterResolver(context, parent, owner(java.util.AbstractMap::class.java), 2)
        assertEquals(mapOf(C_2("K") to 0, C_2("V") to 1), resolver.indexByParameter)
        val t = resolver.resolveTypeParameter(C_2("V")) as E_2
        assertEquals(3, t.index)
        assertSame(parent, t.containingDeclaration)
        assertSame(t, resolver.resolveTypeParameter(C_2("V")))
        assertSame(outer, resolver.resolveTypeParameter(C_2("X")))
        assertNull(resolver.resolveTypeParameter(C_2("W")))
    }

    @Test
    fun annotationsAreConvertedOnceAndDeprecatedIsMapped() {
        val context = y_2(components, NullTypeParameterResolver.EMPTY, null)
        val first = c_2(First::class.java.name)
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
        assertTrue(annotations.e(c_2(Second::class.java.name)))
        assertFalse(annotations.e(c_2("x.C")))

        val deprecated = LazyJavaAnnotations(context, owner(java.util.Observer::class.java), false)
        assertEquals(java.lang.Deprecated::class, deprecated.r(c_2("kotlin.Deprecated")).annotationClass())
        assertEquals(listOf(java.lang.Deprecated::class), deprecated.map { it.annotationClass() })
        assertEquals(listOf(FunctionalInterface::class), LazyJavaAnnotations(context, owner(Runnable::class.java), false).map { it.annotationClass() })
    }

    @Test
    fun packageFragmentProvider() {
        val provider = LazyJavaPackageFragmentProvider(components)
        assertFalse(provider.b(c_2("a.b")))
        val fragment = provider.getPackageFragment(c_2("a.b"))
        assertSame(fragment, provider.getPackageFragment(c_2("a.b")))
        assertEquals(c_2("a.b"), fragment.jPackage.a)
        assertEquals(listOf(fragment), provider.c(c_2("a.b")))
        val list = arrayListOf<Any?>("x")
        provider.a(c_2("a.b"), list)
        assertEquals(listOf("x", fragment), list)
        assertEquals(emptyList<Any?>(), provider.i(c_2("a.b"), object : x3.b_2 {}))
        assertEquals("LazyJavaPackageFragmentProvider of module m", provider.toString())
    }
}
