/*
 * Base screen for the connection guides: it shows a title bar, a line of guide text and a guide
 * image, and subclasses fill these in. The layout and title bar are set up first, then the
 * subclass hook initGuide() runs, so the protected view fields are ready when a subclass uses
 * them. Subclasses pick the image source through the showGuide overloads. They react to taps
 * anywhere on the screen through setGuideListener.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities.guide;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseActivity;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.kit.widget.text.AutoFitTextView;
import com.zendador.cloud.platform.strategy.technician.R;

import java.io.File;

public abstract class BaseConnectGuideActivity extends BaseActivity {

    protected TitleBar mTitleBar;
    protected AutoFitTextView mGuideTextView;
    protected ImageView mGuideImageView;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        // Must run before initGuide(), because subclasses write to mGuideTextView, mTitleBar and
        // mGuideImageView, which are null until the layout is set and looked up.
        initContentView();
        initGuide();
    }

    private void initContentView(){

        setContentView(R.layout.activity_base_guide);
        mTitleBar = findViewById(R.id.title_bar);
        mGuideTextView = findViewById(R.id.guide_textView);
        mGuideImageView = findViewById(R.id.guide_ImageView);

        final int themeTextColor = getResources().getColor(R.color.theme_color_text_default_material_dark);
        mTitleBar.setTitleColor(themeTextColor);
        mTitleBar.setNavigationIcon(R.drawable.nav_back);
        mTitleBar.setNavigationClickListener(view -> {
            onBackPressed();
        });
        mTitleBar.setTitle(R.string.app_name);
        mTitleBar.setTitleGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    }

    protected abstract void initGuide();

    /**
     * The listener goes on the root view, so a tap anywhere on the guide screen fires it, not only
     * a tap on the image.
     */
    protected void setGuideListener(View.OnClickListener clickListener){
        findViewById(R.id.root).setOnClickListener(clickListener);
    }

    /**
     * Each overload passes its source to Glide bound to this activity. A File is a downloaded
     * image, a String is a URL or path, and an Integer is a drawable resource.
     */
    protected void showGuide(File imageFile){
        Glide.with(this).load(imageFile).into(mGuideImageView);
    }

    protected void showGuide(String imageUrl){
        Glide.with(this).load(imageUrl).into(mGuideImageView);
    }

    protected void showGuide(Integer imageSrc){
        Glide.with(this).load(imageSrc).into(mGuideImageView);
    }
}
