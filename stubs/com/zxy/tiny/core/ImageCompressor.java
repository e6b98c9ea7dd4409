/* Stand-in for the unserved library com.zxy.tiny: only the members this app calls, written on android.graphics.Bitmap. */
package com.zxy.tiny.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.Tiny;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The decoding, resizing and JPEG writing behind the engines.
 */
final class ImageCompressor {

    static final Executor EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "tiny-compress");
        thread.setDaemon(true);
        return thread;
    });
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ImageCompressor() {
    }

    /**
     * A not yet existing JPEG path in the app's cache folder "tiny".
     */
    static File newOutputFile(Context context) throws IOException {
        File dir = new File(context.getCacheDir(), "tiny");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return new File(dir, "tiny-" + UUID.randomUUID() + ".jpg");
    }

    /**
     * Decodes the source (file path or Uri) scaled to the option's limits and turned upright by
     * its EXIF orientation, and writes it to outfile as JPEG. On failure no outfile is left.
     *
     * @return the bitmap that was written
     */
    static Bitmap compress(Context context, Object source, Tiny.FileCompressOptions options, File outfile)
            throws IOException {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = open(context, source)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                throw new IOException("not an image: " + source);
            }
            int longSide = Math.max(bounds.outWidth, bounds.outHeight);
            int shortSide = Math.min(bounds.outWidth, bounds.outHeight);
            int longLimit = Math.max(options.width, options.height);
            int shortLimit = Math.min(options.width, options.height);

            // The largest power of two that still leaves the image at least as big as the limits;
            // the exact fit is done by the scaling below.
            int sampleSize = 1;
            while (longSide / (sampleSize * 2) >= longLimit && shortSide / (sampleSize * 2) >= shortLimit) {
                sampleSize *= 2;
            }
            BitmapFactory.Options decode = new BitmapFactory.Options();
            decode.inSampleSize = sampleSize;
            Bitmap bitmap;
            try (InputStream in = open(context, source)) {
                bitmap = BitmapFactory.decodeStream(in, null, decode);
            }
            if (bitmap == null) {
                throw new IOException("cannot decode " + source);
            }

            Matrix matrix = new Matrix();
            float scale = Math.min(1f, Math.min((float) longLimit / Math.max(bitmap.getWidth(), bitmap.getHeight()),
                    (float) shortLimit / Math.min(bitmap.getWidth(), bitmap.getHeight())));
            matrix.postScale(scale, scale);
            matrix.postRotate(rotation(context, source));
            if (!matrix.isIdentity()) {
                Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (transformed != bitmap) {
                    bitmap.recycle();
                    bitmap = transformed;
                }
            }

            try (OutputStream out = new FileOutputStream(outfile)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, options.quality, out)) {
                    throw new IOException("cannot encode " + outfile);
                }
            }
            return bitmap;
        } catch (IOException | RuntimeException e) {
            outfile.delete();
            throw e;
        }
    }

    private static InputStream open(Context context, Object source) throws IOException {
        if (source instanceof Uri) {
            InputStream in = context.getContentResolver().openInputStream((Uri) source);
            if (in == null) {
                throw new IOException("cannot open " + source);
            }
            return in;
        }
        if (source == null) {
            throw new IOException("no source");
        }
        return new FileInputStream((String) source);
    }

    /**
     * Degrees the image must turn clockwise to be upright, 0 when unknown.
     */
    private static int rotation(Context context, Object source) {
        try {
            ExifInterface exif;
            if (source instanceof String) {
                exif = new ExifInterface((String) source);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try (InputStream in = open(context, source)) {
                    exif = new ExifInterface(in);
                }
            } else {
                return 0;
            }
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
