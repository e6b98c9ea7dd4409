package com.privobex.core.app.utils;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.evvania.router.Router;
import com.privobex.core.R;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;

/**
 * Scans a VAN or VIN code through the app's scan screen. The fragment gets the answer in
 * onActivityResult with {@link #REQUEST_CODE_SCAN} and reads it with
 * {@link #scanCodeResult(Intent, UiHelper)}.
 */
public class ScanCodeUtil {

    /**
     * 0xFF01; it fits the 16 bits a support fragment may use.
     */
    private static final int REQUEST_CODE_SCAN = 65281;

    private static final String ROUTE_SCAN = "wifiQrCodeScan";
    private static final String EXTRA_RESULT = "result";

    private ScanCodeUtil() {
    }

    /**
     * Opens the scan screen. Without the camera permission it is asked for instead, and the user
     * scans again after granting it.
     */
    public static void requestScanCode(Fragment fragment, UiHelper uiHelper) {
        if (fragment.getContext() == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            uiHelper.showToast(R.string.apps_scan_camera_permission);
            fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_SCAN);
            return;
        }
        if (!Router.startActivityForResult(fragment, ROUTE_SCAN, REQUEST_CODE_SCAN)) {
            uiHelper.showToast(R.string.apps_scan_unavailable);
        }
    }

    /**
     * The scanned text, trimmed; null, after a tip, when the answer holds none.
     */
    public static String scanCodeResult(Intent data, UiHelper uiHelper) {
        String result = data != null ? data.getStringExtra(EXTRA_RESULT) : null;
        if (TextUtils.isEmpty(result) || TextUtils.isEmpty(result.trim())) {
            uiHelper.showTips(R.string.apps_scan_no_result);
            return null;
        }
        return result.trim();
    }
}
