/*
 * Builds a control panel from an inflated layout with read, stop, filter and reset buttons and a
 * radio group for single or loop reading, and forwards user actions to the OnClickFunctionListener
 * given to setListener. A clicked button is disabled before its callback runs, so the owner must
 * re-enable it later with resetEnabled, the set*Enabled methods or setLoopState. lastCheckedId is
 * shared by the radio group's change callback and setReadMethod, so a selection made in code is
 * not reported back to the listener. setLoopState swaps read for stop and locks the read-method
 * choice while a loop runs.
 */
package com.zendador.cloud.platform.strategy.core.widget.obdInfo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;

public class DefaultOBDInfoPanelView extends LinearLayout implements View.OnClickListener {
    public RadioGroup mRadioGroup;
    public Button mBtnRead, mBtnStop, mBtnFilter, mBtnReset;
    /**
     * Id of the radio button last seen as checked, starting at 0. Both the change callback and
     * setReadMethod compare against it to drop repeated selections.
     */
    private volatile int lastCheckedId;

    private OnClickFunctionListener listener;


    public DefaultOBDInfoPanelView(@NonNull Context context) {
        this(context, null);
    }

    public DefaultOBDInfoPanelView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultOBDInfoPanelView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true, the layout's children are added to this LinearLayout and this
        // view is returned, so the lookups below search the panel itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.widget_obd_info_panel_view, this, true);
        mBtnRead = rootView.findViewById(R.id.btn_read);
        mBtnStop = rootView.findViewById(R.id.btn_stop);
        mRadioGroup = rootView.findViewById(R.id.read_radio_group);
        mBtnFilter = rootView.findViewById(R.id.btn_filter);
        mBtnReset = rootView.findViewById(R.id.btn_reset);

        mBtnRead.setOnClickListener(this);
        mBtnStop.setOnClickListener(this);
        mBtnReset.setOnClickListener(this);
        mBtnFilter.setOnClickListener(this);
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // setReadMethod stores the target id before checking the button, so its check arrives
            // here as a duplicate and is dropped without calling the listener.
            if (lastCheckedId == checkedId) {
                return;
            }
            lastCheckedId = checkedId;
            if (listener != null) {
                // The listener only gets a boolean: true for the loop button, false for any other
                // button in the group.
                listener.setReadMethod(lastCheckedId == R.id.rb_loop);
            }
        });
    }

    public void showFilter(boolean show) {
        mBtnFilter.setVisibility(show ? VISIBLE : GONE);
    }

    public void showReset(boolean show) {
        mBtnReset.setVisibility(show ? VISIBLE : GONE);
    }

    public void setFilterEnabled(boolean enabled) {
        mBtnFilter.setEnabled(enabled);
    }

    public void setResetEnabled(boolean enabled) {
        mBtnReset.setEnabled(enabled);
    }

    public void setReadEnabled(boolean enabled) {
        mBtnRead.setEnabled(enabled);
    }

    public void resetEnabled() {
        mBtnRead.setEnabled(true);
        mBtnStop.setEnabled(true);
        mBtnReset.setEnabled(true);
        mBtnFilter.setEnabled(true);
    }

    /**
     * 设置按钮监听器
     *
     * @param listener 监听器
     */
    public void setListener(OnClickFunctionListener listener) {
        this.listener = listener;
    }

    /**
     * 设置读取方式
     */
    public void setReadMethod(OBDInfoKey.ReadMethod method) {
        // setEnableRadioGroup(false), which setLoopState(true) calls, disables the group; while it
        // is disabled, requested methods are ignored.
        if (!mRadioGroup.isEnabled()) {
            return;
        }

        switch (method) {
            case SINGLE:
                if (lastCheckedId == R.id.rb_single) {
                    return;
                }
                lastCheckedId = R.id.rb_single;
                break;

            case LOOP:
                if (lastCheckedId == R.id.rb_loop) {
                    return;
                }
                lastCheckedId = R.id.rb_loop;
                break;

            // Any other method leaves lastCheckedId unchanged, so the remembered button is checked
            // again.
            default:
                break;
        }
        RadioButton radioButton = mRadioGroup.findViewById(lastCheckedId);
        if (radioButton != null) {
            radioButton.setChecked(true);
        }
    }

    /**
     * 设置 是否循环读取数据
     */
    public void setLoopState(boolean isLoop) {
        // Loop on: stop is enabled and shown in place of read, and the method choice stays locked
        // until setLoopState(false).
        if (isLoop) {
            mBtnStop.setEnabled(true);
            setEnableRadioGroup(false);
            mBtnRead.setVisibility(GONE);
            mBtnStop.setVisibility(VISIBLE);
            return;
        }
        // Loop off: read comes back enabled, which also undoes the disable applied in onClick.
        setReadEnabled(true);
        setEnableRadioGroup(true);
        mBtnStop.setVisibility(GONE);

        mBtnRead.setVisibility(VISIBLE);

    }

    /**
     * 设置是否可用 - 读取方式
     *
     * @param enabled 是否可用
     */
    public void setEnableRadioGroup(boolean enabled) {
        // Disabling the group does not disable its RadioButton children, so each child is set as
        // well.
        mRadioGroup.setEnabled(enabled);
        int childCount = mRadioGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            mRadioGroup.getChildAt(i).setEnabled(enabled);
        }
    }

    @Override
    public void onClick(View view) {
        // With no listener, clicks are dropped and the button stays enabled.
        if (listener == null) {
            return;
        }
        int id = view.getId();
        // Disabling before dispatch blocks a second tap on the same button until the owner
        // re-enables it.
        view.setEnabled(false);
        if (id == R.id.btn_read) {
            listener.onClickRead();

        } else if (id == R.id.btn_stop) {
            listener.onClickStop();

        } else if (id == R.id.btn_filter) {
            listener.onClickFilter();

        } else if (id == R.id.btn_reset) {
            listener.onClickReset();

        }
    }


    /**
     * 操作按钮监听器
     */
    public static abstract class OnClickFunctionListener {

        /**
         * 设置读取方式
         *
         * @param isLoop 是否是循环读取
         */
        public abstract void setReadMethod(boolean isLoop);

        /**
         * 显示 读取的值的数量达到最大值时的提示
         */
        public abstract void showLimitTips();

        /**
         * 点击 读取
         */
        public abstract void onClickRead();

        /**
         * 点击 停止
         */
        public abstract void onClickStop();

        /**
         * 点击 过滤
         */
        public void onClickFilter() {
        }

        /**
         * 点击 重置
         */
        public void onClickReset() {
        }

    }


}
