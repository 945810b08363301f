// Stand-in for Retrofit's Response under its shrunk name c.l: holds the body read by c.m.
package c;

public class l<T> {

    private final T body;

    l(T body) {
        this.body = body;
    }

    /** The body; null when the answer was not 2xx. */
    public T d() {
        return body;
    }
}
