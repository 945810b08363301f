package d;

import d.d.d.g;

/**
 * Subscription that receives a value or an error.
 */
public abstract class g_2<T> implements Subscription {

    /**
     * add, isUnsubscribed and unsubscribe all go through this one list, so added subscriptions
     * share its lifecycle.
     */
    private final g subscriptions;

    public g_2() {
        this.subscriptions = new g();
    }

    /**
     * Adds a Subscription that is unsubscribed together with this one.
     *
     * @param s
     *            Subscription to add
     */
    public final void add(Subscription s) {
        subscriptions.a(s);
    }

    /**
     * Receives the single value; failures go to onError instead.
     */
    public abstract void a(T e);
    public abstract void onError(Throwable e);

    @Override
    public final boolean isUnsubscribed() {
        return subscriptions.b();
    }

    @Override
    public final void unsubscribe() {
        subscriptions.u_();
    }
}
