// Stand-in for RxJava 1's SingleDelayedProducer (rx.internal.producers.SingleDelayedProducer).
package rx.internal.producers;

import rx.Producer;
import rx.Subscriber;
import rx.exceptions.Exceptions;

/**
 * Emits one value and completes, once both the value and a request have arrived.
 */
public final class SingleDelayedProducer<T> implements Producer {
    private final Subscriber<? super T> child;
    private T value;
    private boolean hasValue;
    private boolean hasRequest;

    public SingleDelayedProducer(Subscriber<? super T> child) {
        this.child = child;
    }

    @Override
    public void request(long n) {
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
    public void setValue(T value) {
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
            Exceptions.throwIfFatal(e);
            child.onError(e);
            return;
        }
        if (child.isUnsubscribed()) {
            return;
        }
        child.onCompleted();
    }
}
