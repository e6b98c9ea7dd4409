/*
 * Abstract list-row holder for template items: it looks up a checkbox, a default tag, a name
 * label, a default-option label and a download button, and hides all but the name. Subclasses and
 * callers then reveal controls as each row needs. setupView reads isDefaultItem, so
 * showTemplateDefaultTag must run before it if the checkbox and option label are to match the row.
 * The listener fields are only stored here; subclass bind code fires them with the bound entity.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters.type;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;

public abstract class BaseTemplateViewHolder<T> extends BaseViewHolder<T> {

    /**
     * Set only by showTemplateDefaultTag. Read by setupView and by subclass click handlers to
     * decide whether a row can be checked and which default change to request.
     */
    protected boolean isDefaultItem = false;
    /**
     * Set by setupView and read later by subclass click handlers. It keeps the mode the row was
     * last set up with.
     */
    protected boolean isEditMode = false;

    protected final CheckBox templateCheckBox;
    protected final TextView templateDefaultTag,
            templateNameTextView,
            templateDefaultOptions;
    protected final ImageButton templateDownloadButton;

    protected OnTemplateCheckedListener<T> onTemplateCheckedListener;
    protected OnTemplateSelectedListener<T> onTemplateSelectedListener;
    protected OnTemplateDefaultListener<T> onTemplateDefaultListener;
    protected OnTemplateDownloadListener<T> onTemplateDownloadListener;

    public BaseTemplateViewHolder(View itemView) {
        super(itemView);

        templateCheckBox = itemView.findViewById(R.id.item_parameter_template_checkBox);
        templateDefaultTag = itemView.findViewById(R.id.item_parameter_template_default_tag);

        templateNameTextView = itemView.findViewById(R.id.item_parameter_template_name_textView);
        templateDefaultOptions = itemView.findViewById(R.id.item_parameter_template_default_options);
        templateDownloadButton = itemView.findViewById(R.id.item_parameter_template_download_imageButton);

        // Every optional control starts hidden, so a freshly created row shows only its name until
        // a subclass or setupView reveals more.
        initView();
    }

    private void initView() {
        templateCheckBox.setVisibility(View.GONE);
        templateDefaultTag.setVisibility(View.GONE);
        templateDefaultOptions.setVisibility(View.GONE);
        templateDownloadButton.setVisibility(View.GONE);
    }

    /**
     * Unchecking first clears state left over from a recycled row. If a checked listener is
     * already attached and the box was checked, that listener receives false here. The checkbox
     * appears only for non-default rows in edit mode: isDefaultItem=false with isEditMode=true
     * gives VISIBLE, while a default row in edit mode gives GONE.
     */
    public void setupView(boolean isEditMode) {
        templateCheckBox.setChecked(false);
        this.isEditMode = isEditMode;

        if (!isDefaultItem && isEditMode) {
            templateCheckBox.setVisibility(View.VISIBLE);
        } else {
            templateCheckBox.setVisibility(View.GONE);
        }

        templateDefaultTag.setVisibility(isDefaultItem ? View.VISIBLE : View.GONE);

        // A default row offers the disable label and any other row offers the enable label. The
        // option is hidden in edit mode and shown otherwise.
        templateDefaultOptions.setText(
                isDefaultItem ? R.string.parameter_template_label_template_default_disable
                        : R.string.parameter_template_label_template_default_enable
        );
        templateDefaultOptions.setVisibility(isEditMode ? View.GONE : View.VISIBLE);

        // 专家端不需要显示设置默认
        ClientType clientType = null;
        // If reading the stored client type throws, clientType stays null and the option keeps the
        // visibility set just above.
        try {
            clientType = PreferenceSettings.getInstance().obtainEnumInfo(ClientType.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(ClientType.Expert == clientType){
            templateDefaultOptions.setVisibility(View.GONE);
        }
    }

    public void setTemplateName(String templateName) {
        templateNameTextView.setText(templateName);
    }

    public void hideTemplateDefaultOptions() {
        templateDefaultOptions.setVisibility(View.GONE);
    }

    public void showTemplateCheckBox() {
        templateCheckBox.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the flag as well as toggling the tag, because setupView and click handlers depend on
     * isDefaultItem later.
     */
    public void showTemplateDefaultTag(boolean isDefault) {
        isDefaultItem = isDefault;
        templateDefaultTag.setVisibility(isDefault ? View.VISIBLE : View.GONE);
    }

    public void showTemplateDownloadButton() {
        templateDownloadButton.setVisibility(View.VISIBLE);
    }

    public void setOnTemplateCheckedListener(OnTemplateCheckedListener<T> onTemplateCheckedListener) {
        this.onTemplateCheckedListener = onTemplateCheckedListener;
    }

    public void setOnTemplateSelectedListener(OnTemplateSelectedListener<T> onTemplateSelectedListener) {
        this.onTemplateSelectedListener = onTemplateSelectedListener;
    }

    public void setOnTemplateDefaultListener(OnTemplateDefaultListener<T> onTemplateDefaultListener) {
        this.onTemplateDefaultListener = onTemplateDefaultListener;
    }

    public void setOnTemplateDownloadListener(OnTemplateDownloadListener<T> onTemplateDownloadListener) {
        this.onTemplateDownloadListener = onTemplateDownloadListener;
    }


    /**
     * Callback contracts fired by subclasses with the entity bound to the row. A null listener
     * means the event is ignored.
     */
    public interface OnTemplateCheckedListener<T> {
        void onChecked(T entity, boolean isChecked);
    }

    public interface OnTemplateSelectedListener<T> {
        void onSelected(T entity, boolean isEdit);
    }

    public interface OnTemplateDefaultListener<T> {
        void onChange(T entity, boolean isDefault);
    }

    public interface OnTemplateDownloadListener<T> {
        void onDownload(T entity);
    }

}
