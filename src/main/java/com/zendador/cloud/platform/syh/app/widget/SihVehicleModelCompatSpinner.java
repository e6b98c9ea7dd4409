/*
 * AppCompatSpinner that tracks when its popup opens and closes and can veto taps. performClick
 * marks the spinner open and reports onSpinnerOpened. When the window regains focus while marked
 * open, performClosedEvent clears the mark and reports onSpinnerClosed. An OnInterceptListener can
 * swallow the touch-up that would open the list. The initialize methods build an adapter from
 * strings or from any list with a text callback, some with a grey, unselectable hint at position
 * 0, and getItem only answers for the string adapters.
 */
package com.zendador.cloud.platform.syh.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.strategy.core.kit.widget.CompatSpinner;
import com.zendador.cloud.platform.syh.R;

import java.util.Arrays;
import java.util.List;

public class SihVehicleModelCompatSpinner extends AppCompatSpinner {

    private static final String TAG = "AppSpinner";

    private OnSpinnerEventsListener mListener;
    private OnInterceptListener mOnInterceptListener;
    /**
     * True between performClick and the next performClosedEvent; read through hasBeenOpened.
     */
    private boolean mOpenInitiated = false;

    /**
     * Only set by the two initializeStringValues methods; the initializeSimpleContent methods
     * leave it untouched, so getItem keeps answering from an earlier string adapter or returns
     * null.
     */
    private ArrayAdapter spinnerArrayAdapter;

    public SihVehicleModelCompatSpinner(Context context) {
        this(context, Spinner.MODE_DROPDOWN);
    }

    public SihVehicleModelCompatSpinner(Context context, int mode) {
        this(context, null, R.attr.spinnerStyle, mode);
    }

    public SihVehicleModelCompatSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.spinnerStyle, Spinner.MODE_DROPDOWN);
    }

    public SihVehicleModelCompatSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, Spinner.MODE_DROPDOWN);
    }

    /**
     * The last parameter reaches AppCompatSpinner's mode argument, so it picks the popup style;
     * the shorter constructors pass Spinner.MODE_DROPDOWN with spinnerStyle as the default
     * attribute.
     */
    public SihVehicleModelCompatSpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        return super.onInterceptHoverEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //Spinner点击事件拦截
        if (mOnInterceptListener != null && event.getAction() == MotionEvent.ACTION_UP && mOnInterceptListener != null && mOnInterceptListener.onIntercept()) {
            // Consuming ACTION_UP keeps the release from reaching the base handling that turns a
            // tap into a click, so the list stays closed; every other action passes through
            // unchanged.
            return true;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // The flag and onSpinnerOpened come before super.performClick, which shows the popup.
        mOpenInitiated = true;
        if (mListener != null) {
            mListener.onSpinnerOpened();
        }
        return super.performClick();
    }

    public void setSpinnerEventsListener(OnSpinnerEventsListener onSpinnerEventsListener) {
        mListener = onSpinnerEventsListener;
    }

    public void setOnInterceptListener(OnInterceptListener onInterceptListener) {
        mOnInterceptListener = onInterceptListener;
    }

    public void performClosedEvent() {
        mOpenInitiated = false;
        if (mListener != null) {
            mListener.onSpinnerClosed();
        }
    }

    public boolean hasBeenOpened() {
        return mOpenInitiated;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        Log.d(TAG, "onWindowFocusChanged");
        super.onWindowFocusChanged(hasWindowFocus);

        // Regaining window focus while marked open is treated as the popup having closed; without
        // an earlier performClick, focus changes report nothing.
        if (hasBeenOpened() && hasWindowFocus) {
            Log.i(TAG, "closing popup");
            performClosedEvent();
        }
    }

    public void initializeStringValues(String... entities) {
        // Plain list with no hint: every entry can be selected and position 0 is the first entity.
        spinnerArrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item);
        spinnerArrayAdapter.addAll(Arrays.asList(entities));
        setAdapter(spinnerArrayAdapter);
    }

    public void initializeStringValues(String[] entities, String hintValue) {
        spinnerArrayAdapter = new ArrayAdapter<String>(
                getContext(), android.R.layout.simple_spinner_dropdown_item) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                return super.getView(position, convertView, parent);
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setBackgroundResource(R.drawable.selector_background);
                // Position 0 holds hintValue, added before the entities, so it is drawn grey and
                // isEnabled keeps it from being chosen; e.g. hint "Select" with {"A","B"} gives
                // rows Select, A, B, with only A and B selectable.
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }
        };
        spinnerArrayAdapter.add(hintValue);
        spinnerArrayAdapter.addAll(Arrays.asList(entities));
        setAdapter(spinnerArrayAdapter);
    }

    /**
     * Generic list whose rows show contentCallback's text for each element; there is no hint row
     * and spinnerArrayAdapter is not touched.
     */
    public <T> void initializeSimpleContent(List<T> entitys, ContentCallback<T> contentCallback) {
        BaseListAdapter baseListAdapter = new BaseListAdapter(getContext()) {
            @Override
            public View bindView(int position, View convertView, ViewGroup parent) {
                TextView textView;
                // Rows are inflated once and reused through convertView; the layout's root must be
                // a TextView, as it is cast directly.
                if (convertView == null) {
                    View view = getInflater().inflate(R.layout.syh_vehicle_model_simple_spinner_item, null);
                    convertView = view;
                }
                textView = (TextView) convertView;

                // The element comes back as Object and is cast to T, which holds because only
                // entitys is added to this adapter.
                T entity = (T) getItem(position);

                String contentValue = contentCallback.call(entity);
                textView.setText(contentValue);
                return convertView;
            }
        };
        baseListAdapter.addAll(entitys);
        setAdapter(baseListAdapter);
    }

    /**
     * Like the generic version, but with promptEntity inserted first as a grey, unselectable hint,
     * and using CompatSpinner's ContentCallback type instead of this class's.
     */
    public void initializeSimpleContent(String promptEntity, List<String> entitys, CompatSpinner.ContentCallback<String> contentCallback) {
        BaseListAdapter baseListAdapter = new BaseListAdapter(getContext()) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setBackgroundResource(R.drawable.selector_background);
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }

            @Override
            public View bindView(int position, View convertView, ViewGroup parent) {
                TextView textView;
                if (convertView == null) {
                    View view = getInflater().inflate(R.layout.syh_vehicle_model_simple_spinner_item, null);
                    convertView = view;
                }
                textView = (TextView) convertView;

                String entity = (String) getItem(position);
                // The prompt row shows its raw text, so the callback never receives promptEntity;
                // only real entries go through contentCallback.
                if (position == 0) {
                    textView.setText(entity);
                    return convertView;
                }

                String contentValue = contentCallback.call(entity);
                textView.setText(contentValue);
                return convertView;
            }

            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }
        };
        // Adding the prompt first is what makes position 0 the hint that getDropDownView, bindView
        // and isEnabled single out.
        baseListAdapter.add(promptEntity);
        baseListAdapter.addAll(entitys);
        setAdapter(baseListAdapter);
    }

    @Nullable
    public Object getItem(int position) {
        // Answers only for adapters built by initializeStringValues, where with a hint position 0
        // returns the hint text; a position at or past the count gives null, while a negative one
        // is passed straight to ArrayAdapter.
        if (spinnerArrayAdapter != null && position < spinnerArrayAdapter.getCount()) {
            return spinnerArrayAdapter.getItem(position);
        }
        return null;
    }

    /**
     * Turns an element into the text shown for it by the generic initializeSimpleContent.
     */
    public interface ContentCallback<T> {
        String call(T entity);
    }

    public interface OnInterceptListener {
        //return true表示拦截click事件
        boolean onIntercept();
    }

    public interface OnSpinnerEventsListener {

        void onSpinnerOpened();

        void onSpinnerClosed();

    }
}
