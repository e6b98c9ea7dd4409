/*
 * Binds ValueFormData rows to a RecyclerView in one of three modes: name and value, data form with
 * a unit column, or check form with a checkbox per row. In check form, setCheckForm creates
 * mSelectedItems and an internal onSelectListener. setData, setAllSelectState and checkbox taps
 * then keep currentSelectedNum and mSelectedItems in step, cap selections at maxSelectedNum and
 * show a toast when the cap is hit. Select-all state is pushed to a SelectedStateListener.
 * updateByKeyword filters a snapshot kept in mRawData, which setData empties, so a search starts
 * from the most recent data.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters.obdInfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.obdInfo.SimpleRecyclerAdapter;
import com.zendador.cloud.platform.strategy.core.business.binding.obdInfo.SimpleRecyclerViewHolder;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;

import java.util.ArrayList;
import java.util.List;

public class DefaultOBDInfoFormAdapter extends SimpleRecyclerAdapter<ValueFormData> {
    private boolean isCheckForm;
    private boolean isDataForm;
    /**
     * When false, checkbox taps and setChangeFilterSelectState skip working out the select-all
     * state.
     */
    private boolean isNeedAll = true;

    /**
     * Cap on selected rows; setData sets it back to Integer.MAX_VALUE when maxNum is zero or less.
     */
    private int maxSelectedNum = Integer.MAX_VALUE;
    private int currentSelectedNum = 0;

    /**
     * Null keeps each item's own selected flag in setData; otherwise every incoming item is forced
     * to this value.
     */
    private Boolean defaultSelectState;
    private List<ValueFormData> mSelectedItems;
    private SelectedStateListener listener;
    private DefaultOBDInfoFormAdapter.onSelectListener onSelectListener;
    /**
     * Unfiltered copy used by updateByKeyword; setData empties it so the next search snapshots the
     * new items.
     */
    private List<ValueFormData> mRawData;

    public DefaultOBDInfoFormAdapter(Context context) {
        super(context);

        this.isCheckForm = false;
        this.isDataForm = false;
    }

    @Override
    protected SimpleRecyclerViewHolder onCreateDefaultViewHolder(ViewGroup viewGroup, int viewType) {
        return SimpleRecyclerViewHolder.create(getContext(), R.layout.widget_obd_info_form_item, viewGroup);
    }

    public void setDataForm() {
        this.isDataForm = true;
    }

    /**
     * Turns on check mode; setData counts and caps selections only after this has run, and this is
     * the only place mSelectedItems is created.
     */
    public void setCheckForm(SelectedStateListener listener) {
        this.isCheckForm = true;
        this.listener = listener;
        this.mSelectedItems = new ArrayList<>();
        this.onSelectListener = (selectState, data) -> {
            if (selectState) {
                currentSelectedNum += 1;
            } else {
                currentSelectedNum -= 1;
            }
            // Over the cap the tap is undone: the count is pinned back to the cap, the item stays
            // unselected and the full redraw unticks the box. For example, with a cap of 3 and 3
            // selected, a fourth tick raises the count to 4, which is set back to 3.
            if (currentSelectedNum > maxSelectedNum) {
                currentSelectedNum = maxSelectedNum;
                data.setSelected(false);
                notifyDataSetChanged();
                toast();
            } else {
                data.setSelected(selectState);
                if (selectState) {
                    // The contains check keeps a row from being listed twice if it is ticked
                    // again.
                    if (!mSelectedItems.contains(data)) {
                        mSelectedItems.add(data);
                    }
                } else {
                    mSelectedItems.remove(data);
                }

                // The listener hears only accepted changes, never a rejected tick.
                if (this.listener != null) {
                    this.listener.setChangeSelectState(data);
                }
            }
        };
    }

    private void toast(){
        Context context = getContext().getApplicationContext();
        Toaster.info(context, context.getString(R.string.paramter_param_max_num_tip, maxSelectedNum)).show();
    }

    public void setData(int maxNum, List<ValueFormData> formDatas) {
        if (isCheckForm) {
            // A maxNum of zero or less means no limit, so the one-argument setData never caps.
            if (maxNum > 0) {
                maxSelectedNum = maxNum;
            } else {
                maxSelectedNum = Integer.MAX_VALUE;
            }
            mSelectedItems.clear();

            boolean needToast = false;
            boolean isAllSelected = true;
            currentSelectedNum = 0;

            // Selected items are counted in list order, so when more than the cap are selected the
            // later ones are unticked. For example, with a cap of 2 and items 1, 2 and 3 all
            // selected, 1 and 2 stay selected and 3 is cleared.
            for (ValueFormData item : formDatas) {
                if (defaultSelectState != null) {
                    item.setSelected(defaultSelectState);
                }
                if (item.isSelected()) {
                    currentSelectedNum += 1;
                    if (currentSelectedNum > maxSelectedNum) {
                        currentSelectedNum = maxSelectedNum;
                        item.setSelected(false);
                        needToast = true;
                    } else {
                        mSelectedItems.add(item);
                    }
                } else {
                    isAllSelected = false;
                }
            }

            if (needToast) {
                toast();
            }

            if (listener != null) {
                listener.setAllSelectState(isAllSelected);
            }
        }
        // Emptying the snapshot makes updateByKeyword copy the new items instead of filtering the
        // old ones.
        if (mRawData != null) {
            mRawData.clear();
        }
        resetItems(formDatas);
    }

    public void setData(List<ValueFormData> formDatas) {
        setData(0,formDatas);
    }

    /**
     * Stored for later setData calls; it is applied to the current rows only when some are already
     * shown.
     */
    public void setDefaultSelectState(boolean isSelectedAll) {
        if (isCheckForm) {
            defaultSelectState = isSelectedAll;
            if (getCount() > 0) {
                setAllSelectState(isSelectedAll);
            }
        }
    }

    /**
     * Rebuilds mSelectedItems and the count from scratch over getItems, applying the same cap as
     * setData.
     */
    public void setAllSelectState(boolean isAll) {
        if (isCheckForm) {
            mSelectedItems.clear();
            currentSelectedNum = 0;
            boolean needToast = false;
            for (ValueFormData item : getItems()) {
                item.setSelected(isAll);
                if (isAll) {
                    currentSelectedNum += 1;
                    if (currentSelectedNum > maxSelectedNum) {
                        currentSelectedNum = maxSelectedNum;
                        item.setSelected(false);
                        needToast = true;
                    } else {
                        mSelectedItems.add(item);
                    }
                }
            }
            // The listener is told only when the cap cut the selection short; otherwise this
            // method does not call it.
            if (needToast) {
                toast();
                if (listener != null) {
                    listener.setAllSelectState(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    public void setNeedAllSelectState(boolean isNeedAll){
        this.isNeedAll = isNeedAll;
    }

    /**
     * Sets the row whose id matches formData's, ignoring case, to formData's selected flag, and
     * when isNeedAll is set reports whether every row is now selected. The scan stops early once
     * the match is found and some row is known to be unselected.
     */
    public void setChangeFilterSelectState(ValueFormData formData) {
        int size = getCount();
        if (size > 0) {
            boolean isSelected = formData.isSelected();
            boolean isAllSelected = isSelected;
            boolean isFound = false;
            for (int position = 0; position < size; position++) {
                ValueFormData valueFormData = getItem(position);
                if (valueFormData != null) {
                    if (valueFormData.getId().equalsIgnoreCase(formData.getId())) {
                        valueFormData.setSelected(isSelected);
                        notifyItemChanged(position);
                        // Without select-all tracking the first match ends the work and the
                        // listener is not called.
                        if (!isNeedAll) {
                            return;
                        } else if (!isAllSelected) {
                            break;
                        }
                        isFound = true;

                    } else if (isNeedAll) {
                        if (!valueFormData.isSelected()) {
                            isAllSelected = false;
                        }
                        if (!isAllSelected && isFound) {
                            break;
                        }
                    }
                }
            }

            if (listener != null) {
                listener.setAllSelectState(isAllSelected);
            }
        }
    }

    /**
     * Keeps rows whose name contains the keyword, ignoring case and surrounding spaces. The first
     * call after setData snapshots the current items, and an empty keyword restores that snapshot.
     * Filtering works on the snapshot, so a shorter keyword widens the list again.
     */
    public void updateByKeyword(String keyword) {
        // There is nothing to filter when both the shown list and the snapshot are empty.
        if (getCount() == 0 && (mRawData == null || mRawData.isEmpty())) {
            return;
        }
        List<ValueFormData> allData = getItems();
        if (mRawData == null) {
            mRawData = new ArrayList<>();
        }
        if (mRawData.isEmpty()) {
            mRawData.addAll(allData);
        }
        if (TextUtils.isEmpty(keyword)) {
            resetItems(mRawData);
        } else {
            List<ValueFormData> filterData = new ArrayList<>();
            for (ValueFormData item : mRawData) {
                // For example, the keyword " RPM " matches a row named "Engine rpm".
                if (item.getName().trim().toLowerCase().contains(keyword.trim().toLowerCase())) {
                    filterData.add(item);
                }
            }
            resetItems(filterData);
        }

    }

    /**
     * Returns the live list rather than a copy, so callers see later changes; before setCheckForm
     * it returns a new empty list.
     */
    public List<ValueFormData> getSelectedData() {
        if (mSelectedItems == null) {
            return new ArrayList<>();
        }
        return mSelectedItems;
    }

    @Override
    protected void onBindDefaultViewHolder(SimpleRecyclerViewHolder holder, final ValueFormData data, int position) {
        holder.setText(R.id.tv_id, data.getDid());
        holder.setText(R.id.tv_name, data.getName());
        // The select column shows only in check form.
        holder.setVisible(R.id.fl_select, isCheckForm);
        if (isCheckForm) {
            CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_select);
            checkBox.setChecked(data.isSelected());
            // A click listener rather than a check-change listener, so the setChecked call during
            // binding does not run the selection logic.
            checkBox.setOnClickListener(v -> {
                boolean isChecked = ((CheckBox) v).isChecked();
                if (onSelectListener != null) {
                    onSelectListener.onParamSelect(isChecked, data);
                }
                // Only a tick can make every row selected, so the scan runs only then and an
                // untick reports false at once. The scan reads flags after onParamSelect, so a
                // tick rejected by the cap counts as unselected.
                if(isNeedAll) {
                    boolean isAllSelect = isChecked;
                    if (isChecked) {
                        for (ValueFormData item : getItems()) {
                            if (!item.isSelected()) {
                                isAllSelect = false;
                                break;
                            }
                        }
                    }
                    if (listener != null) {
                        listener.setAllSelectState(isAllSelect);
                    }
                }
            });
            // In check form the value column is hidden.
            holder.setVisible(R.id.tv_value, false);
        } else {
            // The unit column appears only in data form.
            holder.setVisible(R.id.tv_unit, isDataForm);
            holder.setText(R.id.tv_value, data.getValue());
            if (isDataForm) {
                holder.setText(R.id.tv_unit, data.getUnitName());
            }
        }
    }

    interface onSelectListener {
        void onParamSelect(boolean isChecked, ValueFormData valueFormData);
    }

    /**
     * setAllSelectState receives whether every row is selected, and setChangeSelectState receives
     * each accepted checkbox change.
     */
    public interface SelectedStateListener {
        void setAllSelectState(boolean isAllSelected);

        void setChangeSelectState(ValueFormData data);
    }
}
