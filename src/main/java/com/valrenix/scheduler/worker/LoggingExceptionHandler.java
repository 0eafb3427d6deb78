/*
 * Prints the time and the failing thread to standard error, then the stack trace; loading the
 * class installs an instance as the default handler for all threads.
 */
package com.valrenix.scheduler.worker;

public final class LoggingExceptionHandler implements Thread.UncaughtExceptionHandler {
    static {
        Thread.setDefaultUncaughtExceptionHandler(new LoggingExceptionHandler());
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable exception) {
        System.err.println("STORE:::::" + System.currentTimeMillis() + " Exception: " + thread);
        if (exception != null) {
            exception.printStackTrace();
        }
    }
}
