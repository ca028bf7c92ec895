/*
 * Pins down two binary-version types: one imported under the alias BuiltInsVersion, and the local
 * MetadataVersion, which also carries a strict flag. It also covers the text form of ReleaseInfo
 * and the keys of two descriptor kinds. Versions expose their components, reporting missing ones
 * as -1 and keeping any beyond the third in extraComponents. Compatibility with BASE depends on
 * the major and minor numbers and on strictness.
 */
package app.metadata.jvm

import app.metadata.MetadataVersion as BuiltInsVersion
import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import release.ReleaseInfo

class MetadataVersionTest {
    /**
     * Builds the local MetadataVersion from loose components; strict defaults to false unless
     * named.
     */
    private fun v(vararg n: Int, strict: Boolean = false) = MetadataVersion(n, strict)

    @Test
    fun componentsAndText() {
        val version = BuiltInsVersion(1, 9, 0)
        assertEquals(listOf(1, 9, 0), listOf(version.major, version.minor, version.patch))
        assertEquals("1.9.0", version.toString())
        // A version with no components prints as unknown, and EMPTY reports -1 for a missing
        // major.
        assertEquals("unknown", BuiltInsVersion().toString())
        assertEquals(-1, BuiltInsVersion.EMPTY.major)
        // A negative component ends the text, so only the components before it are printed: 1, -1,
        // 3 reads as "1".
        assertEquals("1", BuiltInsVersion(1, -1, 3).toString())
        assertEquals(listOf(4, 5), BuiltInsVersion(1, 2, 3, 4, 5).extraComponents)
        // 1025 components is one over the 1024 limit, so the constructor throws with the length in
        // the message.
        val e = assertThrows(IllegalArgumentException::class.java) { BuiltInsVersion(*IntArray(1025)) }
        assertEquals("BinaryVersion with length more than 1024 are not supported. Provided length 1025.", e.message)
    }

    @Test
    fun isAtLeast() {
        val version = BuiltInsVersion(1, 9, 0)
        assertTrue(version.isAtLeast(1, 8, 5))
        assertTrue(version.isAtLeast(1, 9, 0))
        assertFalse(version.isAtLeast(1, 9, 1))
        assertFalse(version.isAtLeast(2, 0, 0))
    }

    @Test
    fun equality() {
        assertEquals(BuiltInsVersion(1, 0, 7), BuiltInsVersion.CURRENT)
        assertEquals(BuiltInsVersion(1, 0, 7).hashCode(), BuiltInsVersion.CURRENT.hashCode())
        // The same numbers in the two version types are still unequal, so equality also depends on
        // the class.
        assertNotEquals(BuiltInsVersion(1, 8, 0), v(1, 8, 0))
        // BASE is 1.8.0 and strict.
        assertEquals(MetadataVersion.BASE, v(1, 8, 0, strict = true))
        assertNotEquals(BuiltInsVersion(1, 2, 3, 4), BuiltInsVersion(1, 2, 3, 5))
    }

    @Test
    fun isCompatible() {
        assertEquals("1.8.0", MetadataVersion.BASE.toString())
        assertEquals("1.9.0", MetadataVersion.NEXT.toString())
        // Worked cases against BASE: non-strict 1.9.0, 1.9.99 and 1.7.0 pass, and so does strict
        // 2.0.5. Strict 1.9.0, non-strict 2.1.0, 1.10.0, 1.0.3 and 0.9.0 fail. Strict 1.9.0 still
        // accepts non-strict 1.9.0, and 2.1.0 accepts itself.
        assertTrue(v(1, 9, 0).isCompatible(MetadataVersion.BASE))
        assertFalse(v(1, 9, 0, strict = true).isCompatible(MetadataVersion.BASE))
        assertTrue(v(1, 9, 0, strict = true).isCompatible(v(1, 9, 0)))
        assertTrue(v(2, 0, 5, strict = true).isCompatible(MetadataVersion.BASE))
        assertFalse(v(2, 1, 0).isCompatible(MetadataVersion.BASE))
        assertTrue(v(2, 1, 0).isCompatible(v(2, 1, 0)))
        assertFalse(v(1, 10, 0).isCompatible(MetadataVersion.BASE))
        assertTrue(v(1, 7, 0).isCompatible(MetadataVersion.BASE))
        assertTrue(v(1, 9, 99).isCompatible(MetadataVersion.BASE))
        assertFalse(v(1, 0, 3).isCompatible(MetadataVersion.BASE))
        assertFalse(v(0, 9, 0).isCompatible(MetadataVersion.BASE))
    }

    @Test
    fun releaseInfoText() {
        // ReleaseInfo prints its kind and version, and prints null when the version is absent; the
        // other arguments do not appear in the text.
        assertEquals("CLASS version=1.8.0",
            ReleaseInfo(KotlinClassHeader.Kind.CLASS, MetadataVersion.BASE, null, null, null, null, 0).toString())
        assertEquals("FILE_FACADE version=null",
            ReleaseInfo(KotlinClassHeader.Kind.FILE_FACADE, null, arrayOf("a"), null, null, "x", 1).toString())
    }

    @Test
    fun descriptorKeys() {
        // NameDescriptor joins name and descriptor with a colon, so a:bc and ab:c stay apart.
        assertEquals("a:bc", NameDescriptor("a", "bc").key())
        assertNotEquals(NameDescriptor("a", "bc").key(), NameDescriptor("ab", "c").key())
        // ConcatenatedDescriptor joins the two directly, so the splits a+bc and ab+c share the key
        // abc while remaining unequal objects.
        assertEquals("abc", ConcatenatedDescriptor("a", "bc").key())
        assertEquals(ConcatenatedDescriptor("ab", "c").key(), ConcatenatedDescriptor("a", "bc").key())
        assertNotEquals(ConcatenatedDescriptor("ab", "c"), ConcatenatedDescriptor("a", "bc"))
        assertEquals(ConcatenatedDescriptor("a", "bc"), ConcatenatedDescriptor("a", "bc"))
        assertNotEquals(NameDescriptor("a", "bc") as Any, ConcatenatedDescriptor("a", "bc"))
    }
}
