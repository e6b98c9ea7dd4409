/*
 * Shows one knowledge item as text plus images. onDisplay fills the view at once from the model's
 * current knowledge entity. setDetail, the presenter callback, refreshes the images and size from
 * the model's current detail data. Both paths pass setSize a flag of 1 with the image count when
 * images exist, or 0 and 0 when there are none, and in that case also show the repository_empty
 * toast.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.view;

import android.text.TextUtils;
import android.view.View;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDetailData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryController;
import com.zendador.cloud.platform.strategy.core.modules.repository.holder.RepositoryItemDetailViewHolder;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function.IDefaultRepositoryItemDetailFunction;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.presenter.DefaultRepositoryItemDetailPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.List;

@RequiresPresenter(DefaultRepositoryItemDetailPresenterImpl.class)
public class RepositoryItemDetailFragment extends
        DefaultTitleBarFragment<
                DefaultRepositoryItemDetailPresenterImpl,
                RepositoryDataModel>
        implements IDefaultRepositoryItemDetailFunction.View {



    /**
     * Created in onContentLayoutCreated and used by both display paths.
     */
    private RepositoryItemDetailViewHolder repositoryItemDetailViewHolder;

    @Override
    protected int onBindContentLayoutId() {
        return RepositoryItemDetailViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        repositoryItemDetailViewHolder = new RepositoryItemDetailViewHolder(view);
    }

    @Override
    protected void onDisplay() {
        RepositoryDataModel repositoryDataModel
                = ((RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController"))
                .$model();
        KnowledgeEntity knowledgeEntity = repositoryDataModel.getCurrentknowledgeEntity();
        // A missing entity is handled like an entity without content, so the text view is hidden.
        String content = knowledgeEntity != null ? knowledgeEntity.getContent() : null;
        if (TextUtils.isEmpty(content)){
            //没有content的视图也不要显示出来。
            repositoryItemDetailViewHolder.repository_detail_content.setVisibility(View.GONE);
        }else {
            repositoryItemDetailViewHolder.repository_detail_content.setText(content);
        }
        // With no entity there is no sizing and no toast.
        if(knowledgeEntity!=null){
            //设置图片等信息
            List<String> images = knowledgeEntity.getImages();
            if(Check.isEmpty(images)){
                repositoryItemDetailViewHolder.setSize(content,0,0);
                getUiHelper().showToast(R.string.repository_empty);
            }else {
                //填充图片
                repositoryItemDetailViewHolder.setSize(content,1,images.size());
                repositoryItemDetailViewHolder.detailAdapter.setImages(images);
            }
        }
    }


    @Override
    public void setDetail() {

        RepositoryDataModel repositoryDataModel
                = ((RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController")).$model();

        // Here the content comes from the detail data, not the entity, and currentDetail is
        // dereferenced directly, so the model must hold it before this callback runs.
        KnowledgeDetailData currentDetail = repositoryDataModel.getCurrentDetail();
        final List<String> images = currentDetail.getImages();
        if(Check.isEmpty(images)){
            getUiHelper().showToast(R.string.repository_empty);
            repositoryItemDetailViewHolder.setSize(currentDetail.getContent(),0,0);
          // Returning here skips the adapter, which keeps whatever images it already had.
          return;
        }
        repositoryItemDetailViewHolder.detailAdapter.setImages(images);
        repositoryItemDetailViewHolder.setSize(currentDetail.getContent(),1,images.size());
    }


}
