/*
 * Makes workers that run scheduled actions. A clock drift tolerance is read once when the class
 * loads.
 */
package rx;

import rx.functions.Action0;

import java.util.concurrent.TimeUnit;

public abstract class Scheduler {

    static final long CLOCK_DRIFT_TOLERANCE_NANOS;

    public abstract Worker createWorker();

    static {
        // Minutes taken from the `rx.scheduler.drift-tolerance` property, default 15, become
        // nanoseconds: 15 minutes is 900,000,000,000.
        CLOCK_DRIFT_TOLERANCE_NANOS = TimeUnit.MINUTES.toNanos(Long.getLong(
                "rx.scheduler.drift-tolerance", 15));
    }

    /**
     * Worker that schedules actions.
     *
     * <p>To stop it, call the {@link #unsubscribe()} method.
     */
    public static abstract class Worker implements Subscription {
        public abstract Subscription schedule(Action0 action);
        /**
         * Wall-clock milliseconds, unless a subclass overrides it.
         */
        public long now() {
            return System.currentTimeMillis();
        }
    }
}
