// Stand-in for the reactive library's Observable under its shrunk name d.b_2: create, subscribeOn, observeOn
// and subscribe.
package d;

public class b_2<T> {

    /**
     * Function that is called with the subscriber when this Observable is subscribed to.
     */
    public interface a_2<T> extends d.c.b_2<Subscriber<? super T>> {
    }

    final a_2<T> onSubscribe;

    protected b_2(a_2<T> f) {
        this.onSubscribe = f;
    }

    /**
     * create: an Observable that runs f for each subscriber.
     */
    public static <T> b_2<T> a(a_2<T> f) {
        return new b_2<T>(f);
    }

    /**
     * subscribeOn: subscribes to this Observable on a worker of the scheduler.
     */
    public final b_2<T> b(final Scheduler scheduler) {
        final b_2<T> source = this;
        return a(new a_2<T>() {
            @Override
            public void a(final Subscriber<? super T> child) {
                final Scheduler.Worker w = scheduler.createWorker();
                child.add(w);
                w.schedule(new d.c.a_2() {
                    @Override
                    public void a() {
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
     * observeOn: delivers every notification, in order, on one worker of the scheduler.
     */
    public final b_2<T> a(final Scheduler scheduler) {
        final b_2<T> source = this;
        return a(new a_2<T>() {
            @Override
            public void a(final Subscriber<? super T> child) {
                final Scheduler.Worker w = scheduler.createWorker();
                child.add(w);
                // Shares child's list, so a producer set on it reaches child's request rules.
                source.run(new Subscriber<T>(child) {
                    @Override
                    public void onNext(final T t) {
                        w.schedule(new d.c.a_2() {
                            @Override
                            public void a() {
                                child.onNext(t);
                            }
                        });
                    }

                    @Override
                    public void onCompleted() {
                        w.schedule(new d.c.a_2() {
                            @Override
                            public void a() {
                                child.onCompleted();
                            }
                        });
                    }

                    @Override
                    public void onError(final Throwable e) {
                        w.schedule(new d.c.a_2() {
                            @Override
                            public void a() {
                                child.onError(e);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * subscribe: a throw in the subscriber's onNext goes to its onError; after onCompleted or onError
     * nothing more is delivered and the subscriber is unsubscribed.
     */
    public final Subscription b(final Subscriber<? super T> subscriber) {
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
                    d.b.b_2.a(e);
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
            onSubscribe.a(s);
        } catch (Throwable e) {
            d.b.b_2.a(e);
            s.onError(e);
        }
    }
}
