package com.privobex.core.app.utils;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.zendador.cloud.platform.strategy.core.app.StrategyApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Takes drive log photos with the camera or picks them from the album. The camera's answer comes
 * with request code 0, the album's with 1.
 */
public class ImageOperation {

    private static final int REQUEST_CODE_CAPTURE_CAMERA = 0;
    private static final int REQUEST_CODE_PICK_IMAGE = 1;

    /**
     * Where the last camera photo is written; "" until openCamera has run.
     */
    private static String mCurrentPhotoPath = "";

    private ImageOperation() {
    }

    public static String getCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }

    /**
     * Starts the camera to write a new photo under the app's "Camera" data folder, named by the
     * time, e.g. 20200501_142530.jpg.
     */
    public static String openCamera(Fragment fragment) {
        File dir = StrategyApplication.getInstance().getConfiguration()
                .createRelateFileInData("Camera").getCurrent();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
        File photo = new File(dir, name);
        mCurrentPhotoPath = photo.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output;
        if (fragment.getContext().getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.M) {
            output = FileProvider.getUriForFile(fragment.getContext(),
                    fragment.getContext().getPackageName() + ".fileProvider", photo);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            output = Uri.fromFile(photo);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        fragment.startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMERA);
        return mCurrentPhotoPath;
    }

    public static void getImageFromAlbum(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        fragment.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    /**
     * The file path of a picked image from the media store; the URI's own path when the resolver
     * has no row for it.
     */
    public static String getFilePathFromContentUri2(Uri uri, ContentResolver resolver) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = resolver.query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
                if (path != null) {
                    return path;
                }
            }
        }
        return uri.getPath();
    }
}
