// The app's own "button" menu renderer (app.home.LoginMenuRenderer) under the name R8 moved it to
// in this app: a_2 = the class, r = its loginNavigator.
package androidx.biometric

import app.home.LoginMenuRenderer

typealias a_2 = LoginMenuRenderer

val LoginMenuRenderer.r get() = loginNavigator
