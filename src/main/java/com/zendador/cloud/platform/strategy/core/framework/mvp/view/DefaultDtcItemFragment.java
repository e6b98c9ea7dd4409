package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bean.DtcFaultPhenomenaBean;
import com.zendador.cloud.platform.strategy.core.bean.DtcFunctionBean;
import com.zendador.cloud.platform.strategy.core.bean.PartsAndFailureModeBean;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDtcItemFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultDtcItemPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.cloud.platform.strategy.core.widget.DtcFrameInfoView;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * One fault code: its code, description and cause, its freeze frames, and (unless the route
 * passes is_show_ll02 false) the maintenance help: affected functions, fault phenomena and, for a
 * tapped phenomenon, the parts and failure modes to check. Leaving the page closes the item on the
 * device first.
 */
@RequiresPresenter(DefaultDtcItemPresenterImpl.class)
public class DefaultDtcItemFragment
        extends BaseRemoteFragment<DefaultDtcItemPresenterImpl, DtcInfoDataModel>
        implements IDefaultDtcItemFunction.View {

    /**
     * Id of the item to show; null shows the item selected on the DTC list page.
     */
    @RouterParam("id")
    protected String dtcId;

    /**
     * Whether the maintenance help section is shown.
     */
    @RouterParam("is_show_ll02")
    protected boolean isShowHelp = true;

    protected TextView codeTextView;
    protected TextView contentTextView;
    protected TextView reasonTextView;
    protected DtcFrameInfoView frameInfoView;
    protected DtcFrameInfoView xsetInfoView;
    protected View helpLayout;
    protected TextView functionTextView;
    protected ListView phenomenaListView;
    protected TextView partsTextView;

    protected final List<DtcFaultPhenomenaBean> phenomena = new ArrayList<>();
    protected ArrayAdapter<String> phenomenaAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Route parameters are needed by onDisplay, so they are injected first.
        Router.inject(gainActivity(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.mvp2_dtc_item_title);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_default_dtc_item;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        codeTextView = (TextView) contentView.findViewById(R.id.dtc_item_code_text_view);
        contentTextView = (TextView) contentView.findViewById(R.id.dtc_item_content_text_view);
        reasonTextView = (TextView) contentView.findViewById(R.id.dtc_item_reason_text_view);
        frameInfoView = (DtcFrameInfoView) contentView.findViewById(R.id.dtc_item_frame_info_view);
        xsetInfoView = (DtcFrameInfoView) contentView.findViewById(R.id.dtc_item_xset_info_view);
        helpLayout = contentView.findViewById(R.id.ll02);
        functionTextView = (TextView) contentView.findViewById(R.id.dtc_item_function_text_view);
        phenomenaListView = (ListView) contentView.findViewById(R.id.dtc_item_phenomena_list_view);
        partsTextView = (TextView) contentView.findViewById(R.id.dtc_item_parts_text_view);

        helpLayout.setVisibility(isShowHelp ? View.VISIBLE : View.GONE);
        phenomenaAdapter = new ArrayAdapter<>(contentView.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        phenomenaListView.setAdapter(phenomenaAdapter);
        phenomenaListView.setOnItemClickListener((parent, view, position, id) -> {
            if (position < phenomena.size()) {
                getPresenter().getPartsList(phenomena.get(position).id);
            }
        });
    }

    @Override
    protected void onDisplay() {
        getUiHelper().showProgress();
        getPresenter().loadDtcItem(dtcId);
        if (isShowHelp) {
            getPresenter().getFunction();
        }
    }

    /**
     * The item is closed on the device before the page goes.
     */
    @Override
    protected void onBackPressed() {
        getPresenter().closeItem(ignore -> {
            getUiHelper().dismissProgress();
            super.onBackPressed();
        });
    }

    @Override
    public void showDtcItemTitle(String code) {
        codeTextView.setText(code);
        if (isShowHelp && !TextUtils.isEmpty(code)) {
            getPresenter().getFaultPhenomena(code);
        }
    }

    /**
     * Null shows an empty item.
     */
    @Override
    public void showDtcItem(DtcInfoEntity item) {
        DtcInfoEntity entity = item == null ? new DtcInfoEntity() : item;
        if (!TextUtils.isEmpty(entity.code)) {
            codeTextView.setText(entity.code);
        }
        contentTextView.setText(entity.content);
        reasonTextView.setText(entity.reason);
        reasonTextView.setVisibility(TextUtils.isEmpty(entity.reason) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setFreezeFrameTitle(String title) {
        frameInfoView.setFreezeFrameTitle(title);
    }

    @Override
    public void showFreezeFrameInfos(List<FreezeFrameInfoEntity> freezeFrames) {
        frameInfoView.setFreezeFrameInfos(freezeFrames == null ? new ArrayList<>() : freezeFrames);
    }

    @Override
    public void showXsetInfos(List<XsetInfoEntity> xsets) {
        xsetInfoView.setXsetInfos(xsets == null ? new ArrayList<>() : xsets);
    }

    /**
     * One function name a line.
     */
    @Override
    public void showFunction(List<DtcFunctionBean> functions) {
        List<String> names = new ArrayList<>();
        if (functions != null) {
            for (DtcFunctionBean function : functions) {
                names.add(function.name);
            }
        }
        functionTextView.setText(TextUtils.join("\n", names));
    }

    @Override
    public void showFaultPhenomena(List<DtcFaultPhenomenaBean> list) {
        phenomena.clear();
        phenomenaAdapter.clear();
        if (list != null) {
            for (DtcFaultPhenomenaBean item : list) {
                phenomena.add(item);
                phenomenaAdapter.add(item.content);
            }
        }
        phenomenaAdapter.notifyDataSetChanged();
        partsTextView.setText(null);
    }

    /**
     * One part a line with its level, e.g. "Injector (2)".
     */
    @Override
    public void showParts(List<PartsAndFailureModeBean> parts) {
        List<String> lines = new ArrayList<>();
        if (parts != null) {
            for (PartsAndFailureModeBean part : parts) {
                lines.add(getString(R.string.mvp2_dtc_item_part_line, part.getTitle(), part.getLevel()));
            }
        }
        partsTextView.setText(TextUtils.join("\n", lines));
    }
}
