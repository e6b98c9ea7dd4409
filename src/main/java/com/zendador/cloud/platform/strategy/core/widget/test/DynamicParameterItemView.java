/*
 * Lays out one parameter row in code: a name column on the left and a value column twice as wide,
 * with the value widgets supplied by a subclass. create picks the subclass from the entity's item
 * style and passes the entity to setDynamicParameterInfo. That method stores the entity, using an
 * empty one for null, and redraws name and value through updateView. Construction runs init, then
 * initView, which calls the abstract setupItemValueLayout; setupItemValue runs later, once data is
 * set. verifyValue checks a candidate value against the entity's minValue and maxValue and reports
 * a failure as a VerifyException with a localized message.
 */
package com.zendador.cloud.platform.strategy.core.widget.test;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools.VerifyException;
import com.zendador.cloud.platform.strategy.core.widget.test.dynamic.DigitalItemView;
import com.zendador.cloud.platform.strategy.core.widget.test.dynamic.StringItemView;
import com.zendador.cloud.platform.strategy.core.widget.test.dynamic.SwitchItemView;
import com.zendador.cloud.platform.strategy.core.widget.test.dynamic.SwitchValueItemView;

import java.math.BigDecimal;

/**
 * 抽象类
 */
public abstract class DynamicParameterItemView extends LinearLayout {
    /**
     * 默认条目最小高度
     */
    protected static final int DEFAULT_ITEM_MIX_HEIGHT = 40;

    /**
     * 默认的字体尺寸
     */
    protected static final int DEFAULT_TEXT_SIZE = 14;

    /**
     * 默认的字体颜色 - 条目名称
     */
    protected static final String DEFAULT_TEXT_COLOR = "#333333";

    /**
     * 默认的字体颜色 - 输入框的值
     */
    protected static final String DEFAULT_TEXT_COLOR_INPUT = "#535353";

    /**
     * dip2px
     */
    protected static int dip2px(int dip) {
        // Uses the system display density, not this view's context, and adds 0.5 so the cast
        // rounds to nearest: 5 dp at density 1.5 is 7.5 + 0.5 = 8.
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    /**
     * 控件用于填充的左padding和上padding或者right/bottom边缘间距
     */
    protected int mPaddingOrMargin;

    /**
     * 控件的最小高度
     */
    protected int mItemHeight;

    /**
     * 默认的字体颜色值 - 条目名称
     */
    protected int mTextColor;

    /**
     * 默认的字体颜色值 - 输入框的值
     */
    protected int mInputTextColor;

    /**
     * 数据配置
     */
    protected DynamicParameterInfoEntity dynamicParameterInfo;

    /**
     * 条目的名称布局 - 样式
     */
    private LinearLayout mItemNameLayout;

    /**
     * 条目的名称 - 样式
     */
    private AppCompatTextView mItemNameTextView;

    /**
     * 条目的值布局 - 样式
     */
    private LinearLayout mItemValueLayout;


    /**
     * 屏幕的宽度
     */
    protected int mScreenWidth;


    public DynamicParameterItemView(Context context) {
        super(context);
        init(context);
    }

    public DynamicParameterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DynamicParameterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * 构造一个动态参数的条目控件
     *
     * @param context
     * @param info
     * @return
     */
    public static DynamicParameterItemView create(Context context, DynamicParameterInfoEntity info) {
        // Returns null for a missing context or entity, and also for any item style without a case
        // below, so callers must check the result.
        if (context == null || info == null) {
            return null;
        }

        DynamicParameterItemView view = null;

        switch (info.getItemStyleType()) {
            case DIGITAL:
                view = new DigitalItemView(context);
                break;

            // SWITCH and OPTION share one view class, but verifyValue still treats OPTION as a
            // number within its range.
            case SWITCH:
            case OPTION:
                view = new SwitchItemView(context);
                break;

            case STRING:
                view = new StringItemView(context);

                break;
            case SWITCH_VALUE:
                view = new SwitchValueItemView(context);
                break;
        }
        if (view != null) {
            // Setting the info runs updateView, so the returned view already shows the name and
            // value.
            view.setDynamicParameterInfo(info);
        }
        return view;
    }

    private void init(Context context) {
        //获取屏幕的宽度
        this.mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        //获取控件的最小高度
        this.mItemHeight = dip2px(DEFAULT_ITEM_MIX_HEIGHT);
        //获取控件用于填充的左padding和top、其他参数如下
        this.mPaddingOrMargin = dip2px(8);

        //获取控件的字体颜色 - 条目名称
        this.mTextColor = Color.parseColor(DEFAULT_TEXT_COLOR);

        //获取控件的字体颜色 - 输入框的值
        this.mInputTextColor = Color.parseColor(DEFAULT_TEXT_COLOR_INPUT);

        //设置方向为 水平
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        //设置布局参数
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
        //设置控件 - Item - 最小高度
        this.setMinimumHeight(mItemHeight);

        //初始化控件
        initView(context);
    }

    /**
     * This runs from the constructor, so a subclass's setupItemValueLayout executes before that
     * subclass's field initializers and constructor body. An implementation must not rely on its
     * own fields being set.
     */
    private void initView(Context context) {

        mItemNameLayout = new LinearLayout(context);
        mItemNameTextView = new AppCompatTextView(context);
        mItemValueLayout = new LinearLayout(context);

        //设置布局参数
        LayoutParams lp;

        // Width 0 with weights 1 and 2 splits the row's width, giving one third to the name column
        // and two thirds to the value column.
        lp = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        mItemNameLayout.setLayoutParams(lp);
        mItemNameLayout.setOrientation(HORIZONTAL);
        mItemNameLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        //设置内部的布局填充内容
        mItemNameLayout.setPadding(mPaddingOrMargin, mPaddingOrMargin, mPaddingOrMargin, mPaddingOrMargin);

        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mItemNameTextView.setLayoutParams(lp);
        mItemNameTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mItemNameTextView.setTextSize(DEFAULT_TEXT_SIZE);
        mItemNameTextView.setTextColor(mTextColor);
        //设置名称View的右padding
        mItemNameTextView.setPadding(0, 0, mPaddingOrMargin, 0);

        //设置名称为空时显示的提示内容
        mItemNameTextView.setHint("Dynamic Parameter Name");

        //将TextView添加到指定的布局中
        mItemNameLayout.addView(mItemNameTextView);

        // The value column wraps its height, so tall subclass content grows the row, and its
        // minimum height keeps the row no shorter than the default.
        lp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 2;

        mItemValueLayout.setLayoutParams(lp);
        mItemValueLayout.setOrientation(VERTICAL);
        //设置内部的布局填充内容
        mItemValueLayout.setGravity(Gravity.TOP | Gravity.LEFT);
        //设置值布局的内边距
        mItemValueLayout.setPadding(mPaddingOrMargin, mPaddingOrMargin, mPaddingOrMargin, mPaddingOrMargin);
        //设置Item的最小高度
        mItemValueLayout.setMinimumHeight(mItemHeight);

        //初始化被添加到View的值
        setupItemValueLayout(mItemValueLayout);

        // The name column is added first, so it sits on the left.
        addView(mItemNameLayout);
        addView(mItemValueLayout);
    }

    /**
     * A full-width horizontal row that subclasses can fill and place inside the value column.
     */
    protected LinearLayout createLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);

        //设置布局参数
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(lp);
        layout.setOrientation(HORIZONTAL);
        layout.setGravity(Gravity.TOP | Gravity.LEFT);

        return layout;
    }

    /**
     * 初始化界面上的控件值给{@link #mItemValueLayout}
     *
     * @param layout
     */
    protected abstract void setupItemValueLayout(LinearLayout layout);

    /**
     * 显示数据到界面上
     * 需要处理的高级，业务相关的操作
     *
     * @param configuration
     */
    protected abstract void setupItemValue(DynamicParameterInfoEntity configuration);

    /**
     * 设置当前输入框的名称
     *
     * @param name
     */
    public void setItemName(String name) {
        mItemNameTextView.setText(name);
    }

    /**
     * 获取当前输入框的数据的配置
     *
     * @return
     * @throws VerifyException
     */
    public DynamicParameterInfoEntity getDynamicParameterInfo() throws VerifyException {
        // Never returns null: with no info set, an empty entity is created and kept, so later
        // calls return that same object.
        if (this.dynamicParameterInfo == null) {
            this.dynamicParameterInfo = new DynamicParameterInfoEntity();
        }
        return this.dynamicParameterInfo;
    }

    /**
     * 用于设置于当前输入框的数据的配置文件
     *
     * @param dynamicParameterInfo
     */
    public void setDynamicParameterInfo(DynamicParameterInfoEntity dynamicParameterInfo) {
        this.dynamicParameterInfo = dynamicParameterInfo;
        //配置文件为空的情况初始化为对象
        if (this.dynamicParameterInfo == null) {
            this.dynamicParameterInfo = new DynamicParameterInfoEntity();
        }

        //更新界面的显示
        updateView();
    }

    /**
     * After setDynamicParameterInfo the field is never null, so the fallbacks only matter when a
     * subclass calls this first; setupItemValue always gets a non-null entity.
     */
    protected void updateView() {
        //设置名称
        setItemName(this.dynamicParameterInfo != null ? this.dynamicParameterInfo.name : null);

        //初始化首选项的名称初始化、配置
        setupItemValue(this.dynamicParameterInfo != null ? this.dynamicParameterInfo : new DynamicParameterInfoEntity());

    }


    /**
     * Returns true or throws; it never returns false. Both bounds are parsed before the style is
     * checked, so a SWITCH or STRING item also fails when minValue or maxValue is not a decimal.
     */
    protected boolean verifyValue(String value) throws VerifyException {
        if (dynamicParameterInfo == null) {
            String tips = getResources().getString(R.string.detection_dynamic_test_parameter_item_tips_configuration_data_exception);
            throw new VerifyException(tips);
        }

        /**
         * 名称
         */
        String name = dynamicParameterInfo.name;
        /**
         * 最大值
         */
        String maxValueString = dynamicParameterInfo.maxValue;
        /**
         * 最小值
         */
        String minValueString = dynamicParameterInfo.minValue;
        /**
         * 最大值
         */
        BigDecimal maxValue;
        try {
            // new BigDecimal throws for null as well as for text such as "abc"; either case is
            // caught and reported with the raw bound string.
            maxValue = new BigDecimal(maxValueString);
        } catch (Exception e) {
            String tips = getResources().getString(R.string.detection_dynamic_test_parameter_item_tips_max_value_data_exception, name, maxValueString);
            throw new VerifyException(tips);
        }

        /**
         * 最小值
         */
        BigDecimal minValue;
        try {
            minValue = new BigDecimal(minValueString);
        } catch (Exception e) {
            String tips = getResources().getString(R.string.detection_dynamic_test_parameter_item_tips_min_value_data_exception, name, minValueString);
            throw new VerifyException(tips);
        }

        switch (dynamicParameterInfo.getItemStyleType()) {
            case DIGITAL:
            case OPTION: {
                // Only this empty case also shows a Toast; every other failure just throws and
                // leaves any display to the caller.
                if (Check.isEmpty(value)) {
                    String tips = getResources().getString(R.string.detection_dynamic_test_parameter_item_tips_please_input_value, minValueString, maxValueString);
                    Toast.makeText(getContext(), tips, Toast.LENGTH_SHORT).show();
                    throw new VerifyException(tips);
                }
                /**
                 * 输入的值
                 */
                BigDecimal valueBigDecimal = new BigDecimal("0");
                try {
                    // Accepts anything BigDecimal can parse, such as "-1.5" or "2E3".
                    valueBigDecimal = new BigDecimal(value);
                } catch (Exception e) {
                    String tips = getResources().getString(R.string.detection_dynamic_test_parameter_item_tips_input_decimal_value_exception);
                    throw new VerifyException(tips);
                }

                /**
                 * 与最大值和最小值的关系
                 */
                int compareResult = valueBigDecimal.compareTo(maxValue);
                // Both bounds are inclusive, and compareTo ignores scale. With min "0" and max
                // "100", "100" and "100.00" pass, "100.01" fails here, and "-0.5" fails the
                // minimum check below.
                if (compareResult > 0) {
                    String tips = getResources().getString(R.string.detection_dynamic_test_parameter_item_tips_cannot_more_than_max_value, maxValue.toPlainString());
                    throw new VerifyException(tips);
                }

                compareResult = valueBigDecimal.compareTo(minValue);
                if (compareResult < 0) {
                    String tips = getResources().getString(R.string.detection_dynamic_test_parameter_item_tips_cannot_less_than_min_value, minValue.toPlainString());
                    throw new VerifyException(tips);
                }
                break;
            }
            case SWITCH: {
                // Only the exact strings "0" and "1" pass; "true", " 1" and "01" all fail.
                boolean switchFlag = (value != null && (value.equals("0") || value.equals("1")));
                if (!switchFlag) {
                    String tips = getResources().getString(R.string.detection_dynamic_test_parameter_item_tips_input_boolean_value_exception);
                    throw new VerifyException(tips);
                }
                break;
            }
            case STRING: {
                // A null string counts as empty, so it passes only when the minimum length is 0 or
                // less.
                if (value == null) {
                    value = "";
                }
                // String.length counts UTF-16 code units, so a character outside the Basic
                // Multilingual Plane counts as 2.
                int valueSize = value.length();
                // For STRING the bounds are lengths. They are compared as BigDecimal, so a bound
                // with a fraction such as "10.5" or outside the int range is compared as is.
                if (BigDecimal.valueOf(valueSize).compareTo(maxValue) > 0) {
                    String tips = getResources().getString(R.string.detection_dynamic_test_parameter_item_tips_cannot_more_than_max_length, maxValue.toPlainString());
                    throw new VerifyException(tips);
                }

                if (BigDecimal.valueOf(valueSize).compareTo(minValue) < 0) {
                    String tips = getResources().getString(R.string.detection_dynamic_test_parameter_item_tips_cannot_less_than_min_length, minValue.toPlainString());
                    throw new VerifyException(tips);
                }
                break;
            }
        }
        // SWITCH_VALUE, and any style without a case, passes once both bounds parse.
        return true;
    }

}
