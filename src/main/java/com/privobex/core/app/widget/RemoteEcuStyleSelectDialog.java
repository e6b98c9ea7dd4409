/*
 * Shows a dialog that back press and outside touch cannot cancel. In it the user picks an ECU
 * assembly type from a fixed list of six, then a configuration drawn from the car-box data model.
 * Choosing a type rebuilds the second spinner with the configurations that match both that type
 * and the current vehicle model. Confirm refuses to close until both spinners are past position 0,
 * then hands the two chosen strings to the listener and dismisses; cancel only dismisses. The
 * Builder carries nothing but that listener into the new dialog.
 */
package com.privobex.core.app.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.CompatSpinner;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;
import com.zendador.cloud.platform.strategy.core.widget.dialog.BaseAppCompatDialog;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.core.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RemoteEcuStyleSelectDialog extends BaseAppCompatDialog {
    /**
     * These hold the latest texts reported by the two spinners' callbacks, and they are what
     * onConfirm receives, not the positions.
     */
    private String ecuStyle;
    private String ecuConfig;
    private DefaultHolder mViewHolder;
    private OnClickListener onConfirmListener;

    public RemoteEcuStyleSelectDialog(Context context) {
        super(context);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    @Override
    protected int onBindLayoutId() {
        return R.layout.dialog_remote_ecu_style;
    }

    @Override
    protected void onViewCreated(View view) {
        mViewHolder = new DefaultHolder(view);
        //设置不可取消
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The spinners' callbacks below run on each bind; at the screen's width a spinner binds
        // only its chosen row, where measured to its content it binds every row on each layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // getEcuNameList switches on the selected position, so reordering this list changes which
        // assembly code each entry maps to.
        List<String> ecuStyleListData = Arrays.asList(
                getContext().getResources().getString(R.string.strategy_config_vehicle_assembly_ecm_sih),
                getContext().getResources().getString(R.string.strategy_config_vehicle_assembly_scr_sih),
                getContext().getResources().getString(R.string.strategy_config_vehicle_assembly_abs_sih),
                getContext().getResources().getString(R.string.strategy_config_vehicle_assembly_amt_sih),
                getContext().getResources().getString(R.string.strategy_config_vehicle_assembly_retarder_sih),
                getContext().getResources().getString(R.string.strategy_config_vehicle_assembly_electric_sih)
        );
        // Each selection stores the type text and refills the configuration spinner for that type.
        mViewHolder.ecuStyleCompatSpinner.initializeSimpleContent(
                getContext().getResources().getString(R.string.remote_ecu_style_select_spinner_title),
                ecuStyleListData,
                callback -> {
                    ecuStyle = callback;
                    getEcuNameList();
                    return callback;
                });
        // Starts with an empty list and only gets entries once getEcuNameList runs.
        mViewHolder.ecuConfigCompatSpinner.initializeSimpleContent(
                getContext().getResources().getString(R.string.remote_ecu_name_select_spinner_title),
                new ArrayList<>(),
                callback -> {
                    ecuConfig = callback;
                    return callback;
                });
        // 确认按钮点击事件
        mViewHolder.confirmButton.setOnClickListener(v -> {
            // Position 0 counts as no choice: either check shows a long toast and returns, leaving
            // the dialog open.
            int styleIndex = mViewHolder.ecuStyleCompatSpinner.getSelectedItemPosition();
            int configIndex = mViewHolder.ecuConfigCompatSpinner.getSelectedItemPosition();
            if (styleIndex <= 0) {
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.remote_ecu_style_select_spinner_title_hint), Toast.LENGTH_LONG).show();
                return;
            }
            if (configIndex <= 0) {
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.remote_ecu_name_select_spinner_title_hint), Toast.LENGTH_LONG).show();
                return;
            }
            // The listener is called without a null check, so one must be set before the user can
            // confirm.
            onConfirmListener.onConfirm(ecuStyle, ecuConfig);
            dismiss();
        });
        // 取消按钮点击事件
        mViewHolder.cancelButton.setOnClickListener(v -> dismiss());
    }

    /**
     * Translates the selected type position into an assembly code and collects the matching
     * configurations. For example, position 4 gives code 11, so every entry with assemblyStyle 11
     * and a vehicleModel equal to dataModel.getModel() adds its vehicleConfig. Position 0 or any
     * other value keeps code 0, which matches only entries whose assemblyStyle is 0.
     */
    private void getEcuNameList() {
        //远程诊断ECU配置列表
        int assemblyStyle = 0;
        switch (mViewHolder.ecuStyleCompatSpinner.getSelectedItemPosition()) {
            case 1:
                assemblyStyle = 1;//总成类：发动机
                break;
            case 2:
                assemblyStyle = 2;//总成类：后处理
                break;
            case 3:
                assemblyStyle = 3;//总成类：刹车
                break;
            case 4:
                assemblyStyle = 11;//总成类：变速器
                break;
            case 5:
                assemblyStyle = 12;//总成类：缓速器
                break;
            case 6:
                assemblyStyle = 13;//总成类：电气
                break;
            default:
                break;
        }
        List<String> tempData = new ArrayList<>();
        // Looks up the controller by the name "carBoxController" and casts it to
        // RmiCarBoxController to reach its data model.
        CarBoxDataModel dataModel = ((RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController")).getDataModel().execute();
        for (VehicleInfoEntity vehicleInfoEntity : dataModel.getSourceVehicleInfos()) {
            // Each entry's vehicleModel must be non-null, since equals is called on it rather than
            // on the model.
            if (vehicleInfoEntity.assemblyStyle == assemblyStyle &&
                    vehicleInfoEntity.vehicleModel.equals(dataModel.getModel())) {
                tempData.add(vehicleInfoEntity.vehicleConfig);
            }
        }
        // Reinitializes the spinner with the new list and a fresh callback. ecuConfig is not
        // cleared here and changes only when that callback fires.
        mViewHolder.ecuConfigCompatSpinner.initializeSimpleContent(
                getContext().getResources().getString(R.string.remote_ecu_name_select_spinner_title),
                tempData,
                callback -> {
                    ecuConfig = callback;
                    return callback;
                });
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * 设置确认点击事件
     *
     * @param listener 监听回调
     */
    public void setOnClickListener(OnClickListener listener) {
        onConfirmListener = listener;
    }

    public interface OnClickListener {
        void onConfirm(String style, String config);
    }

    /**
     * Final references to the two buttons and two spinners, each looked up once by id from the
     * inflated layout.
     */
    public static final class DefaultHolder extends ViewHolder {

        public final FancyButton confirmButton;

        public final FancyButton cancelButton;

        public final CompatSpinner ecuStyleCompatSpinner;

        public final CompatSpinner ecuConfigCompatSpinner;

        public DefaultHolder(View itemView) {
            super(itemView);
            confirmButton = itemView.findViewById(R.id.btn_confirm);
            cancelButton = itemView.findViewById(R.id.btn_cancel);
            ecuStyleCompatSpinner = itemView.findViewById(R.id.ecu_style_spinner);
            ecuConfigCompatSpinner = itemView.findViewById(R.id.ecu_config_spinner);
        }
    }

    /**
     * Holds only the confirm listener, and build passes it on even when it is null.
     */
    public static final class Builder {

        private Context mContext;
        private OnClickListener onClickListener;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder setOnClickListener(OnClickListener listener) {
            onClickListener = listener;
            return this;
        }

        public RemoteEcuStyleSelectDialog build() {
            RemoteEcuStyleSelectDialog dialog = new RemoteEcuStyleSelectDialog(mContext);
            dialog.setOnClickListener(onClickListener);
            return dialog;
        }
    }
}
