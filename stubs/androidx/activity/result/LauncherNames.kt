// AndroidX ActivityResultLauncher.launch under the name R8 gave it in this app (a).
package androidx.activity.result

fun <I> ActivityResultLauncher<I>.a(input: I) = launch(input)
