// Stand-in for OkHttp's CertificatePinner under its shrunk name a.g: hands on to the real okhttp3.CertificatePinner.
package a;

import okhttp3.CertificatePinner;

public class g {

    final CertificatePinner pinner;

    g(CertificatePinner pinner) {
        this.pinner = pinner;
    }

    public static class a_2 {

        private final CertificatePinner.Builder builder = new CertificatePinner.Builder();

        public a_2 a(String host, String... pins) {
            builder.add(host, pins);
            return this;
        }

        public g a() {
            return new g(builder.build());
        }
    }
}
