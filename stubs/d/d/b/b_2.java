// Stand-in for the reactive library's SingleDelayedProducer under its shrunk name d.d.b.b_2.
package d.d.b;

import d.Subscriber;

/**
 * Emits one value and completes, once both the value and a request have arrived.
 */
public final class b_2<T> implements d.d_2 {
    private final Subscriber<? super T> child;
    private T value;
    private boolean hasValue;
    private boolean hasRequest;

    public b_2(Subscriber<? super T> child) {
        this.child = child;
    }

    @Override
    public void a(long n) {
        if (n < 0) {
            throw new IllegalArgumentException("n >= 0 required but it was " + n);
        }
        if (n == 0) {
            return;
        }
        synchronized (this) {
            if (hasRequest) {
                return;
            }
            hasRequest = true;
            if (!hasValue) {
                return;
            }
        }
        emit();
    }

    /**
     * Sets the value; a second value is ignored.
     */
    public void a(T value) {
        synchronized (this) {
            if (hasValue) {
                return;
            }
            this.value = value;
            hasValue = true;
            if (!hasRequest) {
                return;
            }
        }
        emit();
    }

    // runs once: only the call that completes the pair (value, request) gets here
    private void emit() {
        if (child.isUnsubscribed()) {
            return;
        }
        try {
            child.onNext(value);
        } catch (Throwable e) {
            d.b.b_2.a(e);
            child.onError(e);
            return;
        }
        if (child.isUnsubscribed()) {
            return;
        }
        child.onCompleted();
    }
}
