// AndroidX AppCompatActivity under the name R8 gave it in this app (app.state.k_2).
package app.state

typealias k_2 = androidx.appcompat.app.AppCompatActivity
