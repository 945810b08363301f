// Stand-in for the reactive library's Action0 under its shrunk name d.c.a_2: an action without arguments.
package d.c;

public interface a_2 {
    void a();
}
