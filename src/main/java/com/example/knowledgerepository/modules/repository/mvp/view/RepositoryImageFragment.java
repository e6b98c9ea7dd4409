/*
 * Full-screen image viewer. When shown, it reads the image path from the shared
 * "repositoryController" model and loads it as a bitmap with Glide behind a progress dialog. Any
 * bitmap whose height or width exceeds 4096 pixels is shrunk, and the result is shown in a
 * TouchImageView. Tapping the image finishes the host activity. The div helper supplies the shrink
 * ratio, truncated to two decimal places.
 */
package com.example.knowledgerepository.modules.repository.mvp.view;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.knowledgerepository.R;
import com.example.knowledgerepository.modules.repository.controller.RmiRepositoryController;
import com.example.knowledgerepository.modules.repository.model.RepositoryDataModel;
import com.example.knowledgerepository.modules.repository.widget.TouchImageView;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.math.BigDecimal;

public class RepositoryImageFragment extends DefaultTitleBarFragment {

    TouchImageView touchImageView;
    String imagePath;
    /**
     * Created at the start of each onDisplay; it is dismissed by the Glide callbacks, or by
     * onDestroy if the fragment goes away first.
     */
    ProgressDialog progressDialog;
    @Override
    protected int onBindContentLayoutId() {
        return R.layout.activity_repository_scale_sih;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        touchImageView = (TouchImageView) view.findViewById(R.id.touch_tv_sih);
        // Any tap on the image closes the whole host activity, not just this fragment.
        touchImageView .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
    }



    /**
     * Returns the part from the last "/" onward, slash included: "a/b.png" gives "/b.png". A path
     * with no "/" makes lastIndexOf return -1, and substring then throws
     * StringIndexOutOfBoundsException.
     */
    private String getImageName(String imagePath) {
        int index = imagePath.lastIndexOf("/");
        return imagePath.substring(index);
    }

    @Override
    protected void onDisplay() {
            // The dialog is shown before the load starts and is dismissed in onResourceReady or onLoadFailed.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.show();
            RmiRepositoryController controller =
                    (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");

            RepositoryDataModel dataModel = controller.$model();
            imagePath = dataModel.getImagePath();
            Glide.with(this).asBitmap().load(imagePath).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    progressDialog.dismiss();
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    progressDialog.dismiss();
                    int bmHeight = resource.getHeight();
                    int bmWidth = resource.getWidth();
                    float scale;
                    scale =1;
                    // The longer side sets the ratio. For 5000 x 3000, 4096 / 5000 = 0.8192
                    // truncates to 0.81, and the bitmap becomes 4050 x 2430.
                    if(bmHeight > 4096||bmWidth>4096){
                        if (bmHeight >= bmWidth) {
                            scale = (float) div(4096, bmHeight, 2);
                        } else {
                            scale = (float) div(4096, bmWidth, 2);
                        }
                    }
                    // A ratio of 1 needs no copy. A side over 409600 pixels gives a ratio that
                    // truncates to 0.00, and then the bitmap is shown unscaled.
                    if (scale > 0 && scale != 1) {
                        Matrix matrix = new Matrix();
                        matrix.setScale(scale, scale);
                        // createBitmap with the scaling matrix and filtering on returns a new,
                        // smoothed bitmap at the reduced size.
                        resource = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight(), matrix, true);
                    }
                    touchImageView.setImageBitmap(resource);
                }
            });

    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog in case the fragment is destroyed before Glide reports success or
        // failure.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The BigDecimals are built from Double.toString, so decimal inputs keep their printed value.
     * The quotient is truncated toward zero to scale decimal places. A negative scale throws
     * IllegalArgumentException, and a zero divisor makes BigDecimal.divide throw
     * ArithmeticException.
     */
    public static double div(double dividend,double divisor,int scale){
        if(scale < 0){
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(dividend));
        BigDecimal b2 = new BigDecimal(Double.toString(divisor));
        return b1.divide(b2,scale,BigDecimal.ROUND_DOWN).doubleValue();
    }


}
