/*
 * Shows the details of one cached rewrite approval and logs the progress of a write. setData
 * builds a multi-line summary from the cache entity and the current technician user. It disables
 * the write button when no rewrite times remain or when the approval validity time has passed. The
 * caller supplies the write button's listener and feeds progress entries to updateProgress, which
 * appends them to a log list that starts with a ready message. setData only ever disables the
 * button, so turning it back on is left to setRewriteButtonStatus.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.holder;

import android.app.ProgressDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultEolRewriteLogListAdapter;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyListItemEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteCacheEntity;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EolRewriteCacheDetailsViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_eol_rewrite_cache_details;

    private UiHelper uiHelper;

    private EditText et_vin;
    private EditText et_device_num;
    private TextView tv_content;
    private TextView btn_brush;

    private RecyclerView rewriteLogRecyclerView;
    private DefaultEolRewriteLogListAdapter listAdapter;
    /**
     * Last entity passed to setData.
     */
    private EolRewriteCacheEntity eolRewriteCacheEntity;

    private ProgressDialog pd;

    public EolRewriteCacheDetailsViewHolder(View itemView, UiHelper uiHelper) {
        super(itemView);
        this.uiHelper = uiHelper;

        initView(itemView);
    }

    public void setOnWriteListener(View.OnClickListener onClickListener) {
        btn_brush.setOnClickListener(onClickListener);
    }

    /**
     * Builds the log list with a linear layout and a new adapter; listAdapter is assigned here,
     * before any updateProgress call.
     */
    private void initView(View view) {
        tv_content = view.findViewById(R.id.tv_content);
        btn_brush = view.findViewById(R.id.btn_brush);
        rewriteLogRecyclerView = view.findViewById(R.id.recycler_rewrite_log);
        initInputView();

        LinearLayoutManager layoutManager = new LinearLayoutManager($context());
        rewriteLogRecyclerView.setLayoutManager(layoutManager);
        // Declares that item changes do not alter the RecyclerView's own size, so it can skip
        // resizing itself on each append.
        rewriteLogRecyclerView.setHasFixedSize(true);
        listAdapter = new DefaultEolRewriteLogListAdapter();
        rewriteLogRecyclerView.setAdapter(listAdapter);
    }

    private void initInputView() {
        if (!isShowInputView()) {
            return;
        }
    }

    public void setRewriteButtonStatus(boolean enable) {
        btn_brush.setEnabled(enable);
    }

    /**
     * The entity and its cache entity must be non-null, since both are dereferenced without
     * checks.
     */
    public void setData(EolRewriteCacheEntity eolRewriteCacheEntity) {
        this.eolRewriteCacheEntity = eolRewriteCacheEntity;
        EolRewriteApplyListItemEntity cacheEntity = this.eolRewriteCacheEntity.getCacheEntity();
        // Looks up the login controller by name to read the current technician's user name for the
        // first line.
        RmiUserInfoController userInfoController =
                (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
        UserInfoDataModel userInfoDataModel = userInfoController.getDataModel().execute();
        IUserInfoEntity entity = userInfoDataModel.obtainCurrentUserInfo(TechnicianUserEntity.class);
        tv_content.setText($context().getResources().getString(R.string.brush_car_apply_username, entity.getUserName()));
        tv_content.append("\n");
        // The date, VAN, ECU model, approval date and approver lines appear only when their values
        // are non-blank. The zip name, remaining write count and validity lines are always
        // written.
        if (!Utils.isTextEmpty(cacheEntity.getCtime())) {
            tv_content.append(String.format($context().getResources().getString(R.string.brush_ecu_apply_date), cacheEntity.getCtime()));
            tv_content.append("\n");
        }
        if (!Utils.isTextEmpty(cacheEntity.getVanNumber())) {
            tv_content.append(String.format($context().getResources().getString(R.string.brush_car_apply_van), cacheEntity.getVanNumber()));
            tv_content.append("\n");
        }
        if (!Utils.isTextEmpty(cacheEntity.getEcuModel())) {
            tv_content.append(String.format($context().getResources().getString(R.string.brush_car_apply_vehicle_model), cacheEntity.getEcuModel()));
            tv_content.append("\n");
        }
        if (!Utils.isTextEmpty(cacheEntity.getApprovalDate())) {
            tv_content.append(String.format($context().getResources().getString(R.string.brush_ecu_approval_date), cacheEntity.getApprovalDate()));
            tv_content.append("\n");
        }
        if (!Utils.isTextEmpty(cacheEntity.getApproverUserName())) {
            tv_content.append(String.format($context().getResources().getString(R.string.brush_ecu_approver), cacheEntity.getApproverUserName()));
            tv_content.append("\n");
        }
        tv_content.append($context().getResources().getString(R.string.brush_ecu_zip, cacheEntity.getFileName()));
        tv_content.append("\n");
        tv_content.append($context().getResources().getString(R.string.brush_ecu_cache_detail_write_num, cacheEntity.getApprovalRewriteTimes()));
        tv_content.append("\n");
        tv_content.append($context().getResources().getString(R.string.brush_ecu_available_date));
        // The validity value ends the text without a newline, so the expiry marker can follow on
        // the same line.
        tv_content.append(cacheEntity.getApprovalValidDate());
        // Zero or negative remaining writes disable the button; a count of 1 or more leaves it as
        // it was.
        if (cacheEntity.getApprovalRewriteTimes() < 1) { // 剩余写入次数小于1时，禁止写入
            btn_brush.setEnabled(false);
        }

        String approvalValidDate = cacheEntity.getApprovalValidDate();
        if (approvalValidDate != null && !approvalValidDate.isEmpty()) {
            // Parses the validity time as yyyy-MM-dd HH:mm:ss in the device locale. A value in any
            // other shape throws ParseException, which is only logged, leaving the text and button
            // unchanged.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                Date parse = simpleDateFormat.parse(approvalValidDate);
                if (parse != null) {
                    long currTime = System.currentTimeMillis();

                    // A validity time even one millisecond before now counts as expired: the
                    // expire tag is appended after the date and writing is disabled.
                    if (parse.getTime() < currTime) {  // 有效期早于当前系统时间，则权限过期
                        tv_content.append(" (" + $context().getResources().getString(R.string.expire) + ") ");
                        btn_brush.setEnabled(false);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ignored before the adapter exists. When the log is empty the ready message is added first,
     * so a new run shows that message and then each progress entry in arrival order.
     */
    public void updateProgress(UpdateProgressInfoEntity progressInfoEntity) {
        if (listAdapter == null) {
            return;
        }

        if (Check.isEmpty(listAdapter.getItems())) {
            clearFlashLog();
        }

        listAdapter.add(progressInfoEntity);
        // Scrolls to the last index, count minus one, so the newest entry stays visible; with
        // three items it scrolls to position 2.
        rewriteLogRecyclerView.scrollToPosition(listAdapter.getItemCount() - 1);
    }

    /**
     * Empties the log and puts the ready message in its place; updateProgress also calls this when
     * the log is empty.
     */
    public void clearFlashLog() {
        listAdapter.clear();
        listAdapter.addMessage($context().getResources().getString(R.string.eol_flash_offline_log_ready_flash));
    }

    private boolean isShowInputView() {
        return false;
    }

    private void initData() {
    }
}
