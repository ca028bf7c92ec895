// Koin 3.5's Module under the name R8 gave it in this app (app.koin.module.MutableBoolean), with the
// members ModuleDefinition calls: createdAtStart = Module._createdAtStart, register = indexPrimaryType.
package app.koin.module

import app.support.ModuleHelper
import org.koin.core.instance.InstanceFactory
import org.koin.core.module.Module

typealias MutableBoolean = Module

val Module.createdAtStart: Boolean get() = ModuleHelper.createdAtStart(this)

fun Module.register(factory: InstanceFactory<*>) = ModuleHelper.register(factory, this)
