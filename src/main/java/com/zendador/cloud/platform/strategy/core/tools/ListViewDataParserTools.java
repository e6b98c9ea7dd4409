/*
 * Collects the entities to write from two kinds of ListView. parseIniInfos walks a
 * DefaultIniClassifyListAdapter's items and keeps those the adapter marks writable and that pass
 * ItemStyleVerifyTools.verifyItem; the first VerifyException ends the whole collection.
 * parseCodeInfos reads each visible row's form or grid text back into its CodeInfoEntity, joining
 * grid values with commas, and returns entities in adapter order. Entities are added as the
 * adapter returns them, and parseCodeInfos assigns to their value field in place.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evvania.base.widget.BaseListAdapter;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.widget.StaticGridView;
import com.zendador.cloud.platform.strategy.core.kit.widget.form.FormInputItemView;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultIniClassifyListAdapter;
import com.zendador.cloud.platform.strategy.core.widget.CodeParameterFormView;

import java.util.ArrayList;
import java.util.List;

public class ListViewDataParserTools {

    private ListViewDataParserTools() {
    }

    /**
     * An adapter of any other type, or no adapter, gives an empty list.
     */
    public static List<IniInfoEntity> parseIniInfos(Context context, ListView view) throws ItemStyleVerifyTools.VerifyException {
        List<IniInfoEntity> entities = new ArrayList<>();
        ListAdapter adapter = view.getAdapter();
        if (adapter != null) {
            if (adapter instanceof DefaultIniClassifyListAdapter) {
                DefaultIniClassifyListAdapter defaultIniClassifyListAdapter = (DefaultIniClassifyListAdapter) adapter;
                Object target;
                // Positions come from adapter.getCount and not from the visible rows, so every
                // item is checked whether or not it is on screen, using the value held in the
                // entity.
                for (int j = 0; j < adapter.getCount(); j++) {
                    target = defaultIniClassifyListAdapter.getItemObject(j);
                    if (target != null && target instanceof IniInfoEntity) {
                        IniInfoEntity iniInfoEntity = (IniInfoEntity) target;
                        // Read-only items are skipped before validation, so their values are never
                        // checked.
                        if(iniInfoEntity.isCannotWrite()) {
                            continue;
                        }
                        // 过滤无写配置的项
                        if (!defaultIniClassifyListAdapter.isHasWriteOperation(iniInfoEntity)) {
                            continue;
                        }
                        // 校验
                        boolean verifyItem = ItemStyleVerifyTools.verifyItem(context, iniInfoEntity.name,
                                iniInfoEntity.style, iniInfoEntity.value,
                                iniInfoEntity.maxValue, iniInfoEntity.minValue);
                        if (!verifyItem) {
                            continue;
                        }
                        entities.add(iniInfoEntity);
                    }
                }
            }
        }
        return entities;
    }

    /**
     * Code的解析规则是逗号分隔。
     *
     * @param view        父视图view
     * @param inputFields 输入监听
     * @return 解析后的List列表
     * @throws FormInputItemView.RequiredFieldsException 必填项异常
     * @throws ItemStyleVerifyTools.VerifyException      输入框属性异常
     */
    public static List<CodeInfoEntity> parseCodeInfos(ListView view, FormInputItemView.OnInputListener<CodeInfoEntity> inputFields) throws FormInputItemView.RequiredFieldsException, ItemStyleVerifyTools.VerifyException {
        List<CodeInfoEntity> entities = new ArrayList<>();
        // Every adapter position is walked. A row on screen gives the value shown in it; a row
        // scrolled out of view has no view, so its entity keeps the value it holds.
        for (int i = 0; i < view.getCount(); i++) {
            // The child index is relative to the first visible position. With position 3 on top,
            // adapter position 5 is child 2. Positions above the top give a negative index, and
            // getChildAt returns null for it.
            View itemView = view.getChildAt(i - view.getFirstVisiblePosition());
            if (itemView == null) {
                // Items of any type other than CodeInfoEntity are dropped from the result.
                Object item = view.getAdapter().getItem(i);
                if (item instanceof CodeInfoEntity) {
                    entities.add((CodeInfoEntity) item);
                }
            } else {
                CodeInfoEntity itemEntity = null;
                try {
                    // A failed cast is only printed, and the row is then left out of the result.
                    itemEntity = (CodeInfoEntity) ((BaseListAdapter) view.getAdapter()).getItem(i);
                } catch (Exception exception) {
                    ThrowableExtension.printStackTrace(exception);
                }
                if (itemEntity != null) {
                    // If neither the form nor the grid is visible, the entity's value becomes the
                    // empty string.
                    String codeValue = "";
                    CodeParameterFormView formView = (CodeParameterFormView) itemView.findViewById(R.id.code_info_value_formView);
                    StaticGridView gridView = (StaticGridView) itemView.findViewById(R.id.code_parameter_items_gridView);
                    if (formView != null && formView.getVisibility() == View.VISIBLE) {
                        codeValue = formView.getTextView().getText().toString();
                    }
                    // When both views are visible, the grid's joined text replaces the form's
                    // text.
                    if (gridView != null && gridView.getVisibility() == View.VISIBLE) {
                        for (int gridChildIndex = 0; gridChildIndex < gridView.getChildCount(); gridChildIndex++) {
                            View gridChildView = gridView.getChildAt(gridChildIndex);
                            if (gridChildView != null) {
                                if (gridChildView != null && gridChildView instanceof CodeParameterFormView) {
                                    String itemTextContext = ((CodeParameterFormView) gridChildView).getTextView().getText().toString();
                                    // The first grid child starts the value and later ones are
                                    // appended after a comma, so children "12", "" and "7" give
                                    // "12,,7". A non-form child at index 0 leaves the earlier
                                    // value in place, and later children follow it after a comma.
                                    if (gridChildIndex == 0) {
                                        codeValue = itemTextContext;
                                    } else {
                                        codeValue = codeValue + "," + itemTextContext;
                                    }
                                }
                            }
                        }
                    }
                    if (itemEntity != null) {
                        itemEntity.value = codeValue;
                        entities.add(itemEntity);
                    }
                }
            }
        }
        return entities;
    }

}
