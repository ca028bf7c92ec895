// Stand-in for profileinstaller's ProfileInstaller.DiagnosticsCallback as this code has it: told
// each install result code, and told that the profile is compressed (the one diagnostic it reports).
package profiles

import java.io.Serializable

interface DiagnosticsCallback {
    fun onResultReceived(code: Int, data: Serializable?)

    fun onDiagnosticProfileIsCompressed()
}
