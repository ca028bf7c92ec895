/*
 * Drives the home screen's web file-input chooser under Robolectric and checks what the page's
 * callback receives. openChooser starts the home activity and asks its chrome client to show a
 * chooser with the shared callback. It then returns the dialog that was raised. Each test either
 * picks a list entry or cancels, then reads the answer field the callback wrote.
 */
package app.filechooser

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import androidx.appcompat.app.AlertDialog
import lv.belririo.app.home.HomeTestSupport.settle
import lv.belririo.app.home.HomeTestSupport.startHome
import lv.belririo.app.home.HomeTestSupport.web
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A web page's file input: the chooser returns the picked file, or null when cancelled. */
@RunWith(RobolectricTestRunner::class)
class FileChooserTest {

    @After
    fun tearDown() = stopKoin()

    /**
     * Starts as an empty array, not null, so the cancel test's assertNull passes only if the
     * callback really ran with null.
     */
    private var answer: Array<Uri>? = arrayOf()
    private val callback = ValueCallback<Array<Uri>> { answer = it }

    private fun openChooser(): Pair<Activity, AlertDialog> {
        val activity = startHome()
        val web = activity.web()!!
        shadowOf(web.webView).webChromeClient.onShowFileChooser(web.webView, callback, null)
        // Lets the dialog post and show before getLatestDialog reads it; without this the cast
        // could see an older dialog or none.
        settle()
        return activity to ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun pickedFileReachesPageCallback() {
        val (activity, dialog) = openChooser()
        // Clicks the list item at position 1 of the chooser dialog; the next lines expect a
        // GET_CONTENT request, so that entry leads to the system file picker.
        dialog.listView.performItemClick(null, 1, 1)
        settle()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        val picked = Uri.parse("content://lv.belririo.app.test/doc.pdf")
        // Returns the picked URI as the result of that same intent, which is the path by which it
        // reaches the page callback.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picked))
        assertArrayEquals(arrayOf(picked), answer)
    }

    @Test
    fun cancelledChooserAnswersNull() {
        val (_, dialog) = openChooser()
        dialog.cancel()
        settle()
        assertNull(answer)
    }
}
