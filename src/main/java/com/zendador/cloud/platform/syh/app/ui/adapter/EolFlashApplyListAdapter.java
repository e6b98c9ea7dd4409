/*
 * Shows a mixed RecyclerView list of unsubmitted cached apply inputs and server apply records,
 * with an optional multi-select mode. setData puts the cache entries first and the server records
 * after them in one Object list, and onBindViewHolder picks a binder by the runtime type of each
 * entry. checkArray maps adapter positions to the selected entries. Checkbox callbacks and
 * setCheckAll fill it, and it is emptied whenever the data is replaced or selection mode is turned
 * off. Outside selection mode a row click passes its entity to HandleListener; inside it, the
 * click toggles the row's checkbox.
 */
package com.zendador.cloud.platform.syh.app.ui.adapter;

import android.content.Context;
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
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyInputCacheEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyListItemEntity;
import com.zendador.cloud.platform.syh.app.business.tools.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class EolFlashApplyListAdapter extends RecyclerView.Adapter<EolFlashApplyListAdapter.MyViewHolder> implements CompoundButton.OnCheckedChangeListener {

    private Context context;
    /**
     * Holds both entity types. After setData, the positions of the server records are shifted by
     * the number of cached inputs in front of them.
     */
    private List<Object> list = new ArrayList<>();
    private boolean isShowCheckBox;
    /**
     * Keys are adapter positions and values are the entities bound at those positions. The keys
     * are only valid while the list order stays the same.
     */
    private SparseArray<Object> checkArray = new SparseArray<>();
    private HandleListener handleListener;

    public interface HandleListener {
        void showItemDetail(EolRewriteApplyListItemEntity entity);

        void showBrushApply(EolRewriteApplyInputCacheEntity entity);
    }

    public EolFlashApplyListAdapter(Context context, HandleListener handleListener) {
        this.context = context;
        this.handleListener = handleListener;
    }

    public void setData(List<EolRewriteApplyListItemEntity> applyList, List<EolRewriteApplyInputCacheEntity> applyCacheList) {
        list.clear();
        // Clearing the selection is required because the stored positions would no longer match
        // the new list.
        checkArray.clear();
        if (applyCacheList != null) {
            list.addAll(applyCacheList);
        }
        if (applyList != null) {
            list.addAll(applyList);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends server records at the end. Earlier positions don't move, so the current selections
     * stay valid.
     */
    public void add(List<EolRewriteApplyListItemEntity> applyList) {
        if (applyList != null) {
            list.addAll(applyList);
        }
        notifyDataSetChanged();
    }


    /**
     * Returns the adapter's own map, not a copy, so the caller sees later selection changes.
     */
    public SparseArray<Object> getCheckArray() {
        return checkArray;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        TextView statusTextView;
        CheckBox checkBox;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_content);
            statusTextView = itemView.findViewById(R.id.icon_status);
            checkBox = itemView.findViewById(R.id.checkBox);
        }
    }

    @NonNull
    @Override
    public EolFlashApplyListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ini_info_rewrite_apply, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // An entry of any other type is left unbound, and the recycled row keeps whatever it
        // showed before.
        if (list.get(position) instanceof EolRewriteApplyListItemEntity) {
            convertByApplyDetailEntity(holder, position, (EolRewriteApplyListItemEntity) list.get(position));
        } else if (list.get(position) instanceof EolRewriteApplyInputCacheEntity) {
            convertApplyCacheEntity(holder, position, (EolRewriteApplyInputCacheEntity) list.get(position));
        }
    }

    /**
     * 加载申请数据
     */
    private void convertByApplyDetailEntity(MyViewHolder holder, int position, EolRewriteApplyListItemEntity entity) {

        TextView textView = holder.textView;
        textView.setText(null);
        // 已有内容时，下一项前需要换行
        boolean isLineFeed = false;
        if (!Utils.isTextEmpty(entity.getCtime())) {
            textView.append(String.format(context.getString(R.string.brush_ecu_apply_date), entity.getCtime()));
            isLineFeed = true;
        }

        if (!Utils.isTextEmpty(entity.getVanNumber())) {
            if (isLineFeed) {
                textView.append("\n");
            }
            textView.append(context.getString(R.string.brush_ecu_van_num));
            textView.append(entity.getVanNumber());
            isLineFeed = true;
        }

        if (!Utils.isTextEmpty(entity.getEcuModel())) {
            if (isLineFeed) {
                textView.append("\n");
            }
            textView.append(context.getString(R.string.brush_ecu_device_type));
            textView.append(entity.getEcuModel());
            isLineFeed = true;
        }

        // Stays false when no valid date is given, so an approved record without a date is shown
        // as approved, not expired.
        boolean isExpire = false;
        if (!Utils.isTextEmpty(entity.getApprovalValidDate())) {
            if (isLineFeed) {
                textView.append("\n");
            }
            textView.append(context.getString(R.string.brush_ecu_available_date));
            textView.append(entity.getApprovalValidDate());

            isExpire = DateUtil.isExpire(entity.getApprovalValidDate());
        }

        final TextView statusTextView = holder.statusTextView;
        statusTextView.setVisibility(View.VISIBLE);
        // Statuses -1, 0 and 1 each pick a status string, and 1 is split further by isExpire. Any
        // other value sets no text, so a recycled row keeps its previous status.
        switch (entity.getApprovalStatus()) {
            case -1:
                statusTextView.setText(context.getResources().getString(R.string.ini_info_rewrite_statue_weitongguo));
                break;
            case 0:
                statusTextView.setText(context.getResources().getString(R.string.ini_info_rewrite_statue_daishenhe));
                break;
            case 1:
                statusTextView.setText(context.getResources().getString(isExpire ?
                        R.string.ini_info_rewrite_statue_yishixiao : R.string.ini_info_rewrite_statue_yitongguo));
                break;
        }

        // Re-enables the row first, because this recycled holder may have been disabled for a
        // status-0 record.
        holder.itemView.setEnabled(true);
        final CheckBox checkBox = holder.checkBox;
        if (isShowCheckBox) {
            // The tags are set before setChecked. If a listener from an earlier binding fires, it
            // then updates checkArray for this position and this entity.
            checkBox.setTag(position);
            checkBox.setTag(checkBox.getId(), entity);
            checkBox.setVisibility(View.VISIBLE);
            // Status-0 records can't be selected: the row and the box are disabled and unchecked.
            // setCheckAll skips them in the same way.
            if (entity.getApprovalStatus() == 0) {
                holder.itemView.setEnabled(false);
                checkBox.setEnabled(false);
                checkBox.setChecked(false);
            } else {
                checkBox.setEnabled(true);
                checkBox.setChecked(checkArray.indexOfKey(position) >= 0);
                checkBox.setOnCheckedChangeListener(this);
            }
        } else {
            checkBox.setVisibility(View.GONE);
        }

        holder.itemView.setTag(holder.itemView.getId(), entity);
        // Captures this binding's checkBox. In selection mode a click toggles it, and the toggle
        // updates checkArray through onCheckedChanged. Otherwise the entity is read from the tag
        // keyed by the item view's id.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowCheckBox) {
                    checkBox.setChecked(!checkBox.isChecked());
                } else {
                    EolRewriteApplyListItemEntity entity1 = (EolRewriteApplyListItemEntity) v.getTag(v.getId());
                    handleListener.showItemDetail(entity1);
                }
            }
        });
    }

    /**
     * 加载申请缓存数据
     */
    private void convertApplyCacheEntity(MyViewHolder holder, int position, final EolRewriteApplyInputCacheEntity entity) {
        final TextView textView = holder.textView;
        // Cached inputs always show the date, van number and type lines, without the empty-text
        // checks used for server records.
        textView.setText(context.getString(R.string.brush_ecu_apply_date, DateFormat.format("yyyy-MM-dd HH:mm:ss", entity.getCreatedTime())));
        textView.append("\n");
        textView.append(context.getString(R.string.brush_ecu_van_num));
        textView.append(entity.getVanNumber());
        textView.append("\n");
        textView.append(context.getString(R.string.brush_ecu_engine_type));
        textView.append(entity.getEcuType());

        final TextView statusTextView = holder.statusTextView;
        // Every cached input gets the same status string because it has not been submitted.
        holder.statusTextView.setText(context.getResources().getString(R.string.ini_info_rewrite_statue_weitijiao));
        statusTextView.setVisibility(View.VISIBLE);

        final CheckBox checkBox = holder.checkBox;
        if (isShowCheckBox) {
            checkBox.setTag(position);
            checkBox.setTag(checkBox.getId(), entity);
            checkBox.setVisibility(View.VISIBLE);
            // Cached inputs are always selectable. The box is re-enabled in case a status-0
            // binding disabled this recycled view.
            checkBox.setEnabled(true);
            checkBox.setChecked(checkArray.indexOfKey(position) >= 0);
            checkBox.setOnCheckedChangeListener(this);
        } else {
            checkBox.setVisibility(View.GONE);
        }

        holder.itemView.setEnabled(true);
        holder.itemView.setTag(holder.itemView.getId(), entity);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowCheckBox) {
                    checkBox.setChecked(!checkBox.isChecked());
                } else {
                    EolRewriteApplyInputCacheEntity rewriteCacheEntity = (EolRewriteApplyInputCacheEntity) v.getTag(v.getId());
                    handleListener.showBrushApply(rewriteCacheEntity);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Rebuilds the selection from scratch. Every cached input, and every server record whose
     * status isn't 0, is stored under its position. Example: for entries [cache, status 0, status
     * 1], select-all gives keys 0 and 2.
     */
    public void setCheckAll(boolean isCheckAll) {
        checkArray.clear();
        if (isCheckAll) {
            for (int i = 0, size = list.size(); i < size; i++) {
                Object entity = list.get(i);
                if (entity instanceof EolRewriteApplyListItemEntity) {
                    if (((EolRewriteApplyListItemEntity) entity).getApprovalStatus() != 0) {
                        checkArray.put(i, entity);
                    }
                } else {
                    checkArray.put(i, entity);
                }
            }
        }
        notifyDataSetChanged();
    }

    //----------------- CheckedListener -----------------------
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Position and entity come from tags set at bind time, so the key matches the row's
        // position when it was bound.
        int position = (int) buttonView.getTag();
        if (isChecked) {
            Object entity = buttonView.getTag(buttonView.getId());
            checkArray.put(position, entity);
        } else {
            checkArray.delete(position);
        }
    }

    /**
     * Leaving selection mode drops all selections, while entering it keeps the current ones. The
     * refresh rebinds every row so its checkbox is shown or hidden.
     */
    public void setShowCheckBox(boolean showCheckBox) {
        isShowCheckBox = showCheckBox;
        if (!isShowCheckBox) {
            checkArray.clear();
        }
        notifyDataSetChanged();
    }
}
