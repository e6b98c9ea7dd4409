package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultQrIqaCodeInfoListAdapter;

import java.util.List;

/**
 * QR / IQA code info page: one list of code rows. The adapter is attached once here, so the rows
 * read back from the list view always come from a DefaultQrIqaCodeInfoListAdapter.
 */
public class DefaultQrIqaCodeInfoViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_default_qr_iqa_code_info;

    private final ListView listView;
    private final DefaultQrIqaCodeInfoListAdapter adapter;

    public DefaultQrIqaCodeInfoViewHolder(Context context, View itemView) {
        super(itemView);
        listView = (ListView) itemView.findViewById(R.id.code_info_list_view);
        adapter = new DefaultQrIqaCodeInfoListAdapter(context);
        listView.setAdapter(adapter);
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Replaces the shown codes and the parameter infos their rows are built from.
     */
    public void setList(List<CodeInfoEntity> entities, List<CodeParameterInfoEntity> parameterInfos) {
        adapter.setList(entities, parameterInfos);
    }
}
