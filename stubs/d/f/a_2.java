// Stand-in for the reactive library's Completable execution hook under its shrunk name d.f.a_2.
package d.f;

import d.Completable;

public class a_2 {
    /**
     * Called on create; returns the function unchanged by default.
     */
    public Completable.OnSubscribe a(Completable.OnSubscribe onSubscribe) {
        return onSubscribe;
    }

    /**
     * Called on subscribe; returns the function unchanged by default.
     */
    public Completable.OnSubscribe a(Completable completable, Completable.OnSubscribe onSubscribe) {
        return onSubscribe;
    }

    /**
     * Called when subscribing fails; returns the error unchanged by default.
     */
    public Throwable a(Throwable e) {
        return e;
    }
}
