// Stand-in for RxJava 1's Observable (rx.Observable): create, subscribeOn, observeOn and subscribe.
package rx;

import rx.exceptions.Exceptions;
import rx.functions.Action0;
import rx.functions.Action1;

public class Observable<T> {

    /**
     * Function that is called with the subscriber when this Observable is subscribed to.
     */
    public interface OnSubscribe<T> extends Action1<Subscriber<? super T>> {
    }

    final OnSubscribe<T> onSubscribe;

    protected Observable(OnSubscribe<T> f) {
        this.onSubscribe = f;
    }

    /**
     * An Observable that runs f for each subscriber.
     */
    public static <T> Observable<T> create(OnSubscribe<T> f) {
        return new Observable<T>(f);
    }

    /**
     * Subscribes to this Observable on a worker of the scheduler.
     */
    public final Observable<T> subscribeOn(final Scheduler scheduler) {
        final Observable<T> source = this;
        return create(new OnSubscribe<T>() {
            @Override
            public void call(final Subscriber<? super T> child) {
                final Scheduler.Worker w = scheduler.createWorker();
                child.add(w);
                w.schedule(new Action0() {
                    @Override
                    public void call() {
                        source.run(new Subscriber<T>(child) {
                            @Override
                            public void onNext(T t) {
                                child.onNext(t);
                            }

                            @Override
                            public void onCompleted() {
                                try {
                                    child.onCompleted();
                                } finally {
                                    w.unsubscribe();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                try {
                                    child.onError(e);
                                } finally {
                                    w.unsubscribe();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Delivers every notification, in order, on one worker of the scheduler.
     */
    public final Observable<T> observeOn(final Scheduler scheduler) {
        final Observable<T> source = this;
        return create(new OnSubscribe<T>() {
            @Override
            public void call(final Subscriber<? super T> child) {
                final Scheduler.Worker w = scheduler.createWorker();
                child.add(w);
                // Shares child's list, so a producer set on it reaches child's request rules.
                source.run(new Subscriber<T>(child) {
                    @Override
                    public void onNext(final T t) {
                        // Each notification becomes its own action on the worker, with no buffer
                        // bound and no request batching, and an error waits behind the items
                        // before it. RxJava 1's observeOn requests at most its buffer size
                        // upstream and lets an error skip items still queued.
                        w.schedule(new Action0() {
                            @Override
                            public void call() {
                                child.onNext(t);
                            }
                        });
                    }

                    @Override
                    public void onCompleted() {
                        w.schedule(new Action0() {
                            @Override
                            public void call() {
                                child.onCompleted();
                            }
                        });
                    }

                    @Override
                    public void onError(final Throwable e) {
                        w.schedule(new Action0() {
                            @Override
                            public void call() {
                                child.onError(e);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * A throw in the subscriber's onNext goes to its onError; after onCompleted or onError
     * nothing more is delivered and the subscriber is unsubscribed.
     */
    public final Subscription subscribe(final Subscriber<? super T> subscriber) {
        subscriber.onStart();
        run(new Subscriber<T>(subscriber) {
            private volatile boolean done;

            @Override
            public void onNext(T t) {
                if (done) {
                    return;
                }
                try {
                    subscriber.onNext(t);
                } catch (Throwable e) {
                    Exceptions.throwIfFatal(e);
                    onError(e);
                }
            }

            @Override
            public void onCompleted() {
                if (done) {
                    return;
                }
                done = true;
                try {
                    subscriber.onCompleted();
                } finally {
                    unsubscribe();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (done) {
                    return;
                }
                done = true;
                try {
                    // For a source that emits inside its call, a throw here climbs to run, whose
                    // onError call returns because done is set, so the throw is dropped; RxJava 1
                    // throws OnErrorFailedException instead.
                    subscriber.onError(e);
                } finally {
                    unsubscribe();
                }
            }
        });
        return subscriber;
    }

    // runs the OnSubscribe; an error it throws goes to the subscriber
    private void run(Subscriber<? super T> s) {
        try {
            onSubscribe.call(s);
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            s.onError(e);
        }
    }
}
