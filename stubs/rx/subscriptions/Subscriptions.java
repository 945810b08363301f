// Stand-in for RxJava 1's Subscriptions (rx.subscriptions.Subscriptions).
package rx.subscriptions;

import rx.Subscription;

public final class Subscriptions {
    private Subscriptions() {
    }

    /**
     * A fresh Subscription that only records whether it was unsubscribed.
     */
    public static Subscription empty() {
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
