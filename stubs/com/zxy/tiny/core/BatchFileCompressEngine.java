/* Stand-in for the unserved library com.zxy.tiny: only the members this app calls, written on android.graphics.Bitmap. */
package com.zxy.tiny.core;

import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;

import java.io.File;

/**
 * Compresses several images, each into a new JPEG file, in the background.
 */
public class BatchFileCompressEngine {

    private final Tiny mTiny;
    private final String[] mSources;
    private Tiny.FileCompressOptions mOptions = new Tiny.FileCompressOptions();

    BatchFileCompressEngine(Tiny tiny, String[] sources) {
        mTiny = tiny;
        mSources = sources;
    }

    public BatchFileCompressEngine withOptions(Tiny.FileCompressOptions options) {
        if (options != null) {
            mOptions = options;
        }
        return this;
    }

    /**
     * Runs the compressions off the main thread and reports back on it. If any image fails, the
     * files already written are deleted and the whole batch fails.
     */
    public void batchCompress(FileBatchCallback callback) {
        final Tiny.FileCompressOptions options = mOptions;
        ImageCompressor.EXECUTOR.execute(() -> {
            String[] outfiles = new String[mSources.length];
            try {
                for (int i = 0; i < mSources.length; i++) {
                    File outfile = ImageCompressor.newOutputFile(mTiny.getApplication());
                    ImageCompressor.compress(mTiny.getApplication(), mSources[i], options, outfile).recycle();
                    outfiles[i] = outfile.getAbsolutePath();
                }
                ImageCompressor.MAIN.post(() -> callback.callback(true, outfiles, null));
            } catch (Exception e) {
                for (String outfile : outfiles) {
                    if (outfile != null) {
                        new File(outfile).delete();
                    }
                }
                ImageCompressor.MAIN.post(() -> callback.callback(false, null, e));
            }
        });
    }
}
