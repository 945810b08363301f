// Stand-in for RxJava 1's Producer (rx.Producer): a subscriber asks it for items.
package rx;

public interface Producer {
    /**
     * Requests n more items.
     */
    void request(long n);
}
