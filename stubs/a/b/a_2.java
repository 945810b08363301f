// Stand-in for OkHttp's HttpLoggingInterceptor under its shrunk name a.b.a_2: hands on to the real
// okhttp3.logging.HttpLoggingInterceptor.
package a.b;

import okhttp3.logging.HttpLoggingInterceptor;

public class a_2 {

    /** The real interceptor, for a.x.a_2. */
    public final HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();

    public a_2 a(a_3 level) {
        interceptor.setLevel(level.level);
        return this;
    }

    public enum a_3 {
        BODY(HttpLoggingInterceptor.Level.BODY);

        final HttpLoggingInterceptor.Level level;

        a_3(HttpLoggingInterceptor.Level level) {
            this.level = level;
        }
    }
}
