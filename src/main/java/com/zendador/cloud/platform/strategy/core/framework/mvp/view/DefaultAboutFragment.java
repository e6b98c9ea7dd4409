package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AboutDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UpgradeDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAboutFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultAboutModelImpl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultAboutPresenterImpl;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.adapters.UpgradeMenuItemListAdapter;
import com.zendador.nucleus.factory.RequiresPresenter;

/**
 * About the app: its logo and name, the installed versions, and one row per updatable item (the
 * app, the protocol database and the car box firmware) whose tap checks it for an update.
 */
@RequiresPresenter(DefaultAboutPresenterImpl.class)
public class DefaultAboutFragment extends DefaultTitleBarFragment<DefaultAboutPresenterImpl, AboutDataModel>
        implements IDefaultAboutFunction.View {

    protected TextView versionsTextView;
    protected UpgradeMenuItemListAdapter adapter;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.home_page_menu_item_about);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_default_about;
    }

    @Override
    protected void onContentLayoutCreated(View layout) {
        DefaultAboutModelImpl model = (DefaultAboutModelImpl) getPresenter().$model();
        // 0 means the app has no such resource, and the view keeps its default.
        if (model.getAppLogoResId() != 0) {
            ((ImageView) layout.findViewById(R.id.about_logo_imageView)).setImageResource(model.getAppLogoResId());
        }
        if (model.getAppNameResId() != 0) {
            ((TextView) layout.findViewById(R.id.about_app_name_textView)).setText(model.getAppNameResId());
        }
        versionsTextView = (TextView) layout.findViewById(R.id.about_versions_textView);
        adapter = new UpgradeMenuItemListAdapter(getContext());
        adapter.setOnItemClickListener((options, entity) -> getPresenter().checkUpdate(options, entity));
        ((ListView) layout.findViewById(R.id.about_upgrade_listView)).setAdapter(adapter);
    }

    @Override
    protected void onDisplay() {
        getPresenter().loadData();
    }

    @Override
    public void showVersions(String versions) {
        versionsTextView.setText(versions);
    }

    @Override
    public void showUpdateItems(UpgradeDataModel upgrades) {
        adapter.setList(upgrades.getItems());
    }
}
