/*
 * Runs a thread that wakes every five seconds to check whether more than timeout milliseconds have
 * passed since lastActivity. Once they have, it stops its own loop, cancels the listener's
 * sessionTimer and marks the session state expired, notifying its listeners.
 */
package app.session;

import lv.belririo.app.application.SessionListener;
import logging.AppLog;

public final class SessionTimer extends Thread {
    public final String name;
    public final SessionListener listener;
    public final long timeout;
    public long lastActivity;
    public volatile boolean stopped;

    public SessionTimer(final long timeout, final SessionListener listener) {
        super("Timer");
        this.timeout = timeout;
        this.listener = listener;
        this.name = "Timer";
    }

    public final synchronized void cancel() {
        this.stopped = true;
        AppLog.info("stop " + this.name);
    }

    @Override
    public final void run() {
        synchronized (this) {
            this.lastActivity = System.currentTimeMillis();
        }
        while (!this.stopped) {
            // The test is strictly greater, so with a timeout of 60000 an elapsed 60000 ms still
            // sleeps, and the expiry is seen up to one 5000 ms sleep late.
            if (System.currentTimeMillis() - this.lastActivity > this.timeout) {
                AppLog.info("Idle session timeout");
                // Setting stopped here ends the loop after this pass, so the expiry runs once.
                cancel();
                AppLog.info("onSessionTimeout()");
                SessionTimer timer = this.listener.sessionTimer;
                if (timer != null) {
                    timer.cancel();
                }
                this.listener.sessionState.setExpired(true, true);
            } else {
                try {
                    Thread.sleep(5000L);
                } catch (InterruptedException ex) {
                    AppLog.warn(this.name + " interrupted");
                }
            }
        }
        AppLog.info("Finishing timer thread");
    }

    @Override
    public final void start() {
        AppLog.info("start " + this.name);
        super.start();
    }
}
