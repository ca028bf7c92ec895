/*
 * One BroadcastReceiver class serves three jobs, chosen by type at construction, and target is
 * cast to the matching type only when a broadcast arrives. Type 0 reacts to a finished
 * DownloadManager download by clearing the downloading flag and opening the file in an app that
 * views its MIME type. Type 1 just forwards to a BroadcastListener. Any other type, including the
 * 2 set by the MeasurementService constructor, logs and schedules work for two measurement
 * actions. A target of the wrong kind for its type makes the cast throw.
 */
package app.home

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.ui.DownloadState
import broadcast.BroadcastListener
import logging.AppLog
import lv.belririo.app.home.HomeActivity
import measurement.MeasurementFlags
import measurement.MeasurementService
import tasks.ReceiverTask

class MultiActionReceiver : BroadcastReceiver {

    // 0: finished download, 1: forwards to a BroadcastListener, 2: measurement app receiver
    val type: Int
    val target: Any

    constructor(target: Any, type: Int) {
        this.type = type
        this.target = target
    }

    constructor(service: MeasurementService) {
        this.type = 2
        this.target = service
    }

    override fun onReceive(context: Context, intent: Intent?) {
        var actionIndex = 0
        when (type) {
            0 -> {
                // -1 is the default when the extra is absent, so such broadcasts only produce the
                // debug log line.
                val downloadId = intent!!.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
                AppLog.debug("onDownloadComplete($downloadId)")
                if (downloadId != -1L) {
                    // The flag is cleared before the file lookup, so it is reset even when opening
                    // the file fails below.
                    DownloadState.downloading.accept(false)
                    val activity = target as HomeActivity
                    // Any exception while resolving the URI, reading its type or starting the
                    // viewer is caught and logged instead of escaping onReceive.
                    try {
                        val service = activity.getSystemService(Context.DOWNLOAD_SERVICE)
                        val uriForDownloadedFile = (service as DownloadManager).getUriForDownloadedFile(downloadId)
                        val viewIntent = Intent()
                        viewIntent.action = Intent.ACTION_VIEW
                        val mimeType = activity.contentResolver.getType(uriForDownloadedFile)
                        viewIntent.setDataAndType(uriForDownloadedFile, mimeType)
                        // The read grant lets the receiving app open the content URI that
                        // DownloadManager returned.
                        viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        activity.startActivity(viewIntent)
                    } catch (e: Exception) {
                        AppLog.error(e)
                    }
                }
            }
            1 -> {
                val listener = target as BroadcastListener
                listener.onBroadcast()
            }
            else -> {
                val service = target as MeasurementService
                // A null intent or null action only logs a warning. checkInitialized runs on each
                // logger or scheduler before it is used.
                if (intent == null) {
                    val logger = service.logger
                    MeasurementService.checkInitialized(logger)
                    logger.warning.log("App receiver called with null intent")
                } else {
                    val action = intent.action
                    if (action == null) {
                        val logger = service.logger
                        MeasurementService.checkInitialized(logger)
                        logger.warning.log("App receiver called with null action")
                    } else {
                        // The two known action strings map to 0 and 1. Anything else maps to -1,
                        // which falls through to the unknown-action warning.
                        actionIndex = when (action) {
                            "com.google.android.gms.measurement.TRIGGERS_AVAILABLE" -> 0
                            "com.google.android.gms.measurement.BATCHES_AVAILABLE" -> 1
                            else -> -1
                        }
                        when (actionIndex) {
                            0 -> {
                                // Flags are loaded before the config check. Trigger work is
                                // scheduled only when TRIGGERS_ENABLED is on; otherwise the
                                // broadcast is dropped without a log line.
                                MeasurementFlags.load()
                                val config = service.config
                                if (config.isEnabled(null, MeasurementFlags.TRIGGERS_ENABLED)) {
                                    val logger = service.logger
                                    MeasurementService.checkInitialized(logger)
                                    logger.debug.log("App receiver notified triggers are available")
                                    val scheduler = service.scheduler
                                    MeasurementService.checkInitialized(scheduler)
                                    scheduler.post(ReceiverTask(service, 22))
                                }
                            }
                            1 -> {
                                // The batches path has no flag check, so it always logs and posts
                                // its task.
                                val logger = service.logger
                                MeasurementService.checkInitialized(logger)
                                logger.debug.log("[sgtm] App Receiver notified batches are available")
                                val scheduler = service.scheduler
                                MeasurementService.checkInitialized(scheduler)
                                scheduler.post(ReceiverTask(this, 21))
                            }
                            else -> {
                                val logger = service.logger
                                MeasurementService.checkInitialized(logger)
                                logger.warning.log("App receiver called with unknown action")
                            }
                        }
                    }
                }
            }
        }
    }
}
