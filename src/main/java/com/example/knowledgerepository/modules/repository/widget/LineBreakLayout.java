package com.example.knowledgerepository.modules.repository.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The knowledge repository's label layout: the same flowing layout of fault code and phenomenon
 * labels as {@link com.zendador.cloud.platform.strategy.core.modules.repository.widget.LineBreakLayout}.
 */
public class LineBreakLayout extends com.zendador.cloud.platform.strategy.core.modules.repository.widget.LineBreakLayout {

    public LineBreakLayout(Context context) {
        super(context);
    }

    public LineBreakLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineBreakLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
