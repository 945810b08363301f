// Stand-in for the reactive library's Subscriptions under its shrunk name d.h.d_2.
package d.h;

import d.Subscription;

public final class d_2 {
    private d_2() {
    }

    /**
     * A fresh Subscription that only records whether it was unsubscribed.
     */
    public static Subscription b() {
        return new Subscription() {
            private volatile boolean unsubscribed;

            @Override
            public void unsubscribe() {
                unsubscribed = true;
            }

            @Override
            public boolean isUnsubscribed() {
                return unsubscribed;
            }
        };
    }
}
