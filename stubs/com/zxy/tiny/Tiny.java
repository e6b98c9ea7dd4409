/* Stand-in for the unserved library com.zxy.tiny: only the members this app calls, written on android.graphics.Bitmap. */
package com.zxy.tiny;

import android.app.Application;
import android.net.Uri;

import com.zxy.tiny.core.BatchCompressEngine;
import com.zxy.tiny.core.CompressEngine;

/**
 * Entry point of the image compressor: pick a source, then how to compress it.
 */
public final class Tiny {

    private static final Tiny INSTANCE = new Tiny();

    private Application mApplication;

    private Tiny() {
    }

    public static Tiny getInstance() {
        return INSTANCE;
    }

    /** An image file on disk. */
    public CompressEngine source(String filePath) {
        return new CompressEngine(this, filePath);
    }

    /** An image behind a file or content Uri. */
    public CompressEngine source(Uri uri) {
        return new CompressEngine(this, uri);
    }

    /** Several image files on disk. */
    public BatchCompressEngine source(String[] filePaths) {
        return new BatchCompressEngine(this, filePaths);
    }

    /**
     * The running application, needed for content Uris and the output folder. Nobody hands it
     * over, so it is taken from the process's ActivityThread the first time it is needed.
     */
    public synchronized Application getApplication() {
        if (mApplication == null) {
            try {
                mApplication = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no running application", e);
            }
            if (mApplication == null) {
                throw new IllegalStateException("no running application");
            }
        }
        return mApplication;
    }

    /**
     * How images are compressed to files. The image is scaled down, keeping its aspect ratio,
     * until it fits in width × height in either orientation, then saved as JPEG at this quality.
     */
    public static class FileCompressOptions {
        /** JPEG quality, 0 to 100. */
        public int quality = 76;
        /** Size limit of the short side, in pixels. */
        public int width = 1080;
        /** Size limit of the long side, in pixels. */
        public int height = 1920;
    }
}
