/*
 * Dialog body with a heading and one text field, inflated into this layout from dialog_input_view.
 * Callers set the heading, then read the typed text or take the EditText itself.
 */
package com.privobex.core.app.framework.mvp.view.dynamic;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privobex.core.R;

public class DialogInputView extends LinearLayout {

    private Context mContext;
    private TextView head;
    private EditText editText;

    public DialogInputView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.dialog_input_view, this);
        head = (TextView) findViewById(R.id.dialog_input_head);
        // getEditTextStr and getEditText both read this et_vin field. Its text is read fresh on
        // each call.
        editText = (EditText) findViewById(R.id.et_vin);
    }

    /**
     * 设置标题文字
     */
    public void setHeadText(String str) {
        head.setText(str);
    }

    /**
     * 对外提供获取EditText中字符串的方法
     */
    public String getEditTextStr() {
        return editText.getText().toString();
    }
    public EditText getEditText() {
        return editText;
    }
}
