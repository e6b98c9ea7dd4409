package com.zendador.cloud.platform.sdk.core.crash;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Process-wide handler of uncaught exceptions. On a crash it writes a report file into the crash
 * folder, schedules the restart when asked to, lets the {@link CrashApplicationHandler} react,
 * and finally hands the exception to the handler that was installed before (the system one,
 * which ends the process), or ends the process itself when there is none.
 */
public class UncaughtExceptionHandlerImpl implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private static final UncaughtExceptionHandlerImpl INSTANCE = new UncaughtExceptionHandlerImpl();

    private Context mContext;
    private long mRestartTime;
    private Class<? extends Activity> mRestartActivityClass;
    private boolean mRestartApp;
    private boolean mDebug;
    private File mCrashFolder;
    private CrashApplicationHandler mCrashApplicationHandler;

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private UncaughtExceptionHandlerImpl() {
    }

    public static UncaughtExceptionHandlerImpl getInstance() {
        return INSTANCE;
    }

    /**
     * Takes the builder's settings and installs this handler as the default one. Calling it again
     * only replaces the settings.
     */
    public synchronized void init(Builder builder) {
        mContext = builder.context == null ? null : builder.context.getApplicationContext();
        mRestartTime = builder.restartTime;
        mRestartActivityClass = builder.restartActivityClass;
        mRestartApp = builder.restartApp;
        mDebug = builder.debug;
        mCrashFolder = builder.crashFolder;
        mCrashApplicationHandler = builder.crashApplicationHandler;

        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (mDebug) {
            Log.e(TAG, "Uncaught exception in thread " + t.getName(), e);
        }
        writeCrashReport(t, e);

        if (mRestartApp) {
            scheduleRestart();
        }

        if (mCrashApplicationHandler != null) {
            try {
                mCrashApplicationHandler.uncaughtException(t, e);
            } catch (Throwable handlerError) {
                Log.e(TAG, "Crash handler of the application failed", handlerError);
            }
        }

        if (!mRestartApp && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        } else {
            Process.killProcess(Process.myPid());
            System.exit(10);
        }
    }

    /**
     * Writes "crash_yyyyMMdd_HHmmss_SSS.log" with the time, thread, app version, device and stack
     * trace. A report that cannot be written is only logged.
     */
    private void writeCrashReport(Thread t, Throwable e) {
        File folder = mCrashFolder;
        if (folder == null) {
            if (mContext == null) {
                return;
            }
            folder = new File(mContext.getFilesDir(), "crash");
        }
        if (!folder.exists() && !folder.mkdirs()) {
            Log.e(TAG, "Crash folder could not be made: " + folder);
            return;
        }

        Date now = new Date();
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(now);
        File report = new File(folder, "crash_" + stamp + ".log");
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(report));
            writer.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now));
            writer.println("thread: " + t.getName());
            writer.println("app: " + appVersion());
            writer.println("device: " + Build.MANUFACTURER + " " + Build.MODEL
                    + ", Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
            writer.println();
            e.printStackTrace(writer);
            writer.flush();
        } catch (IOException io) {
            Log.e(TAG, "Crash report could not be written", io);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    private String appVersion() {
        if (mContext == null) {
            return "unknown";
        }
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            return mContext.getPackageName() + " " + info.versionName + " (" + info.versionCode + ")";
        } catch (Exception ex) {
            return mContext.getPackageName();
        }
    }

    /**
     * Starts the restart activity, or the app's launcher activity when none is set, after the
     * restart time.
     */
    private void scheduleRestart() {
        if (mContext == null) {
            return;
        }
        Intent intent = mRestartActivityClass != null
                ? new Intent(mContext, mRestartActivityClass)
                : mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        int flags = PendingIntent.FLAG_ONE_SHOT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent restart = PendingIntent.getActivity(mContext, 0, intent, flags);
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + mRestartTime, restart);
        }
    }

    public static class Builder {

        private Context context;
        private long restartTime;
        private Class<? extends Activity> restartActivityClass;
        private boolean restartApp;
        private boolean debug;
        private File crashFolder;
        private CrashApplicationHandler crashApplicationHandler;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Delay in milliseconds before the restart.
         */
        public Builder setRestartTime(long restartTime) {
            this.restartTime = restartTime;
            return this;
        }

        public Builder setRestartActivityClass(Class<? extends Activity> restartActivityClass) {
            this.restartActivityClass = restartActivityClass;
            return this;
        }

        /**
         * Whether the app is started again after a crash.
         */
        public Builder setRestartApp(boolean restartApp) {
            this.restartApp = restartApp;
            return this;
        }

        /**
         * Whether the exception is also printed to Logcat.
         */
        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Folder of the crash reports; without one they go to the app's "crash" files folder.
         */
        public Builder setCrashFolder(File crashFolder) {
            this.crashFolder = crashFolder;
            return this;
        }

        public Builder setCrashApplicationHandler(CrashApplicationHandler crashApplicationHandler) {
            this.crashApplicationHandler = crashApplicationHandler;
            return this;
        }
    }
}
