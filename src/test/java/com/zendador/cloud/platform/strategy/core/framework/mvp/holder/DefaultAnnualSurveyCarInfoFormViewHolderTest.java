package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultAnnualSurveyCarInfoFormViewHolderTest {

    private DefaultAnnualSurveyCarInfoFormViewHolder holder;
    private AnnualSurveyCarInfoFormDataModel model;

    @Before
    public void setUp() {
        View view = LayoutInflater.from(RuntimeEnvironment.application)
                .inflate(DefaultAnnualSurveyCarInfoFormViewHolder.LAYOUT_ID, null);
        holder = new DefaultAnnualSurveyCarInfoFormViewHolder(view);
        model = new AnnualSurveyCarInfoFormDataModel();
        holder.setData(model);
    }

    @Test
    public void checkForm_writesAnswersOfTheCurrentStep() {
        // The lamp self-test is not answered yet.
        holder.getRgStep2().check(R.id.rb_new_vehicle);
        holder.getRgStep3().check(R.id.rb_petrol);
        assertFalse(holder.checkForm());

        holder.rgDtcLightBefore.check(R.id.rb_dtc_light_before_on);
        assertTrue(holder.checkForm());
        assertEquals(AnnualSurveyCarInfoFormDataModel.CarType.NEW_VEHICLE, model.getCatType());
        assertEquals(AnnualSurveyCarInfoFormDataModel.FuelType.PETROL, model.getFuelType());
        assertTrue(model.checkOBDDtcLight());
        assertEquals(0, holder.progressBar.getProgress());
    }

    @Test
    public void checkForm_afterEngineCheckNeedsMilAnswerAndMileageWhenMilOn() {
        holder.getRgStep2().check(R.id.rb_in_use_vehicle);
        holder.getRgStep3().check(R.id.rb_diesel);
        holder.rgDtcLightBefore.check(R.id.rb_dtc_light_before_on);
        model.setStep(3);
        holder.update(model);
        assertEquals(100, holder.progressBar.getProgress());

        // The MIL question is now required.
        assertFalse(holder.checkForm());

        holder.rgDtcLightAfter.check(R.id.rb_dtc_light_after_on);
        assertFalse(holder.checkForm());
        holder.etMileage.setText(" 1200 ");
        assertTrue(holder.checkForm());
        assertEquals("1200", model.getMileageAfterMILLightsUp());
        assertFalse(model.checkOBDSystemMILLight());

        // With the MIL off the mileage is not needed and not kept.
        holder.rgDtcLightAfter.check(R.id.rb_dtc_light_after_off);
        holder.etMileage.setText("");
        assertTrue(holder.checkForm());
        assertNull(model.getMileageAfterMILLightsUp());
        assertTrue(model.checkOBDSystemMILLight());
    }
}
