/*
 * Classified list adapter for INI info entries that renders classify headers and editable form
 * rows and writes edits back into the entities. The constructor hides classify grouping and reads,
 * once, the write-operation config flag plus the INI permission handler's write security level and
 * write permission. A row is writable when the config allows writes and either security roles are
 * off, or the user has write permission and the entry's security level is at most the allowed
 * level. getView dispatches by item view type to one of two holders, each of which builds or
 * reuses a view and then binds data in show().
 */
package com.privobex.core.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.security.role.RoleUserPermissionHandler;
import com.zendador.cloud.platform.strategy.core.business.security.role.RoleUserPermissionManager;
import com.zendador.cloud.platform.strategy.core.config.StrategyConfig;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.kit.model.ClassifyItemEntity;
import com.zendador.cloud.platform.strategy.core.kit.widget.classify.ClassifyListAdapter;
import com.privobex.core.app.widget.SihFormInputItemView;
import com.privobex.core.app.widget.SihIniInfoFormView;

public class SihIniClassifyListAdapter extends ClassifyListAdapter<IniInfoEntity, ClassifyItemEntity<IniInfoEntity>> {

    /**
     * These four values are captured at construction, so later permission changes are not picked
     * up by this adapter.
     */
    private boolean isHasWriteOperation;
    private RoleUserPermissionHandler handler;
    private int writeSecurityLevel;
    private boolean isHasWritePermission;

    public SihIniClassifyListAdapter(Context context) {
        super(context);
        setShowClassify(false);
        isHasWriteOperation = StrategyConfig.getInstance().hasIniInfoWriteOperation();
        handler = RoleUserPermissionManager.getInstance().getRoleUserPermissionHandler(PowerType.Ini);
        writeSecurityLevel = handler.getWriteSecurityLevel();
        isHasWritePermission = handler.hasWritePermission();
    }

    /**
     * Example with the write flag on, security roles on, write permission on and a level limit of
     * 3: an entity of level 2 is writable, level 4 is not, and null is not. With security roles
     * off, any entity, even null, is writable once the write flag is set.
     */
    public boolean isHasWriteOperation(IniInfoEntity entity) {

        return isHasWriteOperation && (!handler.isEnableSecurityRole()
                || (isHasWritePermission && entity != null && entity.getSecurityLevel() <= writeSecurityLevel));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object modelObject = getItemObject(position);
        // View type 0 is a classify header and 1 an INI entry row; any other type returns
        // convertView unchanged.
        switch (getItemViewType(position)) {
            case 0: {
                // Holders are created on every call and not stored on the view, so they only adapt
                // the convertView they are given.
                ClassifyViewHolder classifyViewHolder = new ClassifyViewHolder(convertView, modelObject);
                convertView = classifyViewHolder.create();
                classifyViewHolder.show();
            }
            break;
            case 1: {
                ItemViewHolder itemViewHolder = new ItemViewHolder(convertView, modelObject);
                convertView = itemViewHolder.create();
                itemViewHolder.show();
            }
            break;
        }
        return convertView;
    }

    private class ClassifyViewHolder {
        private View convertView;
        private AppCompatTextView iniClassifyNameTextView;
        private ClassifyItemEntity entity;

        public ClassifyViewHolder(View containerView, Object modelObject) {
            if (containerView == null) {
                containerView = getInflater().inflate(R.layout.adapter_default_ini_classify, null);
            }
            convertView = containerView;
            iniClassifyNameTextView = (AppCompatTextView) parseView(containerView, R.id.ini_classify_name_textView);

            // A model of another type leaves entity null, and show() then clears the text.
            if (modelObject != null && (modelObject instanceof ClassifyItemEntity)) {
                entity = (ClassifyItemEntity) modelObject;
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
        private SihIniInfoFormView formView;
        private IniInfoEntity entity;

        public ItemViewHolder(View containerView, Object modelObject) {
            // A recycled view is cast straight to SihIniInfoFormView, so rows of this type must
            // only ever receive views created by this branch.
            if (containerView == null) {
                formView = new SihIniInfoFormView(getContext());
                formView.setItemNameGravity(Gravity.LEFT);
                formView.setItemValueGravity(Gravity.LEFT);
                formView.setItemValueHint("");
            } else {
                formView = (SihIniInfoFormView) containerView;
            }
            if (modelObject != null && (modelObject instanceof IniInfoEntity)) {
                entity = (IniInfoEntity) modelObject;
            }
        }

        public View create() {
            return formView;
        }

        public void show() {
            // The previous binding's watcher is kept in the text view's tag. Removing it first
            // stops edits in a recycled row from being written into the entity that row showed
            // before.
            Object tag = formView.getTextView().getTag();
            if (tag != null && tag instanceof TextWatcher) {
                formView.getTextView().removeTextChangedListener((TextWatcher) tag);
            }
            // Same rule as isHasWriteOperation(entity), computed inline for this row's entity.
            final boolean isHasWritePermission = SihIniClassifyListAdapter.this.isHasWriteOperation
                    && (!handler.isEnableSecurityRole()
                        //已启动安全角色
                        || (SihIniClassifyListAdapter.this.isHasWritePermission && entity!= null && entity.getSecurityLevel() <=writeSecurityLevel));

            formView.setHasWriteOperation(isHasWritePermission);
            formView.setIniInfoEntity(entity);
            // Focus and edit handling are attached only for edit-style inputs; other styles are
            // left with no watcher after the removal above.
            if (formView.getInputStyle() == SihFormInputItemView.InputStyle.EditType) {
                // Cleared so a recycled row does not keep focus from its previous item; focus is
                // requested again only when the user lifts a finger on the field.
                formView.getTextView().clearFocus();
                formView.getTextView().setOnTouchListener((v, me) -> {
                    if (me.getAction() == MotionEvent.ACTION_UP) {
                        formView.getTextView().requestFocus();
                        formView.getTextView().onWindowFocusChanged(true);
                    }
                    // Returning false lets the text view go on handling the touch as usual.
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
                        // Empty input is stored as an empty string rather than null, and writes go
                        // to the entity captured by this holder.
                        if(TextUtils.isEmpty(s)){
                            entity.value = "";
                        }else {
                            entity.value = String.valueOf(s);
                        }
                    }
                };
                formView.getTextView().addTextChangedListener(textWatcher);
                // Kept in the tag so the next show() on this view can find and remove it.
                formView.getTextView().setTag(textWatcher);
            }
        }
    }
}
