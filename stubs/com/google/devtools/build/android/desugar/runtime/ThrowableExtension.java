/* Stand-in for the unserved desugar runtime com.google.devtools.build.android.desugar.runtime: only the members this app calls, delegating to java.lang.Throwable. */
package com.google.devtools.build.android.desugar.runtime;

/**
 * Desugar's helper for Throwable methods. On this platform Throwable has them all, so each call is
 * passed straight through.
 */
public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    /**
     * Prints the throwable, its causes and suppressed exceptions to standard error.
     */
    public static void printStackTrace(Throwable receiver) {
        receiver.printStackTrace();
    }
}
