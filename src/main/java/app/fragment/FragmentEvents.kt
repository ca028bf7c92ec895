package app.fragment

/** The fragment event bus under the name WebFragment uses. */
object FragmentEvents {
    val observable get() = FragmentEventBus.events
}
