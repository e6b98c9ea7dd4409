/*
 * Binds each code record to a row whose layout depends on the ECU style read from the stored
 * target settings. For Bosch and Delphi, a row shows a single value form backed by the first
 * parameter info. For DENSO, it shows a write-count form and a grid of parameter entries built by
 * a nested adapter. The parameter infos arrive with the records through setList and are shared by
 * every row.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.config.EcuStyle;
import com.zendador.cloud.platform.strategy.core.kit.widget.StaticGridView;
import com.zendador.cloud.platform.strategy.core.widget.CodeParameterFormView;

import java.util.ArrayList;
import java.util.List;

public class DefaultQrIqaCodeInfoListAdapter extends BaseListAdapter<CodeInfoEntity> {

    /**
     * Resolved once in the constructor, so a later change to the stored target settings does not
     * reach an existing adapter.
     */
    private EcuStyle ecuStyle;
    private Context context;

    public DefaultQrIqaCodeInfoListAdapter(Context context) {
        super(context);
        this.ecuStyle = EcuStyle.parseStyle(PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class).getEcuStyle());
        this.context = context;
    }

    /**
     * Shared by all rows, and null until the two-argument setList has run.
     */
    private List<CodeParameterInfoEntity> parameterInfos;

    public void setList(List<CodeInfoEntity> codeInfos, List<CodeParameterInfoEntity> parameterInfos) {
        // Null arguments become empty lists, so neither list stored here is null.
        List<CodeInfoEntity> tempList = codeInfos != null ? codeInfos : new ArrayList<>();
        List<CodeParameterInfoEntity> tempParameterInfos = parameterInfos != null ? parameterInfos : new ArrayList<>();

        // Copied into a fresh list, so later adding to or removing from the caller's list does not
        // change what the rows show.
        this.parameterInfos = new ArrayList<>();
        this.parameterInfos.addAll(tempParameterInfos);

        super.setList(tempList);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent. Recycled rows keep their views and are simply re-bound
            // below.
            convertView = getInflater().inflate(R.layout.adapter_default_qr_iqa_code_info, null);
        }
        TextView codeInfoTitle = parseView(convertView, R.id.code_info_title);
        CodeParameterFormView codeInfoValue = parseView(convertView, R.id.code_info_value_formView);
        StaticGridView codeParameterGridView = parseView(convertView, R.id.code_parameter_items_gridView);
        CodeParameterFormView codeInfoWriteNumberFormView = parseView(convertView, R.id.code_info_write_number_formView);

        CodeInfoEntity item = getItem(position);


        codeInfoTitle.setText(item.cylinder);

        if (ecuStyle == EcuStyle.Bosch || ecuStyle == EcuStyle.Delphi) {
            codeInfoValue.setVisibility(View.VISIBLE);
            codeParameterGridView.setVisibility(View.GONE);
            codeInfoWriteNumberFormView.setVisibility(View.GONE);

            codeInfoValue.setItemNameVisibility(View.GONE);
            codeInfoValue.setItemValue(item.value);
            // In this style only the first parameter info is used, whatever the size of the list.
            if(!Check.isEmpty(this.parameterInfos)) {
                codeInfoValue.setParameterInfo(this.parameterInfos.get(0));
            }
        }
        else if (ecuStyle == EcuStyle.DENSO) {
            codeInfoValue.setVisibility(View.GONE);
            codeParameterGridView.setVisibility(View.VISIBLE);
            codeInfoWriteNumberFormView.setVisibility(View.VISIBLE);

            codeInfoWriteNumberFormView.setItemName(context.getResources().getString(R.string.qr_qia_info_write_time));
            codeInfoWriteNumberFormView.setWriteNumber(item.writeNum);

            // A fresh nested adapter is made on every bind and given this row's record along with
            // the full shared parameter list.
            DefaultCodeParameterInfoListAdapter codeParameterInfoListAdapter = new DefaultCodeParameterInfoListAdapter(getContext(), item);
            codeParameterGridView.setAdapter(codeParameterInfoListAdapter);
            codeParameterInfoListAdapter.setList(this.parameterInfos);
        }

        // For any other style no visibility is set, so the views keep their state from the layout
        // or from the previous bind.
        return convertView;
    }

}
