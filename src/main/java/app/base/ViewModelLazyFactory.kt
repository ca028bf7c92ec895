/*
 * Zero-argument factory behind BaseActivity's lazy delegates, returning an untyped value that the
 * delegates cast.
 */
package app.base

import app.filechooser.FileChooserViewModel
import app.language.LanguageManager
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

/**
 * Kinds 0 and 1 get the LanguageManager and the ActivityStore from the owner's Koin scope; every
 * other kind resolves the owner's FileChooserViewModel.
 */
@OptIn(KoinInternalApi::class)
class ViewModelLazyFactory(
    private val owner: BaseActivity,
    private val kind: Int
)
    : Function0<Any?> {

    override fun invoke(): Any? = when (kind) {
        0 -> owner.getKoinScope().get<LanguageManager>(LanguageManager::class, null, null)
        1 -> owner.getKoinScope().get<ActivityStore>(ActivityStore::class, null, null)
        else -> {
            // Resolved against the activity's ViewModelStore and default creation extras with no
            // qualifier, so the store hands back the instance it already holds instead of creating
            // one on each call.
            val viewModelStore = owner.viewModelStore
            val extras = owner.defaultViewModelCreationExtras
            resolveViewModel(
                FileChooserViewModel::class,
                viewModelStore,
                null,
                extras,
                null,
                owner.getKoinScope(),
                null
            )
        }
    }
}
