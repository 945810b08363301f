// Stand-in for RxJava 1's Schedulers (rx.schedulers.Schedulers): the io scheduler.
package rx.schedulers;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class Schedulers {
    private static final Scheduler IO = new Scheduler() {
        @Override
        public Worker createWorker() {
            return new IoWorker();
        }
    };

    private Schedulers() {
    }

    /**
     * Each worker runs its actions one after another on a background daemon thread.
     */
    public static Scheduler io() {
        return IO;
    }

    private static final class IoWorker extends Scheduler.Worker {
        private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread t = new Thread(r, "io-worker");
                        t.setDaemon(true);
                        return t;
                    }
                });
        private volatile boolean unsubscribed;

        IoWorker() {
            executor.allowCoreThreadTimeOut(true);
        }

        @Override
        public synchronized Subscription schedule(final Action0 action) {
            final Subscription s = Subscriptions.empty();
            if (unsubscribed) {
                s.unsubscribe();
                return s;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (!unsubscribed && !s.isUnsubscribed()) {
                        action.call();
                    }
                }
            });
            return s;
        }

        // lets the running action finish; queued ones are skipped
        @Override
        public synchronized void unsubscribe() {
            unsubscribed = true;
            // Each worker owns a single-thread executor that shutdown() stops without
            // interrupting. RxJava 1's io() hands workers threads from a shared cache, takes them
            // back for reuse, and may interrupt a running action on unsubscribe.
            executor.shutdown();
        }

        @Override
        public boolean isUnsubscribed() {
            return unsubscribed;
        }
    }
}
