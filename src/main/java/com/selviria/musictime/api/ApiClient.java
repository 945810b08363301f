/*
 * Builds a Retrofit implementation of any API interface on an OkHttp client that logs full bodies,
 * pins certificates for the mobile API host and allows only TLS 1.2. `create` builds that client
 * first and then passes both the base URL and the client through `baseUrl` and `client`. When the
 * `musictime.api` system property is set, those two calls switch requests to that address and also
 * allow plain HTTP. Gson parses responses, and interface methods may return either Retrofit
 * `Call`s or RxJava `Observable`s.
 */
package com.selviria.musictime.api;

import okhttp3.CertificatePinner;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApiClient {

    public static <T> T create(Class<T> apiClass, String basePath) {

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // `BODY` logs the headers and full body of every request and response.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        // A connection to this host fails unless its certificate chain holds a key matching one of
        // these three pins; other hosts are not pinned.
        CertificatePinner certificatePinner = new CertificatePinner.Builder()
          .add("api-mobile.soundcloud.com", "sha256/pt+xXJpx9zMw40quwQlDKKwftP95u5XeHY6y1BEvQmA=")
          .add("api-mobile.soundcloud.com", "sha256/zf+i/fasW4ALe6PM9XFmRtKN/HFCpamlq2FK8z/Vuvs=")
          .add("api-mobile.soundcloud.com", "sha256/cGuxAXyFXFkWm61cF4HPWX8S0srS9j0aSqN0k4AP+4A=")
          .build();

        // Starts from the `MODERN_TLS` cipher set and narrows the protocol list to TLS 1.2 alone,
        // so servers without TLS 1.2 cannot be reached.
        ConnectionSpec.Builder cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
        cs.tlsVersions(new TlsVersion[]{TlsVersion.TLS_1_2})
                .build();
        List<ConnectionSpec> specs = Collections.singletonList(cs.build());

        httpClientBuilder.addInterceptor(logging)
                .certificatePinner(certificatePinner)
                .connectionSpecs(specs);
        OkHttpClient httpClient = httpClientBuilder.build();


        // The base URL and client go through the property override here, after the hardened client
        // is finished, so the override is layered on top of it.
        Retrofit apiAdapter = new Retrofit.Builder()
                .baseUrl(baseUrl(basePath))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client(httpClient))
                .build();

        return apiAdapter.create(apiClass);
    }

    /**
     * The address requests go to: the setting musictime.api (a JVM system property such as
     * http://127.0.0.1:8080) when it is set, else the given base URL.
     */
    public static String baseUrl(String baseUrl) {
        return System.getProperty("musictime.api", baseUrl);
    }

    /**
     * With musictime.api set, the client may also speak plain HTTP to that address; its pinning
     * and TLS settings stay for the real host.
     */
    public static OkHttpClient client(OkHttpClient client) {
        if (System.getProperty("musictime.api") == null) {
            return client;
        }
        // The existing TLS spec is kept and cleartext is added beside it; `newBuilder` carries
        // over the logging and pinning.
        List<ConnectionSpec> specs = new ArrayList<>(client.connectionSpecs());
        specs.add(ConnectionSpec.CLEARTEXT);
        return client.newBuilder().connectionSpecs(specs).build();
    }
}
