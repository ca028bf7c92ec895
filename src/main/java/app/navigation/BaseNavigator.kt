/*
 * Runs fragment and activity navigation against whatever activity the ActivityStore currently
 * holds. Every public method first checks that this activity exists and is not finishing, and
 * otherwise only logs. navigate turns a NavigationRoute into one fragment transaction, or into a
 * shown dialog for DialogFragments. navigateToActivity starts a new activity in a fresh task and
 * carries the push flag across. The pop methods undo back-stack entries that navigate recorded
 * under the route tag.
 */
package app.navigation

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.base.ActivityStore
import app.fragment.BaseFragment
import logging.AppLog
import lv.belririo.app.R

/**
 * Navigation helper class
 */
abstract class BaseNavigator(private val activityStore: ActivityStore) {

    open val forceAddScreens: Boolean = false
    /**
     * Null when the store holds no activity, which is why each method re-reads it into a local and
     * checks it before use.
     */
    val activity: FragmentActivity?
        get() = activityStore.activityRef.get()

    /**
     * Returns false when there is no usable activity or when a duplicate tag is refused, and true
     * once a dialog is shown or a transaction is committed.
     */
    fun navigate(route: NavigationRoute): Boolean {
        val activity = activity
        if (activity == null || activity.isFinishing) {
            AppLog.debug("missing activity reference!")
            return false
        }
        val fragmentManager = activity.supportFragmentManager
        // Duplicates are detected only by tag, so two routes with different tags never block each
        // other.
        if (fragmentManager.findFragmentByTag(route.tag) != null && !route.allowDuplicates) {
            AppLog.debug("fragment duplicate!")
            return false
        }
        val fragment = route.fragment
        val popup = route.popup
        // A BaseFragment learns its popup flag and route before it is attached. A DialogFragment
        // is shown at once under the fixed tag "dialog", skipping animations and the back stack,
        // so a later duplicate check by route.tag won't find it unless that tag is "dialog".
        if (fragment is BaseFragment) {
            fragment.isPopup = popup
            fragment.route = route
        } else if (fragment is DialogFragment) {
            fragment.show(activity.supportFragmentManager, "dialog")
            return true
        }

        val transaction = fragmentManager.beginTransaction()
        val animations = route.animations
        if (animations != null) {
            transaction.setCustomAnimations(
                animations.enter,
                animations.exit,
                animations.popEnter,
                animations.popExit
            )
        }
        // Popups go into R.id.modal, replacing whatever is already there or adding when it is
        // empty. Other routes either stack on top of R.id.fragment (addToContainer) or replace its
        // content.
        if (popup) {
            val container = activity.supportFragmentManager
                .findFragmentById(R.id.modal)
            if (container != null) {
                transaction.replace(R.id.modal, fragment, route.tag)
            } else {
                transaction.add(R.id.modal, fragment, route.tag)
            }
        } else if (route.addToContainer) {
            transaction.add(R.id.fragment, fragment, route.tag)
        } else {
            transaction.replace(R.id.fragment, fragment, route.tag)
        }

        // The entry is named by the route tag, so popBackstack reverses this whole transaction,
        // animations included.
        if (route.addToBackstack) {
            transaction.addToBackStack(route.tag)
        }

        // commit only schedules the transaction, so the fragment is not yet attached when this
        // method returns true.
        transaction.commit()
        return true
    }

    /**
     * Extra key whose boolean value is handed from the current activity's intent to each activity
     * launched here.
     */
    val PARAM_FROM_PUSH = "belririo.push"

    fun navigateToActivity(
        clazz: Class<*>,
        finish: Boolean = true,
        extras: Bundle = Bundle(),
        noAnimation: Boolean = false
    ) {
        val activity = activity
        if (activity == null || activity.isFinishing) {
            AppLog.debug("missing activity reference!")
            return
        }
        // The flag is read from the current intent and written into extras, so it survives a chain
        // of launches. A caller-supplied bundle is changed in place.
        val from = activity.intent.getBooleanExtra(PARAM_FROM_PUSH, false)
        val intent = Intent(activity, clazz)
        val bundle = extras.apply { putBoolean(PARAM_FROM_PUSH, from) }
        // CLEAR_TASK together with NEW_TASK starts the target as the root of a fresh task and
        // clears the activities already in it.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtras(bundle)

        activity.startActivity(intent)
        if (noAnimation) {
            // Must follow startActivity to suppress the transition animation of that launch.
            activity.overridePendingTransition(0, 0)
        }
        if (finish) {
            activity.finish()
        }
    }

    fun popBackstack() {
        val activity = activity
        if (activity == null || activity.isFinishing) {
            AppLog.debug("missing activity reference!")
            return
        }

        // Asynchronous: the top entry is removed when the fragment manager next runs its pending
        // operations.
        activity.supportFragmentManager.popBackStack()
    }

    fun popBackstackImmediate() {
        val activity = activity
        if (activity == null || activity.isFinishing) {
            AppLog.debug("missing activity reference!")
            return
        }

        // Pops synchronously, so the fragment state is already updated when this returns.
        activity.supportFragmentManager.popBackStackImmediate()
    }
}
