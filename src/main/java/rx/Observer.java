/*
 * Receives a stream's items through `onNext`, then ends with either `onCompleted` or `onError`.
 */
package rx;

public interface Observer<T> {
    public void onCompleted();

    public void onNext(T t);

    public void onError(Throwable e);
}
