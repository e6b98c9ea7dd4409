/*
 * A filter dialog over a list of ValueFormData rows. The user ticks rows in a checkbox form, can
 * select all and can search by keyword, then confirms or cancels. The content view is inflated and
 * wired once in the constructor, and onCreateDialog wraps that same view in a new AlertDialog.
 * setData keeps its own list built from the rows it receives; cancel returns that list, while
 * confirm returns the form's current selection. All results go to one FilterListener, and the
 * cancel and confirm buttons only notify it; they never close the dialog themselves.
 */
package com.zendador.cloud.platform.strategy.core.widget.obdInfo;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.app.StrategyApplication;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.kit.widget.search.SearchView;
import com.zendador.cloud.platform.strategy.core.ui.adapters.obdInfo.DefaultOBDInfoFormAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据流 - 过滤对话框
 */
public class DefaultOBDInfoFilterDialog extends DialogFragment
        implements View.OnClickListener {

    /**
     * Holds one new ValueFormData built from each row last passed to setData with at least one
     * element.
     */
    private List<ValueFormData> mRawData = new ArrayList<>();

    private View view;
    private DefaultOBDInfoFormView formView;
    private CheckBox cbSelect;
    private SearchView searchView;

    public DefaultOBDInfoFilterDialog() {
        super();
        // Inflated from the application context with no parent, because no activity is attached
        // while the fragment is being constructed. The view lives as long as this fragment
        // instance.
        view = LayoutInflater.from(StrategyApplication.getInstance()).inflate(R.layout.dialog_obd_info_check_form, null);
        formView = view.findViewById(R.id.obd_info_form_view);
        searchView = view.findViewById(R.id.search_view);
        cbSelect = view.findViewById(R.id.cb_all);
        cbSelect.setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);

        // Puts the form in checkbox mode. The form reports the overall select-all state back so
        // the select-all box follows individual row ticks, and per-row changes are passed on to
        // the listener.
        formView.setCheckForm(new DefaultOBDInfoFormAdapter.SelectedStateListener(){
            @Override
            public void setAllSelectState(boolean selectState) {
                cbSelect.setChecked(selectState);
            }

            @Override
            public void setChangeSelectState(ValueFormData data) {
                if (listener != null){
                    listener.setChangeSelectState(data);
                }
            }

        });

        // The search text is trimmed and used to filter the form before the listener is told. A
        // blank field is passed on as "".
        searchView.setOnSearchClickListener((View v) -> {
            String value = searchView.getText().toString().trim();
            formView.updateByKeyword(value);
            if (listener != null){
                listener.onSearchClick(value);
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // When the dialog is recreated, the reused view may still be attached to the previous
        // dialog. Detaching it first avoids addView throwing, because a view can have only one
        // parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.filter_dialog_style)
                .setView(view).create();
        Window window = dialog.getWindow();
        if (window != null) {
            // Keeps the dialog window from resizing or panning when the keyboard opens for the
            // search field.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        return dialog;
    }

    /**
     * Returns without showing anything when manager is null. Any fragment already under the same
     * tag is removed in the same transaction, so only one filter dialog is shown, and show(ft,
     * tag) commits that transaction.
     */
    public DefaultOBDInfoFilterDialog show(FragmentManager manager) {
        if (manager == null) {
            return this;
        }
        Fragment prev = manager.findFragmentByTag("filterDialog");
        FragmentTransaction ft = manager.beginTransaction();
        if (prev != null) {
            ft.remove(prev);
        }
        show(ft, "filterDialog");
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The checkbox has already toggled when the click arrives, so isChecked() gives the new
        // state to apply to every row.
        if (id == R.id.cb_all) {
            if (cbSelect != null && formView != null){
                formView.setAllSelectState(cbSelect.isChecked());
            }
        } else if (id == R.id.btn_cancel) {
            if (listener != null) {
                listener.onClickCancel(mRawData);
            }
        } else if (id == R.id.btn_confirm) {
            if (listener != null) {
                listener.onClickConfirm(formView.getSelectedData());
            }
        }
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller affect what cancel
     * returns.
     */
    public List<ValueFormData> getRawData() {
        return this.mRawData;
    }

    public DefaultOBDInfoFilterDialog setShowSearch(boolean isShow){
        if (searchView != null){
            searchView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public void setSearchText(String value){
        if (searchView != null){
            searchView.setText(value);
        }
    }

    /**
     * Unlike the other setters, this one has no null checks and relies on the lookups made in the
     * constructor.
     */
    public DefaultOBDInfoFilterDialog setShowAllSelect(boolean isShow) {
        formView.setNeedAllSelectState(isShow);
        cbSelect.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }
    public void setDefaultSelectState(boolean defaultSelect){
        if (formView != null){
            formView.setDefaultSelectState(defaultSelect);
        }
    }

    /**
     * The stored list is replaced only when data has at least one row, yet the form is always
     * given data. For example, setData(three rows) followed by setData(empty list) leaves three
     * rows stored for cancel while the form shows none.
     */
    public DefaultOBDInfoFilterDialog setData(int position,List<ValueFormData> data) {
        if (data != null){
            int dataSize= data.size();
            if (dataSize > 0) {
                mRawData.clear();
                for (int i = 0; i < dataSize; i++) {
                    ValueFormData formData = data.get(i);
                    mRawData.add(new ValueFormData(formData));
                }
            }
        }
        if (formView != null) {
            formView.setData(position,data);
        }
        return this;
    }

    /**
     * Shorthand for setData with position 0.
     */
    public DefaultOBDInfoFilterDialog setData(List<ValueFormData> data) {
        return setData(0,data);
    }

    public void setChangeFilterSelectState(ValueFormData data){
        if (formView != null) {
            formView.setChangeFilterSelectState(data);
        }
    }

    private FilterListener listener;

    public DefaultOBDInfoFilterDialog setListener(FilterListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The three abstract callbacks must be implemented; onSearchClick is optional and does nothing
     * by default.
     */
    public abstract static class FilterListener {
        public abstract void onClickCancel(List<ValueFormData> data);

        public abstract void onClickConfirm(List<ValueFormData> data);

        public abstract void setChangeSelectState(ValueFormData data);

        public void onSearchClick(String data){

        }
    }
}
