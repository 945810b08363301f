package rx;

/**
 * Handle to stop notifications and to ask whether that already happened.
 */
public interface Subscription {
    /**
     * Stops the receipt of notifications.
     */
    public void unsubscribe();

    /**
     * Indicates whether this Subscription is currently unsubscribed.
     *
     * @return {@code true} if this Subscription is currently unsubscribed, {@code false} otherwise
     */
    public boolean isUnsubscribed();
}
