package com.zendador.cloud.platform.strategy.technician.framework.mvp.holder;

import android.support.annotation.NonNull;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.syh.app.widget.SihVehicleModelCompatSpinner;

import java.util.List;

/**
 * Holder for the vehicle home screen: the vehicle series and model spinners and the car box entry.
 * Each spinner starts with a hint row at position 0, so real entries start at position 1.
 */
public class DefaultVehicleHomeViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_default_vehicle_home;

    // region p#binding UI
    public final SihVehicleModelCompatSpinner vehicleSeriesSpinner;
    public final SihVehicleModelCompatSpinner vehicleModelSpinner;
    public final View carBoxLayout;
    // endregion

    public DefaultVehicleHomeViewHolder(@NonNull View view) {
        super(view);
        vehicleSeriesSpinner = (SihVehicleModelCompatSpinner) view.findViewById(R.id.vehicle_series_spinner);
        vehicleModelSpinner = (SihVehicleModelCompatSpinner) view.findViewById(R.id.vehicle_model_spinner);
        carBoxLayout = view.findViewById(R.id.car_box_layout);

        setVehicleSeriesList(null);
    }

    /**
     * Shows the series behind the hint row; null shows only the hint. The model list is emptied,
     * since it belonged to the old series.
     */
    public void setVehicleSeriesList(List<String> series) {
        vehicleSeriesSpinner.initializeStringValues(toArray(series),
                $context().getString(R.string.detection_vehicle_home_hint_vehicle_series));
        setVehicleModelList(null);
    }

    /**
     * Shows the models behind the hint row; null shows only the hint.
     */
    public void setVehicleModelList(List<String> models) {
        vehicleModelSpinner.initializeStringValues(toArray(models),
                $context().getString(R.string.detection_vehicle_home_hint_vehicle_model));
    }

    private static String[] toArray(List<String> items) {
        return items == null ? new String[0] : items.toArray(new String[0]);
    }
}
