/*
 * Routes a WebView's browser-level events: permission requests go to the supplied
 * PermissionHandler, file pickers are served by a FileChooserDialog shown on the activity, and
 * alerts and console output are logged before default handling. Requests for new windows become
 * either a load in the same WebView or a page opened through the navigator, so this client never
 * gives WebView a second window.
 */
package app.webview

import android.annotation.TargetApi
import android.net.Uri
import android.os.Build
import android.os.Message
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import app.filechooser.FileChooserDialog
import app.home.HomeNavigator
import java.lang.ref.WeakReference
import logging.AppLog
import lv.belririo.app.home.HomeActivity

class BrowserChromeClient(private val navigator: HomeNavigator, private val activity: AppCompatActivity?, contentView: WebViewListener, private val permissionHandler: PermissionHandler): WebChromeClient() {

    private val activityReference: WeakReference<AppCompatActivity?> = WeakReference(activity)

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onPermissionRequest(request: PermissionRequest) {
        AppLog.debug("onPermissionRequest($request)")
        permissionHandler.handlePermission(request)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
            AppLog.debug("onShowFileChooser(${fileChooserParams?.title}, ${fileChooserParams?.mode})")
            // With no activity, no dialog is shown.
            activity?.apply {
                FileChooserDialog().apply {
                    // The dialog receives the callback so it can deliver the picked Uris back to
                    // the page; returning true tells WebView the callback has been taken over.
                    fileCallback = filePathCallback
                }.show(supportFragmentManager, "file_chooser")
            }
            return true
    }

    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        AppLog.info("onJsAlert($url, $message)")
        return super.onJsAlert(view, url, message, result)
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        AppLog.debug("onConsoleMessage(${consoleMessage?.message()})")
        return super.onConsoleMessage(consoleMessage)
    }

    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
        AppLog.debug("onCreateWindow()")
        val hitTestResult = view.hitTestResult

        // A window opened by script, not by a tapped link, has no address here and is not opened.
        val url = Uri.parse(hitTestResult.extra ?: return false)
        // A tapped address containing "/files/", such as one ending in /files/report.pdf, reloads
        // in the same WebView only when hosted by HomeActivity; every other address goes to
        // navigator.openPage with the flag true.
        when {
            url.toString().contains("/files/") && activity is HomeActivity -> {
                view.loadUrl(url.toString())
            }
            else -> navigator.openPage(url.toString(), true)
        }
        // Returning false tells WebView that no new window was created, so resultMsg is never
        // sent.
        return false
    }

}
