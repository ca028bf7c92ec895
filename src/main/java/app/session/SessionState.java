package app.session;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.fasterxml.jackson.datatype.jsr310.deser.LocalDateTimeDeserializer;
import com.fasterxml.jackson.module.kotlin.ExtensionsKt;
import com.fasterxml.jackson.module.kotlin.KotlinModule;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import logging.AppLog;
import events.Listeners;
import lv.belririo.app.login.HamburgerMenuSubItem;
import lv.belririo.app.login.UserData;
import lv.belririo.app.login.UserProfile;
import lv.belririo.app.util.UIUtils;

/**
 * Setters and readers of expired, inBackground, profile and userData go through lock. clear() resets
 * loggedIn, pending and deepLinkUrl without it.
 */
public final class SessionState {
    public boolean loggedIn;
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * A new session counts as expired until setExpired is called with false.
     */
    public boolean expired = true;
    public boolean ready;
    public boolean passcodeRequired;
    public boolean hintShown;
    public boolean inBackground = true;
    public final Listeners listeners = new Listeners();
    public final ArrayList pending = new ArrayList();
    public String pushToken;
    public String deepLinkUrl;
    public UserData userData;
    public UserProfile profile;
    public final HashSet<HamburgerMenuSubItem> viewedItems = new HashSet<>();
    public final ObjectMapper mapper = ExtensionsKt.jacksonObjectMapper();

    public SessionState() {
        this.mapper.registerModule(new KotlinModule.Builder().build());
        // When UIUtils reports hasO, LocalDateTime values are parsed with ISO_OFFSET_DATE_TIME, so
        // the input text must carry a zone offset.
        final SimpleModule module = new JavaTimeModule();
        if (UIUtils.INSTANCE.hasO()) {
            module.addDeserializer(LocalDateTime.class, new LocalDateTimeDeserializer(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
        }
        this.mapper.registerModule(module);
    }

    /**
     * Resets the session fields, then marks the session expired without notifying listeners.
     */
    public final void clear() {
        this.loggedIn = false;
        this.pending.clear();
        this.deepLinkUrl = null;
        this.setProfile(null);
        this.setUserData(null);
        final ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
        // ReentrantReadWriteLock cannot upgrade a read hold to a write hold: requesting the write
        // lock while still holding reads would block forever. If this thread already owns the
        // write lock, reentry is allowed and nothing has to be released.
        int readHoldCount;
        if (lock.getWriteHoldCount() == 0) {
            readHoldCount = lock.getReadHoldCount();
        } else {
            readHoldCount = 0;
        }
        // Release held read locks before taking the write lock; they are restored afterwards.
        for (int i = 0; i < readHoldCount; ++i) {
            readLock.unlock();
        }
        final ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
        // Between releasing the reads and getting the write lock, other writers may run, so values
        // the caller read earlier may have changed.
        writeLock.lock();
        try {
            this.setExpired(true, false);
        } finally {
            // Taking reads back while still holding the write lock is an allowed downgrade. The
            // caller ends with exactly the read holds it had on entry.
            for (int j = 0; j < readHoldCount; ++j) {
                readLock.lock();
            }
            writeLock.unlock();
        }
    }

    public final UserProfile getProfile() {
        final ReentrantReadWriteLock.ReadLock readLock = this.lock.readLock();
        readLock.lock();
        try {
            return this.profile;
        } finally {
            readLock.unlock();
        }
    }

    public final boolean isExpired() {
        final ReentrantReadWriteLock.ReadLock readLock = this.lock.readLock();
        readLock.lock();
        try {
            return this.expired;
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Sets expired under the write lock. When notify is true, listeners receive the new value while
     * the write lock is still held, so readers on other threads wait until they return.
     */
    public final void setExpired(final boolean expired, final boolean notify) {
        final ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
        int readHoldCount;
        if (lock.getWriteHoldCount() == 0) {
            readHoldCount = lock.getReadHoldCount();
        } else {
            readHoldCount = 0;
        }
        // Release held read locks before taking the write lock; they are restored afterwards.
        for (int i = 0; i < readHoldCount; ++i) {
            readLock.unlock();
        }
        final ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
        writeLock.lock();
        try {
            AppLog.debug("setExpired(" + expired + ")");
            this.expired = expired;
            if (notify) {
                this.listeners.accept(expired);
            }
        } finally {
            for (int j = 0; j < readHoldCount; ++j) {
                readLock.lock();
            }
            writeLock.unlock();
        }
    }

    /**
     * Same release, write, restore sequence as clear(), so a caller holding read locks does not
     * deadlock.
     */
    public final void setInBackground(final boolean inBackground) {
        final ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
        int readHoldCount;
        if (lock.getWriteHoldCount() == 0) {
            readHoldCount = lock.getReadHoldCount();
        } else {
            readHoldCount = 0;
        }
        // Release held read locks before taking the write lock; they are restored afterwards.
        for (int i = 0; i < readHoldCount; ++i) {
            readLock.unlock();
        }
        final ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
        writeLock.lock();
        try {
            this.inBackground = inBackground;
        } finally {
            for (int j = 0; j < readHoldCount; ++j) {
                readLock.lock();
            }
            writeLock.unlock();
        }
    }

    /**
     * Same upgrade-safe write sequence as setInBackground.
     */
    public final void setUserData(UserData userData) {
        final ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
        int readHoldCount;
        if (lock.getWriteHoldCount() == 0) {
            readHoldCount = lock.getReadHoldCount();
        } else {
            readHoldCount = 0;
        }
        // Release held read locks before taking the write lock; they are restored afterwards.
        for (int i = 0; i < readHoldCount; ++i) {
            readLock.unlock();
        }
        final ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
        writeLock.lock();
        try {
            this.userData = userData;
        } finally {
            for (int j = 0; j < readHoldCount; ++j) {
                readLock.lock();
            }
            writeLock.unlock();
        }
    }

    /**
     * Same upgrade-safe write sequence as setInBackground.
     */
    public final void setProfile(UserProfile profile) {
        final ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
        int readHoldCount;
        if (lock.getWriteHoldCount() == 0) {
            readHoldCount = lock.getReadHoldCount();
        } else {
            readHoldCount = 0;
        }
        // Release held read locks before taking the write lock; they are restored afterwards.
        for (int i = 0; i < readHoldCount; ++i) {
            readLock.unlock();
        }
        final ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
        writeLock.lock();
        try {
            this.profile = profile;
        } finally {
            for (int j = 0; j < readHoldCount; ++j) {
                readLock.lock();
            }
            writeLock.unlock();
        }
    }
}
