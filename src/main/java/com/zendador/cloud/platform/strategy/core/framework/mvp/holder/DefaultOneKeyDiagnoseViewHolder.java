package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultOneKeyDiagnoseAdapter;

import java.util.List;

/**
 * One-key diagnosis page: the diagnose button, a sweeping scan mark shown while the vehicle is
 * read, and a grid with one cell per assembly and its DTC count.
 */
public class DefaultOneKeyDiagnoseViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_default_one_key_diagnose;

    /**
     * One full turn of the scan mark.
     */
    private static final long SWEEP_DURATION_MILLIS = 1500L;

    public final Button diagnosisButton;
    public final ImageView sweepImageView;
    public final TextView resultTextView;
    public final GridView assemblyDtcGridView;
    public final DefaultOneKeyDiagnoseAdapter diagnoseAdapter;

    public DefaultOneKeyDiagnoseViewHolder(View itemView) {
        super(itemView);
        diagnosisButton = (Button) itemView.findViewById(R.id.one_key_diagnosis_button);
        sweepImageView = (ImageView) itemView.findViewById(R.id.one_key_sweep_image_view);
        resultTextView = (TextView) itemView.findViewById(R.id.one_key_result_text_view);
        assemblyDtcGridView = (GridView) itemView.findViewById(R.id.one_key_assembly_dtc_grid_view);
        diagnoseAdapter = new DefaultOneKeyDiagnoseAdapter();
        assemblyDtcGridView.setAdapter(diagnoseAdapter);
        sweepImageView.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows one cell per assembly of the vehicle with the number of DTCs found for it, and the
     * total count above the grid.
     */
    public void setDtcsData(List<DtcInfoEntity> dtcInfos, List<VehicleInfoEntity> vehicleInfos) {
        diagnoseAdapter.setDtInfos(dtcInfos, vehicleInfos);
        int total = 0;
        for (int position = 0; position < diagnoseAdapter.getCount(); position++) {
            total += diagnoseAdapter.getCurrentDtcodeNum(position);
        }
        resultTextView.setText($context().getString(R.string.mvp2_one_key_diagnose_result, total));
        resultTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the endless scan turn and blocks the diagnose button until stopSweep.
     */
    public void startSweep() {
        diagnosisButton.setEnabled(false);
        resultTextView.setVisibility(View.INVISIBLE);
        RotateAnimation animation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(SWEEP_DURATION_MILLIS);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        sweepImageView.setVisibility(View.VISIBLE);
        sweepImageView.startAnimation(animation);
    }

    /**
     * Stops the scan turn, hides the mark and enables the diagnose button again.
     */
    public void stopSweep() {
        sweepImageView.clearAnimation();
        sweepImageView.setVisibility(View.INVISIBLE);
        diagnosisButton.setEnabled(true);
    }
}
