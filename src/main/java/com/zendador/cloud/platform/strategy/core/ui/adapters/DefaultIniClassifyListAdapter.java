/*
 * Renders INI info entries as a list of IniInfoFormView rows, with classify header rows available
 * as a second view type and setShowClassify(false) set at construction. Write access inputs are
 * read once in the constructor from the strategy config and the Ini permission handler, then
 * checked per entry against its security level. getView picks a holder by view type: 0 fills a
 * header with the classify name, 1 builds or reuses a form view. Text typed into an editable row
 * is written straight into the bound entity's value through a TextWatcher that is swapped on each
 * reuse.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.security.role.RoleUserPermissionHandler;
import com.zendador.cloud.platform.strategy.core.business.security.role.RoleUserPermissionManager;
import com.zendador.cloud.platform.strategy.core.config.StrategyConfig;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.kit.model.ClassifyItemEntity;
import com.zendador.cloud.platform.strategy.core.kit.widget.classify.ClassifyListAdapter;
import com.zendador.cloud.platform.strategy.core.kit.widget.form.FormInputItemView;
import com.zendador.cloud.platform.strategy.core.widget.IniInfoFormView;

public class DefaultIniClassifyListAdapter extends ClassifyListAdapter<IniInfoEntity, ClassifyItemEntity<IniInfoEntity>> {

    /**
     * These are captured once at construction, so later changes to config or role permissions are
     * not seen by an existing adapter.
     */
    private boolean isHasWriteOperation;
    private int writeSecurityLevel;
    private boolean isHasWritePermission;
    private RoleUserPermissionHandler handler;

    public DefaultIniClassifyListAdapter(Context context) {
        super(context);

        setShowClassify(false);

        isHasWriteOperation = StrategyConfig.getInstance().hasIniInfoWriteOperation();
        handler = RoleUserPermissionManager.getInstance().getRoleUserPermissionHandler(PowerType.Ini);
        writeSecurityLevel = handler.getWriteSecurityLevel();
        isHasWritePermission = handler.hasWritePermission();
    }

    public boolean isHasWriteOperation(IniInfoEntity entity) {
        // An entry is writable only if the config allows INI writes and either security roles are
        // off, or the user has write permission and the entry's level is at most
        // writeSecurityLevel; for example with writeSecurityLevel 2 an entry at level 3 is
        // read-only. A null entity is writable only when roles are off.
        return isHasWriteOperation && (!handler.isEnableSecurityRole() || (isHasWritePermission && entity != null && entity.getSecurityLevel() <= writeSecurityLevel));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Object item = getItemObject(position);
        int viewType = getItemViewType(position);
        View contentView = convertView;
        // Any view type other than 0 or 1 falls through and returns convertView unchanged.
        switch (viewType) {
            case 0: {
                ClassifyViewHolder viewHolder = new ClassifyViewHolder(convertView, item);
                contentView = viewHolder.create();
                viewHolder.show();
            }
            break;
            case 1: {
                ItemViewHolder viewHolder = new ItemViewHolder(convertView, item);
                contentView = viewHolder.create();
                viewHolder.show();
            }
            break;
        }
        return contentView;
    }

    private class ClassifyViewHolder {

        private View convertView;
        private AppCompatTextView iniClassifyNameTextView;
        private ClassifyItemEntity entity;

        public ClassifyViewHolder(View convertView, Object item) {
            // With nothing to recycle the header layout is inflated without a parent; a recycled
            // view is used as a header directly.
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.adapter_default_ini_classify, null);
            }

            this.convertView = convertView;
            this.iniClassifyNameTextView = (AppCompatTextView) parseView(convertView, R.id.ini_classify_name_textView);

            // An item that is not a ClassifyItemEntity leaves entity null, which show renders as
            // empty text.
            if (item != null && item instanceof ClassifyItemEntity) {
                this.entity = (ClassifyItemEntity) item;
            }
        }

        public View create() {
            return convertView;
        }

        public void show() {

            if (entity != null) {
                iniClassifyNameTextView.setText(entity.getClassifyName());
            } else {
                iniClassifyNameTextView.setText(null);
            }
        }
    }


    private class ItemViewHolder {

        private IniInfoFormView formView;
        private IniInfoEntity entity;

        public ItemViewHolder(View convertView, Object item) {
            // New form views are built in code, left-aligned with an empty hint; a recycled view
            // is cast back to IniInfoFormView since type 1 rows here only ever hold that view.
            if (convertView == null) {
                this.formView = new IniInfoFormView(getContext());
                this.formView.setItemNameGravity(Gravity.LEFT);
                this.formView.setItemValueGravity(Gravity.LEFT);
                this.formView.setItemValueHint("");
            } else {
                this.formView = (IniInfoFormView) convertView;
            }

            if (item != null && item instanceof IniInfoEntity) {
                this.entity = (IniInfoEntity) item;
            }
        }

        public View create() {
            return formView;
        }

        public void show() {
            // The watcher from the previous bind lives in the text view's tag and is removed
            // first, so a recycled view does not keep writing edits into the entity it showed
            // before.
            Object tag = formView.getTextView().getTag();
            if (tag != null &&  tag instanceof TextWatcher){
                formView.getTextView().removeTextChangedListener((TextWatcher) tag);
            }


            // Same rule as isHasWriteOperation(entity), using the values cached at construction.
            boolean hasWrite = isHasWriteOperation && (!handler.isEnableSecurityRole() || (isHasWritePermission && entity != null && entity.getSecurityLevel() <= writeSecurityLevel));
            formView.setHasWriteOperation(hasWrite);
            formView.setIniInfoEntity(entity);
            // Focus handling and the watcher are only attached when the form uses edit-style
            // input.
            if (formView.getInputStyle() == FormInputItemView.InputStyle.EditType) {
                // Drops any focus carried over from the row's previous use before it is rebound.
                formView.getTextView().clearFocus();
                EditText textView = (EditText) formView.getTextView();

                // On touch release the field takes focus and is told its window has focus;
                // returning false lets the EditText still handle the touch itself.
                formView.getTextView().setOnTouchListener((view,event)->{
                        if(event.getAction()== MotionEvent.ACTION_UP){
                            formView.getTextView().requestFocus();
                            formView.getTextView().onWindowFocusChanged(true);
                        }
                        return false;
                });
                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if(TextUtils.isEmpty(s)){
                            // Empty input is stored as "" rather than null.
                            entity.value = "";
                        }else {
                            entity.value = String.valueOf(s);
                        }
                    }
                };
                formView.getTextView().addTextChangedListener(textWatcher);
                // Stored so the next show() on this view can find and remove this watcher.
                formView.getTextView().setTag(textWatcher);
                }
        }
    }
}
