/* Stand-in for the unserved library com.zxy.tiny: only the members this app calls, written on android.graphics.Bitmap. */
package com.zxy.tiny.callback;

import android.graphics.Bitmap;

/**
 * Result of compressing one image to a file, called on the main thread.
 */
public interface FileWithBitmapCallback {

    /**
     * @param isSuccess whether the compressed file was written
     * @param bitmap    the decoded, resized image on success, null on failure
     * @param outfile   path of the compressed JPEG; on failure the path it would have had, with no
     *                  file left there
     * @param t         the cause of a failure, null on success
     */
    void callback(boolean isSuccess, Bitmap bitmap, String outfile, Throwable t);
}
