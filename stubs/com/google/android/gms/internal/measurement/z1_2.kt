// R8-merged static helpers (z1_2) as this app calls them: h0 = Koin's ComponentCallbacks.getKoinScope();
// a = Scope.get(clazz, qualifier, parameters); b = Material's BadgeUtils.attachBadgeDrawable(badge, anchor).
package com.google.android.gms.internal.measurement

import android.content.ComponentCallbacks
import android.view.View
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import kotlin.reflect.KClass
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

object z1_2 {
    @OptIn(KoinInternalApi::class)
    @JvmStatic
    fun h0(owner: ComponentCallbacks): Scope = owner.getKoinScope()

    @JvmStatic
    fun b(badge: BadgeDrawable, anchor: View) = BadgeUtils.attachBadgeDrawable(badge, anchor)
}

fun Scope.a(clazz: KClass<*>, qualifier: Qualifier?, parameters: ParametersDefinition?): Any =
    get(clazz, qualifier, parameters)
