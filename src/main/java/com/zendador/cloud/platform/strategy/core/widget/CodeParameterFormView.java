package com.zendador.cloud.platform.strategy.core.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.widget.form.FormInputItemView;

/**
 * A form row of a correction code: the code value, limited to the length the ECU defines, or the
 * read-only number of times the code was written.
 */
public class CodeParameterFormView extends FormInputItemView {

    public CodeParameterFormView(Context context) {
        super(context);
    }

    public CodeParameterFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows or hides the name column (View.VISIBLE, INVISIBLE or GONE).
     */
    public void setItemNameVisibility(int visibility) {
        View nameLayout = findViewById(R.id.forms_item_layout_name);
        if (nameLayout != null) {
            nameLayout.setVisibility(visibility);
        }
    }

    /**
     * Takes the part's name as hint and its length as the most characters that can be entered;
     * a length of 0 or less leaves the input unlimited.
     */
    public void setParameterInfo(CodeParameterInfoEntity parameterInfo) {
        if (parameterInfo == null) {
            return;
        }
        setItemValueHint(parameterInfo.name);
        getTextView().setFilters(parameterInfo.length > 0
                ? new InputFilter[]{new InputFilter.LengthFilter(parameterInfo.length)}
                : new InputFilter[0]);
    }

    /**
     * Shows the number of writes; it cannot be edited.
     */
    public void setWriteNumber(int writeNumber) {
        setItemValue(String.valueOf(writeNumber));
        setItemValueEnabled(false);
    }
}
