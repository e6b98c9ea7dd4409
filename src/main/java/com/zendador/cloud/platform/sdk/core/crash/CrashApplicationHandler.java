package com.zendador.cloud.platform.sdk.core.crash;

/**
 * The application's own reaction to an uncaught exception, called by
 * {@link UncaughtExceptionHandlerImpl} after the crash report is written.
 */
public interface CrashApplicationHandler {

    void uncaughtException(Thread t, Throwable e);
}
