/* Stand-in for the unserved library com.app.hubert.guide: only the members this app calls, written on the activity's decor view. */
package com.app.hubert.guide.model;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One page of a guide: the views it highlights and the guide layouts shown beside them.
 */
public class GuidePage {

    private final List<HighLight> mHighLights = new ArrayList<>();

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    /**
     * Highlights the view as a rectangle with the guide layout placed beside it.
     */
    public GuidePage addHighLight(View view, RelativeGuide relativeGuide) {
        return addHighLight(view, HighLight.Shape.RECTANGLE, 0, relativeGuide);
    }

    /**
     * Highlights the view in the given shape, grown by padding pixels on each side, with the
     * guide layout placed beside it.
     */
    public GuidePage addHighLight(View view, HighLight.Shape shape, int padding, RelativeGuide relativeGuide) {
        mHighLights.add(new HighLight(view, shape, padding, relativeGuide));
        return this;
    }

    public List<HighLight> getHighLights() {
        return Collections.unmodifiableList(mHighLights);
    }
}
