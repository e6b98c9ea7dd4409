package com.privobex.core.app.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.privobex.core.R;

import java.io.File;

/**
 * Hands saved files to other apps.
 */
public class FileUtil {

    private FileUtil() {
    }

    /**
     * Opens the share chooser, titled title, for the file.
     */
    public static void shareFileWith(Context context, File file, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(getMimeType(file.getName()));
        intent.putExtra(Intent.EXTRA_STREAM, getUri(context, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, Intent.createChooser(intent, title));
    }

    /**
     * Opens the file in an app that views the given type, an extension such as "csv".
     */
    public static void openFileWith(Context context, File file, String type) {
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getUri(context, file), mimeType != null ? mimeType : "text/plain");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, Intent.createChooser(intent, file.getName()));
    }

    /**
     * A content URI of the app's file provider; a file URI when the provider does not serve the
     * file.
     */
    private static Uri getUri(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        } catch (IllegalArgumentException e) {
            return Uri.fromFile(file);
        }
    }

    private static String getMimeType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        String mimeType = dot >= 0
                ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase())
                : null;
        return mimeType != null ? mimeType : "*/*";
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.apps_no_app_for_file, Toast.LENGTH_SHORT).show();
        }
    }
}
