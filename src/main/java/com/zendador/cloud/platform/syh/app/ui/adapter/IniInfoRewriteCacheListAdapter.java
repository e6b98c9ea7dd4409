/*
 * Lists cached rewrite apply entries, each showing its VIN, vehicle model, rewrite count and
 * deadline. A row is flagged as mismatching when its vehicle model differs from the target ECU
 * model, which the constructor reads from PreferenceSettings. In selection mode, checkArray maps
 * positions to entities, and each change reports through HandleListener.setCheckAll whether every
 * row is now selected. deletedCheckItem removes the selected entities from the list.
 */
package com.zendador.cloud.platform.syh.app.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoRewriteApplyItemEntity;

import java.util.ArrayList;
import java.util.List;

public class IniInfoRewriteCacheListAdapter extends RecyclerView.Adapter<IniInfoRewriteCacheListAdapter.MyViewHolder> {

    private Context context;
    private List<IniInfoRewriteApplyItemEntity> list = new ArrayList<>();
    private SparseArray<IniInfoRewriteApplyItemEntity> checkArray = new SparseArray<>();
    private boolean isShowCheckBox;
    private HandleListener handleListener;
    /**
     * Read once in the constructor, so rows are compared against the ECU model that was current
     * when the adapter was created.
     */
    private String currentEcuType;


    public IniInfoRewriteCacheListAdapter(Context context, HandleListener handleListener) {
        this.context = context;
        this.handleListener = handleListener;
        currentEcuType = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class).getEcuModel();
    }

    public void setData(List<IniInfoRewriteApplyItemEntity> inputCacheList) {
        this.list.clear();
        checkArray.clear();
        if(inputCacheList != null) this.list.addAll(inputCacheList);
        notifyDataSetChanged();
    }

    public void add(List<IniInfoRewriteApplyItemEntity> inputCacheList) {
        if(inputCacheList != null) this.list.addAll(inputCacheList);
        notifyDataSetChanged();
    }
    /**
     * Removes the first element equal to entity; unlike deletedCheckItem, it neither clears
     * checkArray nor calls notifyDataSetChanged.
     */
    public void delete(IniInfoRewriteApplyItemEntity entity){
        if(list != null){
            list.remove(entity);
        }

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
            convertApplyCacheEntity(holder, position, list.get(position));
        }
    }

    /**
     * Present 页面本地缓存列表Holder初始化
     */
    private void convertApplyCacheEntity(MyViewHolder holder, int position, IniInfoRewriteApplyItemEntity entity) {
        //数据和状态
        holder.textView.setText(context.getString(R.string.brush_car_apply_van, entity.getVanNumber()));
        holder.textView.append("\n");
        holder.textView.append(context.getString(R.string.brush_car_apply_vehicle_model, entity.getVehicleModel()));
        holder.textView.append("\n");
        holder.textView.append(context.getString(R.string.brush_car_apply_write_num,Integer.toString(entity.getRewriteTimes())));
        holder.textView.append("\n");
        holder.textView.append(context.getString(R.string.brush_car_apply_deadline,entity.getDeadline()));

        //是否符合
        TextView textViewStatus = holder.textViewStatus;
        CheckBox checkBox = holder.checkBox;
        // TextUtils.equals treats two nulls as equal, so an entity without a model matches only
        // when the current ECU model is also null.
        boolean isMismatching = !TextUtils.equals(entity.getVehicleModel(),currentEcuType);

        if(isMismatching){
            textViewStatus.setVisibility(View.VISIBLE);
            textViewStatus.setText(R.string.ini_info_rewrite_statue_bupipei);
        }else{
            textViewStatus.setVisibility(View.GONE);
        }

        //是否显示CheckBox
        if (isShowCheckBox) {
            checkBox.setTag(position);
            checkBox.setTag(checkBox.getId(), entity);
            checkBox.setVisibility(View.VISIBLE);
            // The checked state is restored from checkArray because rows are recycled across
            // positions.
            checkBox.setChecked(checkArray.indexOfKey(position) >= 0);
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                int checkedPosition = (int) buttonView.getTag();
                if (isChecked) {
                    IniInfoRewriteApplyItemEntity obj = (IniInfoRewriteApplyItemEntity) buttonView.getTag(buttonView.getId());
                    checkArray.put(checkedPosition, obj);
                    // Select-all is reported as soon as the count reaches the list size, e.g. 3 of
                    // 3; any uncheck that leaves fewer reports false.
                    if(checkArray.size() == list.size()){
                        handleListener.setCheckAll(true);
                    }
                }else{
                    checkArray.delete(checkedPosition);
                    if(checkArray.size() < list.size()){
                        handleListener.setCheckAll(false);
                    }
                }
            });
        } else {
            checkBox.setVisibility(View.GONE);
        }

        //显示page页面
        holder.itemView.setEnabled(true);
        holder.itemView.setTag(holder.itemView.getId(), entity);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mismatching rows cannot be opened outside selection mode and show a toast
                // instead, though they can still be selected.
                if(isMismatching && !isShowCheckBox){
                    new UiHelper(context).showToast(context.getResources().getString(R.string.brush_ecu_item_mismatching_hint));
                    return;
                }
                if (isShowCheckBox) {
                    boolean nextState = !checkBox.isChecked();
                    checkBox.setChecked(nextState);
                } else {
                    IniInfoRewriteApplyItemEntity obj = (IniInfoRewriteApplyItemEntity) v.getTag(v.getId());
                    handleListener.showItemDetail(obj);
                }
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
        // Unlike the apply list, no entry is excluded: every index is selected.
        if (isCheckAll) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                IniInfoRewriteApplyItemEntity object = list.get(i);
                checkArray.put(i, object);
            }
        }
        notifyDataSetChanged();
        // Tells the handler the result. With an empty list this reports true only when isCheckAll
        // is true.
        if(isCheckAll && checkArray.size() == list.size()){
            handleListener.setCheckAll(true);
        }else{
            handleListener.setCheckAll(false);
        }
    }

    public void setShowCheckBox(boolean showCheckBox) {
        isShowCheckBox = showCheckBox;
        if (!isShowCheckBox) checkArray.clear();
        notifyDataSetChanged();
    }

    /**
     * Entities are removed by equality rather than by position key, so indices shifting during
     * removal do not matter; the selection is then cleared.
     */
    public void deletedCheckItem(){
        int size = checkArray.size();
        for (int i = 0; i < size; i++) {
            Object object = checkArray.valueAt(i);
            list.remove(object);
        }
        checkArray.clear();
        notifyDataSetChanged();
    }

    public SparseArray<IniInfoRewriteApplyItemEntity> getCheckArray() {
        return checkArray;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        TextView textViewStatus;
        CheckBox checkBox;

        public MyViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv_content);
            textViewStatus = view.findViewById(R.id.icon_status);
            checkBox = view.findViewById(R.id.checkBox);
        }
    }

    /**
     * setCheckAll gives the host the list's all-selected state so that it can sync its own
     * select-all control.
     */
    public interface HandleListener{
        void showItemDetail(IniInfoRewriteApplyItemEntity entity);
        void setCheckAll(boolean isSet);
    }
}
