// Stand-in for the reactive library's Action1 under its shrunk name d.c.b_2: an action with one argument.
package d.c;

public interface b_2<T> {
    void a(T t);
}
