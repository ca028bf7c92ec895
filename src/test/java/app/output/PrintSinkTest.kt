/*
 * Checks that PrintSink writes through either a PrintStream or a PrintWriter, chosen by the mode
 * number given with the target. It also checks that print returns the sink itself, so calls can be
 * chained.
 */
package app.output

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.io.PrintWriter
import java.io.StringWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test

class PrintSinkTest {
    @Test
    fun printsToTheTargetOfItsMode() {
        val bytes = ByteArrayOutputStream()
        val stream = PrintSink(PrintStream(bytes, true), 0)
        assertSame(stream, stream.print("hi"))
        assertEquals("hi", bytes.toString())

        val text = StringWriter()
        val writer = PrintSink(PrintWriter(text, true), 7)
        writer.print(42).print(null)
        assertEquals("42null", text.toString())

        // A PrintWriter paired with mode 0 fails with ClassCastException on print, so the mode
        // must match the target's actual type.
        assertThrows(ClassCastException::class.java) { PrintSink(PrintWriter(text), 0).print("x") }
    }
}
