// Stand-in for the reactive library's Exceptions under its shrunk name d.b.b_2.
package d.b;

public final class b_2 {
    private b_2() {
    }

    /**
     * Rethrows the error if it is fatal (VirtualMachineError, ThreadDeath, LinkageError); otherwise returns.
     */
    public static void a(Throwable t) {
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        } else if (t instanceof ThreadDeath) {
            throw (ThreadDeath) t;
        } else if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }
}
