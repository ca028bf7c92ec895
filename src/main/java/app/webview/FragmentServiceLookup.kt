/*
 * Supplies one dependency of a WebFragment on demand, chosen by an integer selector: either the
 * host activity or an instance resolved by class from the fragment's Koin scope, with no qualifier
 * or parameters.
 */
package app.webview

import app.language.LanguageManager
import lv.belririo.app.error.ErrorNavigator
import lv.belririo.app.login.LoginNavigator
import app.home.HomeNavigator
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
internal class FragmentServiceLookup(
    private val fragment: WebFragment,
    private val selector: Int)
    : () -> Any? {
    /**
     * Selectors 0 and 1 return the same activity, and every value outside 0 to 5, negatives
     * included, resolves LanguageManager.
     */
    override fun invoke() = when(selector){
        0 -> fragment.requireActivity()
        1 -> fragment.requireActivity()
        2 -> fragment.getKoinScope().get(ErrorNavigator::class, null, null)
        3 -> fragment.getKoinScope().get(HomeNavigator::class, null, null)
        4 -> fragment.getKoinScope().get(SessionStore::class, null, null)
        5 -> fragment.getKoinScope().get(LoginNavigator::class, null, null)
        else -> fragment.getKoinScope().get(LanguageManager::class, null, null)
    }
}
