/*
 * Exercises lazy Java resolution over reflection-backed JVM classes: type-parameter lookup,
 * annotation conversion and package fragments. Each test wraps real classes in ReflectJava
 * structures and builds a LazyJavaResolverContext over the shared ResolverComponents. It then
 * checks which descriptors come back and that repeated lookups return the same objects. First,
 * Second, Annotated and Unrelated serve only as reflection targets.
 */
package app.resolve

import descriptors.AnnotationDescriptor
import descriptors.DeclarationDescriptor
import descriptors.LazyJavaTypeParameterDescriptor
import descriptors.TypeParameterDescriptor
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
import resolution.LazyJavaResolverContext

annotation class First

annotation class Second

@First
@Second
class Annotated

class Unrelated<X, W>

class ResolveTest {
    /**
     * A single storage manager and the module name m are shared by every context in a test; the
     * provider's toString shows that name.
     */
    private val components = ResolverComponents(LockBasedStorageManager("resolve"), "m")
    /**
     * A parent declaration with no behaviour of its own, used only to check containingDeclaration.
     */
    private val parent = object : DeclarationDescriptor {}

    private fun owner(type: Class<*>) = ReflectJavaClass(type)

    /**
     * Picks the declared type variable by name; single fails if the class has none or several with
     * that name.
     */
    private fun typeParameter(owner: Class<*>, name: String) =
        ReflectJavaTypeParameter(owner.typeParameters.single { it.name == name })

    /**
     * Recovers the annotation class behind a converted descriptor by unwrapping its reflection
     * source.
     */
    private fun Any?.annotationClass() = ((this as AnnotationDescriptor).source as ReflectJavaAnnotation).annotation.annotationClass

    @Test
    fun typeParametersResolveByIndexThenThroughTheContext() {
        val map = java.util.AbstractMap::class.java
        assertNull(NullTypeParameterResolver.EMPTY.resolveTypeParameter(typeParameter(map, "K")))
        val outer = object : TypeParameterDescriptor {}
        // The outer resolver knows only parameters named X, which shows that the lazy resolver
        // hands on whatever it does not own.
        val context = LazyJavaResolverContext(components, object : TypeParameterResolver {
            override fun resolveTypeParameter(javaTypeParameter: JavaTypeParameter) =
                if (javaTypeParameter.name.asString() == "X") outer else null
        }, null)
        // The last argument is 2: AbstractMap's K and V get local indices 0 and 1, and V's
        // descriptor index comes out as 1 + 2 = 3.
        val resolver = LazyJavaTypeParameterResolver(context, parent, owner(map), 2)
        assertEquals(mapOf(typeParameter(map, "K") to 0, typeParameter(map, "V") to 1), resolver.indexByParameter)
        val t = resolver.resolveTypeParameter(typeParameter(map, "V")) as LazyJavaTypeParameterDescriptor
        assertEquals(3, t.index)
        assertSame(parent, t.containingDeclaration)
        // A second lookup returns the very same descriptor, so results are cached.
        assertSame(t, resolver.resolveTypeParameter(typeParameter(map, "V")))
        // Unrelated's X is not one of AbstractMap's parameters, so it goes to the context's
        // resolver and yields outer; W is known to neither and gives null.
        assertSame(outer, resolver.resolveTypeParameter(typeParameter(Unrelated::class.java, "X")))
        assertNull(resolver.resolveTypeParameter(typeParameter(Unrelated::class.java, "W")))
    }

    @Test
    fun annotationsAreConvertedOnceAndDeprecatedIsMapped() {
        val context = LazyJavaResolverContext(components, NullTypeParameterResolver.EMPTY, null)
        val first = FqName(First::class.java.name)
        // AbstractMap carries no annotations, so the collection is empty and every lookup returns
        // null or false.
        val none = LazyJavaAnnotations(context, owner(java.util.AbstractMap::class.java), false)
        assertTrue(none.isEmpty())
        assertFalse(none.iterator().hasNext())
        assertNull(none.findAnnotation(first))
        assertFalse(none.hasAnnotation(first))

        val annotations = LazyJavaAnnotations(context, owner(Annotated::class.java), false)
        val descriptors = annotations.toList()
        // a Kotlin class also carries kotlin.Metadata
        assertEquals(setOf(Metadata::class, First::class, Second::class),
            descriptors.map { it.annotationClass() }.toSet())
        assertEquals(3, descriptors.size)
        // Converting again yields equal descriptors, and findAnnotation below returns the same
        // instance.
        assertEquals(descriptors, annotations.toList())
        assertSame(descriptors.single { it.annotationClass() == First::class }, annotations.findAnnotation(first))
        assertTrue(annotations.hasAnnotation(FqName(Second::class.java.name)))
        assertFalse(annotations.hasAnnotation(FqName("x.C")))

        // Observer is marked java.lang.Deprecated; a lookup under kotlin.Deprecated finds it,
        // while iteration still yields the Java annotation.
        val deprecated = LazyJavaAnnotations(context, owner(java.util.Observer::class.java), false)
        assertEquals(java.lang.Deprecated::class, deprecated.findAnnotation(FqName("kotlin.Deprecated")).annotationClass())
        assertEquals(listOf(java.lang.Deprecated::class), deprecated.map { it.annotationClass() })
        // Runnable's only visible annotation is FunctionalInterface.
        assertEquals(listOf(FunctionalInterface::class), LazyJavaAnnotations(context, owner(Runnable::class.java), false).map { it.annotationClass() })
    }

    @Test
    fun packageFragmentProvider() {
        // The provider reports this package as non-empty and creates a fragment for it, returning
        // the cached one on later calls.
        val provider = LazyJavaPackageFragmentProvider(components)
        assertFalse(provider.isEmpty(FqName("a.b")))
        val fragment = provider.getPackageFragment(FqName("a.b"))
        assertSame(fragment, provider.getPackageFragment(FqName("a.b")))
        assertEquals(FqName("a.b"), fragment.jPackage.fqName)
        assertEquals(listOf(fragment), provider.getPackageFragments(FqName("a.b")))
        // collectPackageFragments appends to the given list and keeps the entries already there.
        val list = arrayListOf<Any?>("x")
        provider.collectPackageFragments(FqName("a.b"), list)
        assertEquals(listOf("x", fragment), list)
        // No subpackages are reported, even with a filter that accepts every name.
        assertEquals(emptyList<Any?>(), provider.getSubPackagesOf(FqName("a.b")) { true })
        assertEquals("LazyJavaPackageFragmentProvider of module m", provider.toString())
    }
}
