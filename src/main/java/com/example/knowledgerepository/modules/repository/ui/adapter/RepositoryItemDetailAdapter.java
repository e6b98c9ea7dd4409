/*
 * Pages through image URLs or paths with Glide, one page per entry, and opens the
 * "sihrepository$iamge" route when a page is tapped. setImages also records the first entry as the
 * image path on the shared RepositoryDataModel.
 */
package com.example.knowledgerepository.modules.repository.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvania.router.Router;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.knowledgerepository.R;
import com.example.knowledgerepository.modules.repository.controller.RmiRepositoryController;
import com.example.knowledgerepository.modules.repository.model.RepositoryDataModel;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;

public class RepositoryItemDetailAdapter extends PagerAdapter {

    public List<String> images = new ArrayList<>();

    public void setImages(List<String> images){
        // A null list is ignored, leaving the previous images and model path as they were; an
        // empty list clears the pages but leaves the model path unchanged.
        if(images == null) return;
        this.images = images;
        if(!images.isEmpty()) {
            RmiRepositoryController controller = (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");
            RepositoryDataModel model =  controller.$model();
            model.setImagePath(images.get(0));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Each page is inflated, added to the container and returned as its own key, which
        // isViewFromObject matches by identity and destroyItem removes.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.adaper_repository_detail_sih,container,false);
        ImageView imageView = view.findViewById(R.id.repository_detail_item_iv_sih);
        // A loading placeholder is shown until Glide finishes fetching the entry at this position.
        Glide.with(container.getContext()).load(images.get(position)).apply(new RequestOptions().placeholder(R.drawable.loding)).into(imageView);
        container.addView(view);
        // The tap starts the route without passing the page position.
        view.setOnClickListener(v ->{
            Router.startActivity(v.getContext(),"sihrepository$iamge");
        });
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
