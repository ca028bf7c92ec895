/*
 * A single click listener shared by menu and passcode views, which picks its behaviour by
 * listenerId and casts fragment and view to the types that id expects. Id 0 calls a view lambda, 1
 * handles a login menu item, 2 switches the app language, and any other id hands a passcode item
 * to the adapter's callback. If the arguments do not match the id, the click fails with a
 * ClassCastException.
 */
package app.fragment

import android.net.Uri
import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.home.LoginMenuRenderer
import app.home.LanguageSelectorDialog
import lv.belririo.app.home.HomeActivity
import lv.belririo.app.login.HamburgerMenuSubItem
import lv.belririo.app.util.UIUtils
import lv.belririo.app.util.toOptional
import app.passcode.PasscodeAdapter
import app.passcode.PasscodeItem

class MenuClickListener(
    private val listenerId: Int,
    private val fragment: Any?,
    private val view: Any?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (listenerId) {
            0 -> {
                // For id 0, fragment carries the lambda and view is the view passed to it.
                val action = fragment as ((View) -> Unit)
                action.invoke(view as View)
            }

            1 -> {
                val item = fragment as HamburgerMenuSubItem
                val renderer = view as LoginMenuRenderer
                // Id 1: logs out only when the item url contains "signout".
                if (item.url.contains("signout")) {
                    renderer.loginNavigator.logout()
                }
            }

            2 -> {
                val frag =  fragment as LanguageSelectorDialog
                val item = view as HamburgerMenuSubItem
                // Example: a url whose path is /ru/news picks ru; a path starting with neither /ru
                // nor /lv, or no path at all, falls back to en.
                val locale = when {
                    Uri.parse(item.url).path.orEmpty().startsWith("/ru") -> "ru"
                    Uri.parse(item.url).path.orEmpty().startsWith("/lv") -> "lv"
                    else -> "en"
                }
                ((frag.activity as? HomeActivity))?.setLocale(locale)
                val viewModel = frag.viewModel
                val context = frag.requireContext()
                val url = item.url
                val languageManager = viewModel.languageManager
                // UIUtils.hasT decides whether languageManager stores the locale or the "language"
                // preference is written directly.
                if (UIUtils.hasT()) {
                    languageManager.applyLocale(context, locale)
                } else {
                    viewModel.preferences.preferences.edit().putString("language", locale).apply()
                }
                // Re-read after the locale is stored either way.
                languageManager.resolveLocale()
                // The menu reloads asynchronously; the url relay and dismiss below run without
                // waiting for it.
                viewModel.viewModelScope.launch {
                    viewModel.loadMenu()
                }
                // Publishes the chosen item's url, wrapped as an optional, to the view model's
                // relay.
                viewModel.urlRelay.accept(url.toOptional())
                frag.dismiss()
            }

            else -> {
                val frag = fragment as PasscodeAdapter
                val item = view as PasscodeItem
                // Nothing happens if the adapter has no callback set.
                frag.callback?.invoke(item)
            }
        }
    }
}
