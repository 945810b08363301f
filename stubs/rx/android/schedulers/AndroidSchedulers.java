// Stand-in for RxAndroid's AndroidSchedulers (rx.android.schedulers.AndroidSchedulers): the main-thread scheduler.
package rx.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

public final class AndroidSchedulers {
    private static final Scheduler MAIN = new Scheduler() {
        @Override
        public Worker createWorker() {
            return new MainWorker();
        }
    };

    private AndroidSchedulers() {
    }

    /**
     * Each worker posts its actions to the main Looper.
     */
    public static Scheduler mainThread() {
        return MAIN;
    }

    private static final class MainWorker extends Scheduler.Worker {
        // one Handler per worker, so removing its messages drops only this worker's actions
        private final Handler handler = new Handler(Looper.getMainLooper());
        private volatile boolean unsubscribed;

        @Override
        public Subscription schedule(final Action0 action) {
            // Unsubscribing this only makes the queued run skip the action; the message stays
            // posted, unlike RxAndroid, whose returned subscription also removes its callback from
            // the Handler.
            final Subscription s = Subscriptions.empty();
            if (unsubscribed) {
                s.unsubscribe();
                return s;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!unsubscribed && !s.isUnsubscribed()) {
                        action.call();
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
