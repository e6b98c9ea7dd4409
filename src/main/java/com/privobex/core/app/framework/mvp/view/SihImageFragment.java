/*
 * Shows one of six bundled raw images, chosen by the routed "target" parameter, in a zoomable
 * TouchImageView, and tapping the image closes the host activity. When the fragment is displayed,
 * it opens a progress dialog and has Glide decode the resource as a bitmap. If either side is
 * larger than 4096 pixels, the bitmap is shrunk in proportion before it is shown. The dialog is
 * closed when the load succeeds or fails, and again in onDestroy. div gives the truncated scale
 * factor.
 */
package com.privobex.core.app.framework.mvp.view;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.privobex.core.R;
import com.privobex.core.app.widget.TouchImageView;

import java.math.BigDecimal;

public class SihImageFragment extends DefaultTitleBarFragment {
    TouchImageView touchImageView;
    ProgressDialog progressDialog;
    @RouterParam("target")
    int target;
    @Override
    protected int onBindContentLayoutId() {
        return R.layout.activity_repository_scale;
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        // Fills the annotated target field from the host activity's routing parameters;
        // getRawResId reads that field to pick the image.
        Router.inject(getActivity(), this);
        touchImageView= (TouchImageView) contentLayout.findViewById(R.id.touch_image);
        touchImageView.setOnClickListener(v -> getActivity().finish());
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
    }

    @Override
    protected void onDisplay() {
        // Dismissed when loading succeeds or fails, or when the fragment is destroyed.
        progressDialog=new ProgressDialog(getActivity());
        progressDialog.show();
        Glide.with(this)
                .asBitmap()
                .load(getRawResId())
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        progressDialog.dismiss();
                        int h=resource.getHeight();
                        int w=resource.getWidth();
                        float scale=1;
                        // Only the longer side sets the factor. For example, with height 6000 and
                        // width 3000, scale = div(4096, 6000, 2) = 0.68 (0.6826 truncated), giving
                        // a 4080x2040 bitmap.
                        if(h>4096||w>4096) {
                            if (h >= w) {
                                scale = (float)div(4096, h, 2);
                            } else {
                                scale = (float)div(4096, w, 2);
                            }
                        }
                        // scale != 1 skips bitmaps that need no change. scale > 0 matters because
                        // div truncates to two decimals: a side longer than 409600 pixels gives
                        // 0.00, and the bitmap is then kept at full size instead of being scaled
                        // to nothing.
                        if(scale>0&&scale!=1) {
                            Matrix matrix = new Matrix();
                            matrix.setScale(scale, scale);
                            // Builds a new bitmap from the whole source through the scale matrix;
                            // true turns on filtering so the downscaled pixels are smoothed.
                            resource= Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight(), matrix, true);
                        }
                        touchImageView.setImageBitmap(resource);
                    }
                });
    }

    @Override
    public void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }



    /**
     * Divides v1 by v2, keeping scale decimal digits and rounding toward zero. Each double goes
     * through Double.toString, so BigDecimal works on its shortest decimal text rather than its
     * exact binary value. A negative scale throws IllegalArgumentException, and v2 of zero makes
     * divide throw ArithmeticException.
     */
    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        } else {
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            return b1.divide(b2, scale, BigDecimal.ROUND_DOWN).doubleValue();
        }
    }

    /**
     * Maps target values 1 to 6 to the matching raw image. Any other value, including the int
     * field's default 0, falls back to the first image.
     */
    public int getRawResId() {
        if (target == 1) {
            return R.raw.self_learning_01;
        }else if(target==2){
            return R.raw.self_learning_02;
        }else if(target==3){
            return R.raw.self_learning_03;
        }else if(target==4){
            return R.raw.self_learning_04;
        }else if(target==5){
            return R.raw.self_learning_05;
        }else if(target==6){
            return R.raw.self_learning_06;
        }else {
            return R.raw.self_learning_01;
        }
    }
}
