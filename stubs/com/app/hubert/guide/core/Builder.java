/* Stand-in for the unserved library com.app.hubert.guide: only the members this app calls, written on the activity's decor view. */
package com.app.hubert.guide.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import com.app.hubert.guide.model.GuidePage;

/**
 * Collects the pages and settings of one guide.
 */
public class Builder {

    private final Activity mActivity;
    private final List<GuidePage> mPages = new ArrayList<>();
    private String mLabel;
    private boolean mAlwaysShow;

    public Builder(Activity activity) {
        mActivity = activity;
    }

    /**
     * Names the guide; whether it has been shown is remembered under this name.
     */
    public Builder setLabel(String label) {
        mLabel = label;
        return this;
    }

    /** Adds a page; pages are shown in the order added. */
    public Builder addGuidePage(GuidePage page) {
        mPages.add(page);
        return this;
    }

    /**
     * With true the guide shows every time; with false (the default) only if this label was
     * never shown before.
     */
    public Builder alwaysShow(boolean alwaysShow) {
        mAlwaysShow = alwaysShow;
        return this;
    }

    /**
     * Shows the guide over the activity.
     *
     * @throws IllegalArgumentException when no label was set
     */
    public Controller show() {
        Controller controller = new Controller(mActivity, mLabel, mAlwaysShow, mPages);
        controller.show();
        return controller;
    }
}
