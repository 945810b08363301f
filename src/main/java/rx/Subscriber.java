package rx;

import rx.internal.util.SubscriptionList;

/**
 * Observer that can be unsubscribed and that requests items from a producer.
 */
public abstract class Subscriber<T> implements Observer<T>, Subscription {

    /**
     * Null for a top-level subscriber, which then always uses its own list.
     */
    private final Subscriber<?> parent;

    /** Subscriptions of this Subscriber, shared with the parent when requested. */
    private final SubscriptionList subscriptions;

    /*
     * Keeps track of the current request amount.
     */
    private long requested = Long.MIN_VALUE;

    /*
     * Contains the current producer
     */
    private Producer producer;

    protected Subscriber() {
        this(null, false);
    }
    /**
     * Constructs a Subscriber that shares the subscription list of the given parent.
     * 
     * @param parent
     *            The parent of this Subscriber.
     */
    protected Subscriber(Subscriber<?> parent) {
        this(parent, true);
    }

    /**
     * Constructs a Subscriber, optionally sharing the subscription list of the given parent.
     * 
     * @param parent
     *            The parent of this Subscriber.
     * @param shareSubscriptions
     *            {@code true} to share the parent's subscription list, {@code false}
     *            to use a separate one
     */
    protected Subscriber(Subscriber<?> parent, boolean shareSubscriptions) {
        this.parent = parent;
        // When sharing, parent and child hold the same list, so unsubscribing either one ends
        // both.
        this.subscriptions = shareSubscriptions && parent != null ? parent.subscriptions : new SubscriptionList();
    }

    /**
     * Adds the Subscription to this Subscriber's internal list controlling its lifecycle.
     * 
     * @param s
     */
    public final void add(Subscription s) {
        this.subscriptions.add(s);
    }

    public final boolean isUnsubscribed() {
        return subscriptions.isUnsubscribed();
    }

    /**
     * Can be overridden by subclasses.
     */
    public void onStart() {
        // do nothing by default
    }

    /**
     * Requests a specific number of items. Before a producer is set, the requested
     * amounts are accumulated and passed on once it is set.
     * 
     * @param n
     *            the maximum number of items requested
     */
    protected final void request(long n) {
        // Negative amounts are rejected. Zero is allowed and simply adds nothing.
        if (n < 0) {
            throw new IllegalArgumentException("number requested cannot be negative: " + n);
        }

        Producer p;
        synchronized (this) {
            // The lock guards producer and requested. The producer is called outside the lock, so
            // a producer that emits at once does not run while holding it.
            if (producer == null) {
                addToRequested(n);
                return;
            } else {
                p = producer;
            }
        }
        // request outside the lock
        p.request(n);
    }

    // adds to the requested amount, capping at Long.MAX_VALUE on overflow
    private void addToRequested(long n) {
        // Long.MIN_VALUE means nothing has been requested yet. The first request replaces it
        // rather than adding to it.
        if (requested == Long.MIN_VALUE) {
            requested = n;
        } else {
            // Overflow is capped. For example, (Long.MAX_VALUE - 1) + 5 wraps negative, so
            // requested becomes Long.MAX_VALUE.
            final long total = requested + n;
            if (total < 0) {
                requested = Long.MAX_VALUE;
            } else {
                requested = total;
            }
        }

    }

    /**
     * Setting a producer again replaces the old one, and the new producer is asked again for the
     * whole accumulated amount.
     */
    public void setProducer(Producer p) {
        long toRequest;
        boolean passToSubscriber = false;
        synchronized (this) {
            toRequest = requested;
            producer = p;
            // With a parent and no request yet, the parent receives the producer and decides the
            // amount.
            if (parent != null) {
                // nothing requested yet: the producer is passed on to the parent
                if (toRequest == Long.MIN_VALUE) {
                    passToSubscriber = true;
                }
            }
        }
        // do after releasing lock
        if (passToSubscriber) {
            parent.setProducer(producer);
        } else {
            // we execute the request with whatever has been requested (or Long.MAX_VALUE)
            if (toRequest == Long.MIN_VALUE) {
                // Nothing was requested and there is no parent to defer to, so demand is
                // unbounded.
                producer.request(Long.MAX_VALUE);
            } else {
                producer.request(toRequest);
            }
        }

    }

    @Override
    public final void unsubscribe() {
        subscriptions.unsubscribe();
    }

}
