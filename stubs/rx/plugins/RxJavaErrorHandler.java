// Stand-in for RxJava 1's error handler plugin (rx.plugins.RxJavaErrorHandler).
package rx.plugins;

public class RxJavaErrorHandler {
    /**
     * Receives errors that cannot be delivered otherwise; does nothing by default.
     */
    public void handleError(Throwable e) {
    }
}
