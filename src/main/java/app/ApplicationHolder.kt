package app

import app.base.ActivityStore
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import lv.belririo.app.application.BelriRioApplication
import org.koin.core.context.GlobalContext

/**
 * The application-wide state that JsonParser (device uuid) and LoginActivity (activity store)
 * reach through current().
 */
object ApplicationHolder {
    fun current() = this

    val uuid: String get() = BelriRioApplication.instance.uuid

    val activityHolder: ActivityStore get() = GlobalContext.get().get()
}

/** LoginActivity's name for ActivityStore.activityRef. */
var ActivityStore.activity: WeakReference<FragmentActivity?>
    get() = activityRef
    set(value) {
        activityRef = value
    }
