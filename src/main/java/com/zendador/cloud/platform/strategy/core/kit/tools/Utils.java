package com.zendador.cloud.platform.strategy.core.kit.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Small general helpers: empty-text checks, file copies, content uris and foreground checks.
 */
public class Utils {

    private Utils() {
    }

    /**
     * True for null, "" and text made only of whitespace.
     */
    public static boolean isTextEmpty(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    /**
     * Copies the bytes of source into target, creating the target's folder when needed and
     * replacing an existing target.
     */
    public static void copyFile(File source, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream input = null;
        OutputStream output = null;
        try {
            input = new FileInputStream(source);
            output = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            output.flush();
        } finally {
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
        }
    }

    /**
     * A uri other apps may read for file. From Android 7 on it comes from the app's FileProvider
     * ("&lt;package&gt;.fileprovider") and the intent is granted read access; before that it is a
     * plain file uri.
     */
    public static Uri getUri(Context context, Intent intent, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (intent != null) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * True when the activity is alive and its task is the one at the front of the device. A null or
     * finishing activity is never in the foreground.
     */
    public static boolean isForeground(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return false;
        }
        return activity.getClass().getName().equals(tasks.get(0).topActivity.getClassName());
    }
}
