package app.webview

import app.language.LanguageManager
import com.google.android.gms.internal.measurement.z1_2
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
        2 -> z1_2.h0(fragment).get(ErrorNavigator::class, null, null)
        3 -> z1_2.h0(fragment).get(HomeNavigator::class, null, null)
        4 -> z1_2.h0(fragment).get(SessionStore::class, null, null)
        5 -> z1_2.h0(fragment).get(LoginNavigator::class, null, null)
        else -> z1_2.h0(fragment).get(LanguageManager::class, null, null)
    }
}
