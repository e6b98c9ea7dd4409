/*
 * Builds a form row from an inflated layout holding a name label, a required-field marker, a
 * divider line and a value area that shows either an editable field or a read-only text view.
 * Construction inflates the layout, binds the child views through the inner ViewHolder, then
 * applies the styled XML attributes. After that, every value setter goes through the holder, whose
 * getTextView returns whichever value view the current InputStyle selects. getItem reads the
 * trimmed value, enforces the required flag on editable rows and reports to an OnInputListener.
 * Changing the input style clears both value views and their click listeners, so values and
 * listeners must be set after it.
 */
package com.privobex.core.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.kit.R;

public class SihFormInputItemView extends LinearLayout {
    /**
     * Read by getItem to decide whether an empty editable value is rejected; only the XML
     * attribute sets it.
     */
    private boolean isRequiredFields    = false;
    /**
     * Records only the XML attribute; later visibility calls change the line view directly without
     * updating this flag.
     */
    private boolean hasDivideLine       = true;
    private ViewHolder mViewHolder;

    public SihFormInputItemView(Context context) {
        super(context);
        init(context, null);
    }

    public SihFormInputItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * initView must run before parseAttributes, because every attribute setter writes through
     * mViewHolder, which would still be null.
     */
    private void init(Context context, AttributeSet attrs) {
        initView(context);
        // The one-argument constructor passes null attrs, so each lookup in parseAttributes falls
        // back to the default given there.
        parseAttributes(context.obtainStyledAttributes(attrs, R.styleable.FormItemView));
    }

    private void initView(Context context) {
        LayoutInflater
                .from(context)
                .inflate(com.privobex.core.R.layout.sih_widget_form_item_input, this, true);
        mViewHolder = new ViewHolder(this);
    }

    private void parseAttributes(TypedArray array) {
        if(array == null) {
            return;
        }

        int maxLines, color;
        float dimension;

        // An absent attribute yields null text, which leaves the label empty.
        setItemName(array.getText(R.styleable.FormItemView_itemName));

        // getDimension already returns pixels, hence the PX unit; zero means the attribute was
        // absent, and the layout's own size is kept.
        if (((dimension = array.getDimension(R.styleable.FormItemView_itemNameSize, 0))) > 0) {
            setItemNameSize(TypedValue.COMPLEX_UNIT_PX, dimension);
        }

        // Attribute values 1 to 3 map through ItemGravity; an absent attribute (0) or any other
        // value falls to CENTER_HORIZONTAL, so the layout's own gravity is always replaced.
        switch (array.getInt(R.styleable.FormItemView_itemNameGravity, 0)){
            case ItemGravity.CENTER:
                setItemNameGravity(Gravity.CENTER);
                break;
            case ItemGravity.CENTER_HORIZONTAL:
                setItemNameGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case ItemGravity.CENTER_VERTICAL:
                setItemNameGravity(Gravity.CENTER_VERTICAL);
                break;
            default:
                setItemNameGravity(Gravity.CENTER_HORIZONTAL);
                break;
        }

        // Zero stands for "not set", so a fully transparent colour such as #00000000 given in XML
        // is ignored.
        if ((color = array.getColor(R.styleable.FormItemView_itemNameColor, 0)) != 0) {
            mViewHolder.formsItemName.setTextColor(color);
        }

        if ((color = array.getColor(R.styleable.FormItemView_itemNameBackgroundColor, 0)) != 0) {
            mViewHolder.formsItemName.setBackgroundColor(color);
        }

        setItemValue(array.getText(R.styleable.FormItemView_itemValue));

        if (((dimension = array.getDimension(R.styleable.FormItemView_itemValueSize, 0))) > 0) {
            setItemValueSize(TypedValue.COMPLEX_UNIT_PX, dimension);
        }

        switch (array.getInt(R.styleable.FormItemView_itemValueGravity, 0)){
            case ItemGravity.CENTER:
                setItemValueGravity(Gravity.CENTER);
                break;
            case ItemGravity.CENTER_HORIZONTAL:
                setItemValueGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case ItemGravity.CENTER_VERTICAL:
                setItemValueGravity(Gravity.CENTER_VERTICAL);
                break;
            default:
                setItemValueGravity(Gravity.CENTER_HORIZONTAL);
                break;
        }

        // With no attribute the value view is limited to a single line.
        maxLines = array.getInt(R.styleable.FormItemView_itemValueMaxLines, 1);
        mViewHolder.getTextView().setMaxLines(maxLines);

        if ((color = array.getColor(R.styleable.FormItemView_itemValueColor, 0)) != 0) {
            mViewHolder.getTextView().setTextColor(color);
        }

        if ((color = array.getColor(R.styleable.FormItemView_itemValueBackgroundColor, 0)) != 0) {
            mViewHolder.getTextView().setBackgroundColor(color);
        }

        // Stored for getItem's required check and also drives the marker's visibility just below.
        isRequiredFields = array.getBoolean(R.styleable.FormItemView_requiredFields, false);

        mViewHolder.formsItemRequiredFields.setVisibility(isRequiredFields ? View.VISIBLE : View.GONE);

        hasDivideLine = array.getBoolean(R.styleable.FormItemView_hasDivideLine, true);

        mViewHolder.formsItemLayoutLine.setVisibility(hasDivideLine ? View.VISIBLE : View.GONE);

        // Recycling must come last, because the array cannot be read once it is returned to the
        // pool.
        array.recycle();
    }

    public void setItemName(@StringRes int redId) {
        mViewHolder.formsItemName.setText(redId);
    }

    public void setItemName(CharSequence title) {
        mViewHolder.formsItemName.setText(title);
    }

    public void setItemNameSize(float textSize) {
        mViewHolder.formsItemName.setTextSize(textSize);
    }

    public void setItemNameSize(int unit, float size) {
        mViewHolder.formsItemName.setTextSize(unit, size);
    }

    public void setItemNameGravity(int value) {
        mViewHolder.formsItemName.setGravity(value);
    }

    public void setItemNameColor(@ColorInt int color) {
        mViewHolder.formsItemName.setTextColor(color);
    }

    public void setItemNameBackgroundColor(@ColorInt int color) {
        mViewHolder.formsItemName.setBackgroundColor(color);
    }

    /**
     * The divider line follows the name's visibility, so showing the name again also shows the
     * line even when hasDivideLine was false.
     */
    public void setItemNameVisibility(int visibility) {
        mViewHolder.formsItemName.setVisibility(visibility);
        mViewHolder.formsItemLayoutLine.setVisibility(visibility);
    }

    public void setItemLineVisibility(int visibility) {
        mViewHolder.formsItemLayoutLine.setVisibility(visibility);
    }

    /**
     * Writes to whichever value view the current style selects; text set before a later
     * setInputStyle call is cleared by it.
     */
    public void setItemValue(@StringRes int redId) {
        mViewHolder.getTextView().setText(redId);
    }

    public void setItemValue(CharSequence item) {
        mViewHolder.getTextView().setText(item);
    }

    public void setItemValueHint(@StringRes int redId) {
        mViewHolder.getTextView().setHint(redId);
    }

    public void setItemValueHint(CharSequence hint) {
        mViewHolder.getTextView().setHint(hint);
    }

    public void setItemValueSize(float textSize) {
        mViewHolder.getTextView().setTextSize(textSize);
    }

    public void setItemValueSize(int unit, float size) {
        mViewHolder.getTextView().setTextSize(unit, size);
    }

    public void setItemValueGravity(int value) {
        mViewHolder.getTextView().setGravity(value);
    }

    public void setItemValueMaxLines(int value){
        mViewHolder.getTextView().setMaxLines(value);
    }

    public void setItemValueColor(@ColorInt int color) {
        mViewHolder.getTextView().setTextColor(color);
    }

    public void setItemValueBackgroundColor(@ColorInt int color) {
        mViewHolder.getTextView().setBackgroundColor(color);
    }

    public void setItemValueEnabled(boolean enabled){
        mViewHolder.getTextView().setEnabled(enabled);
    }

    /**
     * Request focus for edit view.
     */
    public void requestItemValueFocus() {
        mViewHolder.getTextView().requestFocus();
    }

    public void setItemValueVisibility(int visibility) {
        mViewHolder.getTextView().setVisibility(visibility);
    }

    public void setInputType(int inputType){
        mViewHolder.getTextView().setInputType(inputType);
    }

    /**
     * Delegates to the holder, which also empties both value views and drops their click
     * listeners.
     */
    public void setInputStyle(InputStyle inputStyle) {
        mViewHolder.setInputStyle(inputStyle);
    }

    public TextView getTextView(){
        return mViewHolder.getTextView();
    }

    /**
     * Replaces everything inside the value container with the given view.
     */
    public void setItemValueView(View view){
        mViewHolder.setItemValueView(view);
    }

    public InputStyle getInputStyle(){
        return mViewHolder.getInputStyle();
    }

    /**
     * Returns the same item it was given. For an editable row with a listener, an empty value on a
     * required row triggers a deferred onRequiredFields and an exception naming the field.
     * Otherwise, onChangeValue fires only if the text watcher has ever fired. With no listener,
     * nothing is validated. A read-only row always reports its value when a listener exists.
     */
    public <T> T getItem(T item,OnInputListener<T> listener) throws RequiredFieldsException {
        String value = mViewHolder.getTextView().getText().toString().trim();
        if(mViewHolder.getInputStyle() == InputStyle.EditType) {
            if(listener != null) {
                if (isRequiredFields && TextUtils.isEmpty(value)) {
                    // Posting defers the callback to a later turn of the UI thread, after the
                    // exception below has reached the caller. The callback receives the edit
                    // field, for example so it can be focused.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if(listener != null) {
                                listener.onRequiredFields(mViewHolder.formsItemValueEdit);
                            }
                        }
                    });

                    String itemName = mViewHolder.formsItemName.getText().toString().trim();
                    // The message is built from the trimmed label text, e.g. a row labelled "Name"
                    // yields the required-field string formatted with "Name".
                    throw new RequiredFieldsException(getResources().getString(R.string.form_input_item_tips_required_fields_exception,itemName));

                } else if(mViewHolder.isTextChanged()) {
                    listener.onChangeValue(item, value);
                }
            }

        }else if(listener != null) {
            listener.onChangeValue(item,value);
        }

        return item;
    }

    /**
     * Owns the child view references plus the current style and the changed flag; getTextView is
     * the single switch between the two value views.
     */
    private class ViewHolder{
        private LinearLayout formsItemLayout;
        private LinearLayout formsItemLayoutName;
        private AppCompatTextView formsItemName;
        private TextView formsItemRequiredFields;
        private LinearLayout formsItemLayoutLine;
        private LinearLayout formsItemLayoutValue;
        private AppCompatEditText formsItemValueEdit;
        private AppCompatTextView formsItemValueText;

        private InputStyle mInputStyle;

        /**
         * Set by any text change on the edit field, including programmatic setText; nothing here
         * ever resets it.
         */
        private boolean isTextChanged = false;

        public ViewHolder(View itemView) {
            formsItemLayout = itemView.findViewById(R.id.forms_item_layout);
            formsItemLayoutName = itemView.findViewById(R.id.forms_item_layout_name);
            formsItemName = itemView.findViewById(R.id.forms_item_name);
            formsItemRequiredFields = itemView.findViewById(R.id.forms_item_required_fields);
            formsItemLayoutLine = itemView.findViewById(R.id.forms_item_layout_line);
            formsItemLayoutValue = itemView.findViewById(R.id.forms_item_layout_value);
            formsItemValueEdit = itemView.findViewById(R.id.forms_item_value_edit);
            formsItemValueText = itemView.findViewById(R.id.forms_item_value_text);

            formsItemValueEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    isTextChanged = true;
                }
            });

            // Rows start in EditType, matching the visibility set here.
            formsItemValueEdit.setVisibility(View.VISIBLE);

            formsItemValueText.setVisibility(View.GONE);

            mInputStyle = InputStyle.EditType;
        }

        public boolean isTextChanged() {
            return isTextChanged;
        }

        public InputStyle getInputStyle() {
            return mInputStyle;
        }

        /**
         * Clears both views and their click listeners before showing the one that matches the new
         * style, so nothing from an earlier style survives a switch.
         */
        public void setInputStyle(InputStyle inputStyle) {
            mInputStyle = inputStyle;

            formsItemValueEdit.setText("");
            formsItemValueEdit.setOnClickListener(null);
            formsItemValueEdit.setVisibility(inputStyle == InputStyle.EditType ? View.VISIBLE : View.GONE);

            formsItemValueText.setText("");
            formsItemValueText.setOnClickListener(null);
            formsItemValueText.setVisibility(inputStyle == InputStyle.TextType ? View.VISIBLE : View.GONE);
        }

        private TextView getTextView(){
            return mInputStyle == InputStyle.EditType ? formsItemValueEdit : formsItemValueText;
        }

        /**
         * Removes every existing child of the value container before adding the given view, so
         * only that view remains.
         */
        public void setItemValueView(View view){
            formsItemLayoutValue.removeAllViews();
            formsItemLayoutValue.addView(view);
        }
    }

    public enum InputStyle{
        EditType,
        TextType
    }

    /**
     * A class with empty default bodies rather than an interface, so a caller overrides only the
     * callbacks it needs.
     */
    public static class OnInputListener<T>{

        /**
         * Get the form item content,when the form item not exist input box.
         * @param value
         */
        public void onChangeValue(T t,String value) {
        }

        /**
         * Show required field
         * @param target
         */
        public void onRequiredFields(View target) {
        }
    }

    public static class RequiredFieldsException extends Exception{
        public RequiredFieldsException() {
            super();
        }

        public RequiredFieldsException(String message) {
            super(message);
        }
    }

    /**
     * Integer values expected from the gravity XML attributes and translated to Gravity constants
     * in parseAttributes.
     */
    interface ItemGravity {
        int CENTER = 1;
        int CENTER_HORIZONTAL = 2;
        int CENTER_VERTICAL = 3;
    }
}
