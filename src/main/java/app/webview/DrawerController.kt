/*
 * Fills a navigation drawer from the session's menu and slides it vertically off the top of the
 * screen. bindMenu must run before closeDrawer, because it sets the lateinit binding and resources
 * that closeDrawer reads. bindMenu rebuilds the item list, picking a renderer for each menu type,
 * and then adds a version line. Unless menuVisible is set, it parks the drawer one screen height
 * up. closeDrawer either snaps the drawer up and swaps the close button for the menu icon, or
 * animates it up and leaves the end of the animation to DrawerAnimatorListener.
 */
package app.webview

import android.animation.ObjectAnimator
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.home.HomeNavigator
import app.home.LoginMenuRenderer
import app.home.MenuItemRenderer
import app.home.MenuSectionRenderer
import app.home.WebViewModel
import kotlin.concurrent.read
import lv.belririo.app.R
import lv.belririo.app.databinding.FragmentWebViewBinding
import lv.belririo.app.login.LoginNavigator
import lv.belririo.app.util.getSession

class DrawerController(defaultUrl: String, val viewModel: WebViewModel) {
    /**
     * When this is false at bindMenu time, the drawer is moved off-screen.
     */
    var menuVisible = false
    lateinit var viewBinding: FragmentWebViewBinding
    private lateinit var resources: Resources

    fun bindMenu(
        viewBinding: FragmentWebViewBinding,
        activity: FragmentActivity,
        homeNavigator: HomeNavigator,
        loginNavigator: LoginNavigator
    ) {
        this.viewBinding = viewBinding
        resources = activity.resources

        val drawerInflater: LayoutInflater = LayoutInflater.from(viewBinding.navigationDrawer.context)

        with(viewBinding.navigationDrawer) {
            val itemsContainer = findViewById<LinearLayout>(R.id.navigationItems)

            // Cleared first so that calling bindMenu again does not duplicate items.
            itemsContainer.removeAllViews()

            val session = getSession()
            // userData is read under the session's read lock. If it or its menu is null, neither
            // the items nor the version line are added.
            val userData = session.lock.read { session.userData }

            userData?.menu?.let { menu ->
                menu.forEach { menuModel ->
                    val renderer: MenuItemRenderer? = when (menuModel.type) {
                        "button" -> LoginMenuRenderer(loginNavigator)
                        "option" -> MenuSectionRenderer(homeNavigator, 2)
                        "list" -> MenuSectionRenderer(homeNavigator, 1)
                        "block" -> MenuSectionRenderer(homeNavigator, 0)
                        else -> null
                    }
                    // Types other than the four listed get no renderer and are skipped.
                    renderer?.addMenuItem(activity, menuModel, itemsContainer)
                }

                binding.descriptionContainer.apply {
                    // Cleared so that only one version line remains after a rebind.
                    removeAllViews()
                    val versionDesc = drawerInflater.inflate(R.layout.item_menu_drawer_description, this, false)
                    val versionDescTextView = versionDesc.findViewById<TextView>(R.id.textDescription)
                    val appVersion = versionDesc.resources.getString(R.string.app_version)
                    versionDescTextView.text = "$appVersion 2.0.2 (10117)"
                    addView(versionDescTextView)
                }
            }

            val screenHeight = activity.resources.displayMetrics.heightPixels

            if (menuVisible.not()) {
                // Translates the drawer up by the full screen height, so a 2400 px screen gives
                // -2400 and the drawer sits above the visible area.
                viewBinding.navigationDrawer.translationY = (-screenHeight).toFloat()
            }
        }
    }

    fun closeDrawer(animated: Boolean) {
        // menuVisible is reset on every call, whatever animated is.
        menuVisible = false
        // Uses the resources stored by bindMenu; calling this first throws
        // UninitializedPropertyAccessException.
        val screenHeight = resources.displayMetrics.heightPixels

        if (animated.not()) {
            with(viewBinding) {
                this.navigationDrawer.translationY = (-screenHeight).toFloat()
                this.menuIcon.visibility = View.VISIBLE
                this.closeButton.visibility = View.GONE
                this.menuIcon.setImageResource(R.drawable.ic_menu_navigation)
            }
            return
        }

        // This path animates translationY to -screenHeight instead of setting it, and
        // DrawerAnimatorListener receives the animation events.
        ObjectAnimator.ofFloat(viewBinding.navigationDrawer, "translationY", (-screenHeight).toFloat()).apply {
            addListener(DrawerAnimatorListener(this@DrawerController, 0))

            start()
        }
    }
}
