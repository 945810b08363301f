package d;

import d.f.e;
import d.f.g;

public class f_2<T> {

	/**
	 * Read once at class load.
	 */
	static g subscribeHook = e.a().d();

	/*package*/final b_2.a_2<T> onSubscribe;

	/**
	 * Wraps the given function into a {@link b_2.a_2} that hands the value to a producer
	 * set on the subscriber and passes errors to the subscriber.
	 *
	 * @param f
	 *            {@link OnSubscribe} to be executed on subscription
	 */
	protected f_2(OnSubscribe<T> f) {
		this.onSubscribe = new b_2.a_2<T>() {
			@Override
			public void a(Subscriber<? super T> subscriber) {
				d.d.b.b_2<T> safe = new d.d.b.b_2<>(subscriber);
				// The producer is set before f runs, so requests can reach safe before any value
				// does.
				subscriber.setProducer(safe);
				g_2<T> observer = new g_2<T>() {

					@Override
					public void a(T t) {
						safe.a(t);
					}

					@Override
					public void onError(Throwable e) {
						subscriber.onError(e);
					}
				};

				// Registered with the subscriber, so unsubscribing the subscriber also reaches the
				// observer.
				subscriber.add(observer);

				f.a(observer);
			}
		};
	}

	public static interface OnSubscribe<T> extends d.c.b_2<g_2<? super T>> {
	}

}
