/*
 * Checks RestarterStateProvider against a real saved-state registry. Built from a registry, it
 * registers itself under the androidx.savedstate.Restarter key and saves an empty list of classes
 * to restore. Built from a BaseActivity, it saves an empty bundle.
 */
package app.state

import androidx.activity.ComponentActivity
import app.base.BaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RestarterStateProviderTest {
    @After
    fun tearDown() = stopKoin()

    /**
     * A bare BaseActivity subclass, so the second constructor can be given an activity that was
     * never created.
     */
    class Host : BaseActivity()

    @Test
    fun savesTheClassesToRestoreUnderItsKey() {
        val registry = Robolectric.buildActivity(ComponentActivity::class.java).create().get().savedStateRegistry
        val provider = RestarterStateProvider(registry)
        assertSame(provider, registry.getSavedStateProvider("androidx.savedstate.Restarter"))
        val bundle = provider.saveState()
        assertEquals(setOf("classes_to_restore"), bundle.keySet())
        assertEquals(arrayListOf<String>(), bundle.getStringArrayList("classes_to_restore"))

        assertTrue(RestarterStateProvider(Host()).saveState().isEmpty)
    }
}
