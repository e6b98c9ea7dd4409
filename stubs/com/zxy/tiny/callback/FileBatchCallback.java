/* Stand-in for the unserved library com.zxy.tiny: only the members this app calls, written on android.graphics.Bitmap. */
package com.zxy.tiny.callback;

/**
 * Result of compressing several images to files, called on the main thread.
 */
public interface FileBatchCallback {

    /**
     * @param isSuccess whether every image was compressed
     * @param outfile   the compressed JPEG paths in source order on success, null on failure
     * @param t         the cause of a failure, null on success
     */
    void callback(boolean isSuccess, String[] outfile, Throwable t);
}
