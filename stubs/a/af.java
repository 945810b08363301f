// Stand-in for OkHttp's TlsVersion under its shrunk name a.af: each constant names the real okhttp3.TlsVersion.
package a;

import okhttp3.TlsVersion;

public enum af {
    TLS_1_2(TlsVersion.TLS_1_2);

    final TlsVersion version;

    af(TlsVersion version) {
        this.version = version;
    }
}
