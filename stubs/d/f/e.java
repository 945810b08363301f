// Stand-in for the reactive library's plugins registry under its shrunk name d.f.e: holds the default hooks.
package d.f;

public class e {
    private static final e INSTANCE = new e();

    private final b_2 errorHandler = new b_2();
    private final a_2 completableHook = new a_2();
    private final g singleHook = new g();

    public static e a() {
        return INSTANCE;
    }

    public b_2 b() {
        return errorHandler;
    }

    public g d() {
        return singleHook;
    }

    public a_2 e() {
        return completableHook;
    }
}
