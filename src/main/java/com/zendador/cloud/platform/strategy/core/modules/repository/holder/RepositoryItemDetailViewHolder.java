package com.zendador.cloud.platform.strategy.core.modules.repository.holder;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evvania.router.Router;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryController;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Knowledge detail page: the entry's text above a pager of its images with a "current/total"
 * indicator. The image on screen is kept as the repository model's image path, which the full
 * screen image page shows.
 */
public class RepositoryItemDetailViewHolder extends ViewHolder {

    public static int LAYOUT_ID = R.layout.fragment_repository_item_detail;

    public final TextView repository_detail_content;
    public final TextView repository_detail_indicator;
    public final ViewPager repository_detail_vp;
    public final DetailAdapter detailAdapter;

    private int total;

    public RepositoryItemDetailViewHolder(View rootView) {
        super(rootView);
        repository_detail_content = rootView.findViewById(R.id.repository_detail_content);
        repository_detail_indicator = rootView.findViewById(R.id.repository_detail_indicator_tv);
        repository_detail_vp = rootView.findViewById(R.id.repository_detail_vp);
        detailAdapter = new DetailAdapter();
        repository_detail_vp.setAdapter(detailAdapter);
        repository_detail_vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position + 1, total);
                if (position < detailAdapter.images.size()) {
                    saveImagePath(detailAdapter.images.get(position));
                }
            }
        });
    }

    /**
     * Shows the text (hidden when empty) and the image indicator, e.g. (text, 1, 3) shows "1/3";
     * a total of 0 hides the indicator.
     */
    public void setSize(String content, int current, int total) {
        this.total = total;
        if (TextUtils.isEmpty(content)) {
            repository_detail_content.setVisibility(View.GONE);
        } else {
            repository_detail_content.setVisibility(View.VISIBLE);
            repository_detail_content.setText(content);
        }
        showIndicator(current, total);
    }

    private void showIndicator(int current, int total) {
        if (total <= 0) {
            repository_detail_indicator.setVisibility(View.GONE);
        } else {
            repository_detail_indicator.setVisibility(View.VISIBLE);
            repository_detail_indicator.setText(current + "/" + total);
        }
    }

    private static void saveImagePath(String path) {
        RmiRepositoryController controller = (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");
        controller.$model().setImagePath(path);
    }

    /**
     * One page per image address. A tap opens the full screen image page.
     */
    public static class DetailAdapter extends PagerAdapter {

        private List<String> images = new ArrayList<>();

        /**
         * A null list is ignored. The first image becomes the shown image path.
         */
        public void setImages(List<String> images) {
            if (images == null) {
                return;
            }
            this.images = images;
            if (!images.isEmpty()) {
                saveImagePath(images.get(0));
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.adapter_repository_detail_image, container, false);
            ImageView imageView = view.findViewById(R.id.repository_detail_item_iv);
            Glide.with(container.getContext()).load(images.get(position)).into(imageView);
            view.setOnClickListener(v -> Router.startActivity(v.getContext(), "repository$iamge"));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
