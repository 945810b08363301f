// Stand-in for RxJava 1's SubscriptionList (rx.internal.util.SubscriptionList).
package rx.internal.util;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public final class SubscriptionList implements Subscription {
    private List<Subscription> subscriptions = new ArrayList<>();
    private boolean unsubscribed;

    /**
     * Adds s; if this list is already unsubscribed, s is unsubscribed at once instead.
     */
    public void add(Subscription s) {
        synchronized (this) {
            if (!unsubscribed) {
                subscriptions.add(s);
                return;
            }
        }
        s.unsubscribe();
    }

    @Override
    public synchronized boolean isUnsubscribed() {
        return unsubscribed;
    }

    /**
     * Unsubscribes every added Subscription, the first time only.
     */
    @Override
    public void unsubscribe() {
        List<Subscription> list;
        synchronized (this) {
            if (unsubscribed) {
                return;
            }
            unsubscribed = true;
            list = subscriptions;
            subscriptions = null;
        }
        for (Subscription s : list) {
            s.unsubscribe();
        }
    }
}
