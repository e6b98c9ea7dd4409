/*
 * Loads one rewrite application by the id passed from the router, shows it, and lets the user
 * cache it locally. onDisplay injects the id and asks the presenter for details, which come back
 * through showDetails. It also wires the cache button to pass the holder's current cache data to
 * the presenter. A successful cache closes the activity.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.view;

import android.view.View;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoRewriteApplyItemEntity;
import com.zendador.cloud.platform.syh.app.framework.datamodel.IniInfoRewriteApplyDetailsDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.IIniInfoRewriteApplyDetailsFunction;
import com.zendador.cloud.platform.syh.app.framework.mvp.holder.IniInfoRewriteApplyDetailsViewHolder;
import com.zendador.cloud.platform.syh.app.framework.mvp.presenter.IniInfoRewriteApplyDetailsPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

@RequiresPresenter(IniInfoRewriteApplyDetailsPresenterImpl.class)
public class IniInfoRewriteApplyDetailsFragment extends DefaultTitleBarFragment<IniInfoRewriteApplyDetailsPresenterImpl, IniInfoRewriteApplyDetailsDataModel>
        implements IIniInfoRewriteApplyDetailsFunction.View {
    /**
     * Injected in onDisplay, just before it is used for the details request.
     */
    @RouterParam("id")
    private String id;

    protected IniInfoRewriteApplyDetailsViewHolder viewHolder;

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_ini_info_rewrite_apply_details;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        // The holder is built only once and kept if the content view is created again.
        if (viewHolder == null) {
            viewHolder = new IniInfoRewriteApplyDetailsViewHolder(view);
        }
    }

    @Override
    protected void initTitleBar(TitleBar bar) {
        super.initTitleBar(bar);
        bar.setTitle(getContext().getResources().getString(R.string.brush_car_write_title));
    }

    @Override
    protected void onDisplay() {
        // Injection has to come before getApplyDetails, or the id would still be null.
        Router.inject(getActivity(), this);
        getPresenter().getApplyDetails(id);
        // The cache data is read when the button is tapped, not when it is wired, so it matches
        // the details shown by then.
        viewHolder.setOnCacheListener(view -> getPresenter().cacheDetails(viewHolder.getCacheData()));
    }

    @Override
    public void showDetails(IniInfoRewriteApplyItemEntity data) {
        viewHolder.showDetails(data);
    }

    @Override
    public void cacheSuccess() {
        // Finishes the whole hosting activity, not just this fragment.
        getActivity().finish();
    }
}
