/*
 * Resolves one dependency from the fragment's Koin container, chosen by type: 0 gives
 * ErrorNavigator, 1 gives SessionStore, and any other value gives HomeNavigator.
 */
package app.webview

import app.home.HomeNavigator
import lv.belririo.app.error.ErrorNavigator
import org.koin.android.ext.android.getKoin

class DependencyProvider(
    private val webPageFragment: WebPageFragment,
    private val type: Int
) : () -> (Any) {

    override fun invoke(): Any {
        return when (type) {
            0 -> webPageFragment.getKoin().get<ErrorNavigator>()
            1 -> webPageFragment.getKoin().get<SessionStore>()
            else -> webPageFragment.getKoin().get<HomeNavigator>()
        }
    }
}
