/*
 * Shows classified ini entries in a ListView and reads them back out. The constructor attaches one
 * adapter to the ListView. setClassifyItems fills that adapter with grouped items. getListData
 * walks the same adapter row by row and returns only the rows whose item object is an
 * IniInfoEntity.
 */
package com.privobex.core.app.framework.mvp.holder;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.model.ClassifyItemEntity;
import com.privobex.core.R;
import com.privobex.core.app.ui.adapter.SihIniClassifyListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SihIniInfoViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_ini_info;

    private ListView iniClassifyListView;
    private SihIniClassifyListAdapter iniClassifyListAdapter;

    public SihIniInfoViewHolder(View rootView) {
        super(rootView);
        iniClassifyListView = (ListView) rootView.findViewById(R.id.ini_classify_ListView);
        iniClassifyListAdapter = new SihIniClassifyListAdapter(rootView.getContext());
        iniClassifyListView.setAdapter(iniClassifyListAdapter);
    }

    public ListView getClassifyListView() {
        return iniClassifyListView;
    }

    public void setClassifyItems(List<ClassifyItemEntity<IniInfoEntity>> classifyItems) {
        iniClassifyListAdapter.setList(classifyItems);
    }

    /**
     * Builds a new list on each call. It returns an empty list when the ListView has no adapter or
     * its adapter is not a SihIniClassifyListAdapter. Rows whose getItemObject value is null or
     * not an IniInfoEntity are skipped, so the result can be shorter than getCount().
     */
    public List<IniInfoEntity> getListData() {
        List<IniInfoEntity> iniInfoEntities = new ArrayList<>();
        ListAdapter listAdapter = iniClassifyListView.getAdapter();
        if (listAdapter != null && listAdapter instanceof SihIniClassifyListAdapter) {
            int size = listAdapter.getCount();
            for (int index = 0; index < size; index++) {
                Object value = ((SihIniClassifyListAdapter) listAdapter).getItemObject(index);
                if (null != value&&value instanceof IniInfoEntity) {
                    IniInfoEntity iniInfoEntity = (IniInfoEntity) value;
                    if (null != iniInfoEntity) {
                        iniInfoEntities.add(iniInfoEntity);
                    }
                }
            }
        }
        return iniInfoEntities;
    }
}
