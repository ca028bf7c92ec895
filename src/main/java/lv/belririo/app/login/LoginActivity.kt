/*
 * Hosts the login screens in a single activity that enables edge-to-edge drawing, checks its
 * layout and hands start-up navigation to the injected LoginNavigator. On creation it may ask once
 * for the notification permission, and it saves a deep link URL into the session. Each time it
 * starts, it cancels the app's shown notifications.
 */
package lv.belririo.app.login

import android.Manifest
import android.app.NotificationManager
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBindings
import app.base.ActivityStore
import app.base.BaseActivity
import compat.EdgeToEdgeLegacy
import databinding.ActivityLoginBinding
import java.lang.ref.WeakReference
import lv.belririo.app.R
import lv.belririo.app.util.getSession
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import platform.EdgeToEdgeApi31

class LoginActivity : BaseActivity() {

    private lateinit var binding: ActivityLoginBinding

    private val preferences: SharedPreferences by inject()
    private val loginNavigator: LoginNavigator by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        // API 31 and newer use EdgeToEdgeApi31, and older versions fall back to EdgeToEdgeLegacy.
        val delegate = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            EdgeToEdgeApi31(this)
        } else {
            EdgeToEdgeLegacy(this, 9)
        }
        delegate.enable()

        super.onCreate(savedInstanceState)

        // Because the reference is weak, the shared store does not keep this activity alive after
        // it is destroyed.
        get<ActivityStore>().activityRef = WeakReference(this)

        val view = layoutInflater.inflate(R.layout.activity_login, null, false)
        // every container of the layout has to be present
        val missingId = listOf(R.id.connection_lost, R.id.fragment, R.id.modal)
            .firstOrNull { ViewBindings.findChildViewById<FrameLayout>(view, it) == null }
        // The check goes in list order, so only the first missing id is named: connection_lost,
        // then fragment, then modal.
        if (missingId != null) {
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // The root view must be a CoordinatorLayout, or this cast throws ClassCastException.
        val layout = view as CoordinatorLayout
        binding = ActivityLoginBinding(layout)
        setContentView(layout)

        loginNavigator.navigateOnStart(intent)

        //remember if we need to ask for permissions for push notifications
        if (preferences.getBoolean("first_launch", true) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onRequestPermission()
        }

        // This write runs on every creation, even below API 33, so the prompt is never shown
        // later, whether the user grants or denies it.
        with(preferences.edit()) {
            putBoolean("first_launch", false).apply()
        }

        loadDeepLinkData()
    }

    /**
     * The launcher is registered in a field initializer, before the activity is started, which is
     * when the result API requires it.
     */
    private val requestPermissionLauncher = this.registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) {
        // the result of the permission request is not used
    }

    private fun onRequestPermission() {
        requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    /**
     * Each onStart, including a return from the background, cancels every notification this app is
     * showing.
     */
    override fun onStart() {
        super.onStart()

        resetBadgeCounterOfPushMessages()
    }

    /**
     * Reads only the data of the intent that created this activity.
     */
    private fun loadDeepLinkData() {
        // Only links to this host are stored. Any other data URI is ignored, and the stored link stays
        // unchanged.
        intent.data?.takeIf { it.host == "portal.example" }?.let {
            getSession().deepLinkUrl = it.toString()
        }
    }

    private fun resetBadgeCounterOfPushMessages() {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
    }
}
