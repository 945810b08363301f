// Stand-in for Retrofit's RxJava call adapter (adapter-rxjava's RxJavaCallAdapterFactory), which needs the real
// RxJava, whose classes would clash with the project's own rx package: this one lets a service method return
// rx.Observable. The call is made on the subscribing thread; its body is emitted and completed, or the failure
// signalled.
package retrofit2.adapter.rxjava;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;
import rx.Observable;
import rx.internal.producers.SingleDelayedProducer;

public final class RxJavaCallAdapterFactory extends CallAdapter.Factory {

    private RxJavaCallAdapterFactory() {
    }

    public static RxJavaCallAdapterFactory create() {
        return new RxJavaCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != Observable.class) {
            return null;
        }
        Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, Observable<Object>>() {
            @Override
            public Type responseType() {
                return bodyType;
            }

            @Override
            public Observable<Object> adapt(Call<Object> call) {
                return Observable.create(subscriber -> {
                    Object body;
                    try {
                        Response<Object> response = call.clone().execute();
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code() + " for " + call.request().url());
                        }
                        body = response.body();
                    } catch (IOException | RuntimeException e) {
                        subscriber.onError(e);
                        return;
                    }
                    SingleDelayedProducer<Object> producer = new SingleDelayedProducer<>(subscriber);
                    subscriber.setProducer(producer);
                    producer.setValue(body);
                });
            }
        };
    }
}
