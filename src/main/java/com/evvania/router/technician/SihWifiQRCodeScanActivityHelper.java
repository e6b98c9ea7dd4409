/*
 * Hands ActivityHelper "wifiQrCodeScan", which the initializer maps to SihWifiQRCodeScanActivity;
 * it adds no extras.
 */
package com.evvania.router.technician;

import com.evvania.router.ActivityHelper;

/**
 *
 * wifi二维码扫描
 */
public class SihWifiQRCodeScanActivityHelper extends ActivityHelper{
    public SihWifiQRCodeScanActivityHelper() {
        super("wifiQrCodeScan");
    }

}
