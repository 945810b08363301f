// Stand-in for RxAndroid's AndroidSchedulers under its shrunk name d.a.b.a_2: the main-thread scheduler.
package d.a.b;

import android.os.Handler;
import android.os.Looper;

import d.Scheduler;
import d.Subscription;

public final class a_2 {
    private static final Scheduler MAIN = new Scheduler() {
        @Override
        public Worker createWorker() {
            return new MainWorker();
        }
    };

    private a_2() {
    }

    /**
     * mainThread: each worker posts its actions to the main Looper.
     */
    public static Scheduler a() {
        return MAIN;
    }

    private static final class MainWorker extends Scheduler.Worker {
        // one Handler per worker, so removing its messages drops only this worker's actions
        private final Handler handler = new Handler(Looper.getMainLooper());
        private volatile boolean unsubscribed;

        @Override
        public Subscription schedule(final d.c.a_2 action) {
            final Subscription s = d.h.d_2.b();
            if (unsubscribed) {
                s.unsubscribe();
                return s;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!unsubscribed && !s.isUnsubscribed()) {
                        action.a();
                    }
                }
            });
            return s;
        }

        @Override
        public void unsubscribe() {
            unsubscribed = true;
            handler.removeCallbacksAndMessages(null);
        }

        @Override
        public boolean isUnsubscribed() {
            return unsubscribed;
        }
    }
}
