/* Stand-in for the unserved library com.zxy.tiny: only the members this app calls, written on android.graphics.Bitmap. */
package com.zxy.tiny.core;

import com.zxy.tiny.Tiny;

/**
 * Several image files, waiting for the kind of output.
 */
public class BatchCompressEngine {

    private final Tiny mTiny;
    private final String[] mSources;

    public BatchCompressEngine(Tiny tiny, String[] sources) {
        mTiny = tiny;
        mSources = sources;
    }

    /** Compresses each image into its own JPEG file. */
    public BatchFileCompressEngine batchAsFile() {
        return new BatchFileCompressEngine(mTiny, mSources);
    }
}
