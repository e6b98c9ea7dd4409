package com.zendador.cloud.platform.syh.app.zxing;

import android.os.Bundle;

import com.google.zxing.Result;

/**
 * Receives what {@link ScanManager} reads, on the main thread.
 */
public interface ScanListener {

    /**
     * A code was read. The bundle holds the size of the decoded image under "width" and
     * "height".
     */
    void scanResult(Result rawResult, Bundle bundle);

    /**
     * Reading failed. Camera problems have a message starting with "相机".
     */
    void scanError(Exception e);
}
