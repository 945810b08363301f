// Stand-in for the reactive library's SubscriptionList under its shrunk name d.d.d.g.
package d.d.d;

import d.Subscription;

import java.util.ArrayList;
import java.util.List;

public final class g {
    private List<Subscription> subscriptions = new ArrayList<>();
    private boolean unsubscribed;

    /**
     * Adds s; if this list is already unsubscribed, s is unsubscribed at once instead.
     */
    public void a(Subscription s) {
        synchronized (this) {
            if (!unsubscribed) {
                subscriptions.add(s);
                return;
            }
        }
        s.unsubscribe();
    }

    public synchronized boolean b() {
        return unsubscribed;
    }

    /**
     * Unsubscribes every added Subscription, the first time only.
     */
    public void u_() {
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
