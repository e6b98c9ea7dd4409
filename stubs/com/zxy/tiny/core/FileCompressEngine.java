/* Stand-in for the unserved library com.zxy.tiny: only the members this app calls, written on android.graphics.Bitmap. */
package com.zxy.tiny.core;

import android.graphics.Bitmap;

import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileWithBitmapCallback;

import java.io.File;

/**
 * Compresses one image into a new JPEG file in the background.
 */
public class FileCompressEngine {

    private final Tiny mTiny;
    private final Object mSource;
    private Tiny.FileCompressOptions mOptions = new Tiny.FileCompressOptions();

    FileCompressEngine(Tiny tiny, Object source) {
        mTiny = tiny;
        mSource = source;
    }

    public FileCompressEngine withOptions(Tiny.FileCompressOptions options) {
        if (options != null) {
            mOptions = options;
        }
        return this;
    }

    /**
     * Runs the compression off the main thread and reports back on it.
     */
    public void compress(FileWithBitmapCallback callback) {
        final Tiny.FileCompressOptions options = mOptions;
        ImageCompressor.EXECUTOR.execute(() -> {
            File outfile = null;
            try {
                outfile = ImageCompressor.newOutputFile(mTiny.getApplication());
                Bitmap bitmap = ImageCompressor.compress(mTiny.getApplication(), mSource, options, outfile);
                final String path = outfile.getAbsolutePath();
                ImageCompressor.MAIN.post(() -> callback.callback(true, bitmap, path, null));
            } catch (Exception e) {
                final String path = outfile == null ? null : outfile.getAbsolutePath();
                ImageCompressor.MAIN.post(() -> callback.callback(false, null, path, e));
            }
        });
    }
}
