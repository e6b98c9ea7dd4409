package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.CanFilterSettingsInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanFilterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CanFilterEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCanFilterFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultCanFilterPresenterImpl;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteLazyFragment;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.rxbus.BusProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored CAN id filters: add and delete them, and set the checked ones on the channel or stop
 * filtering.
 */
@RequiresPresenter(DefaultCanFilterPresenterImpl.class)
public class DefaultCanFilterFragment
        extends BaseRemoteLazyFragment<DefaultCanFilterPresenterImpl, CanFilterDataModel>
        implements IDefaultCanFilterFunction.View {

    protected ListView mListView;
    protected ArrayAdapter<CanFilterSettingsInfoEntity> mListAdapter;
    protected ToggleButton mActiveButton;
    protected boolean mActive;

    @Override
    protected int onBindLayoutId() {
        return R.layout.fragment_default_can_filter;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        EditText canId = findViewById(R.id.can_filter_id_edit_text);
        EditText remark = findViewById(R.id.can_filter_remark_edit_text);
        mListView = findViewById(R.id.can_filter_list_view);
        mListAdapter = new ArrayAdapter<CanFilterSettingsInfoEntity>(getActivity(), android.R.layout.simple_list_item_multiple_choice) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                CanFilterSettingsInfoEntity entity = getItem(position);
                row.setText(entity.getRemark() == null ? entity.getCanId() : entity.getCanId() + "  " + entity.getRemark());
                return row;
            }
        };
        mListView.setAdapter(mListAdapter);
        mActiveButton = findViewById(R.id.can_filter_active_button);

        findViewById(R.id.can_filter_add_button).setOnClickListener(v -> {
            CanFilterSettingsInfoEntity entity = new CanFilterSettingsInfoEntity();
            entity.setCanId(canId.getText().toString().trim());
            entity.setRemark(remark.getText().toString().trim());
            getPresenter().save(entity);
        });
        findViewById(R.id.can_filter_delete_button).setOnClickListener(v -> getPresenter().delete(getCheckedItems()));
        mActiveButton.setOnClickListener(v -> {
            StringBuilder canIds = new StringBuilder();
            for (CanFilterSettingsInfoEntity entity : getCheckedItems()) {
                canIds.append(canIds.length() == 0 ? "" : ",").append(entity.getCanId());
            }
            getPresenter().setActive(canIds.toString(), !mActive, mActive);
        });
        // Closing the channel stops filtering.
        CanFilterEvent.disable().register(this, enabled -> getPresenter().setActive("", enabled, mActive));
    }

    @Override
    protected void onDisplayLazy() {
        super.onDisplayLazy();
        getPresenter().list();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    protected List<CanFilterSettingsInfoEntity> getCheckedItems() {
        List<CanFilterSettingsInfoEntity> checked = new ArrayList<>();
        for (int i = 0; i < mListAdapter.getCount(); i++) {
            if (mListView.isItemChecked(i)) {
                checked.add(mListAdapter.getItem(i));
            }
        }
        return checked;
    }

    @Override
    public void onShowCanFilters(List<CanFilterSettingsInfoEntity> entities) {
        mListAdapter.clear();
        mListAdapter.addAll(entities);
        mActive = false;
        for (int i = 0; i < entities.size(); i++) {
            mListView.setItemChecked(i, entities.get(i).isActive());
            mActive |= entities.get(i).isActive();
        }
        mActiveButton.setChecked(mActive);
    }

    @Override
    public void onDisplayTechnicianLocal() {
    }

    @Override
    public void onDisplayExpertPlayback() {
    }

    @Override
    public void onDisplayTechnicianRemote() {
    }

    @Override
    public void onDisplayExpertRemote() {
    }
}
