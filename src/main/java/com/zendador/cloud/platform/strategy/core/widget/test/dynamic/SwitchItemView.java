/*
 * Choice row for a dynamic parameter: a spinner in a bordered layout lists the entity's content
 * options by their display text. Choosing an option writes that option's value into the entity.
 * The initial selection is the first option whose value equals the entity's value ignoring case,
 * and index 0 when none does. The spinner is created in setupItemValueLayout, which setupItemValue
 * depends on.
 */
package com.zendador.cloud.platform.strategy.core.widget.test.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleSpinnerAdapter;
import com.zendador.cloud.platform.strategy.core.kit.widget.CompatSpinner;
import com.zendador.cloud.platform.strategy.core.widget.test.DynamicParameterItemView;

/**
 * 用于展示开关类型的 DynamicParameterItemValue
 */
public class SwitchItemView extends DynamicParameterItemView {
    /**
     * Null until setupItemValueLayout creates it.
     */
    private CompatSpinner mItemValueSpinner;

    public SwitchItemView(Context context) {
        super(context);
    }

    public SwitchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public SwitchItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setupItemValueLayout(LinearLayout valueLayout) {
        Context context = valueLayout.getContext();
        LinearLayout layout = createLayout(context);
        layout.setBackgroundResource(R.drawable.shape_border_primary);
        mItemValueSpinner = createSpinner(context);
        layout.addView(mItemValueSpinner);
        valueLayout.addView(layout);
    }

    @Override
    protected void setupItemValue(DynamicParameterInfoEntity dynamicParameterInfo) {
        String value = dynamicParameterInfo.value;
        // Options are shown by their content text, while their value is what gets stored.
        SimpleSpinnerAdapter<ContentEntity> adapter = new SimpleSpinnerAdapter<ContentEntity>(getContext()) {
            @Override
            protected String getItemContent(ContentEntity model) {
                return model.content;
            }
        };
        mItemValueSpinner.setAdapter(adapter);
        adapter.setList(dynamicParameterInfo.content);
        // Registered before setSelection below, so the selection made there can reach the entity
        // through this listener.
        mItemValueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Object object = mItemValueSpinner.getSelectedItem();
                // The instanceof test already excludes null; any other object type is ignored.
                if (object != null && object instanceof ContentEntity) {
                    ContentEntity entity = (ContentEntity) object;
                    String value = entity.value;
                    dynamicParameterInfo.value = value;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Defaults to the first option. Options with values "ON" and "OFF" and a current value of
        // "off" select index 1; a null current value matches nothing and stays at 0.
        int result = 0;
        if (dynamicParameterInfo.content != null) {
            for (int index = 0; index < dynamicParameterInfo.content.size(); index++) {
                // A null option or option value throws here, is logged, and that option is
                // skipped.
                try {
                    String itemValue = dynamicParameterInfo.content.get(index).value;
                    if (itemValue.equalsIgnoreCase(value)) {
                        result = index;
                        break;
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
        }
        mItemValueSpinner.setSelection(result);
    }

    @SuppressWarnings("all")
    private CompatSpinner createSpinner(Context context) {
        CompatSpinner spinner = new CompatSpinner(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dip2px(36)
        );
        spinner.setLayoutParams(layoutParams);
        spinner.setDropDownHorizontalOffset(0);
        // The vertical offset equals the 36 dp height, so the dropdown opens just below the field.
        spinner.setDropDownVerticalOffset(dip2px(36));
        return spinner;
    }
}
