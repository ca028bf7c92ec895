/*
 * Multiplies an Int by the system density or font-scaled density; with density 2.0, 8.toDP() is
 * 16f, and the Int versions truncate.
 */
package lv.belririo.app.util

import android.content.res.Resources

fun Int.toDP(): Float = this * Resources.getSystem().displayMetrics.density

fun Int.toDPInt(): Int = toDP().toInt()

fun Int.toSP(): Float = this * Resources.getSystem().displayMetrics.scaledDensity

fun Int.toSPInt(): Int = toSP().toInt()
