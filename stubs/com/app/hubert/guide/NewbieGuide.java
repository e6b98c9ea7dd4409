/* Stand-in for the unserved library com.app.hubert.guide: only the members this app calls, written on the activity's decor view. */
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

/**
 * Entry point for building a newbie guide shown over an activity.
 */
public final class NewbieGuide {

    private NewbieGuide() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
