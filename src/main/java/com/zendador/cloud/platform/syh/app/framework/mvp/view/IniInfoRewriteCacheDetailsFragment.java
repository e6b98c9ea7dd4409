/*
 * Shows the details of a cached ini rewrite application and writes its ini entries. Router.inject
 * fills the "cacheDetails" JSON in onContentLayoutCreated, and onDisplay parses it into an
 * IniInfoRewriteApplyItemEntity that is given to both the presenter and the view holder. The write
 * button collects the entries from the view holder, shows progress and calls the presenter's
 * writeIniInfo, which reports back through showWriteResult.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.view;

import android.view.View;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.google.gson.Gson;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoRewriteApplyItemEntity;
import com.zendador.cloud.platform.syh.app.framework.datamodel.IniInfoRewriteCacheDetailsDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.IIniInfoRewriteCacheDetailsFunction;
import com.zendador.cloud.platform.syh.app.framework.mvp.holder.IniInfoRewriteCacheDetailsViewHolder;
import com.zendador.cloud.platform.syh.app.framework.mvp.presenter.IniInfoRewriteCacheDetailsPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;

@RequiresPresenter(IniInfoRewriteCacheDetailsPresenterImpl.class)
public class IniInfoRewriteCacheDetailsFragment extends DefaultTitleBarFragment<IniInfoRewriteCacheDetailsPresenterImpl, IniInfoRewriteCacheDetailsDataModel> implements IIniInfoRewriteCacheDetailsFunction.View {

    @RouterParam("cacheDetails")
    private String cacheDetails;
    protected IniInfoRewriteCacheDetailsViewHolder viewHolder;

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_ini_info_rewrite_cache_details;
    }

    @Override
    protected void onContentLayoutCreated(View rootView) {
        // Injection happens here so that cacheDetails is set before onDisplay parses it.
        Router.inject(getActivity(), this);
        if (viewHolder == null) {
            viewHolder = new IniInfoRewriteCacheDetailsViewHolder(rootView, getUiHelper());
        }
    }

    /**
     * 设置监听事件
     */
    private void setEvent() {
        viewHolder.setOnWriteListener(v -> {
            // A null list from the view holder cancels the write before any progress is shown.
            List<IniInfoEntity> writeData = viewHolder.getWriteData();
            if (writeData == null) {
                return;
            }
            getUiHelper().showProgress();
            getPresenter().writeIniInfo(writeData);
        });
    }

    @Override
    protected void onDisplay() {
        // The write listener is attached on each display, before the data is loaded.
        setEvent();
        // Gson returns null for a null JSON string, and in that case neither the presenter nor the
        // view holder receives an entity.
        IniInfoRewriteApplyItemEntity entity = new Gson().fromJson(cacheDetails, IniInfoRewriteApplyItemEntity.class);
        if(entity!=null){
            getPresenter().setIniInfoRewriteApplyItemEntity(entity);
            viewHolder.setData(entity);
        }
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(getContext().getResources().getString(R.string.car_brush_cache_details_title));
    }

    /**
     * 写入结果
     */
    @Override
    public void showWriteResult() {
        // The view holder shows the outcome and is given the activity to do so.
        viewHolder.setWriteResult(getActivity());
    }
}
