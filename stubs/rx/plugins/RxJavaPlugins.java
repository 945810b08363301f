// Stand-in for RxJava 1's plugins registry (rx.plugins.RxJavaPlugins): holds the default hooks.
package rx.plugins;

public class RxJavaPlugins {
    private static final RxJavaPlugins INSTANCE = new RxJavaPlugins();

    /**
     * These default hooks are fixed here, while RxJava 1 also lets registerErrorHandler and its
     * siblings replace them.
     */
    private final RxJavaErrorHandler errorHandler = new RxJavaErrorHandler();
    private final RxJavaCompletableExecutionHook completableHook = new RxJavaCompletableExecutionHook();
    private final RxJavaSingleExecutionHook singleHook = new RxJavaSingleExecutionHook();

    public static RxJavaPlugins getInstance() {
        return INSTANCE;
    }

    public RxJavaErrorHandler getErrorHandler() {
        return errorHandler;
    }

    public RxJavaSingleExecutionHook getSingleExecutionHook() {
        return singleHook;
    }

    public RxJavaCompletableExecutionHook getCompletableExecutionHook() {
        return completableHook;
    }
}
