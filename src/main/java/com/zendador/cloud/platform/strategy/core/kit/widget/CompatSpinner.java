package com.zendador.cloud.platform.strategy.core.kit.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;

import java.util.List;

/**
 * AppCompatSpinner that can be filled straight from a list, each item shown as the text its
 * ContentCallback gives.
 */
public class CompatSpinner extends AppCompatSpinner {

    public CompatSpinner(Context context) {
        super(context);
    }

    public CompatSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the items; getSelectedItem() returns the chosen item itself.
     */
    public <T> void initializeSimpleContent(List<T> items, ContentCallback<T> contentCallback) {
        BaseListAdapter<T> adapter = new TextListAdapter<T>(getContext()) {
            @Override
            String textOf(int position) {
                return contentCallback.call(getItem(position));
            }
        };
        adapter.addAll(items);
        setAdapter(adapter);
    }

    /**
     * Shows prompt as a grey first row that cannot be chosen, followed by the items. The callback
     * gets only real items; their positions start at 1.
     */
    public void initializeSimpleContent(String prompt, List<String> items, ContentCallback<String> contentCallback) {
        BaseListAdapter<String> adapter = new TextListAdapter<String>(getContext()) {
            @Override
            String textOf(int position) {
                return position == 0 ? getItem(position) : contentCallback.call(getItem(position));
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                ((TextView) view).setTextColor(position == 0 ? Color.GRAY : Color.BLACK);
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }
        };
        adapter.add(prompt);
        adapter.addAll(items);
        setAdapter(adapter);
    }

    /**
     * Turns an item into the text shown for it.
     */
    public interface ContentCallback<T> {
        String call(T entity);
    }

    private abstract static class TextListAdapter<T> extends BaseListAdapter<T> {

        TextListAdapter(Context context) {
            super(context);
        }

        abstract String textOf(int position);

        @Override
        public View bindView(int position, View convertView, ViewGroup parent) {
            return textView(android.R.layout.simple_spinner_item, position, convertView, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return textView(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
        }

        private View textView(int layout, int position, View convertView, ViewGroup parent) {
            TextView textView = convertView instanceof TextView ? (TextView) convertView
                    : (TextView) LayoutInflater.from(getContext()).inflate(layout, parent, false);
            textView.setText(textOf(position));
            return textView;
        }
    }
}
