package com.zendador.cloud.platform.strategy.core.kit.widget.search;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.ConversionTools;

/**
 * A one-line search box with a search button. Tapping the button or the keyboard's search key
 * calls the OnSearchClickListener; the typed text is read with getText().
 */
public class SearchView extends LinearLayout {

    private final AppCompatEditText editText;
    private final TextView searchButton;
    private OnSearchClickListener onSearchClickListener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        editText = new AppCompatEditText(context);
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setHint(R.string.kit_search_hint);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        searchButton = new TextView(context);
        int padding = ConversionTools.dip2px(12);
        searchButton.setPadding(padding, padding, padding, padding);
        searchButton.setText(R.string.kit_search_action);
        searchButton.setOnClickListener(this::performSearch);
        addView(searchButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        editText.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch(view);
                return true;
            }
            return false;
        });
    }

    private void performSearch(View view) {
        if (onSearchClickListener != null) {
            onSearchClickListener.onSearchClick(view);
        }
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
        if (text != null) {
            editText.setSelection(editText.length());
        }
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        this.onSearchClickListener = listener;
    }

    public interface OnSearchClickListener {
        void onSearchClick(View view);
    }
}
