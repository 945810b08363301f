// Stand-in for RxJava 1's Completable execution hook (rx.plugins.RxJavaCompletableExecutionHook).
package rx.plugins;

import rx.Completable;

public class RxJavaCompletableExecutionHook {
    /**
     * Called on create; returns the function unchanged by default.
     */
    public Completable.OnSubscribe onCreate(Completable.OnSubscribe onSubscribe) {
        return onSubscribe;
    }

    /**
     * Called on subscribe; returns the function unchanged by default.
     */
    public Completable.OnSubscribe onSubscribeStart(Completable completable, Completable.OnSubscribe onSubscribe) {
        return onSubscribe;
    }

    /**
     * Called when subscribing fails; returns the error unchanged by default.
     */
    public Throwable onSubscribeError(Throwable e) {
        return e;
    }
}
