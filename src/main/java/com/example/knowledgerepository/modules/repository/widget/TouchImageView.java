package com.example.knowledgerepository.modules.repository.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The knowledge repository's zoomable image view: the same view as the app's
 * {@link com.privobex.core.app.widget.TouchImageView}.
 */
public class TouchImageView extends com.privobex.core.app.widget.TouchImageView {

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
