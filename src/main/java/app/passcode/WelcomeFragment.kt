/*
 * Shows the welcome screen. It inflates a data-bound layout, pads it for the top and bottom system
 * insets, and gives each button a WelcomeClickListener built with this fragment and the index 0 or
 * 1.
 */
package app.passcode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.FragmentWelcomeBinding
import app.fragment.BaseFragment
import lv.belririo.app.R
import lv.belririo.app.util.UIUtils
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class WelcomeFragment : BaseFragment() {
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentWelcomeBinding
    val biometricExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * SYNCHRONIZED runs each WelcomeProvider at most once, even when the value is first read from
     * several threads.
     */
    val settingsStoreLazy: Lazy<Any> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, WelcomeProvider(this, 0))
    val loginNavigatorLazy: Lazy<Any> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, WelcomeProvider(this, 1))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_welcome, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(UIUtils) {
            view.applySystemInsets(top = true, bottom = true)
        }
        binding.primaryButton.setOnClickListener(WelcomeClickListener(this, 0))
        binding.secondaryButton.setOnClickListener(WelcomeClickListener(this, 1))
    }

    override fun onDestroy() {
        super.onDestroy()
        // The prompt's callbacks run on this executor, so it ends with the fragment.
        biometricExecutor.shutdown()
    }
}
