/*
 * Finds the QR scan screen's views and exposes them so a scanning controller can drive them
 * directly. They include the camera preview surface, the masks around the crop frame, the scan
 * line and image, the hint text, and controls for flash, back, gallery and rescan. The class has
 * no logic of its own. Every view field is public and set once in the constructor, and the root
 * view is kept in view.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.holder;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.zxing.defineview.QRImageView;

public class SihWifiQRCodeScanViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_wifi_qrcode_scan;

    public SurfaceView mCapturePreview;/** 基本二维码扫描容器 **/
    public RelativeLayout mTopMask;/** 上边 **/
    public TextView mScanHint;/** 提示信息 **/
    public TextView mIvLight;/** 闪光灯按钮 **/
    public TextView mQrcodeIcBack;
    public TextView mQrcodeGGallery;/** 从相册中获取图片 **/
    public Button mServiceRegisterRescan;/** 重新扫描 **/
    public RelativeLayout mBottomMask;/** 底部 **/
    public ImageView mLeftMask;/** 左边 **/
    public ImageView mRightMask;/** 右边 **/
    public ImageView mCaptureScanLine;/** 扫描线 **/
    public QRImageView mScanImage;/** 扫描图片 **/

    public RelativeLayout mCaptureCropView;/** 扫框 **/
    public RelativeLayout mCaptureContainer;/** 二维码扫描录制容器 **/

    /**
     * Holds the same root that was passed to super, for callers that need the whole layout.
     */
    public View view;




    /**
     * Each lookup searches only inside itemView; if the layout lacks an id, that field is left
     * null and nothing fails here.
     */
    public SihWifiQRCodeScanViewHolder(View itemView) {
        super(itemView);
        view = itemView;
        mCapturePreview = itemView.findViewById(R.id.capture_preview);

        mTopMask = itemView.findViewById(R.id.top_mask);
        mScanHint = itemView.findViewById(R.id.scan_hint);
        mIvLight = itemView.findViewById(R.id.iv_light);
        mQrcodeIcBack = itemView.findViewById(R.id.qrcode_ic_back);
        mQrcodeGGallery = itemView.findViewById(R.id.qrcode_g_gallery);
        mServiceRegisterRescan = itemView.findViewById(R.id.service_register_rescan);
        mBottomMask = itemView.findViewById(R.id.bottom_mask);
        mLeftMask = itemView.findViewById(R.id.left_mask);
        mRightMask = itemView.findViewById(R.id.right_mask);
        mCaptureScanLine = itemView.findViewById(R.id.capture_scan_line);
        mScanImage = itemView.findViewById(R.id.scan_image);
        mCaptureCropView = itemView.findViewById(R.id.capture_crop_view);
        mCaptureContainer = itemView.findViewById(R.id.capture_container);


    }



}
