/*
 * Text entry row for a dynamic parameter, built the same way as the numeric one but with a text
 * keyboard and a length hint. setupItemValueLayout creates the EditText inside a TextInputLayout,
 * and setupItemValue, which depends on those fields, fills in the current value. A text watcher
 * runs verifyValue on each edit, storing only valid non-empty text in the entity and showing the
 * error text otherwise. getDynamicParameterInfo re-verifies the current text, throws on failure,
 * and puts that text into the entity it returns.
 */
package com.zendador.cloud.platform.strategy.core.widget.test.dynamic;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;
import com.zendador.cloud.platform.strategy.core.widget.test.DynamicParameterItemView;

/**
 * 用于展示字符串类型的 DynamicParameterItemValue
 */
public class StringItemView extends DynamicParameterItemView {
    /**
     * Null until setupItemValueLayout creates them.
     */
    TextInputLayout mItemValueInputLayout;
    EditText mItemValueEditText;

    public StringItemView(Context context) {
        super(context);
    }

    public StringItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public StringItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setupItemValueLayout(LinearLayout valueLayout) {
        Context context = valueLayout.getContext();
        mItemValueInputLayout = createTextInputLayout(context);
        mItemValueEditText = createEditText(context);
        mItemValueInputLayout.addView(mItemValueEditText);
        valueLayout.addView(mItemValueInputLayout);
    }

    @Override
    protected void setupItemValue(DynamicParameterInfoEntity dynamicParameterInfo) {
        String value = dynamicParameterInfo.value;
        mItemValueEditText.setText(value);
        String hint;
        // minValue and maxValue act as length bounds; equals is called on minValue, so it must be
        // non-null. Min "8" with max "8" gives the single-length hint, min "1" with max "16" gives
        // the range hint.
        if (dynamicParameterInfo.minValue.equals(dynamicParameterInfo.maxValue)) {
            hint = getResources().getString(R.string.dynamic_test_label_input_length, dynamicParameterInfo.minValue);
        } else {
            hint = getResources().getString(R.string.dynamic_test_label_input_length_range, dynamicParameterInfo.minValue, dynamicParameterInfo.maxValue);
        }
        mItemValueEditText.setHint(hint);
        // Turning off the floating label keeps the hint inside the field.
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
                String value = s.toString().trim();
                // Emptying the field clears the error and keeps the last valid text in the entity,
                // so "ABC" then cleared leaves value "ABC".
                if (TextUtils.isEmpty(value)) {
                    mItemValueInputLayout.setError(null);
                } else {
                    try {
                        verifyValue(value);
                        // Written only after verifyValue passes; failing text never reaches the
                        // entity.
                        dynamicParameterInfo.value = value;
                        // Clears a shown error only when one is present.
                        if (mItemValueInputLayout.getError() != null) {
                            mItemValueInputLayout.setError(null);
                        }
                    } catch (ItemStyleVerifyTools.VerifyException error) {
                        mItemValueInputLayout.setError(error.getError());
                    }
                }
            }
        });
    }

    @Override
    public DynamicParameterInfoEntity getDynamicParameterInfo() throws ItemStyleVerifyTools.VerifyException {
        // Trimmed before checking, so "  ABC " is verified and stored as "ABC"; an empty field is
        // checked here as well.
        String value = mItemValueEditText.getText().toString().trim();
        try {
            verifyValue(value);
            if (mItemValueInputLayout.getError() != null) {
                mItemValueInputLayout.setError(null);
            }
        } catch (ItemStyleVerifyTools.VerifyException error) {
            mItemValueInputLayout.setError(error.getError());
            // The field shows the message first, then the exception propagates to the caller.
            throw error;
        }
        // The value from the base entity is replaced with the text verified just above.
        DynamicParameterInfoEntity entity = super.getDynamicParameterInfo();
        //为了确保值为最后一个验证通过的
        entity.value = value;
        return entity;
    }

    @SuppressWarnings("all")
    private TextInputLayout createTextInputLayout(Context context) {
        TextInputLayout textInputLayout = new TextInputLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        textInputLayout.setLayoutParams(layoutParams);
        return textInputLayout;
    }

    @SuppressWarnings("all")
    private EditText createEditText(Context context) {
        EditText editText = new EditText(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dip2px(36)
        );
        editText.setLayoutParams(layoutParams);
        // Plain text keyboard that asks for capital letters; it does not enforce them, so
        // lowercase input still reaches verifyValue.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        editText.setPadding(mPaddingOrMargin, 0, mPaddingOrMargin, 0);
        editText.setTextSize(14);
        editText.setTextColor(mInputTextColor);
        editText.setBackgroundResource(R.drawable.shape_background_edit_text);
        return editText;
    }
}
