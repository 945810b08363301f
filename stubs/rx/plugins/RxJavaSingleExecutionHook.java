// Stand-in for RxJava 1's Single execution hook (rx.plugins.RxJavaSingleExecutionHook); Single only keeps it.
package rx.plugins;

public class RxJavaSingleExecutionHook {
}
