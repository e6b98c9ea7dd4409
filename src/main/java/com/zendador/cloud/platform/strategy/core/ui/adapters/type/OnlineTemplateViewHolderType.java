/*
 * Binds templates fetched online into the shared template row layout, with the download button
 * shown. A download tap hands the entity to the download listener. A row tap logs a preview event
 * chosen by the template's category string, then stores the entity as the current online selection
 * in the model of the controller registered as parameterTemplateEditController. Only after that
 * does it route to the online preview screen.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters.type;

import android.text.TextUtils;
import android.view.View;

import com.evvania.router.Router;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TemplateEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTemplateEditController;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ClassViewHolderType;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis.IDynamicTemplateBehaviorHandler;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis.IParameterTemplateBehaviorHandler;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

public class OnlineTemplateViewHolderType extends ClassViewHolderType<TemplateEntity> {

    /**
     * Uses the same layout as offline rows. The holder below decides which controls differ.
     */
    public OnlineTemplateViewHolderType() {
        super(TemplateEntity.class, R.layout.item_default_parameter_template,
                (itemView) -> new ViewHolder(itemView)
        );
    }

    public static class ViewHolder extends BaseTemplateViewHolder<TemplateEntity> {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(TemplateEntity entity) {
            setTemplateName(entity.templateName);

            // Every online row shows the download button. The checkbox and default controls stay
            // as initView left them unless setupView is called.
            showTemplateDownloadButton();

            // others
            templateDownloadButton.setOnClickListener((view) -> {
                if (onTemplateDownloadListener != null) {
                    onTemplateDownloadListener.onDownload(entity);
                }
            });

            itemView.setOnClickListener((view) -> {
                String categoryStr = entity.category;
                // The category string is compared with the enum constants' toString values. A null
                // or empty string, or any other value, skips logging but still stores the entity
                // and navigates.
                if (!TextUtils.isEmpty(categoryStr)) {
                    // Any exception while logging is swallowed, so logging cannot stop the
                    // selection and navigation below.
                    try {
                        if (categoryStr.equals(ParameterTemplateCategory.ParameterTest.toString())) {
                            UmengBehaviorCollector
                                    .create(itemView.getContext())
                                    .setBehavior(
                                            IParameterTemplateBehaviorHandler
                                                    .PreviewTemplateDetail
                                                    .createOnline()
                                    ).exec();
                        } else if (categoryStr.equals(ParameterTemplateCategory.DynamicTest.toString())) {
                            UmengBehaviorCollector
                                    .create(itemView.getContext())
                                    .setBehavior(
                                            IDynamicTemplateBehaviorHandler
                                                    .PreviewTemplateDetail
                                                    .createOnline()
                                    ).exec();
                        }

                    } catch (Exception e) {
                    }
                }

                // 保存当前被选中模板
                RmiParameterTemplateEditController controller = (RmiParameterTemplateEditController) ControllerSupportWrapper.getController("parameterTemplateEditController");
                (controller.$model()).setCurrentSelectOnlineTemplate(entity);

                // This runs after the model update above, so the selection is already stored when
                // the preview route starts.
                Router.startActivity(itemView.getContext(), "detection$parameter_template_online_preview");
            });
        }
    }


}
