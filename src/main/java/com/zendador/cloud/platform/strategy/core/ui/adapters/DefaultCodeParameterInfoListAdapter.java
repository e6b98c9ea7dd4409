package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.widget.CodeParameterFormView;

/**
 * Grid of the parts of one cylinder's correction code (DENSO). The code value holds the parts
 * separated by commas, in the order of the parameter infos; each cell is a CodeParameterFormView
 * with the part's name and length and its current part, which ListViewDataParserTools joins back
 * with commas.
 */
public class DefaultCodeParameterInfoListAdapter extends BaseListAdapter<CodeParameterInfoEntity> {

    private final CodeInfoEntity codeInfo;

    public DefaultCodeParameterInfoListAdapter(Context context, CodeInfoEntity codeInfo) {
        super(context);
        this.codeInfo = codeInfo;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        CodeParameterFormView formView;
        if (convertView instanceof CodeParameterFormView) {
            formView = (CodeParameterFormView) convertView;
        } else {
            formView = new CodeParameterFormView(getContext());
            formView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        CodeParameterInfoEntity parameterInfo = getItem(position);
        formView.setItemName(parameterInfo.name);
        formView.setParameterInfo(parameterInfo);
        formView.setItemValue(partOf(codeInfo == null ? null : codeInfo.value, position));
        return formView;
    }

    /**
     * The part at the index of a comma separated value, or "" when the value has no such part.
     * Example: "A1,B2" gives "B2" for index 1 and "" for index 2.
     */
    static String partOf(String value, int index) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        String[] parts = value.split(",", -1);
        return index < parts.length ? parts[index].trim() : "";
    }
}
