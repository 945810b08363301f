// Stand-in for the reactive library's Producer under its shrunk name d.d_2: a subscriber asks it for items.
package d;

public interface d_2 {
    /**
     * Requests n more items.
     */
    void a(long n);
}
