package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.View;
import android.widget.ListView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.model.ClassifyItemEntity;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultIniClassifyListAdapter;

import java.util.List;

/**
 * INI info page: one list of classify headers and INI items. The adapter is attached once here,
 * so the list view handed to the parser always carries a DefaultIniClassifyListAdapter.
 */
public class DefaultIniInfoViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_default_ini_info;

    private final ListView iniClassifyListView;
    private final DefaultIniClassifyListAdapter iniClassifyListAdapter;

    public DefaultIniInfoViewHolder(View itemView) {
        super(itemView);
        iniClassifyListView = (ListView) itemView.findViewById(R.id.ini_classify_ListView);
        iniClassifyListAdapter = new DefaultIniClassifyListAdapter(itemView.getContext());
        iniClassifyListView.setAdapter(iniClassifyListAdapter);
    }

    public ListView getClassifyListView() {
        return iniClassifyListView;
    }

    /**
     * Replaces the shown items; null empties the list.
     */
    public void setClassifyItems(List<ClassifyItemEntity<IniInfoEntity>> classifyItems) {
        iniClassifyListAdapter.setList(classifyItems);
    }
}
