// Stand-in for OkHttp's OkHttpClient under its shrunk name a.x: hands on to the real okhttp3.OkHttpClient.
package a;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

public class x {

    /** The real client, for the Retrofit stand-in. */
    public final OkHttpClient client;

    x(OkHttpClient client) {
        this.client = client;
    }

    public static class a_2 {

        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        public a_2 a(a.b.a_2 interceptor) {
            builder.addInterceptor(interceptor.interceptor);
            return this;
        }

        public a_2 a(g certificatePinner) {
            builder.certificatePinner(certificatePinner.pinner);
            return this;
        }

        public a_2 a(List<k> connectionSpecs) {
            List<ConnectionSpec> specs = new ArrayList<>();
            for (k spec : connectionSpecs) {
                specs.add(spec.spec);
            }
            builder.connectionSpecs(specs);
            return this;
        }

        public x a() {
            return new x(builder.build());
        }
    }
}
