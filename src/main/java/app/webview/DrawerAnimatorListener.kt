/*
 * Reports the end of a drawer animation. After opening it sends only true. After closing it first
 * restores the menu icon and hides the close button, then sends false, so subscribers see the
 * toolbar already reset.
 */
package app.webview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import lv.belririo.app.R

/**
 * kind 1 follows the drawer opening, any other kind its closing; the end is reported to the web
 * screen's view model.
 */
class DrawerAnimatorListener(private val drawerController: DrawerController, private val kind: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (kind == 1) {
            drawerController.viewModel.events.accept(true)
        } else {
            with(drawerController.viewBinding) {
                menuIcon.visibility = View.VISIBLE
                closeButton.visibility = View.GONE
                menuIcon.setImageResource(R.drawable.ic_menu_navigation)
            }
            drawerController.viewModel.events.accept(false)
        }
    }
}
