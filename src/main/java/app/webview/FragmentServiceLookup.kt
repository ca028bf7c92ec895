package app.webview

import app.language.LanguageManager
import org.koin.android.ext.android.getKoin
import lv.belririo.app.error.ErrorNavigator
import lv.belririo.app.login.LoginNavigator
import app.home.HomeNavigator

/**
 * Supplies a dependency chosen by selector. 0 and 1 both return the activity, and any value above
 * 5 returns LanguageManager.
 */
internal class FragmentServiceLookup(
    private val fragment: WebFragment,
    private val selector: Int)
    : () -> Any? {
    override fun invoke() = when(selector){
        // requireActivity throws if the fragment is not attached.
        0 -> fragment.requireActivity()
        1 -> fragment.requireActivity()
        2 -> fragment.getKoin().get<Any>(ErrorNavigator::class, null, null)
        3 -> fragment.getKoin().get<Any>(HomeNavigator::class, null, null)
        4 -> fragment.getKoin().get<Any>(SessionStore::class, null, null)
        5 -> fragment.getKoin().get<Any>(LoginNavigator::class, null, null)
        else -> fragment.getKoin().get<Any>(LanguageManager::class, null, null)
    }
}
