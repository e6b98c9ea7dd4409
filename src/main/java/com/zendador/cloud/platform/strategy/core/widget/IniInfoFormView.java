/*
 * Renders one calibration item as a form row whose input depends on the item's style: numeric or
 * filtered text editing for DIGITAL and STRING, and a tap-to-pick dialog for OPTION and SWITCH.
 * The write flag must be set before the entity, because setupIniInfo reads it once to decide
 * whether the value is editable. For OPTION and SWITCH the dialog writes the chosen value straight
 * into the held entity, and getIniInfoEntity then returns that entity as is. Other styles are read
 * back through the base class.
 */
package com.zendador.cloud.platform.strategy.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.ItemStyleType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleContentListAdapter;
import com.zendador.cloud.platform.strategy.core.kit.tools.AlertDialogPlus;
import com.zendador.cloud.platform.strategy.core.kit.widget.form.FormInputItemView;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 匹配标定信息表格TextView
 */
public class IniInfoFormView extends FormInputItemView {
    private IniInfoEntity entity;
    /**
     * Nullable; only Boolean.TRUE counts as write access, so null behaves like false.
     */
    private Boolean hasWriteOperation;

    /**
     * Characters the STRING style accepts; the DigitsKeyListener filter drops any other typed
     * character.
     */
    public static final String DIGITS_KEY_ACCEPTED = "!\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~";

    public IniInfoFormView(Context context) {
        super(context);
    }

    public IniInfoFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHasWriteOperation(Boolean hasWriteOpt) {
        this.hasWriteOperation = hasWriteOpt;
    }

    public boolean isHasWriteOperation() {
        return hasWriteOperation == Boolean.TRUE;
    }

    /**
     * The entity must not be null, since setupIniInfo reads its name and style straight away.
     */
    public void setIniInfoEntity(IniInfoEntity entity) {
        this.entity = entity;
        this.setupIniInfo(this.entity);
    }

    /**
     * OPTION and SWITCH items already carry the value chosen in the dialog, so they skip the
     * base-class read, which is declared to throw RequiredFieldsException.
     */
    public IniInfoEntity getIniInfoEntity(OnInputListener<IniInfoEntity> listener) throws RequiredFieldsException {
        if(entity != null){
            ItemStyleType itemStyleType = ItemStyleType.parseStyle(entity.style);
            if(itemStyleType == ItemStyleType.SWITCH
                    || itemStyleType == ItemStyleType.OPTION ) {
                return entity;
            }
        }

        return super.getItem(entity,listener);
    }

    private void setupIniInfo(IniInfoEntity entity) {
        setItemName(entity.getNameByUnit());
        ItemStyleType itemStyleType = ItemStyleVerifyTools.parseStyle(this.entity.style);
        // Edit style is the default. OPTION and SWITCH change to text style below, and styles
        // without a case keep an editable field with no value set.
        setInputStyle(InputStyle.EditType);
        switch (itemStyleType) {
            case DIGITAL:
                setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                setItemValue(entity.value);
                break;
            case STRING:
                setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                // This replaces any filters the text view had before.
                InputFilter[] filters = {DigitsKeyListener.getInstance(DIGITS_KEY_ACCEPTED)};//过滤特殊字符
                this.getTextView().setFilters(filters);
                setItemValue(this.entity.value);
                break;
            case OPTION:
                setInputStyle(InputStyle.TextType);
                this.getTextView()
                        .setOnClickListener(v -> showDialog(getContext(), IniInfoFormView.this, entity));
                // Shows the label of the content entry whose value equals the entity's value. With
                // no match nothing is set, and with several matches the last one wins.
                if (!Check.isEmpty(entity.content)) {
                    for (ContentEntity _entity : entity.content) {
                        if (entity.value != null && entity.value.equals(_entity.value)) {
                            this.setItemValue(_entity.content);
                        }
                    }
                }
                break;
            case SWITCH:
                setInputStyle(InputStyle.TextType);
                this.getTextView()
                        .setOnClickListener(v -> showDialog(getContext(), IniInfoFormView.this, entity));

                if (!Check.isEmpty(entity.content)) {
                    for (ContentEntity _entity : entity.content) {
                        if (entity.value != null && entity.value.equals(_entity.value)) {
                            this.setItemValue(_entity.content);
                        }
                    }
                }
                break;
        }

        // Editable only with write access and an item that allows writing; for example,
        // hasWriteOperation being null, or the item being marked cannot-write, gives a disabled
        // field.
        if (hasWriteOperation == Boolean.TRUE && !entity.isCannotWrite()) {
            this.setItemValueEnabled(true);
        } else {
            this.setItemValueEnabled(false);
        }
    }

    /**
     * Enabled values get a grey background and disabled ones a white background.
     */
    @Override
    public void setItemValueEnabled(boolean enabled) {
        super.setItemValueEnabled(enabled);
        if (enabled) {
            setItemValueBackgroundColor(Color.parseColor("#BDBDBD"));
        } else {
            setItemValueBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * With no content list, offers two fallback choices: off as "0" and on as "1". A non-null but
     * empty list opens a dialog with no choices.
     */
    private void showDialog(Context context, final FormInputItemView view, final IniInfoEntity entity) {
        final List<ContentEntity> contents = new ArrayList<>();
        if (entity.content != null) {
            contents.addAll(entity.content);
        } else {
            ContentEntity contentOff = new ContentEntity();
            contentOff.content = context.getResources().getString(R.string.ini_info_item_off);
            contentOff.value = "0";
            contents.add(contentOff);

            ContentEntity contentOn = new ContentEntity();
            contentOn.content = context.getResources().getString(R.string.ini_info_item_on);
            contentOn.value = "1";
            contents.add(contentOn);
        }

        AlertDialogPlus.create(context).setTitle(entity.name)
                .setAdapter(new SimpleContentListAdapter<ContentEntity>(context, contents) {
                    @Override
                    public String getItemContent(ContentEntity item) {
                        return item.content;
                    }
                }, (dialogInterface, which) -> {
                    // Picking a row updates both the shown label and entity.value, which is what
                    // getIniInfoEntity later returns for these styles.
                    dialogInterface.dismiss();
                    ContentEntity _entity = contents.get(which);
                    view.getTextView().setText(_entity.content);
                    entity.value = _entity.value;

                }).show();
    }
}
