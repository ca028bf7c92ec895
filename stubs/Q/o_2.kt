// Stand-in for profileinstaller's DiagnosticsCallback (R8 name Q.o_2): told each result code.
package Q

import java.io.Serializable

interface o_2 {
    fun c(code: Int, message: Serializable?)
}
