package app.webview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import lv.belririo.app.R

/**
 * kind 1 follows the drawer opening, any other kind its closing; the end is reported to the web
 * screen's view model.
 */
class DrawerAnimatorListener(private val presenter: DrawerController, private val kind: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (kind == 1) {
            presenter.viewModel.events.accept(true)
        } else {
            with(presenter.viewBinding) {
                menuIcon.visibility = View.VISIBLE
                closeButton.visibility = View.GONE
                menuIcon.setImageResource(R.drawable.ic_menu_navigation)
            }
            presenter.viewModel.events.accept(false)
        }
    }
}
