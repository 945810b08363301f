// Stand-in for Retrofit's RxJavaCallAdapterFactory under its shrunk name c.a.a.e: once added, c.m lets methods
// return d.b_2.
package c.a.a;

public class e {

    private e() {
    }

    public static e a() {
        return new e();
    }
}
