/*
 * Declares the Model, View and Presenter contracts for a Wi-Fi QR code scanning screen built on
 * ScanManager and ScanListener; the Model adds nothing to IDefaultModel over
 * SihWifiQRCodeDataModel. The View toggles the preview, starts a scan and receives a scan result
 * as a String. The Presenter takes resume/pause, light, scan-mode and picked-image Uri calls.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.function;

import android.net.Uri;

import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.syh.app.framework.datamodel.SihWifiQRCodeDataModel;
import com.zendador.cloud.platform.syh.app.zxing.ScanListener;
import com.zendador.cloud.platform.syh.app.zxing.ScanManager;

/**
 * @文件名称：ISihWifiQRCodeScanFunction
 */
public interface ISihWifiQRCodeScanFunction {

    interface Model extends IDefaultModel<SihWifiQRCodeDataModel> {
    }

    interface View extends IDefaultView<SihWifiQRCodeDataModel> {
        void scanPreviewVisibility(int visibility);

        boolean startScan();

        void scanResult(String result);
    }

    interface Presenter {
        public void onResume();

        public void onPause();

        public void setScanManager(ScanManager manager);

        public int getScanMode();

        public void startScan();

        public void switchLight();

        void picturePickerResult(Uri uri);

        ScanListener getScanListener();
    }

}
