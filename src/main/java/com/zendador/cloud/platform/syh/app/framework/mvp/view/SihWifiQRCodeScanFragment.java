/*
 * Shows a QR code scan screen in which the presenter does the scanning through a ScanManager built
 * from the view holder's preview, crop and scan-line views. Buttons rescan, pick a gallery image
 * for decoding, toggle the light and close the screen. Resume and pause are forwarded to the
 * presenter. When the presenter reports a result, the text goes back to the calling activity under
 * the extra "result" with RESULT_OK, and the activity finishes.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.framework.datamodel.SihWifiQRCodeDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.ISihWifiQRCodeScanFunction;
import com.zendador.cloud.platform.syh.app.framework.mvp.holder.SihWifiQRCodeScanViewHolder;
import com.zendador.cloud.platform.syh.app.framework.mvp.presenter.SihWifiQRCodeScanPresenter;
import com.zendador.cloud.platform.syh.app.zxing.ScanManager;
import com.zendador.nucleus.factory.RequiresPresenter;

@RequiresPresenter(SihWifiQRCodeScanPresenter.class)
public class SihWifiQRCodeScanFragment extends DefaultTitleBarFragment<SihWifiQRCodeScanPresenter, SihWifiQRCodeDataModel> implements ISihWifiQRCodeScanFunction.View {
    private static final int PICTURE_REQUEST_CODE = 1;//相册选取图片的请求码
    SihWifiQRCodeScanViewHolder viewHolder;
    private TitleBar titleBar;


    @Override
    protected int onBindContentLayoutId() {
        // The keep-screen-on flag is added to the host window while the layout is bound, so the
        // display stays awake while scanning.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.fragment_wifi_qrcode_scan;
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        this.titleBar = titleBar;
        this.titleBar.setTitle(R.string.wifi_qrcode_scan_title);
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {

        viewHolder = new SihWifiQRCodeScanViewHolder(contentView);

        viewHolder.mServiceRegisterRescan.setOnClickListener(v -> getPresenter().startScan());

        viewHolder.mQrcodeGGallery.setOnClickListener(v -> {
            //打开相册，选取图片，识别二维码
            Intent intent = new Intent(Intent.ACTION_PICK);//打开相册
            intent.setType("image/*");//图片
            startActivityForResult(intent, PICTURE_REQUEST_CODE);//异步方式启动相册
        });

        viewHolder.mIvLight.setOnClickListener(v -> getPresenter().switchLight());

        viewHolder.mQrcodeIcBack.setOnClickListener(v -> getActivity().finish());

        // The ScanManager receives the capture views plus the presenter's scan mode and listener,
        // and is then handed back to the presenter. This means the presenter must already exist
        // when the content layout is created.
        ScanManager scanManager = new ScanManager(getActivity(), viewHolder.mCapturePreview, viewHolder.mCaptureContainer, viewHolder.mCaptureCropView,
                viewHolder.mCaptureScanLine, getPresenter().getScanMode(), getPresenter().getScanListener());

        getPresenter().setScanManager(scanManager);
    }

    @Override
    protected void onDisplay() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is told about the lifecycle event after the base class has handled it.
        // onPause below follows the same order.
        getPresenter().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        getPresenter().onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored. Only RESULT_OK with PICTURE_REQUEST_CODE passes
        // the chosen image's Uri to the presenter.
        if (Activity.RESULT_OK != resultCode) return;
        switch (requestCode) {
            case PICTURE_REQUEST_CODE:
                getPresenter().picturePickerResult(data.getData());
                break;
        }
    }


    @Override
    public void scanPreviewVisibility(int visibility) {
        viewHolder.mCapturePreview.setVisibility(visibility);
    }

    @Override
    public void scanResult(String result) {
        // The rescan button and scan image are shown and the title becomes the result, but the
        // activity finishes right after, so these changes are visible only briefly.
        viewHolder.mServiceRegisterRescan.setVisibility(View.VISIBLE);
        viewHolder.mScanImage.setVisibility(View.VISIBLE);
        titleBar.setTitle(result);
        //拿到结果
        Intent intent = new Intent();
        intent.putExtra("result", result);
        getActivity().setResult(Activity.RESULT_OK,intent);
        getActivity().finish();

    }

    @Override
    public boolean startScan() {
        boolean flag = false;
        if (View.VISIBLE == viewHolder.mServiceRegisterRescan.getVisibility()) {
            flag = true;
            viewHolder.mServiceRegisterRescan.setVisibility(View.INVISIBLE);
            viewHolder.mScanImage.setVisibility(View.GONE);
        }
        return flag;
    }
}
