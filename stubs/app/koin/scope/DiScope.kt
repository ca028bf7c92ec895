// Koin 3.5's Scope under the name R8 gave it in this app.
package app.koin.scope

typealias DiScope = org.koin.core.scope.Scope
