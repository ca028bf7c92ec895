// Koin 3.5's ScopeRegistry.rootScopeQualifier under the name R8 gave it in this app.
package app.koin.registry

import app.support.ModuleHelper

object RootQualifier {
    val rootQualifier = ModuleHelper.rootQualifier()
}
