/*
 * Binds one rewrite application record to a detail screen: the constructor looks up every view
 * once, and showDetails fills them from an EolRewriteApplyListItemEntity. The record's approval
 * status picks what is shown. A status of -1 adds approver details and a refusal reason, 0 shows
 * only a status label, and 1 delegates to auditingApproved for the remaining write count, validity
 * date and cache button. The cache button's click handler is supplied from outside, and
 * changeCacheBtn turns the button into a disabled cached state.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.holder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyListItemEntity;
import com.zendador.cloud.platform.syh.app.business.tools.DateUtil;
import com.zendador.cloud.platform.syh.app.tools.ResourcesUtil;
import com.zendador.cloud.platform.syh.app.widget.photoGrid.PhotoGrid;
import com.zendador.cloud.platform.syh.app.widget.photoGrid.PhotoGridAdapter;

/**
 * @描述：刷写申请
 *
 */
public class EolRewriteApplyDetailsViewHolder extends ViewHolder {
    /**
     * This is the layout resource the itemView is expected to be inflated from; the constructor's
     * findViewById calls rely on its ids.
     */
    public static final int LAYOUT_ID = R.layout.fragment_eol_rewrite_apply_details;
    /**
     * Holds the last entity passed to showDetails; it is only read within that same call, while
     * the helper methods use their parameter instead.
     */
    private EolRewriteApplyListItemEntity eolRewriteApplyDetailsEntity;
    private TextView tv_username,tv_van_num,tv_engine_type;
    private PhotoGrid photoGrid;
    private TextView tv_applicant,tv_apply_date,tv_approval_status,tv_write_num,tv_availabley_date,tv_approver,tv_approval_date,tv_refuse_reason;
    private Button btn_cache;
    private View ll_content,ll_deadline;
    public EolRewriteApplyDetailsViewHolder(View itemView) {
        super(itemView);
        tv_username = (TextView) itemView.findViewById(R.id.tv_username);
        ll_content = itemView.findViewById(R.id.ll_content);
        ll_deadline = itemView.findViewById(R.id.ll_deadline);
        tv_van_num = (TextView) itemView.findViewById(R.id.tv_van_num);
        tv_engine_type = (TextView) itemView.findViewById(R.id.tv_engine_type);
        photoGrid = (PhotoGrid) itemView.findViewById(R.id.photo_grid);
        // Nested scrolling is turned off for the grid, so it does not take part in nested scroll
        // dispatch with an enclosing scrolling parent.
        photoGrid.setNestedScrollingEnabled(false);
        tv_applicant = (TextView) itemView.findViewById(R.id.tv_applicant);
        tv_apply_date = (TextView) itemView.findViewById(R.id.tv_apply_date);
        tv_approver = (TextView) itemView.findViewById(R.id.tv_approver);
        tv_approval_date = (TextView) itemView.findViewById(R.id.tv_approval_date);
        tv_write_num = (TextView) itemView.findViewById(R.id.tv_write_num);
        tv_availabley_date = (TextView) itemView.findViewById(R.id.tv_availabley_date);
        tv_approval_status = (TextView) itemView.findViewById(R.id.tv_approval_status);
        btn_cache = (Button) itemView.findViewById(R.id.btn_cache);
        tv_refuse_reason = (TextView) itemView.findViewById(R.id.tv_refuse_reason);
    }

    /**
     * Attaches the cache button's click handler; whether it can fire depends on the state that
     * showDetails leaves the button in.
     */
    public void setOnCacheListener(View.OnClickListener listener) {
        btn_cache.setOnClickListener(listener);
    }

    public void showDetails(EolRewriteApplyListItemEntity eolRewriteApplyDetailsEntity) {
        this.eolRewriteApplyDetailsEntity = eolRewriteApplyDetailsEntity;
        // The content area is made visible only once a record is being shown.
        ll_content.setVisibility(View.VISIBLE);
        tv_username.setText($context().getResources().getString(R.string.brush_car_apply_username,eolRewriteApplyDetailsEntity.getApplicantUserName()));
        // Van number and ECU model are written only when non-empty; otherwise each TextView keeps
        // whatever text it already had.
        if (!Utils.isTextEmpty(this.eolRewriteApplyDetailsEntity.getVanNumber())) {
            tv_van_num.setText($context().getResources().getString(R.string.brush_ecu_van_num) + this.eolRewriteApplyDetailsEntity.getVanNumber());
        }
        if (!Utils.isTextEmpty(this.eolRewriteApplyDetailsEntity.getEcuModel())) {
            tv_engine_type.setText($context().getResources().getString(R.string.brush_ecu_device_type) + this.eolRewriteApplyDetailsEntity.getEcuModel());
        }
        // The grid's adapter must already be a PhotoGridAdapter, because it is cast without a
        // check; editing is switched off for this display.
        PhotoGridAdapter adapter = (PhotoGridAdapter) photoGrid.getAdapter();
        adapter.setEditEnabled(false);
        String imagePath = eolRewriteApplyDetailsEntity.getVanImageFilPath();
        // A single van image path takes priority over the photo list. With a non-empty
        // getVanImageFilPath, only that one path is added, and getPhotos is read only when the
        // path is null or empty. The adapter is appended to here, not cleared.
        if (imagePath != null && !imagePath.isEmpty()) {
            adapter.add(imagePath);
        } else {
            for (String photo : eolRewriteApplyDetailsEntity.getPhotos()) {
                adapter.add(photo);
            }
        }

        tv_applicant.setText($context().getResources().getString(R.string.brush_ecu_applicant, eolRewriteApplyDetailsEntity.getApplicantUserName()));
        if (!Utils.isTextEmpty(this.eolRewriteApplyDetailsEntity.getCtime())) {
            tv_apply_date.setText(String.format($context().getResources().getString(R.string.brush_ecu_apply_date),this.eolRewriteApplyDetailsEntity.getCtime()));
        }

        // Status codes follow the string resources used per case: -1 refused, 0 awaiting review, 1
        // approved. Any other value sets no status text and shows no approver details.
        switch (eolRewriteApplyDetailsEntity.getApprovalStatus()) {
            case  -1 :
                tv_approval_status.setText($context().getResources().getString(R.string.ini_info_rewrite_apply_status_refused));
                auditingUserInfo(eolRewriteApplyDetailsEntity);

                // A null refusal reason is passed as an empty string, so the placeholder is not
                // filled with the text null.
                tv_refuse_reason.setText($context().getResources().getString(R.string.brush_ecu_refuse_reason,
                        eolRewriteApplyDetailsEntity.getRefuseReason()==null ? "" :eolRewriteApplyDetailsEntity.getRefuseReason()));
                tv_refuse_reason.setVisibility(View.VISIBLE);
                break;
            case  0 :
                tv_approval_status.setText($context().getResources().getString(R.string.ini_info_rewrite_apply_status_to_audit));
                break;
            case  1 :
                tv_approval_status.setText($context().getResources().getString(R.string.ini_info_rewrite_apply_status_approved));
                auditingApproved(eolRewriteApplyDetailsEntity);
                break;
        }
    }

    /**
     * Shows approver details, then the remaining write count and the validity date, marking each
     * in red when it is used up or expired. The cache button is made visible only when neither
     * applies. Example: 0 remaining writes gives outOfTime true, the count is shown with the
     * run-out marker in red, and the button is not made visible.
     */
    private void auditingApproved(EolRewriteApplyListItemEntity eolRewriteApplyDetailsEntity) {
        auditingUserInfo(eolRewriteApplyDetailsEntity);
        tv_write_num.setVisibility(View.VISIBLE);
        tv_write_num.setText( $context().getResources().getString( R.string.brush_car_apply_write_num,Integer.toString(eolRewriteApplyDetailsEntity.getApprovalRewriteTimes())));
        // Fewer than one remaining write counts as used up, so 0 or any negative value triggers
        // the marker.
        boolean outOfTime = eolRewriteApplyDetailsEntity.getApprovalRewriteTimes() < 1;
        if (outOfTime) {
            tv_write_num.append(" (" + $context().getResources().getString(R.string.run_out_of) + ") ");
            tv_write_num.setTextColor(ResourcesUtil.getColor($context(), R.color.theme_color_red_primary_dark));
        }

        ll_deadline.setVisibility(View.VISIBLE);
        tv_availabley_date.setText(eolRewriteApplyDetailsEntity.getApprovalValidDate());
        // Expiry is decided by DateUtil.isExpire on the same raw date string that is displayed
        // just above.
        boolean deadline = DateUtil.isExpire(eolRewriteApplyDetailsEntity.getApprovalValidDate());
        if (deadline) {
            tv_availabley_date.append(" (" + $context().getResources().getString(R.string.expire) + ") ");
            tv_availabley_date.setTextColor(ResourcesUtil.getColor($context(), R.color.theme_color_red_primary_dark));
        }

        // Example: 3 remaining writes and an unexpired date make the button visible. If
        // isDownloadable is true, the button reads uncached and keeps its enabled state; otherwise
        // changeCacheBtn disables it.
        if (!outOfTime && !deadline) {
            btn_cache.setVisibility(View.VISIBLE);
            if (eolRewriteApplyDetailsEntity.isDownloadable()) {
                btn_cache.setText(R.string.uncached);
            } else {
                changeCacheBtn();
            }

        }
    }

    /**
     * The refused and approved branches share this step; approver name and approval date are each
     * written only when non-empty.
     */
    private void auditingUserInfo(EolRewriteApplyListItemEntity eolRewriteApplyDetailsEntity) {
        if (!Utils.isTextEmpty(eolRewriteApplyDetailsEntity.getApproverUserName())) {
            tv_approver.setText($context().getResources().getString(R.string.brush_ecu_approver1) + eolRewriteApplyDetailsEntity.getApproverUserName());
        }
        if (!Utils.isTextEmpty(eolRewriteApplyDetailsEntity.getApprovalDate())) {
            tv_approval_date.setText(String.format($context().getResources().getString(R.string.brush_ecu_approval_date),eolRewriteApplyDetailsEntity.getApprovalDate()));
        }
    }

    /**
     * Disabling the button means that the listener set through setOnCacheListener no longer
     * receives clicks from it.
     */
    private void changeCacheBtn() {
        btn_cache.setEnabled(false);
        btn_cache.setText(R.string.cached);
    }
}
