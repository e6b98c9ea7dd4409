/*
 * View holder for the guided-steps page of a calibration. It shows the stored item name and shows
 * the sixth-step section only for radar items. Five step images share one click handler. That
 * handler maps each image to a target number and opens the "image" route with it.
 */
package com.privobex.core.app.framework.mvp.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.privobex.core.R;

//引导步骤
public class SihDynamicStandradStepHolder extends ViewHolder implements View.OnClickListener {

    public static final int LAYOUT_ID = R.layout.fragment_sih_dynamic_standard_step;

    public TextView mTvItemName;
    public LinearLayout mLlStep6th;
    public Button mBtnPrevious;
    public Button mBtnNext;

    public SihDynamicStandradStepHolder(View itemView) {
        super(itemView);

        mTvItemName = itemView.findViewById(R.id.tv_item_name);
        mLlStep6th = itemView.findViewById(R.id.ll_step_6th);
        mBtnPrevious = itemView.findViewById(R.id.btn_previous_step);
        mBtnNext = itemView.findViewById(R.id.btn_next_step);

        // These five images are the only views whose clicks reach onClick.
        itemView.findViewById(R.id.iv_step_3).setOnClickListener(this);
        itemView.findViewById(R.id.iv_step_4_1).setOnClickListener(this);
        itemView.findViewById(R.id.iv_step_4_2).setOnClickListener(this);
        itemView.findViewById(R.id.iv_step_5).setOnClickListener(this);
        itemView.findViewById(R.id.iv_step_6).setOnClickListener(this);

        initItemName();
    }

    /*******************************     自定义方法区      ***************************************/

    public void initItemName() {
        String mItemName = PreferenceSettings.getInstance().obtainTargetInfo("calibration_item_name", String.class);
        mTvItemName.setText(mItemName);
        // Only names containing the radar label show step 6; camera names, other names and empty
        // names hide it.
        if(!TextUtils.isEmpty(mItemName) && mItemName.contains("雷达标定")) {//雷达标定有第6步
            showStep6thContent(true);
        }else if (!TextUtils.isEmpty(mItemName) && mItemName.contains("摄像头标定")){// 摄像头标定没有第6步
            showStep6thContent(false);
        }else{
            showStep6thContent(false);
        }
    }

    public void showStep6thContent(boolean isShow) {
        if(isShow) {
            mLlStep6th.setVisibility(View.VISIBLE);
        } else {
            mLlStep6th.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // The five images map to targets 2 to 6: the step-3 image gives 2, the two step-4 images
        // give 3 and 4, step 5 gives 5 and step 6 gives 6. The -1 default applies only to a view
        // outside this list.
        int step = -1;
        if(view.getId() == R.id.iv_step_3) {
            step = 2;
        } else if(view.getId() == R.id.iv_step_4_1) {
            step = 3;
        } else if(view.getId() == R.id.iv_step_4_2) {
            step = 4;
        } else if(view.getId() == R.id.iv_step_5) {
            step = 5;
        } else if(view.getId() == R.id.iv_step_6) {
            step = 6;
        }
        // Same "image" route as the ready page, with the chosen step as the target.
        RouterWrapper.newBuilder($context())
                .setRouterName("image")
                .setParams(RouterWrapper.ParameterBuilder.create()
                        .addParam("target", step)
                        .build())
                .build()
                .start();
    }
}
