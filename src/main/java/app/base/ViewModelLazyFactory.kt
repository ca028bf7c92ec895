package app.base

import app.filechooser.LanguageSelectorDialog
import app.language.LanguageManager
import com.google.android.gms.internal.measurement.e2_2
import com.google.android.gms.internal.measurement.z1_2
import com.google.android.gms.internal.measurement.a

/**
 * Kinds 0 and 1 resolve from z1_2.h0(owner); every other kind builds LanguageSelectorDialog.
 */
class ViewModelLazyFactory(
    private val owner: BaseActivity,
    private val kind: Int
)
    : Function0<Any?> {

    override fun invoke(): Any? = when (kind) {
        0 -> z1_2.h0(owner).a(LanguageManager::class, null, null)
        1 -> z1_2.h0(owner).a(ActivityStore::class, null, null)
        else -> {
            // Read at invoke time, so the activity's own store and default extras are used.
            val viewModelStore = owner.viewModelStore
            val extras = owner.defaultViewModelCreationExtras
            e2_2.H(
                LanguageSelectorDialog::class,
                viewModelStore,
                extras,
                null,
                z1_2.h0(owner),
                null
            )
        }
    }
}
