// Stand-in for OkHttp's ConnectionSpec under its shrunk name a.k: hands on to the real okhttp3.ConnectionSpec.
package a;

import okhttp3.ConnectionSpec;
import okhttp3.TlsVersion;

public class k {

    public static final k a_5 = new k(ConnectionSpec.MODERN_TLS);

    final ConnectionSpec spec;

    k(ConnectionSpec spec) {
        this.spec = spec;
    }

    public static class a_2 {

        private final ConnectionSpec.Builder builder;

        public a_2(k spec) {
            builder = new ConnectionSpec.Builder(spec.spec);
        }

        public a_2 a(af... versions) {
            TlsVersion[] real = new TlsVersion[versions.length];
            for (int i = 0; i < versions.length; i++) {
                real[i] = versions[i].version;
            }
            builder.tlsVersions(real);
            return this;
        }

        public a_2 a() {
            builder.allEnabledCipherSuites();
            return this;
        }

        public a_2 b() {
            builder.allEnabledTlsVersions();
            return this;
        }

        public k c() {
            return new k(builder.build());
        }
    }
}
