/*
 * Compound view that inflates one layout holding a text label and an image, then lets callers set
 * the label text and replace the image from a drawable resource.
 */
package com.privobex.core.app.framework.mvp.view.dynamic;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privobex.core.R;

public class KeyView extends LinearLayout {

    private TextView keyCount;
    private ImageView keyImage;
    private Context mContext;

    public KeyView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        View.inflate(mContext, R.layout.view_change_key, this);
        keyCount = (TextView) findViewById(R.id.text_key);
        keyImage = (ImageView) findViewById(R.id.image_key);

    }

    public void setKeyCount(String str) {
        keyCount.setText(str);
    }

    public void setKeyImage(int imageRes) {
        // From API 16 on, the drawable becomes the view's background; older releases put it in as
        // the image content instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            keyImage.setBackground(mContext.getResources().getDrawable(imageRes));
        } else {
            keyImage.setImageDrawable(mContext.getResources().getDrawable(imageRes));
        }
    }
}
