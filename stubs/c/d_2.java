// Stand-in for Retrofit's Callback under its shrunk name c.d_2: the app implements it.
package c;

public interface d_2<T> {

    /** onResponse */
    void a(b_2<T> call, l<T> response);

    /** onFailure */
    void a(b_2<T> call, Throwable t);
}
