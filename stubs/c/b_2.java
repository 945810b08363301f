// Stand-in for Retrofit's Call under its shrunk name c.b_2: made by c.m for each call of a service method.
package c;

public interface b_2<T> {

    /** enqueue: runs the request off the main thread and answers the callback on the main thread. */
    void a(d_2<T> callback);
}
