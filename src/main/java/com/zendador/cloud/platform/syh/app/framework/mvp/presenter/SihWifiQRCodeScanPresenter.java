/*
 * Drives a QR and barcode scan screen. It forwards lifecycle and user actions to an injected
 * ScanManager and routes the scan results to the view. The presenter serves as its own
 * ScanListener, so decoded text and errors come back through scanResult and scanError.
 * setScanManager must run before startScan, picturePickerResult, switchLight, onResume or onPause,
 * because each of them calls the manager directly.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.presenter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.google.zxing.Result;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.syh.app.framework.datamodel.SihWifiQRCodeDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.ISihWifiQRCodeScanFunction;
import com.zendador.cloud.platform.syh.app.framework.mvp.model.SihWifiQRCodeDataModelImpl;
import com.zendador.cloud.platform.syh.app.zxing.ScanListener;
import com.zendador.cloud.platform.syh.app.zxing.ScanManager;
import com.zendador.cloud.platform.syh.app.zxing.decode.Utils;

public class SihWifiQRCodeScanPresenter extends DefaultPresenter<ISihWifiQRCodeScanFunction.View, ISihWifiQRCodeScanFunction.Model, SihWifiQRCodeDataModel> implements ISihWifiQRCodeScanFunction.Presenter, ScanListener {
    private ScanManager scanManager;
    /**
     * Defaults to both modes: 0x200 | 0x100 = 0x300. Nothing in this class changes it.
     */
    private int scanMode = REQUEST_SCAN_MODE_ALL_MODE;
    private static final int REQUEST_SCAN_MODE_QRCODE_MODE = 0x200;
    private static final int REQUEST_SCAN_MODE_BARCODE_MODE = 0x100;
    private static final int REQUEST_SCAN_MODE_ALL_MODE = REQUEST_SCAN_MODE_QRCODE_MODE | REQUEST_SCAN_MODE_BARCODE_MODE;

    @Override
    protected ISihWifiQRCodeScanFunction.Model onCreateModel(Context context) {
        return new SihWifiQRCodeDataModelImpl(context);
    }

    @Override
    protected void onCreateTask() {

    }


    @Override
    public void startScan() {
        if (getViewType() == null) return;
        // Rescans only when the view reports that it was able to start scanning.
        if (getViewType().startScan()) scanManager.reScan();
    }

    @Override
    public void picturePickerResult(Uri uri) {
        String path;
        // Looks up the media DATA column for the URI; when that column holds null, the path is
        // resolved from the URI by the Utils helper instead. Nothing is scanned when the query
        // returns no cursor or an empty result.
        final String[] filePathColum = {MediaStore.MediaColumns.DATA};
        Cursor cursor = getContext().getContentResolver().query(uri, filePathColum, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndexOrThrow(filePathColum[0]);
            path = cursor.getString(columnIndex);
            if (path == null) {
                path = Utils.getPath(getContext().getApplicationContext(), uri);
            }
            scanManager.scanningImage(path);

        }
        // Closed whether or not a row was found.
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 开关闪光灯
     */
    @Override
    public void switchLight() {
        scanManager.switchLight();
    }

    @Override
    public void onResume() {
        scanManager.onResume();
        if (getViewType() != null)
            getViewType().startScan();
    }

    @Override
    public void onPause() {
        scanManager.onPause();
    }

    @Override
    public int getScanMode() {
        return this.scanMode;
    }

    @Override
    public void setScanManager(ScanManager manager) {
        this.scanManager = manager;
    }

    @Override
    public void scanResult(Result rawResult, Bundle bundle) {
        if (getViewType() == null) return;
        // Only the decoded text reaches the view; the bundle is ignored.
        getViewType().scanResult(rawResult.getText());

    }

    @Override
    public void scanError(Exception e) {
        getUiHelper().showToastError(e.getMessage());
        // Every error is first shown as a toast. Errors whose message starts with this fixed
        // prefix also hide the scan preview.
        if (e.getMessage() != null && e.getMessage().startsWith("相机")) {
            if (getViewType() != null)
                getViewType().scanPreviewVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ScanListener getScanListener() {
        return this;
    }
}
