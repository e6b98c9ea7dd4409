/*
 * Lists cached rewrite entries in a RecyclerView, marks entries whose ECU model differs from the
 * current target, and supports multi-select with bulk removal. The constructor reads the current
 * model once from PreferenceSettings, and each row compares its cacheEntity model with it at bind
 * time. checkArray maps positions to the selected entries. The per-row checkbox listeners and
 * setCheckAll write it, and deletedCheckItem and callers of getCheckArray read it. setCheckAll
 * also tells HandleListener whether every entry ended up selected.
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
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyListItemEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteCacheEntity;

import java.util.ArrayList;
import java.util.List;

public class EolRewriteCacheListAdapter extends RecyclerView.Adapter<EolRewriteCacheListAdapter.MyViewHolder> {

    private Context context;
    private List<EolRewriteCacheEntity> list = new ArrayList<>();
    private boolean isShowCheckBox;
    private SparseArray<EolRewriteCacheEntity> checkArray = new SparseArray<>();
    private HandleListener handleListener;
    private String currentEcuType;

    public interface HandleListener {
        void showItemDetail(EolRewriteCacheEntity entity);

        void setCheckAll(boolean isAllCheck);
    }

    public EolRewriteCacheListAdapter(Context context, HandleListener handleListener) {
        this.context = context;
        this.handleListener = handleListener;
        // Read only here, so a target change made after construction is not reflected in the
        // mismatch marks.
        this.currentEcuType = PreferenceSettings
                .getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class).getEcuModel();
    }

    public void setData(List<EolRewriteCacheEntity> applyCacheList) {
        this.list.clear();
        checkArray.clear();
        if (applyCacheList != null) {
            this.list.addAll(applyCacheList);
        }
        notifyDataSetChanged();
    }

    public void add(List<EolRewriteCacheEntity> applyCacheList) {
        if (applyCacheList != null) {
            list.addAll(applyCacheList);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes by equality. It does not call notifyDataSetChanged or update checkArray.
     */
    public void delete(EolRewriteCacheEntity item) {
        if (list != null) {
            list.remove(item);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        TextView textViewStatus;
        CheckBox checkBox;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_content);
            textViewStatus = itemView.findViewById(R.id.icon_status);
            checkBox = itemView.findViewById(R.id.checkBox);
        }
    }

    @NonNull
    @Override
    public EolRewriteCacheListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ini_info_rewrite_apply, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // A null entry fails this check and the row is left unbound.
        if (list.get(position) instanceof EolRewriteCacheEntity) {
            convertApplyCacheEntity(holder, position, list.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Removes the selected entities by value, so index shifts during removal don't matter.
     * Example: with [a, b, c] and positions 0 and 2 selected, a and c are removed and [b] remains.
     * checkArray is not cleared here.
     */
    public void deletedCheckItem() {
        int size = checkArray.size();
        for (int i = 0; i < size; i++) {
            EolRewriteCacheEntity item = checkArray.valueAt(i);
            list.remove(item);
        }
        notifyDataSetChanged();
    }

    public SparseArray<EolRewriteCacheEntity> getCheckArray() {
        return checkArray;
    }

    /**
     * 加载刷写缓存数据
     */
    private void convertApplyCacheEntity(MyViewHolder holder, final int position, final EolRewriteCacheEntity entity) {
        // The displayed fields come from the nested cache entity. Only the van line is skipped
        // when empty; the other lines are always added.
        EolRewriteApplyListItemEntity cacheEntity = entity.getCacheEntity();
        final TextView textView = holder.textView;
        textView.setText(null);
        final String ecuModel = cacheEntity.getEcuModel();
        if (!Utils.isTextEmpty(cacheEntity.getVanNumber())) {
            textView.append(context.getResources().getString(R.string.brush_ecu_van_num) + cacheEntity.getVanNumber());
            textView.append("\n");
        }
        textView.append(context.getString(R.string.brush_ecu_zip, cacheEntity.getFileName()));
        textView.append("\n");
        textView.append(context.getString(R.string.brush_ecu_cache_detail_write_num, cacheEntity.getApprovalRewriteTimes()));
        textView.append("\n");
        textView.append(context.getString(R.string.brush_ecu_available_date));
        textView.append(cacheEntity.getApprovalValidDate());

        final TextView textViewStatus = holder.textViewStatus;
        // TextUtils.equals treats two nulls as equal, so an entry and a target that both lack a
        // model count as matching.
        boolean isMismatching = !TextUtils.equals(ecuModel, currentEcuType);
        if (isMismatching) {
            textViewStatus.setVisibility(View.VISIBLE);
            textViewStatus.setText(R.string.ini_info_rewrite_statue_bupipei);
        } else {
            textViewStatus.setVisibility(View.GONE);
        }

        final CheckBox checkBox = holder.checkBox;
        if (isShowCheckBox) {
            checkBox.setTag(position);
            // Tags are set before setChecked. If the listener from this view's previous binding
            // fires during the restore, it updates checkArray for this position and entity.
            checkBox.setTag(checkBox.getId(), entity);
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(checkArray.indexOfKey(position) >= 0);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int pos = (int) buttonView.getTag();
                    if (isChecked) {
                        EolRewriteCacheEntity entity = (EolRewriteCacheEntity) buttonView.getTag(buttonView.getId());
                        checkArray.put(pos, entity);
                    } else {
                        checkArray.delete(pos);
                    }
                }
            });
        } else {
            checkBox.setVisibility(View.GONE);
        }

        holder.itemView.setEnabled(true);
        holder.itemView.setTag(holder.itemView.getId(), entity);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mismatched entries can still be toggled in selection mode. Outside it, they show
                // a toast instead of opening details.
                if (isMismatching && !isShowCheckBox) {
                    new UiHelper(context).showToast(context.getResources().getString(R.string.brush_ecu_item_mismatching_hint));
                    return;
                }

                if (isShowCheckBox) {
                    checkBox.setChecked(!checkBox.isChecked());
                } else {
                    EolRewriteCacheEntity entity = (EolRewriteCacheEntity) v.getTag(v.getId());
                    handleListener.showItemDetail(entity);
                }
            }
        });
    }

    public void setCheckAll(boolean isCheckAll) {
        // Every entry is selectable here; no status is excluded.
        checkArray.clear();
        if (isCheckAll) {
            for (int i = 0, size = list.size(); i < size; i++) {
                EolRewriteCacheEntity entity = list.get(i);
                checkArray.put(i, entity);
            }
        }
        notifyDataSetChanged();
        // With an empty list both sizes are 0, so this reports true only when isCheckAll is true.
        // With 3 items, select-all gives 3 == 3 and reports true, and clearing gives 0 != 3 and
        // reports false.
        if (isCheckAll && checkArray.size() == list.size()) {
            handleListener.setCheckAll(true);
        } else {
            handleListener.setCheckAll(false);
        }
    }

    /**
     * Leaving selection mode drops all selections, while entering it keeps them. The refresh shows
     * or hides every row's checkbox.
     */
    public void setShowCheckBox(boolean showCheckBox) {
        this.isShowCheckBox = showCheckBox;
        if (!this.isShowCheckBox) {
            checkArray.clear();
        }
        notifyDataSetChanged();
    }
}
