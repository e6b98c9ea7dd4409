/*
 * Binds locally stored parameter templates into the shared template row layout. On each bind it
 * names the row, then marks it default when its name matches the default stored for its category
 * in the local default table. It then wires checkbox, default-option and whole-row clicks to the
 * base holder's listener fields.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters.type;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.dao.ParameterTemplateDefaultTableDao;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ClassViewHolderType;

public class OfflineTemplateViewHolderType extends ClassViewHolderType<ParameterTemplateItemEntity> {

    /**
     * Ties this entity class to the shared row layout and to a factory for the holder below.
     */
    public OfflineTemplateViewHolderType() {
        super(ParameterTemplateItemEntity.class, R.layout.item_default_parameter_template,
                (itemView) -> new ViewHolder(itemView)
        );
    }

    public static class ViewHolder extends BaseTemplateViewHolder<ParameterTemplateItemEntity> {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(ParameterTemplateItemEntity entity) {
            // bind
            setTemplateName(entity.templateName);

            boolean isDefault = false;
            try {
                // Only an exact match with ParameterTest's integer category selects ParameterTest.
                // Every other value, including unknown ones, is looked up as DynamicTest.
                ParameterTemplateCategory category = (entity.category == ParameterTemplateCategory.ParameterTest.getCategory().intValue() ? ParameterTemplateCategory.ParameterTest : ParameterTemplateCategory.DynamicTest);
                ParameterTemplateItemEntity defaultEntity = new ParameterTemplateDefaultTableDao().queryDefaultParameterTemplate(category);
                // Default status is decided by template name alone. Any exception from the lookup
                // leaves the row non-default.
                if (defaultEntity != null && defaultEntity.templateName.equals(entity.templateName)) {
                    isDefault = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            showTemplateDefaultTag(isDefault);

            // others
            templateCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (onTemplateCheckedListener != null) {
                    onTemplateCheckedListener.onChecked(entity, isChecked);
                }
            });

            templateDefaultOptions.setOnClickListener((view) -> {
                if (onTemplateDefaultListener != null) {
                    // Requests the opposite of the current state: a default row asks to clear its
                    // default and any other row asks to become the default.
                    boolean status = !isDefaultItem;
                    onTemplateDefaultListener.onChange(entity, status);
                }
            });

            itemView.setOnClickListener((view) -> {
                if (onTemplateSelectedListener != null) {
                    // In edit mode a non-default row toggles its own checkbox, which in turn fires
                    // the checked listener. Selection is then reported in either mode. Without a
                    // selected listener the click does nothing, including no toggle.
                    if (!isDefaultItem && isEditMode) {
                        templateCheckBox.setChecked(!templateCheckBox.isChecked());
                    }

                    onTemplateSelectedListener.onSelected(entity, isEditMode);
                }
            });
        }

    }


}
