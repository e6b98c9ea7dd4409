/*
 * Shows a header row above a RecyclerView list of ValueFormData rows, handing all row behaviour to
 * a DefaultOBDInfoFormAdapter created in the constructor. setDataForm shows the unit column and
 * hides the check column. setCheckForm shows the check column, hides the value and unit columns
 * and registers the selection listener. Every other public method forwards to the adapter, so this
 * class itself only controls which header columns are visible.
 */
package com.zendador.cloud.platform.strategy.core.widget.obdInfo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.ui.adapters.obdInfo.DefaultOBDInfoFormAdapter;

import java.util.List;

public class DefaultOBDInfoFormView extends LinearLayout {

    protected ViewHolder mViewHolder;

    /**
     * Both shorter constructors chain to the three-argument one, which does all the setup.
     */
    public DefaultOBDInfoFormView(Context context) {
        this(context, null);
    }

    public DefaultOBDInfoFormView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultOBDInfoFormView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the layout's children are added to this LinearLayout and
        // inflate returns this view itself, which is where the ViewHolder finds its views.
        View mView = LayoutInflater.from(context).inflate(R.layout.widget_obd_info_form, this, true);
        mViewHolder = new ViewHolder(context, mView);
    }

    public void setData(List<ValueFormData> list) {
        mViewHolder.mFormInfoAdapter.setData(list);
    }

    /**
     * position is passed through to the adapter unchanged; the one-argument overload leaves it to
     * the adapter.
     */
    public void setData(int position,List<ValueFormData> list) {
        mViewHolder.mFormInfoAdapter.setData(position,list);
    }

    /**
     * Does not touch the value column, so it stays in whatever state an earlier setCheckForm left
     * it.
     */
    public void setDataForm(){
        mViewHolder.mTvCheck.setVisibility(View.GONE);
        mViewHolder.mTvUnit.setVisibility(View.VISIBLE);
        mViewHolder.mFormInfoAdapter.setDataForm();
    }

    public void setCheckForm(DefaultOBDInfoFormAdapter.SelectedStateListener listener){
        mViewHolder.mTvCheck.setVisibility(View.VISIBLE);
        mViewHolder.mTvValue.setVisibility(View.GONE);
        mViewHolder.mTvUnit.setVisibility(View.GONE);
        mViewHolder.mFormInfoAdapter.setCheckForm(listener);
    }

    public void setAllSelectState(boolean isAll){
        mViewHolder.mFormInfoAdapter.setAllSelectState(isAll);
    }

    public void setDefaultSelectState(boolean defaultState){
        mViewHolder.mFormInfoAdapter.setDefaultSelectState(defaultState);
    }

    public void setNeedAllSelectState(boolean needShowAll) {
        mViewHolder.mFormInfoAdapter.setNeedAllSelectState(needShowAll);
    }

    /**
     * A null row is dropped here and never reaches the adapter.
     */
    public void setChangeFilterSelectState(ValueFormData data){
        if (data == null) return;
        mViewHolder.mFormInfoAdapter.setChangeFilterSelectState(data);
    }

    /**
     * The result comes straight from the adapter, which holds the tick state.
     */
    public List<ValueFormData> getSelectedData(){
        return mViewHolder.mFormInfoAdapter.getSelectedData();
    }

    /**
     * Filtering is done entirely by the adapter.
     */
    public void updateByKeyword(String keyword){
        mViewHolder.mFormInfoAdapter.updateByKeyword(keyword);
    }

    /**
     * Groups the header labels and the list with its adapter; it is built once per form view in
     * the constructor.
     */
    protected class ViewHolder {

        private RecyclerView mFormRecyclerView;
        private DefaultOBDInfoFormAdapter mFormInfoAdapter;
        private TextView mTvId, mTvName, mTvValue, mTvCheck , mTvUnit;

        public ViewHolder(Context context, View view) {
            mTvCheck = view.findViewById(R.id.tv_select);
            mTvId = view.findViewById(R.id.tv_id);
            mTvName = view.findViewById(R.id.tv_name);
            mTvValue = view.findViewById(R.id.tv_value);
            mTvUnit = view.findViewById(R.id.tv_unit);

            mFormRecyclerView = view.findViewById(R.id.recycler_view);
            mFormInfoAdapter = new DefaultOBDInfoFormAdapter(context);
            // A LinearLayoutManager lays the rows out as a single vertical list.
            mFormRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            mFormRecyclerView.setAdapter(mFormInfoAdapter);
        }
    }

}
