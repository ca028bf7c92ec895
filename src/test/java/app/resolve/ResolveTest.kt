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

class ResolveTest {
    private val components = ResolverComponents(StorageManager(), "m")
    private val parent = object : L3.k_2 {}

    private fun owner(vararg names: String) = object : a4.b_2, a4.e_2 {
        override fun getAnnotations(): Collection<Any?> = names.toList()
        override fun a(fqName: c_2): Any? = names.firstOrNull { it == fqName.a }
        override fun getTypeParameters(): List<Any?> = names.map { C_2(it) }
    }

    @Test
    fun typeParametersResolveByIndexThenThroughTheContext() {
        assertNull(NullTypeParameterResolver.EMPTY.resolveTypeParameter(C_2("T")))
        val outer = object : S_2 {}
        val context = y_2(components, object : TypeParameterResolver {
            override fun resolveTypeParameter(javaTypeParameter: C_2) = if (javaTypeParameter.name == "V") outer else null
        }, null)
        val resolver = LazyJavaTypeParameterResolver(context, parent, owner("T", "U", "T"), 2)
        assertEquals(mapOf(C_2("T") to 2, C_2("U") to 1), resolver.indexByParameter)
        val t = resolver.resolveTypeParameter(C_2("T")) as E_2
        assertEquals(4, t.index)
        assertSame(parent, t.containingDeclaration)
        assertSame(t, resolver.resolveTypeParameter(C_2("T")))
        assertSame(outer, resolver.resolveTypeParameter(C_2("V")))
        assertNull(resolver.resolveTypeParameter(C_2("W")))
    }

    @Test
    fun annotationsAreConvertedOnceAndDeprecatedIsMapped() {
        val context = y_2(components, NullTypeParameterResolver.EMPTY, null)
        val none = LazyJavaAnnotations(context, owner(), false)
        assertTrue(none.isEmpty())
        assertFalse(none.iterator().hasNext())
        assertNull(none.r(c_2("x.A")))
        assertFalse(none.e(c_2("x.A")))

        val annotations = LazyJavaAnnotations(context, owner("x.A", "x.B"), false)
        val first = annotations.toList()
        assertEquals(listOf("x.A", "x.B"), first.map { (it as M3.b_2).source })
        assertEquals(first, annotations.toList())
        assertSame(first[0], annotations.r(c_2("x.A")))
        assertTrue(annotations.e(c_2("x.B")))
        assertFalse(annotations.e(c_2("x.C")))

        val deprecated = LazyJavaAnnotations(context, owner("java.lang.Deprecated"), false)
        assertEquals("java.lang.Deprecated", deprecated.r(c_2("kotlin.Deprecated"))!!.source)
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
