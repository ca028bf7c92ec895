package app.fragment

/**
 * getBindOnResume picks onResume/onPause binding when true, onStart/onStop when false.
 */
interface ObservableHost {
    fun getBindOnResume(): Boolean
    fun logDebug(message: String)
    fun onBindViewDisposables(container: X2.a_2)
    fun onClearDisposables()
    fun setFirstLaunch(b: Boolean)
}
