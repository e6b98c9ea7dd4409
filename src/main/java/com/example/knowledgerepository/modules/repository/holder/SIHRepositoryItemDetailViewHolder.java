/*
 * Wires the item detail pager: one adapter is created per holder, and each time a page is
 * selected, that page's entry from the adapter's images list is stored as the image path on the
 * "repositoryController" model, so code reading getImagePath sees the image now shown.
 */
package com.example.knowledgerepository.modules.repository.holder;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.knowledgerepository.R;
import com.example.knowledgerepository.modules.repository.controller.RmiRepositoryController;
import com.example.knowledgerepository.modules.repository.model.RepositoryDataModel;
import com.example.knowledgerepository.modules.repository.ui.adapter.RepositoryItemDetailAdapter;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

public class SIHRepositoryItemDetailViewHolder extends ViewHolder {

    public static int LAYOUT_ID = R.layout.fragment_repository_item_detail_sih;
    public RepositoryItemDetailAdapter detailAdapter;


    public SIHRepositoryItemDetailViewHolder(View itemView) {
        super(itemView);
        ViewPager item_detail_vp = itemView.findViewById(R.id.repository_item_detail_vp);

        detailAdapter = new RepositoryItemDetailAdapter();
        item_detail_vp.setAdapter(detailAdapter);
        // Only onPageSelected does anything; the scroll callbacks are left empty.
        item_detail_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page position indexes the adapter's images list, so that list must hold one
                // path per page.
                String file_path = detailAdapter.images.get(position);
                RmiRepositoryController controller = (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");
                RepositoryDataModel repositoryDataModel = controller.$model();
                // Overwrites the previous path; the last selected page wins.
                repositoryDataModel.setImagePath(file_path);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
