/*
 * Binds one IniInfoEntity to a form row. setIniInfoEntity stores the entity and configures the row
 * from its style: OPTION and SWITCH items get a pick-list dialog, while STRING and DIGITAL items
 * get a filtered or numeric editor. Choices made in the dialog are written straight into the
 * entity's value. getIniInfoEntity returns OPTION and SWITCH entities as they are and sends other
 * styles through the parent's getItem for the required check and listener reporting. Whether the
 * value is editable depends on the write flag, which must be set before the entity, on the
 * entity's own write restriction and on the ECU info held in PreferenceSettings.
 */
package com.privobex.core.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.ItemStyleType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleContentListAdapter;
import com.zendador.cloud.platform.strategy.core.kit.tools.AlertDialogPlus;
import com.privobex.core.app.tools.SihItemStyleVerifyTools;

import java.util.ArrayList;
import java.util.List;

public class SihIniInfoFormView extends SihFormInputItemView {

    /**
     * Used as an input filter for STRING items: typed or pasted characters outside this set are
     * dropped.
     */
    public static final String DIGITS_KEY_ACCEPTED = "!\"#$%&\'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~";

    /**
     * Boxed, so it can be null; setup treats anything other than Boolean.TRUE as no write access.
     */
    private Boolean hasWriteOperation;
    private IniInfoEntity entity;

    public SihIniInfoFormView(Context context) {
        super(context);
    }

    public SihIniInfoFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHasWriteOperation(Boolean hasWriteOperation) {
        this.hasWriteOperation = hasWriteOperation;
    }

    public boolean isHasWriteOperation(){
        this.hasWriteOperation = Boolean.TRUE;
        return hasWriteOperation;
    }

    /**
     * setupIniInfo reads hasWriteOperation, so setHasWriteOperation must be called first for the
     * flag to take effect.
     */
    public void setIniInfoEntity(IniInfoEntity entity){
        this.entity = entity;
        setupIniInfo(this.entity);
    }

    public IniInfoEntity getIniInfoEntity(OnInputListener<IniInfoEntity> listener) throws RequiredFieldsException {
        if(entity != null){
            ItemStyleType type = ItemStyleType.parseStyle(entity.style);
            // For these styles the dialog has already stored the chosen value in the entity, so
            // there is no text to read or validate.
            if(type == ItemStyleType.SWITCH  || type == ItemStyleType.OPTION){
                return entity;
            }
        }

        // A null entity is passed through, and getItem then returns null after any listener calls.
        return super.getItem(entity,listener);
    }

    private void setupIniInfo(IniInfoEntity iniInfoEntity) {

        setItemName(iniInfoEntity.getNameByUnit());

        ItemStyleType type = SihItemStyleVerifyTools.parseStyle(entity.style);

        // Resetting to EditType first clears the text and click listeners left by a previous
        // entity, so a reused row starts from a clean value view.
        setInputStyle(SihFormInputItemView.InputStyle.EditType);

        switch (type) {
            case OPTION: {
                setInputStyle(SihFormInputItemView.InputStyle.TextType);

                // The listener captures iniInfoEntity, so a choice made in the dialog updates this
                // same entity.
                getTextView().setOnClickListener(view -> showDialog(getContext(),this,iniInfoEntity));

                if (!Check.isEmpty(iniInfoEntity.content)) {
                    for (ContentEntity content : iniInfoEntity.content) {
                        // Shows the label whose value equals the entity's value; if several match,
                        // the last one wins, and with no match the text stays empty.
                        if (iniInfoEntity.value != null && iniInfoEntity.value.equals(content.value)) {
                            setItemValue(content.content);
                        }
                    }
                }
                break;
            }

            case SWITCH: {
                setInputStyle(SihFormInputItemView.InputStyle.TextType);

                getTextView().setOnClickListener(view -> showDialog(getContext(),this,iniInfoEntity));

                if (!Check.isEmpty(iniInfoEntity.content)) {
                    for (ContentEntity content : iniInfoEntity.content) {
                        if (iniInfoEntity.value != null && iniInfoEntity.value.equals(content.value)) {
                            setItemValue(content.content);
                        }
                    }
                }
                break;
            }
            case STRING: {
                setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                InputFilter[] filters = {DigitsKeyListener.getInstance(DIGITS_KEY_ACCEPTED)};
                // Replaces any existing filters on the value view with this single character
                // filter.
                getTextView().setFilters(filters);
                setItemValue(entity.value);
                break;
            }
            case DIGITAL: {
                // Allows signed decimal numbers, e.g. -12.5.
                setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                setItemValue(iniInfoEntity.value);
                break;
            }
            // Other styles keep an empty editable field.
            default:
                break;
        }

        // A null flag counts as no write access, so the value is disabled.
        if (hasWriteOperation != Boolean.TRUE || iniInfoEntity.isCannotWrite())
            setItemValueEnabled(false);
        else
            setItemValueEnabled(true);

        // The diagnostic instrument serial number is read-only on XCJLY ECUs
        PreferenceSettings preferenceSettings =  PreferenceSettings.getInstance();
        // This check runs after the decision above, so it can only disable the value, never enable
        // it.
        DiagnoseEcuInfoCompat compat = preferenceSettings.obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        if( compat != null && compat.getEcuModel() != null && compat.getEcuModel().contains("XCJLY") && ( iniInfoEntity.name.equals("诊断仪串号") || iniInfoEntity.name.equals("Serial number of diagnostic instrument"))) {
            setItemValueEnabled(false);
        }
    }

    /**
     * Each enable change also sets the value background, overriding any colour applied earlier
     * through setItemValueBackgroundColor.
     */
    @Override
    public void setItemValueEnabled(boolean enabled) {
        super.setItemValueEnabled(enabled);

        if (enabled)
            setItemValueBackgroundColor(Color.parseColor("#BDBDBD"));
        else
            setItemValueBackgroundColor(Color.parseColor("#FFFFFF"));
    }

    private void showDialog(Context context, SihFormInputItemView formItemView, IniInfoEntity iniInfoEntity) {
        final List<ContentEntity> list = new ArrayList<>();
        // With no content list the dialog falls back to two choices whose values are "0" and "1";
        // a non-null but empty list yields an empty dialog.
        if (iniInfoEntity.content != null) {
            list.addAll(iniInfoEntity.content);
        } else {
            ContentEntity off = new ContentEntity();
            off.content = context.getResources().getString(R.string.ini_info_item_off);
            off.value = "0";
            list.add(off);

            ContentEntity on = new ContentEntity();
            on.content = context.getResources().getString(R.string.ini_info_item_on);
            on.value = "1";
            list.add(on);
        }

        AlertDialogPlus.create(context).setTitle(iniInfoEntity.name).setAdapter(new SimpleContentListAdapter<ContentEntity>(context, list) {
            @Override
            public String getItemContent(ContentEntity item) {
                return item.content;
            }
        }, (dialog, which) -> {
            dialog.dismiss();
            // which is the tapped row's index, matching the order of list given to the adapter.
            ContentEntity content = list.get(which);
            // Writes the label directly to the view and the value to the entity, which
            // getIniInfoEntity later returns unchanged.
            formItemView.getTextView().setText(content.content);
            iniInfoEntity.value = content.value;
        }).show();
    }
}
