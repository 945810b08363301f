// Stand-in for the reactive library's error handler plugin under its shrunk name d.f.b_2.
package d.f;

public class b_2 {
    /**
     * Receives errors that cannot be delivered otherwise; does nothing by default.
     */
    public void a(Throwable e) {
    }
}
