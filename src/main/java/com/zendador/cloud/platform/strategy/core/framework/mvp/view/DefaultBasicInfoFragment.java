package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultBasicInfoFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultBasicInfoPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.TitleBarActionMenuTools;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;

/**
 * The ECU's basic information, one name and value a row; read when shown and from the title bar
 * menu.
 */
@RequiresPresenter(DefaultBasicInfoPresenterImpl.class)
public class DefaultBasicInfoFragment
        extends BaseRemoteFragment<DefaultBasicInfoPresenterImpl, BasicInfoDataModel>
        implements IDefaultBasicInfoFunction.View {

    protected ArrayAdapter<BasicInfoEntity> adapter;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.detection_menu_label_basic_info);
        getTitleBarDelegate().enableMoreMenuAction();
        getTitleBarDelegate().getMenuWrapper().addMenuItem(TitleBarActionMenuTools.createReadOperationMenuItem(getContext(), item -> {
            getUiHelper().showProgress();
            getPresenter().readBasicInfo();
        }));
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_default_basic_info;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        adapter = new ArrayAdapter<BasicInfoEntity>(contentView.getContext(), android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).name);
                ((TextView) row.findViewById(android.R.id.text2)).setText(getItem(position).value);
                return row;
            }
        };
        ((ListView) contentView.findViewById(R.id.basic_info_list_view)).setAdapter(adapter);
    }

    @Override
    public void onDisplayTechnicianLocal() {
        getUiHelper().showProgress();
        getPresenter().readBasicInfo();
    }

    /**
     * Null shows an empty list.
     */
    @Override
    public void showBasicInfo(List<BasicInfoEntity> infos) {
        adapter.clear();
        if (infos != null) {
            adapter.addAll(infos);
        }
    }
}
