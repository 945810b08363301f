package rx;

import rx.exceptions.Exceptions;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.plugins.RxJavaCompletableExecutionHook;
import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;
import rx.subscriptions.Subscriptions;

public class Completable {

    /**
     * Both hooks are read once at class load, and errorHook can never be replaced afterwards.
     */
    static final RxJavaErrorHandler errorHook = RxJavaPlugins.getInstance().getErrorHandler();
    static RxJavaCompletableExecutionHook createHook = RxJavaPlugins.getInstance().getCompletableExecutionHook();

    /**
     * EMPTY hands over a subscription before completing, so the subscriber always sees onSubscribe
     * first.
     */
    static final Completable EMPTY = create(new OnSubscribe() {
        @Override
        public void call(CompletableSubscriber s) {
            s.onSubscribe(Subscriptions.empty());
            s.onCompleted();
        }
    });

    /**
     * NEVER only calls onSubscribe and never signals completion or an error.
     */
    static final Completable NEVER = create(new OnSubscribe() {
        @Override
        public void call(CompletableSubscriber s) {
            s.onSubscribe(Subscriptions.empty());
        }
    });

    private final Completable.OnSubscribe onSubscribe;

    /**
     * Function that is called with the subscriber when this Completable is subscribed to.
     */
    public interface OnSubscribe extends Action1<Completable.CompletableSubscriber> {
    }

    /**
     * Represents a Completable subscriber.
     */
    public interface CompletableSubscriber {
        /**
         * Called with the Subscription when subscribed.
         */
        void onSubscribe(Subscription d);

        /**
         * Called if the operation was completed successfully.
         */
        public void onCompleted();

        /**
         * Called if the operation caused an exception.
         * @param e the exception that happened
         */
        public void onError(Throwable e);
    }

    /**
     * Creates a Completable whose subscribe function is passed through the create hook.
     *
     * @param onSubscribe the function called on subscription
     */
    protected Completable(Completable.OnSubscribe onSubscribe) {
        // The stored function is whatever the create hook returns, which is not necessarily the
        // argument passed in.
        this.onSubscribe = createHook.onCreate(onSubscribe);
    }

    /**
     * Returns a Completable instance that will execute the given function
     * when a CompletableSubscriber subscribes to it.
     * <p>
     * Errors other than {@code NullPointerException} are passed to the error hook
     * and rethrown wrapped in a {@code NullPointerException}.
     *
     * @param f the function that will execute when a CompletableSubscriber subscribes to
     *                  the returned Completable instance
     * @return a Completable instance that will execute the specified function
     * @throws NullPointerException if {@code f} is {@code null}
     */
    public static Completable create(Completable.OnSubscribe f) {
        // Null is rejected here, before the create hook ever sees the function.
        checkNotNull(f);
        try {
            return new Completable(f);
        } catch (NullPointerException ex) {
            throw ex;
        } catch (Throwable ex) {
            errorHook.handleError(ex);
            throw npeWrapping(ex);
        }
    }

    /**
     * Lets any Throwable, checked ones included, leave methods that declare no exceptions. The
     * real failure is kept as the cause.
     */
    static NullPointerException npeWrapping(Throwable cause) {
        NullPointerException npe = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
        npe.initCause(cause);
        return npe;
    }

    static <T> T checkNotNull(T o) {
        if (o == null) {
            throw new NullPointerException();
        }
        return o;
    }

    /**
     * Returns a Completable instance that when subscribed to, subscribes to this Completable
     * instance on a worker of the specified scheduler and unsubscribes the worker afterwards.
     * 
     * @param scheduler the scheduler to subscribe on
     * @return the new Completable instance
     */
    public final Completable subscribeOn(final Scheduler scheduler) {
        checkNotNull(scheduler);
        return create(new Completable.OnSubscribe() {
            @Override
            public void call(final Completable.CompletableSubscriber s) {
                // Each subscription gets its own worker. Because of the finally block, the worker
                // is released even if subscribe throws.
                final Scheduler.Worker w = scheduler.createWorker();
                // The worker and the scheduled action are never handed to s, so s cannot cancel
                // the scheduled subscribe.
                w.schedule(new Action0() {
                    @Override
                    public void call() {
                        try {
                            subscribe(s);
                        } finally {
                            w.unsubscribe();
                        }
                    }
                });
            }
        });
    }

    /**
     * Subscribes the given CompletableSubscriber to this Completable.
     * <p>
     * Errors other than {@code NullPointerException} thrown by the {@code onSubscribe}
     * function are passed to the hooks and rethrown wrapped in a {@code NullPointerException}.
     * @param s the CompletableSubscriber to subscribe
     * @throws NullPointerException if {@code s} is null
     */
    public final void subscribe(Completable.CompletableSubscriber s) {
        checkNotNull(s);
        try {
            // The hook is applied again on every subscribe, on top of the wrapping done at
            // construction.
            createHook.onSubscribeStart(this, this.onSubscribe).call(s);
        } catch (NullPointerException ex) {
            throw ex;
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            // if the subscribe fails, the error hook is called
            Throwable e = createHook.onSubscribeError(ex);
            // The error as mapped by the hook, not the original, is reported and wrapped.
            errorHook.handleError(e);
            throw npeWrapping(e);
        }
    }
}
