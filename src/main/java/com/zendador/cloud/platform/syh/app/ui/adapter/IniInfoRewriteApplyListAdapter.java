/*
 * Shows one list of two entity types in the same row layout: unsubmitted local cache entries
 * first, then server apply entries. onBindViewHolder picks the binder by runtime type. In
 * selection mode, each checkbox carries its position and entity in tags, and onCheckedChanged
 * copies them into checkArray, which callers read through getCheckArray. Outside selection mode, a
 * row tap hands the entity to HandleListener. setCheckAll and setShowCheckBox rebuild or clear the
 * selection and redraw.
 */
package com.zendador.cloud.platform.syh.app.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoApplyInputCacheEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoRewriteApplyItemEntity;
import com.zendador.cloud.platform.syh.app.business.tools.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * list 泛型可以 刷新apply列表 和 缓存列表
 */
public class IniInfoRewriteApplyListAdapter extends RecyclerView.Adapter<IniInfoRewriteApplyListAdapter.MyViewHolder> implements CompoundButton.OnCheckedChangeListener {

    private Context context;
    /**
     * Holds both entity types in the order setData adds them; binding branches on instanceof.
     */
    private List<Object> list = new ArrayList<>();
    /**
     * Selected rows, keyed by adapter position, with the entity at that position as the value.
     */
    private SparseArray<Object> checkArray = new SparseArray<>();
    /**
     * When false, checkboxes are hidden and row taps open details instead of toggling selection.
     */
    private boolean isShowCheckBox;
    private HandleListener handleListener;


    public IniInfoRewriteApplyListAdapter(Context context,HandleListener handleListener) {
        this.context = context;
        this.handleListener = handleListener;
    }

    //列表数据集合刷新逻辑
    public void setData(List<IniInfoRewriteApplyItemEntity> applyList, List<IniInfoApplyInputCacheEntity> inputCacheList) {
        this.list.clear();
        // The selection is cleared together with the data so that position keys never point at
        // rows of the previous list.
        checkArray.clear();
        if(inputCacheList != null)this.list.addAll(inputCacheList);
        if(applyList != null)this.list.addAll(applyList);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows without touching checkArray, so the existing position keys
     * stay valid.
     */
    public void add(List<IniInfoRewriteApplyItemEntity> applyList) {
        if(applyList != null )this.list.addAll(applyList);
        notifyDataSetChanged();
    }

    public SparseArray<Object> getCheckArray() {
        return checkArray;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ini_info_rewrite_apply, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        if (list.get(position) instanceof IniInfoRewriteApplyItemEntity) {
            convertByApplyDetailEntity(holder, position, (IniInfoRewriteApplyItemEntity) list.get(position));
        } else if (list.get(position) instanceof IniInfoApplyInputCacheEntity) {
            convertApplyCacheEntity(holder, position, (IniInfoApplyInputCacheEntity) list.get(position));
        }
    }


    /**
     * 数据
     */
    private void convertByApplyDetailEntity(final MyViewHolder holder, final int position, IniInfoRewriteApplyItemEntity entity) {
        TextView textView = holder.textView;
        textView.setText(null);
        // isFirst decides whether a newline goes before the next field. For example, with no ctime
        // but a VIN, the VIN line starts the text with no leading break.
        boolean isFirst = true;
        boolean isExpire = false;

        //申请时间
        if (!Utils.isTextEmpty(entity.getCtime())) {
            isFirst = false;
            textView.append(String.format(context.getString(R.string.brush_ecu_apply_date), entity.getCtime()));
        }
        //车架号
        if (!Utils.isTextEmpty(entity.getVanNumber())) {
            if (!isFirst) textView.append("\n");
            isFirst = false;
            textView.append(context.getString(R.string.brush_ecu_van_num));
            textView.append(entity.getVanNumber());
        }
        //设备型号
        if (!Utils.isTextEmpty(entity.getVehicleModel())) {
            if (!isFirst) textView.append("\n");
            isFirst = false;
            textView.append(context.getString(R.string.brush_ecu_device_type));
            textView.append(entity.getVehicleModel());
        }
        //截止日期
        if (!Utils.isTextEmpty(entity.getDeadline())) {
            if (!isFirst) textView.append("\n");
            textView.append(context.getString(R.string.brush_ecu_available_date));
            textView.append(entity.getDeadline());
            // Expiry is only computed when a deadline exists; otherwise an approved entry is
            // labelled as approved.
            isExpire = DateUtil.isExpire(entity.getDeadline());
        }
        //审核结果
        TextView textViewStatus = holder.statusTextView;
        textViewStatus.setVisibility(View.VISIBLE);
        // For approved entries, a deadline that DateUtil.isExpire reports as past switches the
        // label to the expired text.
        switch (entity.getAudit()) {
            case -1:   //审核未通过
                textViewStatus.setText(context.getResources().getString(R.string.ini_info_rewrite_statue_weitongguo));
                break;
            case 1:   //审核已通过
                if(isExpire){
                    textViewStatus.setText(context.getResources().getString(R.string.ini_info_rewrite_statue_yishixiao));
                }else{
                    textViewStatus.setText(context.getResources().getString(R.string.ini_info_rewrite_statue_yitongguo));
                }
                break;
            case 0:    //待审核
                textViewStatus.setText(context.getResources().getString(R.string.ini_info_rewrite_statue_daishenhe));
                break;
        }
        //判断是否可以点击
        holder.itemView.setEnabled(true);
        //是否显示CheckBox
        if (isShowCheckBox) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // The position goes in the plain tag and the entity in the tag keyed by the checkbox
            // id; onCheckedChanged reads both back.
            holder.checkBox.setTag(position);
            holder.checkBox.setTag(holder.checkBox.getId(), entity);
            // Pending entries cannot be selected: the row and checkbox are disabled and unchecked,
            // which matches setCheckAll skipping audit 0.
            if (entity.getAudit() == 0) {
                holder.itemView.setEnabled(false);
                holder.checkBox.setEnabled(false);
                holder.checkBox.setChecked(false);
            } else {
                holder.checkBox.setEnabled(true);
                // The checked state is restored from checkArray because views are recycled across
                // positions.
                holder.checkBox.setChecked(checkArray.indexOfKey(position) >= 0);
                holder.checkBox.setOnCheckedChangeListener(this);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        //显示page页面
        holder.itemView.setTag(holder.itemView.getId(), entity);
        // In selection mode a tap toggles the checkbox, which fires onCheckedChanged; otherwise
        // the entity stored on the row goes to showItemDetail.
        holder.itemView.setOnClickListener(v -> {
            if (isShowCheckBox) {
                boolean nextState = !holder.checkBox.isChecked();
                holder.checkBox.setChecked(nextState);
            } else {
                IniInfoRewriteApplyItemEntity obj = (IniInfoRewriteApplyItemEntity) v.getTag(v.getId());
                handleListener.showItemDetail(obj);
            }
        });
    }

    /**
     * Present 页面本地缓存列表Holder初始化
     */
    private void convertApplyCacheEntity(MyViewHolder holder, int position, IniInfoApplyInputCacheEntity entity) {
        //数据和状态
        holder.statusTextView.setText(context.getResources().getString(R.string.ini_info_rewrite_statue_weitijiao));
        // Cache entries format their creation time as date and time and always show the
        // not-submitted status.
        holder.textView.setText(context.getString(R.string.brush_ecu_apply_date, DateFormat.format("yyyy-MM-dd HH:mm:ss", entity.getCreatedTime())));
        holder.textView.append("\n");
        holder.textView.append(context.getString(R.string.brush_ecu_van_num));
        holder.textView.append(entity.getVanNumber());
        holder.textView.append("\n");
        holder.textView.append(context.getString(R.string.brush_ecu_car_type));
        holder.textView.append(entity.getVehicleModel());
        holder.itemView.setEnabled(true);
        //是否显示CheckBox
        if (isShowCheckBox) {
            holder.checkBox.setTag(position);
            holder.checkBox.setTag(holder.checkBox.getId(),entity);
            holder.checkBox.setVisibility(View.VISIBLE);
            // Unlike apply entries, cache entries are selectable regardless of their state.
            holder.checkBox.setEnabled(true);
            holder.checkBox.setChecked(checkArray.indexOfKey(position) >= 0);
            holder.checkBox.setOnCheckedChangeListener(this);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        //显示page页面
        holder.itemView.setTag(holder.itemView.getId(), entity);
        // Outside selection mode a cache entry goes to showBrushApply rather than showItemDetail.
        holder.itemView.setOnClickListener(v -> {
            if (isShowCheckBox) {
                boolean nextState = !holder.checkBox.isChecked();
                holder.checkBox.setChecked(nextState);
            } else {
                IniInfoApplyInputCacheEntity obj = (IniInfoApplyInputCacheEntity) v.getTag(v.getId());
                handleListener.showBrushApply(obj);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 设置激活状态和全选
     */
    public void setCheckAll(boolean isCheckAll) {
        //isCheckAll 是标识全选
        //isShowCheckBox 是标识激活选中
        checkArray.clear();
        // Select-all takes every cache entry and every apply entry whose audit is not 0, keyed by
        // index. For example, [cache, apply audit 0, apply audit 1] yields keys 0 and 2. A false
        // argument leaves the selection empty.
        if (isCheckAll) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Object object = list.get(i);
                if (object instanceof IniInfoRewriteApplyItemEntity) {
                    if (((IniInfoRewriteApplyItemEntity) object).getAudit() != 0) {
                        checkArray.put(i, object);
                    }
                } else {
                    checkArray.put(i, object);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The position and entity come from the tags set during binding; unchecking removes the
        // position key.
        int position = (int) buttonView.getTag();
        if (isChecked) {
            Object obj = buttonView.getTag(buttonView.getId());
            checkArray.put(position, obj);
        } else {
            checkArray.delete(position);
        }
    }

    /**
     * Leaving selection mode drops all selections, while entering it keeps whatever checkArray
     * already holds.
     */
    public void setShowCheckBox(boolean showCheckBox) {
        isShowCheckBox = showCheckBox;
        if (!isShowCheckBox) checkArray.clear();
        notifyDataSetChanged();
    }

    /**
     * Caches the three views that both binders write into.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        TextView statusTextView;
        CheckBox checkBox;

        public MyViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv_content);
            statusTextView = view.findViewById(R.id.icon_status);
            checkBox = view.findViewById(R.id.checkBox);
        }
    }

    /**
     * Callbacks for row taps outside selection mode: showItemDetail for apply entries and
     * showBrushApply for cache entries.
     */
    public interface HandleListener{
        void showItemDetail(IniInfoRewriteApplyItemEntity itemEntity);
        void showBrushApply(IniInfoApplyInputCacheEntity entity);
    }
}
