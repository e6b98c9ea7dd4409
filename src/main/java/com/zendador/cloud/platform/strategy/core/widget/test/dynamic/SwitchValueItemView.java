/*
 * Renders a dynamic parameter as a spinner of switch states plus a numeric text field, and packs
 * both into one value of the form "state_number". setupItemValueLayout builds the views first.
 * setupItemValue then splits the stored value, preselects the matching spinner entry and fills the
 * field. Choosing an entry whose contentEn counts as off disables the field, and
 * getDynamicParameterInfo then returns only the state; otherwise it validates the field and joins
 * both parts with an underscore. mItemValueSpinnerValue is the state shared between the selection
 * listener and getDynamicParameterInfo.
 */
package com.zendador.cloud.platform.strategy.core.widget.test.dynamic;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.SwitchValueConfig;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleSpinnerAdapter;
import com.zendador.cloud.platform.strategy.core.kit.widget.CompatSpinner;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;
import com.zendador.cloud.platform.strategy.core.widget.test.DynamicParameterItemView;

/**
 * Switch状态转换参数
 */
public class SwitchValueItemView extends DynamicParameterItemView {

    private CompatSpinner   mItemValueSpinner;
    private TextInputLayout mItemValueInputLayout;
    private EditText        mItemValueEditText;

    /**
     * Value of the entry last selected in the spinner; set by the preselection loop or the
     * selection listener, and read when the parameter is collected.
     */
    private String  mItemValueSpinnerValue;

    public SwitchValueItemView(Context context) {
        super(context);
    }

    public SwitchValueItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchValueItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The spinner is wrapped in a bordered layout and the input layout is added after it, so the
     * field sits below the switch selector. These views must exist before setupItemValue runs,
     * since it uses them without checks.
     */
    @Override
    protected void setupItemValueLayout(LinearLayout itemValueLayout) {
        Context context = itemValueLayout.getContext();

        mItemValueSpinner = createSpinner(context);
        mItemValueInputLayout = createTextInputLayout(context);
        mItemValueEditText = createEditText(context);
        mItemValueInputLayout.addView(mItemValueEditText);

        LinearLayout layout = createLayout(context);
        layout.setBackgroundResource(R.drawable.shape_border_primary);
        layout.addView(mItemValueSpinner);

        itemValueLayout.addView(layout);
        itemValueLayout.addView(mItemValueInputLayout);
    }

    @Override
    protected void setupItemValue(DynamicParameterInfoEntity dynamicParameterInfo) {
        setupItemValueSpinner(dynamicParameterInfo);
        setupItemValueInput(dynamicParameterInfo);
    }

    private void setupItemValueSpinner(DynamicParameterInfoEntity dynamicParameterInfo) {
        int selectedPosition = 0;
        // Takes the part before the first underscore, e.g. "1_25" gives "1". A stored value
        // without an underscore gives an empty string, so the whole value, such as "1", is used as
        // the state instead.
        String value = getValue(dynamicParameterInfo.value, 0);
        if (Check.isEmpty(value)) {
            value = dynamicParameterInfo.value;
        }

        SimpleSpinnerAdapter<ContentEntity> itemValueSpinnerAdapter = new SimpleSpinnerAdapter<ContentEntity>(getContext()) {
            @Override
            protected String getItemContent(ContentEntity data) {
                return data.content;
            }
        };
        mItemValueSpinner.setAdapter(itemValueSpinnerAdapter);
        itemValueSpinnerAdapter.setList(dynamicParameterInfo.content);
        // Keeps the text field's enabled state and the recorded state value in step with each
        // selection; a selected item that is not a ContentEntity records an empty string.
        mItemValueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Object object = mItemValueSpinner.getSelectedItem();
                if (null != object && object instanceof ContentEntity) {
                    ContentEntity content = (ContentEntity) object;
                    String value = content.value;
                    if (SwitchValueConfig.isOff(content.contentEn)) {
                        mItemValueEditText.setEnabled(false);
                    } else {
                        mItemValueEditText.setEnabled(true);
                    }

                    mItemValueSpinnerValue = value;
                } else {
                    mItemValueSpinnerValue = new String();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Finds the first entry whose value matches case-insensitively; an entry that throws, such
        // as one with a null value, is logged and skipped. With no match the first entry stays
        // selected, and the state value comes from the listener once the spinner reports that
        // selection.
        if (null != dynamicParameterInfo.content) {
            for (int index = 0; index < dynamicParameterInfo.content.size(); index++) {
                try {
                    ContentEntity content = dynamicParameterInfo.content.get(index);
                    if (content.value.equalsIgnoreCase(value)) {
                        selectedPosition = index;

                        if (SwitchValueConfig.isOff(content.contentEn)) {
                            mItemValueEditText.setEnabled(false);
                        } else {
                            mItemValueEditText.setEnabled(true);
                        }

                        mItemValueSpinnerValue = value;
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        mItemValueSpinner.setSelection(selectedPosition);
    }

    private void setupItemValueInput(final DynamicParameterInfoEntity dynamicParameterInfo) {
        // Index 1 is the numeric part, e.g. "1_25" gives "25"; without an underscore the field
        // starts empty.
        String value = getValue(dynamicParameterInfo.value, 1);

        mItemValueEditText.setText(value);
        mItemValueEditText.setHint(getResources().getString(R.string.dynamic_test_label_input_range, dynamicParameterInfo.minValue, dynamicParameterInfo.maxValue));
        // With the floating label turned off, the range text stays a plain hint inside the field.
        mItemValueInputLayout.setHintEnabled(false);
        mItemValueEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString().trim();
                // An empty field only clears the error and is not validated here; the field is
                // validated again in getDynamicParameterInfo.
                if (TextUtils.isEmpty(input)) {
                    mItemValueInputLayout.setError(null);
                } else {
                    try {
                        verifyValue(input);
                        // Only input that passes verifyValue is written back to the entity given
                        // to setupItemValue; invalid input leaves the previous value and shows the
                        // message under the field.
                        dynamicParameterInfo.value = input;

                        if (null != mItemValueInputLayout.getError()) {
                            mItemValueInputLayout.setError(null);
                        }
                    } catch (ItemStyleVerifyTools.VerifyException ex) {
                        String message = ex.getError();
                        mItemValueInputLayout.setError(message);
                    }
                }
            }
        });
    }

    /**
     * Builds the value from the recorded state and, when the field is enabled, the trimmed input,
     * e.g. state "1" and input "25" give "1_25", while a disabled field gives just "1". A failed
     * check shows the error on the field and rethrows, so the caller gets no entity. The combined
     * value replaces the one on the entity returned by the base class.
     */
    @Override
    public DynamicParameterInfoEntity getDynamicParameterInfo() throws ItemStyleVerifyTools.VerifyException {
        String value = mItemValueSpinnerValue;

        if (mItemValueEditText.isEnabled()) {
            String input = mItemValueEditText.getText().toString().trim();
            try {
                verifyValue(input);
                if (null != mItemValueInputLayout.getError()) {
                    mItemValueInputLayout.setError(null);
                }
            } catch (ItemStyleVerifyTools.VerifyException ex) {
                String message = ex.getError();
                mItemValueInputLayout.setError(message);
                throw ex;
            }

            value = value + "_" + input;
        }

        DynamicParameterInfoEntity dynamicParameterInfo = super.getDynamicParameterInfo();
        dynamicParameterInfo.value = value;
        return dynamicParameterInfo;
    }

    private CompatSpinner createSpinner(Context context) {
        CompatSpinner spinner = new CompatSpinner(context);
        // The spinner is 36dp tall and its drop-down is offset by the same 36dp, so the list opens
        // below the spinner rather than over it.
        spinner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(36)));
        //下拉水平偏移
        spinner.setDropDownHorizontalOffset(0);
        //下拉垂直偏移
        spinner.setDropDownVerticalOffset(dip2px(36));
        return spinner;
    }

    private TextInputLayout createTextInputLayout(Context context) {
        TextInputLayout textInputLayout = new TextInputLayout(context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, mPaddingOrMargin, 0, 0);
        textInputLayout.setLayoutParams(params);
        return textInputLayout;
    }

    private EditText createEditText(Context context) {
        EditText editText = new EditText(context);
        int height = dip2px(36);
        editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        // Accepts signed decimal numbers such as "-2.5"; range checks are left to verifyValue.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.setPadding(mPaddingOrMargin, 0, mPaddingOrMargin, 0);
        editText.setTextSize(14f);
        editText.setTextColor(mInputTextColor);
        editText.setBackgroundResource(R.drawable.shape_background_edit_text);
        return editText;
    }

    /**
     * Splits on every underscore and returns the part at index. It returns an empty string when
     * value is null, has no underscore or has too few parts, e.g. ("1_25", 1) gives "25", while
     * ("1_", 1) gives "" because split drops trailing empty strings.
     */
    private String getValue(String value, int index) {
        String result = new String();
        if (null != value && value.contains("_")) {
            String[] values = value.split("_");
            try {
                result = values[index];
            } catch (Exception e) {
            }
        }
        return result;
    }
}
