package com.zendador.cloud.platform.strategy.core.kit.widget.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.ConversionTools;

/**
 * One line with a name on the left and its value on the right. The name comes from the layout's
 * itemName attribute, the value from itemValue or setItemValue.
 */
public class SimpleItemView extends LinearLayout {

    private final TextView nameView;
    private final TextView valueView;

    public SimpleItemView(Context context) {
        this(context, null);
    }

    public SimpleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(ConversionTools.dip2px(44));
        int padding = ConversionTools.dip2px(12);

        nameView = new TextView(context);
        nameView.setTextSize(15);
        nameView.setPadding(padding, 0, padding, 0);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        valueView = new TextView(context);
        valueView.setTextSize(15);
        valueView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        valueView.setPadding(padding, 0, padding, 0);
        addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FormItemView);
        nameView.setText(array.getText(R.styleable.FormItemView_itemName));
        valueView.setText(array.getText(R.styleable.FormItemView_itemValue));
        array.recycle();
    }

    public void setItemValue(CharSequence value) {
        valueView.setText(value);
    }
}
