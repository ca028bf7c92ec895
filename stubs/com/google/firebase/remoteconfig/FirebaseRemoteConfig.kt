// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry here
// serves. The app only injects it and reads nothing from it, so it has no members.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfig
