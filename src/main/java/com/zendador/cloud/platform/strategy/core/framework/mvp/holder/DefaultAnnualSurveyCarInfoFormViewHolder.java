package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;

/**
 * Annual survey vehicle form. Step 1 connects the ECU, step 2 checks that the engine runs and step
 * 3 goes on to the ECU check. The answers (vehicle type, fuel type, lamp self-test, mileage since
 * the MIL lit up and the MIL with the engine running) are written into the data model handed to
 * setData. While the engine check is due, the start-engine tip flickers.
 */
public class DefaultAnnualSurveyCarInfoFormViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_default_annual_survey_car_info_form;

    private static final long FLICK_DURATION_MILLIS = 500L;

    protected final ProgressBar progressBar;
    protected final TextView tvProgress;
    protected final RadioGroup rgStep2;
    protected final RadioGroup rgStep3;
    protected final TextView tvCheckDtcLightBefore;
    protected final RadioGroup rgDtcLightBefore;
    protected final TextView tvStartEngine;
    protected final TextView tvCheckDtcLightAfter;
    protected final RadioGroup rgDtcLightAfter;
    protected final EditText etMileage;
    protected final Button btnNext;

    protected AnnualSurveyCarInfoFormDataModel dataModel;

    public DefaultAnnualSurveyCarInfoFormViewHolder(View itemView) {
        super(itemView);
        progressBar = (ProgressBar) itemView.findViewById(R.id.pb_progress);
        tvProgress = (TextView) itemView.findViewById(R.id.tv_progress);
        rgStep2 = (RadioGroup) itemView.findViewById(R.id.rg_step2);
        rgStep3 = (RadioGroup) itemView.findViewById(R.id.rg_step3);
        tvCheckDtcLightBefore = (TextView) itemView.findViewById(R.id.tv_check_dtc_light_before);
        rgDtcLightBefore = (RadioGroup) itemView.findViewById(R.id.rg_dtc_light_before);
        tvStartEngine = (TextView) itemView.findViewById(R.id.tv_start_engine);
        tvCheckDtcLightAfter = (TextView) itemView.findViewById(R.id.tv_check_dtc_light_after);
        rgDtcLightAfter = (RadioGroup) itemView.findViewById(R.id.rg_dtc_light_after);
        etMileage = (EditText) itemView.findViewById(R.id.et_mileage);
        btnNext = (Button) itemView.findViewById(R.id.btn_next);
        progressBar.setMax(100);
        setEngineQuestionsEnabled(false);
    }

    /**
     * Vehicle type: in-use or new vehicle.
     */
    public RadioGroup getRgStep2() {
        return rgStep2;
    }

    /**
     * Fuel type: diesel or petrol.
     */
    public RadioGroup getRgStep3() {
        return rgStep3;
    }

    /**
     * Values outside 0..100 are clamped.
     */
    public void updateProgress(int progress) {
        int value = Math.max(0, Math.min(100, progress));
        progressBar.setProgress(value);
        tvProgress.setText(value + "%");
    }

    /**
     * Binds the form to the model the answers are written to, and shows its step.
     */
    public void setData(AnnualSurveyCarInfoFormDataModel dataModel) {
        this.dataModel = dataModel;
        update(dataModel);
    }

    public void setOnNextListener(View.OnClickListener listener) {
        btnNext.setOnClickListener(listener);
    }

    /**
     * Shows the step of the model: 0% before the ECU is connected, 50% while the engine check is
     * due (with the start-engine tip flickering) and 100% once the engine runs, when the question
     * about the MIL with the engine running opens.
     */
    public void update(AnnualSurveyCarInfoFormDataModel dataModel) {
        if (dataModel == null) {
            return;
        }
        this.dataModel = dataModel;
        int step = dataModel.getStep();
        if (step <= 1) {
            updateProgress(0);
            stopFlick();
            setEngineQuestionsEnabled(false);
        } else if (step == 2) {
            updateProgress(50);
            startFlick();
            setEngineQuestionsEnabled(false);
        } else {
            updateProgress(100);
            stopFlick();
            setEngineQuestionsEnabled(true);
        }
    }

    /**
     * Checks that the questions of the current step are answered and writes the answers into the
     * bound model. The first missing answer is shown as a toast and false is returned. The mileage
     * is needed only when the MIL stays on with the engine running.
     */
    public boolean checkForm() {
        if (dataModel == null) {
            return false;
        }
        int carTypeId = rgStep2.getCheckedRadioButtonId();
        int fuelTypeId = rgStep3.getCheckedRadioButtonId();
        int lightBeforeId = rgDtcLightBefore.getCheckedRadioButtonId();
        if (carTypeId == View.NO_ID || fuelTypeId == View.NO_ID || lightBeforeId == View.NO_ID) {
            toast(R.string.mvp2_annual_survey_form_incomplete);
            return false;
        }
        dataModel.setCatType(carTypeId == R.id.rb_new_vehicle
                ? AnnualSurveyCarInfoFormDataModel.CarType.NEW_VEHICLE
                : AnnualSurveyCarInfoFormDataModel.CarType.IN_USE_VEHICLE);
        dataModel.setFuelType(fuelTypeId == R.id.rb_petrol
                ? AnnualSurveyCarInfoFormDataModel.FuelType.PETROL
                : AnnualSurveyCarInfoFormDataModel.FuelType.DIESEL);
        dataModel.setObdDtcLightWorking(lightBeforeId == R.id.rb_dtc_light_before_on);

        if (dataModel.getStep() >= 3) {
            int lightAfterId = rgDtcLightAfter.getCheckedRadioButtonId();
            if (lightAfterId == View.NO_ID) {
                toast(R.string.mvp2_annual_survey_form_incomplete);
                return false;
            }
            boolean milOn = lightAfterId == R.id.rb_dtc_light_after_on;
            String mileage = etMileage.getText() == null ? "" : etMileage.getText().toString().trim();
            if (milOn && TextUtils.isEmpty(mileage)) {
                etMileage.requestFocus();
                toast(R.string.mvp2_annual_survey_form_mileage_required);
                return false;
            }
            dataModel.setObdSystemMILLightOn(milOn);
            dataModel.setMileageAfterMILLightsUp(milOn ? mileage : null);
        }
        return true;
    }

    /**
     * Stops the start-engine tip flickering; safe to call when it does not flicker.
     */
    public void stopFlick() {
        tvStartEngine.clearAnimation();
    }

    protected void startFlick() {
        if (tvStartEngine.getAnimation() != null) {
            return;
        }
        AlphaAnimation animation = new AlphaAnimation(1f, 0.2f);
        animation.setDuration(FLICK_DURATION_MILLIS);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        tvStartEngine.startAnimation(animation);
    }

    private void setEngineQuestionsEnabled(boolean enabled) {
        tvCheckDtcLightAfter.setEnabled(enabled);
        etMileage.setEnabled(enabled);
        for (int index = 0; index < rgDtcLightAfter.getChildCount(); index++) {
            rgDtcLightAfter.getChildAt(index).setEnabled(enabled);
        }
    }

    private void toast(int resId) {
        Toaster.info($context(), $context().getString(resId)).show();
    }
}
