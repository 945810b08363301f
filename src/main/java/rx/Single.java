package rx;

import rx.functions.Action1;
import rx.internal.producers.SingleDelayedProducer;
import rx.plugins.RxJavaPlugins;
import rx.plugins.RxJavaSingleExecutionHook;

public class Single<T> {

	/**
	 * Read once at class load.
	 */
	static RxJavaSingleExecutionHook subscribeHook = RxJavaPlugins.getInstance().getSingleExecutionHook();

	/*package*/final Observable.OnSubscribe<T> onSubscribe;

	/**
	 * Wraps the given function into a {@link Observable.OnSubscribe} that hands the value to a producer
	 * set on the subscriber and passes errors to the subscriber.
	 *
	 * @param f
	 *            {@link OnSubscribe} to be executed on subscription
	 */
	protected Single(OnSubscribe<T> f) {
		this.onSubscribe = new Observable.OnSubscribe<T>() {
			@Override
			public void call(Subscriber<? super T> subscriber) {
				SingleDelayedProducer<T> safe = new SingleDelayedProducer<>(subscriber);
				// The producer is set before f runs, so requests can reach safe before any value
				// does.
				subscriber.setProducer(safe);
				SingleSubscriber<T> observer = new SingleSubscriber<T>() {

					@Override
					public void onSuccess(T t) {
						safe.setValue(t);
					}

					@Override
					public void onError(Throwable e) {
						subscriber.onError(e);
					}
				};

				// Registered with the subscriber, so unsubscribing the subscriber also reaches the
				// observer.
				subscriber.add(observer);

				f.call(observer);
			}
		};
	}

	public static interface OnSubscribe<T> extends Action1<SingleSubscriber<? super T>> {
	}

}
