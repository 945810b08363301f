// Stand-in for RxJava 1's Exceptions (rx.exceptions.Exceptions).
package rx.exceptions;

public final class Exceptions {
    private Exceptions() {
    }

    /**
     * Rethrows the error if it is fatal (VirtualMachineError, ThreadDeath, LinkageError); otherwise returns.
     */
    public static void throwIfFatal(Throwable t) {
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        } else if (t instanceof ThreadDeath) {
            throw (ThreadDeath) t;
        } else if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }
}
