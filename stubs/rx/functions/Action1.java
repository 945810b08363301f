// Stand-in for RxJava 1's Action1 (rx.functions.Action1): an action with one argument.
package rx.functions;

public interface Action1<T> {
    void call(T t);
}
