/*
 * Shows decoded DBC signal data in an expandable list that is fed by CAN bus events. The list view
 * and its adapter are built in onCreateViewLazy. onDisplayLazy then subscribes to the displayDbc
 * and dataClear events, and both events route into setDbcData. That method replaces the adapter
 * data, expands every group the first time groups appear, and posts the group count as the
 * displayed total. All of this instance's bus subscriptions are dropped in onDestroy.
 */
package com.zendador.cloud.platform.strategy.core.ui.fragments.detection;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.CanDbcDataInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.event.CanBusEvent;
import com.zendador.cloud.platform.strategy.core.kit.base.view.LazyFragment;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultCanDataDbcListAdapter;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.rxbus.BusProvider;

import java.util.List;

/**
 * CAN-DBC数据界面，DBC数据显示
 */
@RequiresPresenter(DefaultPresenter.Default.class)
public class DefaultCanDataDbcFragment extends LazyFragment {

    protected ExpandableListView    mListView;
    protected DefaultCanDataDbcListAdapter mListAdapter;

    /**
     * Stays true until a list with at least one group arrives, so an empty first list does not use
     * up the one-time auto-expand.
     */
    private boolean isFirst = true;

    @Override
    protected int onBindLayoutId() {
        return R.layout.fragment_default_can_data_dbc;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        mListView = getCreatedView().findViewById(R.id.dbc_data_listView);
        mListAdapter = new DefaultCanDataDbcListAdapter(gainActivity());
        mListView.setAdapter(mListAdapter);
    }

    @Override
    protected void onDisplayLazy() {
        CanBusEvent.displayDbc()
                .register(this, this::setDbcData);
        CanBusEvent.dataClear()
                .register(this, clear -> setDbcData(null));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    public void setDbcData(List<CanDbcDataInfoEntity> source) {
        mListAdapter.set(source);
        // Runs once per instance, on the first list that has groups.
        if(isFirst && mListAdapter.getGroupCount() > 0){
            int count = mListView.getCount();
            for (int i = 0; i < count; i++) {
                mListView.expandGroup(i);
            }
            isFirst = false;
        }
        int groupCount =mListAdapter.getGroupCount();
        // The posted total is the number of groups, not the number of child rows under them.
        CanBusEvent.dataTotalNumber().post(groupCount);
    }
}
