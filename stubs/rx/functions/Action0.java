// Stand-in for RxJava 1's Action0 (rx.functions.Action0): an action without arguments.
package rx.functions;

public interface Action0 {
    void call();
}
