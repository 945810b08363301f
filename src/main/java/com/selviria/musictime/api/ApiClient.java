package com.selviria.musictime.api;

import okhttp3.CertificatePinner;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

import c.a.a.e;
import c.m;

import java.util.Collections;
import java.util.List;

public class ApiClient {

    /**
     * Every call builds a new HTTP client and adapter. Keep the returned service rather than
     * calling this per request.
     */
    public static <T> T create(Class<T> apiClass, String basePath) {

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        // All three pins name the same host.
        CertificatePinner certificatePinner = new CertificatePinner.Builder()
          .add("api-mobile.soundcloud.com", "sha256/pt+xXJpx9zMw40quwQlDKKwftP95u5XeHY6y1BEvQmA=")
          .add("api-mobile.soundcloud.com", "sha256/zf+i/fasW4ALe6PM9XFmRtKN/HFCpamlq2FK8z/Vuvs=")
          .add("api-mobile.soundcloud.com", "sha256/cGuxAXyFXFkWm61cF4HPWX8S0srS9j0aSqN0k4AP+4A=")
          .build();

        ConnectionSpec.Builder cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
        cs.tlsVersions(new TlsVersion[]{TlsVersion.TLS_1_2})
                .build();
        // Only this one spec, limited to TLS 1.2, is handed to the client.
        List<ConnectionSpec> specs = Collections.singletonList(cs.build());

        httpClientBuilder.addInterceptor(logging)
                .certificatePinner(certificatePinner)
                .connectionSpecs(specs);
        OkHttpClient httpClient = httpClientBuilder.build();


        m apiAdapter = new m.a_2()
                .a(basePath)
                .a(e.a())
                .a(c.b.a.a_2.a())
                .a(httpClient)
                .a();

        return apiAdapter.a(apiClass);
    }
}
