/*
 * Builds the annual-survey car info form with its own view holder and preset answers: progress
 * starts at 0, step 2 selects the in-use vehicle option and step 3 selects diesel.
 */
package com.privobex.core.framework.mvp.view;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultAnnualSurveyCarInfoFormPresenterImpl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultAnnualSurveyCarInfoFormFragment;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.core.R;
import com.privobex.core.framework.mvp.viewholder.SYHAnnualSurveyCarInfoFormViewHolder;

@RequiresPresenter(DefaultAnnualSurveyCarInfoFormPresenterImpl.class)
public class SYHAnnualSurveyCarInfoFormFragment extends DefaultAnnualSurveyCarInfoFormFragment {

    @Override
    protected void onContentLayoutCreated(View view) {
        // Assigns the inherited viewHolder field first, because every call below acts on it.
        viewHolder = new SYHAnnualSurveyCarInfoFormViewHolder(view,getContext());
        viewHolder.updateProgress(0);
        viewHolder.getRgStep2().check(R.id.rb_in_use_vehicle);
        viewHolder.getRgStep3().check(R.id.rb_diesel);
    }
}
