/*
 * Holds the single global broker session: the bound device config, an epoch, a step sequence, a
 * state code, the installed channel snapshot, and the current and pending-stop session metadata.
 * Callers capture epoch, session and sequence, do slow work, then revalidate with requireSession
 * or isActiveSession before writing, so work from a replaced session fails with SecurityException.
 * Mutable fields change under lock, while stateLock serialises the operations that call
 * ChannelBroker, and those calls run outside lock. Metadata stops run as FutureTasks on
 * cachedWorkers and are recorded in pendingStop, which the next launch waits on.
 */
package app.broker;

import app.auth.AuthSession;
import app.auth.RemoteConfig;
import app.auth.SessionEvent;

import android.os.SystemClock;


import channel.ChannelBroker;

import com.tornerix.android.tv.App;

import event.ReleaseEvent;

import release.ReleaseTicket;

import worker.NamedThreadFactory;
import worker.StopTask;

import java.io.IOException;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

public abstract class SessionManager {

    /**
     * Monitor for the mutable fields below. It is held only briefly and is never held across
     * ChannelBroker or network calls in this class.
     */
    public static final Object lock = new Object();
    /**
     * Orders channel activation, start, stop, close and commit. install uses tryLock and fails
     * instead of waiting.
     */
    public static final ReentrantLock stateLock = new ReentrantLock();
    /**
     * Incremented by every reset; a captured generation that no longer equals it marks the
     * caller's work as stale.
     */
    public static final AtomicLong epoch = new AtomicLong();
    /**
     * Runs the stop-request tasks created in stopMeta.
     */
    public static final ExecutorService cachedWorkers = Executors.newCachedThreadPool(new NamedThreadFactory(5));
    public static final ExecutorService serialWorker = Executors.newSingleThreadExecutor(new NamedThreadFactory(6));
    /**
     * IDLE follows a reset, PREPARING means a launch step is in flight, SCHEDULED means a retry is
     * waiting, READY follows commitChannel, and CLOSED follows closeSession.
     */
    static final int IDLE = 1;
    static final int PREPARING = 2;
    static final int SCHEDULED = 3;
    static final int READY = 4;
    static final int CLOSED = 5;
    public static volatile RemoteConfig session;
    public static volatile SessionMetadata meta;
    public static volatile ChannelSnapshot channel;
    public static int state = IDLE;
    /**
     * Bumped by reset, closeSession, startSession and every claimed or run release.
     * isActiveSession needs an exact match, so only the newest step can commit.
     */
    public static long sequence;
    public static int attempts;
    /**
     * Uptime in milliseconds of the last claimRelease. Zero means none since the last reset.
     */
    public static long lastStartMillis;
    public static ScheduledRelease releaseTask;
    public static PendingStop pendingStop;
    /**
     * Identity-based, so equal but distinct metadata objects are tracked separately. It is cleared
     * whenever meta is cleared or replaced.
     */
    public static final Set<SessionMetadata> ignoredMetas =
            Collections.newSetFromMap(new IdentityHashMap<SessionMetadata, Boolean>());

    public static void install(ChannelSnapshot snapshot, String previousId, long generation, RemoteConfig device)
            throws InterruptedException {
        // Expired snapshots are rejected before any lock is taken.
        if (snapshot.isExpired()) throw new SecurityException("\u9891\u9053\u5feb\u7167\u5df2\u8fc7\u671f");
        // If stateLock is busy (another install, start, stop, close or commit), this fails with
        // InterruptedException rather than blocking.
        if (!stateLock.tryLock()) throw new InterruptedException("VSTC \u9891\u9053\u5feb\u7167\u6b63\u5728\u5b89\u88c5");
        try {
            boolean activate;
            synchronized (lock) {
                // Checked again after activation because ChannelBroker runs outside lock and the
                // session may switch meanwhile.
                requireSession(generation, device);
                // no activation when the snapshot matches the previous or the installed one
                activate = !snapshot.id.equals(previousId)
                        && (channel == null || !snapshot.id.equals(channel.id));
            }
            if (activate) {
                try {
                    // Example: previousId "a", installed id "b", snapshot id "a". No activation
                    // happens, yet the snapshot is still stored below.
                    ChannelBroker.activate(snapshot.address, false);
                } catch (RuntimeException error) {
                    throw new SecurityException("\u9891\u9053\u5feb\u7167\u65e0\u6cd5\u5b89\u88c5", error);
                }
            }
            synchronized (lock) {
                requireSession(generation, device);
                channel = snapshot;
            }
        } finally {
            stateLock.unlock();
        }
    }

    public static void checkSession(String responseId, long generation, RemoteConfig device) {
        try {
            requireSession(generation, device);
        } catch (SecurityException error) {
            try {
                // The response id text is parsed as metadata JSON. If replaceMeta accepts it, that
                // metadata is stopped at once with reason authorization_replaced.
                SessionMetadata replacement = SessionMetadata.parse(responseId);
                if (replaceMeta(replacement)) stopMeta(replacement, "authorization_replaced");
            } catch (RuntimeException ignored) {
            }
            throw error;
        }
    }

    public static void waitForPreviousStop(long generation, RemoteConfig device, SessionMetadata launch)
            throws IOException, InterruptedException {
        // A launch that already carries its own metadata skips the barrier.
        if (launch != null) return;
        PendingStop pending;
        synchronized (lock) {
            requireSession(generation, device);
            pending = pendingStop;
            // With no recorded stop but metadata still current, the previous channel has not been
            // asked to stop, so the launch fails.
            if (pending == null && meta != null) throw new IOException("HSJC \u4e0a\u4e00\u9891\u9053\u4ecd\u5728\u505c\u6b62");
        }
        if (pending == null) return;
        boolean stopped;
        try {
            // Waits up to 35 s outside lock. The stored task is the FutureTask built in stopMeta,
            // which yields the stop outcome.
            stopped = (Boolean) ((FutureTask) pending.task).get(35L, TimeUnit.SECONDS);
        } catch (TimeoutException error) {
            throw new IOException("HSJC \u4e0a\u4e00\u9891\u9053\u505c\u6b62\u786e\u8ba4\u8d85\u65f6", error);
        } catch (ExecutionException error) {
            throw new IOException("HSJC \u4e0a\u4e00\u9891\u9053\u505c\u6b62\u786e\u8ba4\u5931\u8d25", error.getCause());
        }
        requireSession(generation, device);
        if (!stopped) {
            // An unconfirmed outcome gets one synchronous retry through confirmStop.
            stopped = confirmStop((SessionMetadata) pending.meta, "cold_start_barrier");
            requireSession(generation, device);
        }
        synchronized (lock) {
            requireSession(generation, device);
            // Another thread replaced or cleared the pending stop meanwhile, so this barrier no
            // longer owns it.
            if (pendingStop != pending) return;
            if (!stopped) throw new IOException("HSJC \u4e0a\u4e00\u9891\u9053\u505c\u6b62\u5c1a\u672a\u786e\u8ba4");
            pendingStop = null;
        }
    }

    public static ReleaseTicket claimRelease() {
        // Takes no lock itself. It yields a ticket only for a bound session that is waiting in
        // SCHEDULED.
        if (state != SCHEDULED || session == null || !AuthSession.isDeviceBound(session)) return null;
        long now = SystemClock.elapsedRealtime();
        // Throttles claims to one per 30 s: with a last claim at 100000 ms, a claim at 120000 ms
        // returns null and one at 130000 ms proceeds.
        if (lastStartMillis != 0 && now - lastStartMillis < 30_000) return null;
        lastStartMillis = now;
        ScheduledRelease task = releaseTask;
        // The pending retry is detached and handed to the ticket, and its later run sees it is no
        // longer releaseTask.
        releaseTask = null;
        state = PREPARING;
        return new ReleaseTicket(epoch.get(), session, ++sequence, attempts, task);
    }

    public static void stop() {
        long generation;
        // Unlike stopForEpoch and stopForMeta, this waits for stateLock so it cannot interleave
        // with an install or commit.
        stateLock.lock();
        try {
            synchronized (lock) {
                generation = reset();
            }
            ChannelBroker.release();
            // Metadata is cleared only if no newer reset happened after this one.
            clearMetaIfEpoch(generation);
        } finally {
            stateLock.unlock();
        }
    }

    public static void stopForEpoch(long generation) {
        long next;
        synchronized (lock) {
            // Only stops the session whose epoch the caller captured; a newer session is left
            // alone.
            if (epoch.get() != generation) return;
            next = reset();
        }
        ChannelBroker.release();
        clearMetaIfEpoch(next);
    }

    public static void stopForMeta(long generation, SessionMetadata value) {
        long next;
        synchronized (lock) {
            // Also requires that value is still the current metadata object.
            if (epoch.get() != generation || meta != value) return;
            next = reset();
        }
        ChannelBroker.release();
        clearMetaIfEpoch(next);
    }

    public static void closeSession(long generation, RemoteConfig device, long sequenceSnapshot) {
        stateLock.lock();
        try {
            synchronized (lock) {
                // Only the in-flight step can close.
                if (!isActiveSession(generation, device, sequenceSnapshot)) return;
                // Unlike reset, the epoch, session and meta are kept. The sequence bump makes
                // every other in-flight step fail isActiveSession.
                channel = null;
                // The posted callback is not removed, but ScheduledRelease.run checks releaseTask
                // == this and does nothing.
                releaseTask = null;
                attempts = 0;
                state = CLOSED;
                ++sequence;
            }
            ChannelBroker.release();
        } finally {
            stateLock.unlock();
        }
    }

    public static void clearMetaIfEpoch(long generation) {
        synchronized (lock) {
            if (epoch.get() == generation) {
                meta = null;
                ignoredMetas.clear();
            }
        }
    }

    public static void startSession(RemoteConfig device) {
        // A null device means a full stop.
        if (device == null) {
            stop();
            return;
        }
        if (!AuthSession.isDeviceBound(device)) return;
        long next;
        long releaseSequence;
        stateLock.lock();
        try {
            synchronized (lock) {
                if (!AuthSession.isDeviceBound(device)) return;
                // An already bound session is never restarted here; it must be stopped first.
                if (session != null && AuthSession.isDeviceBound(session)) return;
                // Example: sequence 7 becomes 8 in reset and 9 below. The posted ReleaseEvent
                // carries 9, which isActiveSession accepts while PREPARING.
                next = reset();
            }
            ChannelBroker.release();
            synchronized (lock) {
                // stopForEpoch and stopForMeta take no stateLock, so one of them may have reset
                // again while ChannelBroker.release ran.
                if (epoch.get() != next) return;
                meta = null;
                ignoredMetas.clear();
                // Without authentication or the live feature, the session stays IDLE after the
                // reset and no event is posted.
                if (!AuthSession.isDeviceBound(device) || !device.authenticated || !device.getSystem().vstcLiveEnabled)
                    return;
                session = device;
                state = PREPARING;
                attempts = 0;
                releaseSequence = ++sequence;
            }
            ChannelBroker.startSession(new SessionRef(next, device));
        } finally {
            stateLock.unlock();
        }
        // Posted after stateLock is released, with attempt 0.
        App.post(new ReleaseEvent(next, device, releaseSequence, 0));
    }

    public static void commitChannel(ChannelSnapshot snapshot, long generation, RemoteConfig device, long sequenceSnapshot) {
        if (snapshot.isExpired()) throw new SecurityException("\u9891\u9053\u5feb\u7167\u5df2\u8fc7\u671f");
        stateLock.lock();
        try {
            // Checked before activation and again after it, because activation runs outside lock.
            requireActive(generation, device, sequenceSnapshot);
            ChannelBroker.activate(snapshot.address, true);
            synchronized (lock) {
                if (!isActiveSession(generation, device, sequenceSnapshot)) throw new SecurityException("HSJC \u76ee\u5f55\u8bf7\u6c42\u5df2\u5931\u6548");
                channel = snapshot;
                // A committed channel clears retry state and moves the session to READY, which
                // ends isActiveSession for this sequence.
                attempts = 0;
                releaseTask = null;
                state = READY;
            }
        } finally {
            stateLock.unlock();
        }
    }

    /**
     * Callers in this class invoke it inside synchronized(lock). It cancels the posted retry,
     * invalidates all captured epochs and sequences, and drops session and channel. meta and
     * pendingStop are left for clearMetaIfEpoch and the stop paths.
     */
    public static long reset() {
        if (releaseTask != null) {
            App.removeCallbacks(releaseTask);
            releaseTask = null;
        }
        state = IDLE;
        attempts = 0;
        lastStartMillis = 0;
        ++sequence;
        long next = epoch.incrementAndGet();
        channel = null;
        session = null;
        return next;
    }

    public static boolean isCurrent(long generation, RemoteConfig device, long sequenceSnapshot) {
        synchronized (lock) {
            return isActiveSession(generation, device, sequenceSnapshot);
        }
    }

    public static boolean isActiveSession(long generation, RemoteConfig device, long sequenceSnapshot) {
        // Requires state PREPARING and the exact sequence, so READY, SCHEDULED, CLOSED or
        // superseded steps are not active. It takes no lock; callers hold lock.
        return epoch.get() == generation && session == device && AuthSession.isDeviceBound(device)
                && state == PREPARING && sequence == sequenceSnapshot;
    }

    public static void requireSession(long generation, RemoteConfig device) {
        // Looser than isActiveSession: state and sequence are ignored. Some callers use it without
        // lock, relying on the atomic epoch and volatile session.
        if (device == null || epoch.get() != generation || session != device || !AuthSession.isDeviceBound(device))
            throw new SecurityException("HSJC \u4f1a\u8bdd\u5df2\u5207\u6362");
    }

    public static void requireActive(long generation, RemoteConfig device, long sequenceSnapshot) {
        synchronized (lock) {
            if (!isActiveSession(generation, device, sequenceSnapshot))
                throw new SecurityException("HSJC \u76ee\u5f55\u8bf7\u6c42\u5df2\u5931\u6548");
        }
    }

    public static boolean sameMeta(SessionMetadata left, SessionMetadata right) {
        // Matches by native and lease ids; a null on either side never matches.
        return left != null && right != null && left.nativeId.equals(right.nativeId) && left.leaseId.equals(right.leaseId);
    }

    public static void notifyMetaEvent(SessionMetadata value, String reason) {
        long generation;
        RemoteConfig device;
        synchronized (lock) {
            // Posts only while value is still the current meta, stamped with that meta's session.
            if (meta != value) return;
            generation = epoch.get();
            device = session;
        }
        // Posted outside lock; device may be null if the session was reset while value stayed
        // current.
        App.post(new SessionEvent(generation, device, value, reason));
    }

    public static void stopMeta(SessionMetadata value, String reason) {
        if (value == null) return;
        SessionMetadata current;
        RemoteConfig device;
        boolean clearCurrent;
        synchronized (lock) {
            // Skips a distinct copy that carries the same ids as the current metadata and was
            // marked ignored.
            if (meta != null && meta != value && ignoredMetas.contains(value) && sameMeta(meta, value)) return;
            current = meta;
            device = session;
            // True when value is the current metadata by identity or by ids.
            clearCurrent = current == value || sameMeta(current, value);
        }
        PendingStop pending;
        try {
            // The request is built outside lock. Both Exception and LinkageError lead to the
            // fallback below.
            pending = BrokerClient.createStopRequest(value, reason, device);
        } catch (Exception | LinkageError error) {
            synchronized (lock) {
                if (clearCurrent && (meta == current || meta == value)) {
                    meta = null;
                    ignoredMetas.clear();
                    // the request could not be built, so leave an already finished, unconfirmed stop behind
                    FutureTask<Boolean> outcome = new FutureTask<>(new FalseCallable());
                    // Running it at once makes get() return false immediately, so
                    // waitForPreviousStop falls through to confirmStop.
                    outcome.run();
                    pendingStop = new PendingStop(1, value, outcome, false);
                }
            }
            return;
        }
        FutureTask<Boolean> stopTask = new FutureTask<>(new StopTask(pending, 2));
        synchronized (lock) {
            // Metadata is cleared only if it is unchanged since the snapshot above or has become
            // value.
            if (clearCurrent && (meta == current || meta == value)) {
                meta = null;
                ignoredMetas.clear();
                pendingStop = new PendingStop(1, value, stopTask, false);
            }
        }
        // The task runs even when pendingStop was not updated, so the broker is still asked to
        // stop.
        cachedWorkers.execute(stopTask);
    }

    public static boolean confirmStop(SessionMetadata value, String reason) {
        if (value == null) return false;
        PendingStop existing;
        RemoteConfig device;
        synchronized (lock) {
            existing = pendingStop;
            device = session;
            // Returns false when value is neither current nor the subject of the recorded stop.
            if (meta != value && (existing == null || existing.meta != value)) return false;
        }
        if (existing != null && existing.meta == value) {
            try {
                // A true outcome from the recorded stop is enough. A false one falls through to a
                // fresh synchronous request below.
                if ((Boolean) ((FutureTask) existing.task).get(35L, TimeUnit.SECONDS)) {
                    synchronized (lock) {
                        if (pendingStop == existing) pendingStop = null;
                    }
                    return true;
                }
            } catch (InterruptedException error) {
                // The interrupt flag is restored before giving up.
                Thread.currentThread().interrupt();
                return false;
            } catch (ExecutionException | TimeoutException ignored) {
                return false;
            }
        }
        try {
            PendingStop request = BrokerClient.createStopRequest(value, reason, device);
            // The PendingStop returned by createStopRequest holds the BrokerRequest itself, not a
            // FutureTask.
            JSONObject response = BrokerClient.execute((BrokerRequest) request.task);
            BrokerClient.checkResponse(response, (SessionMetadata) request.meta);
            // Any reply without "stopped": true counts as unconfirmed, and any failure returns
            // false.
            if (!response.optBoolean("stopped")) throw new IOException("Broker \u672a\u786e\u8ba4\u505c\u6b62");
        } catch (Exception | LinkageError error) {
            return false;
        }
        synchronized (lock) {
            if (meta == value) {
                meta = null;
                ignoredMetas.clear();
            }
            if (pendingStop != null && pendingStop.meta == value) pendingStop = null;
        }
        return true;
    }

    public static boolean replaceMeta(SessionMetadata value) {
        synchronized (lock) {
            // Refused when value has the same ids as the metadata being stopped, so an in-progress
            // stop is not undone. Otherwise the pending stop is dropped.
            if (pendingStop != null && sameMeta((SessionMetadata) pendingStop.meta, value)) return false;
            meta = value;
            pendingStop = null;
            ignoredMetas.clear();
            return true;
        }
    }

}
