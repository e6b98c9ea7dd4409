/*
 * Sets up the annual-survey form's texts. In the start-engine tip, the part from a full-width
 * opening parenthesis through the closing one is drawn in red at 1.3 times the size. The two
 * warning-light labels come from string resources.
 */
package com.privobex.core.framework.mvp.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultAnnualSurveyCarInfoFormViewHolder;
import com.privobex.core.R;

public class SYHAnnualSurveyCarInfoFormViewHolder extends DefaultAnnualSurveyCarInfoFormViewHolder {

    private SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    private Context mContext;
    public SYHAnnualSurveyCarInfoFormViewHolder(View itemView, Context mContext) {
        super(itemView);
        this.mContext = mContext;
        mBuilder.clear();
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.3f);
        mBuilder.append(this.mContext.getString(R.string.tip_obd_start_engine));
        // The resource must contain both full-width marks, opening before closing, or setSpan
        // throws on the -1 index. For "abc（x）", start is 3 and end is 5, so the spans cover 3 to
        // 6, which is "（x）".
        int start = mBuilder.toString().indexOf("（");
        int end = mBuilder.toString().indexOf("）");
        mBuilder.setSpan(foregroundColorSpan, start, end + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mBuilder.setSpan(relativeSizeSpan, start, end + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvStartEngine.setText(mBuilder);
        tvCheckDtcLightBefore.setText(R.string.label_check_dtc_light_before);
        tvCheckDtcLightAfter.setText(R.string.label_check_dtc_light_after);
    }
}
