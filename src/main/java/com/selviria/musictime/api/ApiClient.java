package com.selviria.musictime.api;

import a.af;
import a.g;
import a.k;
import a.x;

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

        x.a_2 httpClientBuilder = new x.a_2();

        a.b.a_2 logging = new a.b.a_2();
        logging.a(a.b.a_2.a_3.BODY);

        // All three pins name the same host.
        g certificatePinner = new g.a_2()
          .a("api-mobile.soundcloud.com", "sha256/pt+xXJpx9zMw40quwQlDKKwftP95u5XeHY6y1BEvQmA=")
          .a("api-mobile.soundcloud.com", "sha256/zf+i/fasW4ALe6PM9XFmRtKN/HFCpamlq2FK8z/Vuvs=")
          .a("api-mobile.soundcloud.com", "sha256/cGuxAXyFXFkWm61cF4HPWX8S0srS9j0aSqN0k4AP+4A=")
          .a();

        k.a_2 cs = new k.a_2(k.a_5);
        cs.a(new af[]{af.TLS_1_2})
                .c();
        // Only this one spec, limited to TLS 1.2, is handed to the client.
        List<k> specs = Collections.singletonList(cs.c());

        httpClientBuilder.a(logging)
                .a(certificatePinner)
                .a(specs);
        x httpClient = httpClientBuilder.a();


        m apiAdapter = new m.a_2()
                .a(basePath)
                .a(e.a())
                .a(c.b.a.a_2.a())
                .a(httpClient)
                .a();

        return apiAdapter.a(apiClass);
    }
}
