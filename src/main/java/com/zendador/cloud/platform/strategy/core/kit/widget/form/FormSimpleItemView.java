package com.zendador.cloud.platform.strategy.core.kit.widget.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.ConversionTools;

/**
 * A form entry for longer read-only text: the name (itemName attribute) as a small grey label
 * with the value below it over as many lines as it needs.
 */
public class FormSimpleItemView extends LinearLayout {

    private final TextView valueView;

    public FormSimpleItemView(Context context) {
        this(context, null);
    }

    public FormSimpleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = ConversionTools.dip2px(8);
        setPadding(padding, padding, padding, padding);

        TextView nameView = new TextView(context);
        nameView.setTextSize(13);
        nameView.setTextColor(Color.GRAY);
        addView(nameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        valueView = new TextView(context);
        valueView.setTextSize(15);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = ConversionTools.dip2px(4);
        addView(valueView, params);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FormItemView);
        nameView.setText(array.getText(R.styleable.FormItemView_itemName));
        valueView.setText(array.getText(R.styleable.FormItemView_itemValue));
        array.recycle();
    }

    /**
     * Null shows nothing.
     */
    public void setItemValue(CharSequence value) {
        valueView.setText(value);
    }
}
