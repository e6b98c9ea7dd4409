/*
 * Shows the details of one rewrite application and lets the user cache its file. The id arrives as
 * the "id" router parameter. onDisplay asks the presenter for the details, which come back through
 * showDetails. The view holder's cache action calls cacheEolFile, and its success posts a
 * download-success event and closes the activity.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.view;

import android.view.View;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyListItemEntity;
import com.zendador.cloud.platform.syh.app.event.EolRewriteEvent;
import com.zendador.cloud.platform.syh.app.framework.datamodel.EolRewriteApplyDetailsDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.IEolRewriteApplyDetailsFunction;
import com.zendador.cloud.platform.syh.app.framework.mvp.holder.EolRewriteApplyDetailsViewHolder;
import com.zendador.cloud.platform.syh.app.framework.mvp.presenter.EolRewriteApplyDetailsPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

@RequiresPresenter(EolRewriteApplyDetailsPresenterImpl.class)
public class EolRewriteApplyDetailsFragment extends DefaultTitleBarFragment<EolRewriteApplyDetailsPresenterImpl, EolRewriteApplyDetailsDataModel>
            implements IEolRewriteApplyDetailsFunction.View {
    @RouterParam("id")
    private String id;
    /**
     * Created once per fragment instance; a later content layout reuses the existing holder.
     */
    protected EolRewriteApplyDetailsViewHolder viewHolder;

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_eol_rewrite_apply_details;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        if (viewHolder == null) {
            viewHolder = new EolRewriteApplyDetailsViewHolder(contentView);
        }
    }

    @Override
    protected void onDisplay() {
        // Fills the @RouterParam id from the activity's route extras; it must come before the
        // presenter calls that use id.
        Router.inject(getActivity(), this);
        getUiHelper().showProgress();
        getPresenter().getApplyDetails(id);
        // Each cache tap shows a progress indicator and asks the presenter to cache the file for
        // the same id.
        viewHolder.setOnCacheListener(view -> {
            getUiHelper().showProgress();
            getPresenter().cacheEolFile(id);
        });
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.brush_ecu_detail_title);
    }

    @Override
    public void showDetails(EolRewriteApplyListItemEntity brushCarApplyEntity) {
        viewHolder.showDetails(brushCarApplyEntity);
    }

    @Override
    public void cacheSuccess() {
        // The event is posted before finish, so listeners learn of the download while this
        // activity closes.
        EolRewriteEvent.create(EolRewriteEvent.Type.DOWNLOAD_SUCCESS).post();
        getActivity().finish();
    }
}
