/*
 * Shows parameter templates in one list with two kinds of row: local templates and downloadable
 * online ones. After the base class binds each row, this adapter attaches listeners. Local rows
 * receive the edit-mode flag and forward check and selection changes to the outside listener.
 * Their default-template toggle is handled here instead, by recording a usage event and writing
 * the choice through the default-template table, keyed by the current category. Online rows
 * forward download requests. Changing the edit mode or the default re-binds every row.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TemplateEntity;
import com.zendador.cloud.platform.strategy.core.dao.ParameterTemplateDefaultTableDao;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleListAdapter;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ViewHolderType;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.ui.adapters.type.OfflineTemplateViewHolderType;
import com.zendador.cloud.platform.strategy.core.ui.adapters.type.OnlineTemplateViewHolderType;

public class ParameterTemplateListAdapter extends SimpleListAdapter {

    /**
     * Read on every bind of a local row, so setEditMode must refresh the whole list for the change
     * to take effect.
     */
    private boolean isEditMode;
    /**
     * Keys the default-template save and picks the usage event. With no category set, neither
     * event branch matches.
     */
    private ParameterTemplateCategory category;
    private OnParameterTemplateListener onParameterTemplateListener;

    public ParameterTemplateListAdapter() {
        super(new ViewHolderType[]{
                new OfflineTemplateViewHolderType(),
                new OnlineTemplateViewHolderType()
        });
        this.isEditMode = false;
    }

    public void setCategory(ParameterTemplateCategory category) {
        this.category = category;
    }

    public void setEditMode(boolean editMode) {
        this.isEditMode = editMode;
        notifyDataSetChanged();
    }

    public void setOnParameterTemplateListener(OnParameterTemplateListener listener) {
        this.onParameterTemplateListener = listener;
    }

    /**
     * Callbacks for row actions. The default toggle is not among them because the adapter saves
     * that itself.
     */
    public interface OnParameterTemplateListener {

        void onTemplateSelected(ParameterTemplateItemEntity item, boolean selected);

        void onTemplateChecked(ParameterTemplateItemEntity item, boolean checked);

        void onTemplateDownload(TemplateEntity entitiy);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The base class binds the row data first, and the listeners below are then set on the
        // same holder.
        super.onBindViewHolder(holder, position);

        if (holder instanceof OfflineTemplateViewHolderType.ViewHolder) {
            OfflineTemplateViewHolderType.ViewHolder viewHolder = (OfflineTemplateViewHolderType.ViewHolder) holder;
            viewHolder.setupView(isEditMode);
            viewHolder.setOnTemplateCheckedListener((item, checked) -> {
                // With no outside listener set, the change is dropped.
                if (onParameterTemplateListener != null) {
                    onParameterTemplateListener.onTemplateChecked(item, checked);
                }
            });
            viewHolder.setOnTemplateDefaultListener((item, checked) -> {
                ParameterTemplateDefaultTableDao dao = new ParameterTemplateDefaultTableDao();
                // Checking saves this item as the category's default; unchecking saves null in its
                // place.
                if (checked) {
                    if (category == ParameterTemplateCategory.ParameterTest) {
                        UmengBehaviorCollector
                                .create(holder.itemView.getContext())
                                .setEventId("detection.diagnosis.parameter_template.action.setDefaultTemplate")
                                .exec();
                    } else if (category == ParameterTemplateCategory.DynamicTest) {
                        UmengBehaviorCollector
                                .create(holder.itemView.getContext())
                                .setEventId("detection.diagnosis.dynamic_template.action.setDefaultTemplate")
                                .exec();
                    }
                    // The event is recorded before the save, and only for the two known
                    // categories.
                    dao.saveDefaultParameterTemplate(category, item);
                } else {
                    dao.saveDefaultParameterTemplate(category, null);
                }
                // Re-binds every local row after the default changes.
                notifyDataSetChanged();
            });
            viewHolder.setOnTemplateSelectedListener((item, selected) -> {
                if (onParameterTemplateListener != null) {
                    onParameterTemplateListener.onTemplateSelected(item, selected);
                }
            });
        } else if (holder instanceof OnlineTemplateViewHolderType.ViewHolder) {
            OnlineTemplateViewHolderType.ViewHolder viewHolder = (OnlineTemplateViewHolderType.ViewHolder) holder;
            // Download requests are only forwarded; the adapter does nothing else with the entity.
            viewHolder.setOnTemplateDownloadListener(entitiy -> {
                if (onParameterTemplateListener != null) {
                    onParameterTemplateListener.onTemplateDownload(entitiy);
                }
            });
        }
    }
}
