package rx;

import rx.internal.util.SubscriptionList;

/**
 * Subscription that receives a value or an error.
 */
public abstract class SingleSubscriber<T> implements Subscription {

    /**
     * add, isUnsubscribed and unsubscribe all go through this one list, so added subscriptions
     * share its lifecycle.
     */
    private final SubscriptionList subscriptions;

    public SingleSubscriber() {
        this.subscriptions = new SubscriptionList();
    }

    /**
     * Adds a Subscription that is unsubscribed together with this one.
     *
     * @param s
     *            Subscription to add
     */
    public final void add(Subscription s) {
        subscriptions.add(s);
    }

    /**
     * Receives the single value; failures go to onError instead.
     */
    public abstract void onSuccess(T e);
    public abstract void onError(Throwable e);

    @Override
    public final boolean isUnsubscribed() {
        return subscriptions.isUnsubscribed();
    }

    @Override
    public final void unsubscribe() {
        subscriptions.unsubscribe();
    }
}
