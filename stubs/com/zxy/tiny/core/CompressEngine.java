/* Stand-in for the unserved library com.zxy.tiny: only the members this app calls, written on android.graphics.Bitmap. */
package com.zxy.tiny.core;

import com.zxy.tiny.Tiny;

/**
 * One image source, waiting for the kind of output.
 */
public class CompressEngine {

    private final Tiny mTiny;
    private final Object mSource;

    /**
     * @param source a file path String or a Uri
     */
    public CompressEngine(Tiny tiny, Object source) {
        mTiny = tiny;
        mSource = source;
    }

    /** Compresses the image into a JPEG file. */
    public FileCompressEngine asFile() {
        return new FileCompressEngine(mTiny, mSource);
    }
}
