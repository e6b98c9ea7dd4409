package com.zendador.cloud.platform.strategy.core.widget.test;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.ConversionTools;

import java.util.ArrayList;

/**
 * Content of the DPF manual regeneration test: one read-only row per parameter (name, value and
 * unit) and a start button. The button hands the test with its parameters to the listener, which
 * sends it to the ECU.
 */
public class DPFTestView extends LinearLayout {

    private DynamicInfoEntity mDynamicInfo;
    private OnActionClickListener mOnActionClickListener;

    private final LinearLayout parameterLayout;

    public DPFTestView(Context context) {
        this(context, null);
    }

    public DPFTestView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        parameterLayout = new LinearLayout(context);
        parameterLayout.setOrientation(VERTICAL);
        addView(parameterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        Button actionButton = new Button(context);
        actionButton.setText(R.string.dynamic_test_dpf_action_start);
        LayoutParams buttonParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = ConversionTools.dip2px(8.0F);
        addView(actionButton, buttonParams);
        // Without a test or a listener the click does nothing.
        actionButton.setOnClickListener(view -> {
            if (mOnActionClickListener != null && mDynamicInfo != null) {
                mOnActionClickListener.onActionClick(getDynamicInfo());
            }
        });
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        this.mOnActionClickListener = listener;
    }

    /**
     * Shows the parameters of the test; a null parameter list shows no rows.
     */
    public void setDynamicInfo(DynamicInfoEntity dynamicInfo) {
        this.mDynamicInfo = dynamicInfo;
        parameterLayout.removeAllViews();
        if (dynamicInfo == null || dynamicInfo.dynamicParameterInfos == null) {
            return;
        }
        for (DynamicParameterInfoEntity parameterInfo : dynamicInfo.dynamicParameterInfos) {
            parameterLayout.addView(createParameterRow(parameterInfo));
        }
    }

    /**
     * The shown test. Its parameter list is never null, so callers can add it to theirs.
     */
    public DynamicInfoEntity getDynamicInfo() {
        if (mDynamicInfo != null && mDynamicInfo.dynamicParameterInfos == null) {
            mDynamicInfo.dynamicParameterInfos = new ArrayList<>();
        }
        return mDynamicInfo;
    }

    private LinearLayout createParameterRow(DynamicParameterInfoEntity parameterInfo) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinimumHeight(ConversionTools.dip2px(40.0F));

        TextView nameView = new TextView(getContext());
        nameView.setTextColor(Color.parseColor("#333333"));
        nameView.setText(parameterInfo.name);
        row.addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TextView valueView = new TextView(getContext());
        valueView.setTextColor(Color.parseColor("#535353"));
        valueView.setGravity(Gravity.END);
        StringBuilder value = new StringBuilder(parameterInfo.value == null ? "" : parameterInfo.value);
        if (parameterInfo.unitName != null && !parameterInfo.unitName.isEmpty() && value.length() > 0) {
            value.append(' ').append(parameterInfo.unitName);
        }
        valueView.setText(value);
        row.addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return row;
    }

    public interface OnActionClickListener {
        void onActionClick(DynamicInfoEntity dynamicInfo);
    }
}
