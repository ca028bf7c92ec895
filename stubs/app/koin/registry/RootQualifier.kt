// Koin 3.5's ScopeRegistry.rootScopeQualifier under the name R8 gave it in this app.
package app.koin.registry

import org.koin.core.registry.ScopeRegistry

object RootQualifier {
    val rootQualifier = ScopeRegistry.rootScopeQualifier
}
