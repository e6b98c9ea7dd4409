/*
 * Shows one rewrite application in full: the current user's name, the vehicle details, which items
 * are to be written, and what the review decided. showDetails fills every view and keeps the
 * entity for getCacheData. An approved application can show a cache button. Its click handler
 * comes from setOnCacheListener, and the screen behind that handler reads the shown entity back
 * through getCacheData. The method only ever makes the approver, refuse-reason, deadline and
 * button views visible. Their hidden state therefore depends on how the layout starts.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoRewriteApplyItemEntity;
import com.zendador.cloud.platform.syh.app.business.tools.DateUtil;
import com.zendador.cloud.platform.syh.app.tools.ResourcesUtil;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

public class IniInfoRewriteApplyDetailsViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_ini_info_rewrite_apply_details;
    private TextView tv_username;
    private TextView tv_assemblyPlant;
    private TextView tv_vehicleModel;
    private TextView tv_area;
    private TextView tv_vin;
    private TextView tv_esn;
    private TextView tv_abs;
    private TextView tv_gps;
    private TextView tv_gps_lock_car;
    private TextView tv_asr;
    private TextView tv_retarder;
    private TextView tv_accelerator_pedal;
    private TextView tv_speed_limiter;
    private TextView tv_approver;
    private TextView tv_approval_date;
    private TextView tv_write_num;
    private TextView tv_part_car;
    private TextView tv_availabley_date;
    private TextView tv_approval_status;
    private View ll_deadline;
    private TextView btn_handle;
    private TextView tv_speed_limiter_value;
    private TextView tv_van_num;
    private TextView tv_refuse_reason;

    /**
     * Holds the last entity passed to showDetails; it stays null until the first call.
     */
    private IniInfoRewriteApplyItemEntity iniInfoRewriteApplyItemEntity;

    public IniInfoRewriteApplyDetailsViewHolder(View itemView) {
        super(itemView);
        tv_username = (TextView) itemView.findViewById(R.id.tv_username);
        tv_assemblyPlant = (TextView) itemView.findViewById(R.id.tv_assemblyPlant);
        tv_vehicleModel = (TextView) itemView.findViewById(R.id.tv_vehicleModel);
        tv_area = (TextView) itemView.findViewById(R.id.tv_area);
        tv_vin = (TextView) itemView.findViewById(R.id.tv_vin);
        tv_esn = (TextView) itemView.findViewById(R.id.tv_esn);
        tv_abs = (TextView) itemView.findViewById(R.id.tv_abs);
        tv_gps = (TextView) itemView.findViewById(R.id.tv_gps);
        tv_gps_lock_car = (TextView) itemView.findViewById(R.id.tv_gps_lock_car);
        tv_asr = (TextView) itemView.findViewById(R.id.tv_asr);
        tv_retarder = (TextView) itemView.findViewById(R.id.tv_retarder);
        tv_accelerator_pedal = (TextView) itemView.findViewById(R.id.tv_accelerator_pedal);
        tv_speed_limiter = (TextView) itemView.findViewById(R.id.tv_speed_limiter);
        tv_approver = (TextView) itemView.findViewById(R.id.tv_approver);
        tv_approval_date = (TextView) itemView.findViewById(R.id.tv_approval_date);
        tv_write_num = (TextView) itemView.findViewById(R.id.tv_write_num);
        tv_part_car = (TextView) itemView.findViewById(R.id.tv_part_car);
        tv_availabley_date = (TextView) itemView.findViewById(R.id.tv_availabley_date);
        tv_approval_status = (TextView) itemView.findViewById(R.id.tv_approval_status);
        ll_deadline = itemView.findViewById(R.id.ll_deadline);
        btn_handle = (TextView) itemView.findViewById(R.id.btn_handle);
        tv_speed_limiter_value = (TextView) itemView.findViewById(R.id.tv_speed_limiter_value);
        tv_van_num = (TextView) itemView.findViewById(R.id.tv_van_num);
        tv_refuse_reason = (TextView) itemView.findViewById(R.id.tv_refuse_reason);

    }

    /**
     * Fills every view from data, in this order: header text, item flags, the speed-limiter value
     * row, then the audit state.
     */
    public void showDetails(IniInfoRewriteApplyItemEntity data) {

        this.iniInfoRewriteApplyItemEntity = data;

        // The user name comes from the controller registered under "loginController", not from
        // data. So it always shows whoever is logged in.
        RmiUserInfoController controller = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
        UserInfoDataModel userInfoDataModel = controller.getDataModel().execute();
        IUserInfoEntity user = userInfoDataModel.getUserInfo();

        tv_username.setText($context().getResources().getString(R.string.brush_car_apply_username, user.getUserName()));

        tv_assemblyPlant.setText($context().getResources().getString(R.string.brush_car_apply_assembly_plant, data.getAssemblyPlant()));
        tv_vehicleModel.setText($context().getResources().getString(R.string.brush_car_apply_vehicle_model, data.getVehicleModel()));
        tv_area.setText($context().getResources().getString(R.string.brush_car_apply_area, data.getArea()));
        tv_van_num.setText($context().getResources().getString(R.string.brush_car_apply_van, data.getVanNumber()));

        // Each flag hides its row when false or null, so only the items requested for writing
        // appear.
        setState(tv_vin, data.isWriteVIN());
        setState(tv_esn, data.isWriteEngineModel());
        setState(tv_abs, data.isWriteABS());
        setState(tv_gps, data.isWriteGPS());
        setState(tv_gps_lock_car, data.isWriteGPSLock());
        setState(tv_asr, data.isWriteASR());
        setState(tv_accelerator_pedal, data.isWriteAcceleratorPedal());
        setState(tv_retarder, data.isWriteRetarder());
        setState(tv_speed_limiter, data.isWriteSpeedLimiter());
        setState(tv_part_car, data.isWritePartCar());

        // A flagged limiter with a non-empty value string swaps the plain row for a row that shows
        // the value. In every other case the value row is hidden, and the plain row keeps whatever
        // setState gave it.
        if (data.isWriteSpeedLimiter() &&  !TextUtils.isEmpty(data.getWriteSpeedLimiterValue())) {
            tv_speed_limiter.setVisibility(View.GONE);
            tv_speed_limiter_value.setVisibility(View.VISIBLE);
            tv_speed_limiter_value.setText($context().getResources().getString(R.string.brush_car_apply_speed_limiter_value, String.valueOf(data.getSpeedLimiterValue())));
        }else{
            tv_speed_limiter_value.setVisibility(View.GONE);
        }

        // The audit codes are -1 for refused, 0 for waiting and 1 for approved. Any other value
        // leaves the status text as the layout set it and shows no reviewer data.
        switch (data.getAudit()) {
            case -1:
                tv_approval_status.setText($context().getResources().getString(R.string.ini_info_rewrite_apply_status_refused));
                auditingUserInfo(data);
                // A null refuse reason becomes "" so the format string still gets an argument.
                tv_refuse_reason.setText($context().getResources().getString(R.string.brush_ecu_refuse_reason, data.getRefuseReason() == null ? "" : data.getRefuseReason()));
                tv_refuse_reason.setVisibility(View.VISIBLE);
                break;
            case 0:
                tv_approval_status.setText($context().getResources().getString(R.string.ini_info_rewrite_apply_status_to_audit));
                break;
            case 1:
                tv_approval_status.setText($context().getResources().getString(R.string.ini_info_rewrite_apply_status_approved));
                auditingApproved(data);
                break;
        }

    }

    /**
     * The button has a listener but stays hidden until auditingApproved shows it. The listener can
     * call getCacheData to reach the entity on screen.
     */
    public void setOnCacheListener(View.OnClickListener listener) {
        btn_handle.setOnClickListener(listener);
    }

    /**
     * A null Boolean counts as false. A false state hides the view, so the unchecked icon is only
     * ever set on a hidden view.
     */
    private void setState(TextView tv, Boolean state) {

        tv.setVisibility((state != null && state) ? View.VISIBLE : View.GONE);
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                ResourcesUtil.getDrawable($context(), (state != null && state) ? R.mipmap.icon_checked : R.mipmap.icon_unchecked),
                null);
    }

    /**
     * Used only for approved applications. It adds the reviewer data, the rewrite count and the
     * deadline, and then decides whether the cache button appears.
     */
    private void auditingApproved(IniInfoRewriteApplyItemEntity data) {

        auditingUserInfo(data);

        tv_write_num.setVisibility(View.VISIBLE);
        tv_write_num.setText($context().getResources().getString(R.string.brush_car_apply_write_num, Integer.toString(data.getRewriteTimes())));

        boolean writeNumRunOut = false;

        // Any count below 1 counts as used up. For example, 0 is shown as "0" followed by the
        // run-out note in red, and the method then returns before the button is shown.
        if (data.getRewriteTimes() < 1) {
            writeNumRunOut = true;
        }

        if (writeNumRunOut) {
            tv_write_num.append(" (" + $context().getResources().getString(R.string.run_out_of) + ") ");
            tv_write_num.setTextColor(ResourcesUtil.getColor($context(), R.color.theme_color_red_primary_dark));
        }

        ll_deadline.setVisibility(View.VISIBLE);
        // The deadline string is shown as given and also passed to DateUtil.isExpire. If it has
        // expired, the expire note is appended and the text turns red.
        tv_availabley_date.setText(data.getDeadline());

        boolean deadlineExpire = DateUtil.isExpire(data.getDeadline());

        if (deadlineExpire) {
            tv_availabley_date.append(" (" + $context().getResources().getString(R.string.expire) + ") ");
            tv_availabley_date.setTextColor(ResourcesUtil.getColor($context(), R.color.theme_color_red_primary_dark));
        }

        // The cache button is only offered while rewrites remain and the deadline has not passed
        if (writeNumRunOut || deadlineExpire) {
            return;
        }
        btn_handle.setVisibility(View.VISIBLE);

        // If the download flag is set, the button reads as uncached and its enabled state is left
        // alone. Otherwise it is marked cached and disabled.
        if (data.isDownloadVisible()) {
            btn_handle.setText(R.string.uncached);
        } else {
            changeCacheBtn();
        }
    }

    /**
     * Used for both refused and approved applications.
     */
    private void auditingUserInfo(IniInfoRewriteApplyItemEntity data) {
        // The approver view becomes visible even when the name is empty; in that case it keeps its
        // existing text.
        tv_approver.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(data.getApproverUserName()))
            tv_approver.setText($context().getResources().getString(R.string.brush_ecu_approver, data.getApproverUserName()));

        // The date row stays hidden unless a date string is present.
        if(!TextUtils.isEmpty(data.getApprovalDate())){
            tv_approval_date.setVisibility(View.VISIBLE);
            tv_approval_date.setText($context().getResources().getString(R.string.brush_ecu_approval_date, data.getApprovalDate()));
        }
    }

    /**
     * Disabling the button stops the click handler from firing again for an entity that is already
     * cached.
     */
    private void changeCacheBtn() {
        btn_handle.setEnabled(false);
        btn_handle.setText(R.string.cached);
    }

    public IniInfoRewriteApplyItemEntity getCacheData() {
        return iniInfoRewriteApplyItemEntity;
    }

}
