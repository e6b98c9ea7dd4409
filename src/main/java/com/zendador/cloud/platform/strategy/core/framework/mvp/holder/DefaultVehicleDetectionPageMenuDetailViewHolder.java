package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.View;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;

/**
 * The connected vehicle above the detection menu: series, model, assembly, config, protocol, EIN
 * and VIN. Tapping the operation area opens the vehicle connection.
 */
public class DefaultVehicleDetectionPageMenuDetailViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.layout_default_vehicle_detection_page_menu_detail;

    public final View menuOperationLayout;
    public final TextView vehicleSeriesView;
    public final TextView vehicleModelView;
    public final TextView vehicleAssemblyView;
    public final TextView vehicleConfigView;
    public final TextView vehicleProtocolView;
    public final TextView einView;
    public final TextView vinView;

    public DefaultVehicleDetectionPageMenuDetailViewHolder(View itemView) {
        super(itemView);
        menuOperationLayout = itemView.findViewById(R.id.menu_operation_layout);
        vehicleSeriesView = (TextView) itemView.findViewById(R.id.vehicle_series_view);
        vehicleModelView = (TextView) itemView.findViewById(R.id.vehicle_model_view);
        vehicleAssemblyView = (TextView) itemView.findViewById(R.id.vehicle_assembly_view);
        vehicleConfigView = (TextView) itemView.findViewById(R.id.vehicle_config_view);
        vehicleProtocolView = (TextView) itemView.findViewById(R.id.vehicle_protocol_view);
        einView = (TextView) itemView.findViewById(R.id.ein_view);
        vinView = (TextView) itemView.findViewById(R.id.vin_view);
    }

    /**
     * Clears every field.
     */
    public void reset() {
        setVehicleSeries(null);
        setVehicleModel(null);
        setVehicleAssembly(null);
        setVehicleConfig(null);
        setVehicleProtocol(null);
        setEin(null);
        setVin(null);
    }

    public void setVehicleSeries(String series) {
        vehicleSeriesView.setText(series);
    }

    public void setVehicleModel(String model) {
        vehicleModelView.setText(model);
    }

    public void setVehicleAssembly(String assembly) {
        vehicleAssemblyView.setText(assembly);
    }

    public void setVehicleConfig(String config) {
        vehicleConfigView.setText(config);
    }

    public void setVehicleProtocol(String protocol) {
        vehicleProtocolView.setText(protocol);
    }

    public void setEin(String ein) {
        einView.setText(ein);
    }

    public void setVin(String vin) {
        vinView.setText(vin);
    }
}
