// Stand-in for the reactive library's Schedulers under its shrunk name d.g.a_2: the io scheduler.
package d.g;

import d.Scheduler;
import d.Subscription;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class a_2 {
    private static final Scheduler IO = new Scheduler() {
        @Override
        public Worker createWorker() {
            return new IoWorker();
        }
    };

    private a_2() {
    }

    /**
     * io: each worker runs its actions one after another on a background daemon thread.
     */
    public static Scheduler a() {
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
        public synchronized Subscription schedule(final d.c.a_2 action) {
            final Subscription s = d.h.d_2.b();
            if (unsubscribed) {
                s.unsubscribe();
                return s;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (!unsubscribed && !s.isUnsubscribed()) {
                        action.a();
                    }
                }
            });
            return s;
        }

        // lets the running action finish; queued ones are skipped
        @Override
        public synchronized void unsubscribe() {
            unsubscribed = true;
            executor.shutdown();
        }

        @Override
        public boolean isUnsubscribed() {
            return unsubscribed;
        }
    }
}
