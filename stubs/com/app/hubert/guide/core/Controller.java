/* Stand-in for the unserved library com.app.hubert.guide: only the members this app calls, written on the activity's decor view. */
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one guide: puts its pages one at a time over the activity's decor view, going to the next
 * page on each click and removing the overlay after the last one.
 */
public class Controller {

    private static final String PREFERENCES = "NewbieGuide";

    private final Activity mActivity;
    private final String mLabel;
    private final boolean mAlwaysShow;
    private final List<GuidePage> mPages;
    private final SharedPreferences mPreferences;
    private ViewGroup mDecorView;
    private GuideLayout mCurrent;
    private int mIndex = -1;

    Controller(Activity activity, String label, boolean alwaysShow, List<GuidePage> pages) {
        if (TextUtils.isEmpty(label)) {
            throw new IllegalArgumentException("the param 'label' is missing, please call setLabel()");
        }
        mActivity = activity;
        mLabel = label;
        mAlwaysShow = alwaysShow;
        mPages = new ArrayList<>(pages);
        mPreferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Shows the first page once the decor view is laid out, unless the guide has no pages or was
     * shown before and is not set to always show. Showing marks the label as shown.
     */
    public void show() {
        if (mPages.isEmpty() || (!mAlwaysShow && mPreferences.getBoolean(mLabel, false))) {
            return;
        }
        mPreferences.edit().putBoolean(mLabel, true).apply();
        mDecorView = (ViewGroup) mActivity.getWindow().getDecorView();
        mDecorView.post(this::showNextPage);
    }

    private void showNextPage() {
        if (mCurrent != null) {
            mDecorView.removeView(mCurrent);
            mCurrent = null;
        }
        mIndex++;
        if (mIndex >= mPages.size() || mActivity.isFinishing()) {
            return;
        }
        mCurrent = new GuideLayout(mActivity, mPages.get(mIndex));
        mCurrent.setOnClickListener(view -> showNextPage());
        mDecorView.addView(mCurrent, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
