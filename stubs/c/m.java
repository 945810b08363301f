// Stand-in for Retrofit under its shrunk name c.m: a Proxy over the service interface that sends each request
// through the real OkHttp client and reads the body with Gson.
package c;

import android.os.Handler;
import android.os.Looper;

import c.c.f;
import c.c.s;
import c.c.t;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionSpec;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class m {

    private final String baseUrl;
    private final OkHttpClient client;
    private final Gson gson;
    private final boolean observables;

    m(String baseUrl, OkHttpClient client, Gson gson, boolean observables) {
        this.baseUrl = baseUrl;
        this.client = client;
        this.gson = gson;
        this.observables = observables;
    }

    /** create */
    @SuppressWarnings("unchecked")
    public <T> T a(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> {
                    Request request = request(method, args);
                    Type type = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
                    if (observables && method.getReturnType() == d.b_2.class) {
                        return observable(request, type);
                    }
                    return call(request, type);
                });
    }

    // the path of @f with @s values put in, resolved against the base URL, then the @t values as query parameters
    private Request request(Method method, Object[] args) {
        String path = method.getAnnotation(f.class).a();
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof s) {
                    path = path.replace("{" + ((s) annotation).a() + "}", String.valueOf(args[i]));
                }
            }
        }
        HttpUrl.Builder url = HttpUrl.get(baseUrl).resolve(path).newBuilder();
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof t) {
                    url.addQueryParameter(((t) annotation).a(), String.valueOf(args[i]));
                }
            }
        }
        return new Request.Builder().url(url.build()).build();
    }

    private Object read(Response response, Type type) throws IOException {
        return gson.fromJson(response.body().string(), type);
    }

    private b_2<Object> call(Request request, Type type) {
        return new b_2<Object>() {
            @Override
            public void a(d_2<Object> callback) {
                b_2<Object> self = this;
                Handler main = new Handler(Looper.getMainLooper());
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call httpCall, IOException e) {
                        main.post(() -> callback.a(self, e));
                    }

                    @Override
                    public void onResponse(Call httpCall, Response response) {
                        try {
                            Object body = response.isSuccessful() ? read(response, type) : null;
                            main.post(() -> callback.a(self, new l<>(body)));
                        } catch (IOException | RuntimeException e) {
                            main.post(() -> callback.a(self, e));
                        } finally {
                            response.close();
                        }
                    }
                });
            }
        };
    }

    // makes the call on the subscribing thread; emits the body and completes, or signals the error
    private d.b_2<Object> observable(Request request, Type type) {
        return d.b_2.a(subscriber -> {
            Object body;
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + request.url());
                }
                body = read(response, type);
            } catch (IOException | RuntimeException e) {
                subscriber.onError(e);
                return;
            }
            d.d.b.b_2<Object> producer = new d.d.b.b_2<>(subscriber);
            subscriber.setProducer(producer);
            producer.a(body);
        });
    }

    public static class a_2 {

        private String baseUrl;
        private c.b.a.a_2 converter;
        private c.a.a.e callAdapter;
        private OkHttpClient client;

        /** baseUrl */
        public a_2 a(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /** addConverterFactory */
        public a_2 a(c.b.a.a_2 factory) {
            converter = factory;
            return this;
        }

        /** addCallAdapterFactory */
        public a_2 a(c.a.a.e factory) {
            callAdapter = factory;
            return this;
        }

        /** client */
        public a_2 a(OkHttpClient client) {
            this.client = client;
            return this;
        }

        /** build: with musictime.api set, every request goes there, over plain HTTP too. */
        public m a() {
            String api = System.getProperty("musictime.api");
            OkHttpClient real = client;
            if (api != null) {
                List<ConnectionSpec> specs = new ArrayList<>(real.connectionSpecs());
                specs.add(ConnectionSpec.CLEARTEXT);
                real = real.newBuilder().connectionSpecs(specs).build();
            }
            return new m(api != null ? api : baseUrl, real, converter.gson, callAdapter != null);
        }
    }
}
