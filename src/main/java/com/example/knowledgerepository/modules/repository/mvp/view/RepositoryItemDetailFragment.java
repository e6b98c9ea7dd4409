/*
 * Album detail screen. On display it asks the presenter for the detail data; setDetail then reads
 * the current detail's image list from the shared "repositoryController" model and hands it to the
 * holder's adapter. An empty image list gives a toast instead.
 */
package com.example.knowledgerepository.modules.repository.mvp.view;

import android.view.View;

import com.example.knowledgerepository.R;
import com.example.knowledgerepository.modules.repository.controller.RmiRepositoryController;
import com.example.knowledgerepository.modules.repository.holder.SIHRepositoryItemDetailViewHolder;
import com.example.knowledgerepository.modules.repository.model.RepositoryDataModel;
import com.example.knowledgerepository.modules.repository.mvp.function.IRepositoryItemDetailFunction;
import com.example.knowledgerepository.modules.repository.mvp.presenter.RepositoryItemDetailPresenterImpl;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.List;

/**
 *  SIH知识库画册详情
 */
@RequiresPresenter(RepositoryItemDetailPresenterImpl.class)
public class RepositoryItemDetailFragment extends DefaultTitleBarFragment<RepositoryItemDetailPresenterImpl, RepositoryDataModel>implements IRepositoryItemDetailFunction.View {

    /**
     * Built once in onContentLayoutCreated and used by setDetail to reach the detail adapter.
     */
    private SIHRepositoryItemDetailViewHolder  repositoryItemDetailViewHolder;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.sih_repository_pis_list);
    }

    @Override
    protected int onBindContentLayoutId() {
        return SIHRepositoryItemDetailViewHolder.LAYOUT_ID;
    }

    //加载页面 首次进入时执行一次
    @Override
    protected void onContentLayoutCreated(View contentLayoutView) {
        repositoryItemDetailViewHolder = new SIHRepositoryItemDetailViewHolder(contentLayoutView);

    }

    //进入界面
    @Override
    protected void onDisplay() {
        // The detail is requested through the presenter; the result is read back from the model in
        // setDetail.
        getPresenter().getDetailData();
    }

    //图库画册
    @Override
    public void setDetail() {
        RmiRepositoryController controller =
                (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");
        RepositoryDataModel dataModel = controller.$model();
        List<String> images = dataModel.getCurrentDetail().getImages();
        // When Check.isEmpty reports no images, only a toast is shown and the adapter keeps
        // whatever images it already had.
        if(Check.isEmpty(images)){
            getUiHelper().showToast(R.string.sih_repository_empty);
            return;
        }
        repositoryItemDetailViewHolder.detailAdapter.setImages(images);
    }
}
