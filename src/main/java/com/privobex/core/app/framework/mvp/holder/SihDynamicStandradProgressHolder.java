/*
 * View holder for the calibration-progress page. It appends progress messages to a scrolling log
 * and collects parameter lines along the way. When the calibration result arrives, it records the
 * outcome, posts a result bean and, on failure, shows a dialog. The confirm button is refused
 * until a result has arrived. After that it opens the monitor page on success or swaps back to the
 * parameter fragment on failure. attactAct supplies the fragments used for those swaps.
 */
package com.privobex.core.app.framework.mvp.holder;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evvania.router.Router;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultEolRewriteLogListAdapter;
import com.privobex.core.R;
import com.privobex.core.app.bean.CalibrationAfterParamBean;
import com.privobex.core.app.event.SihDynamicTestEvent;
import com.privobex.core.app.framework.mvp.view.selfLearning.SihDynamicStandradParamFragment;
import com.privobex.core.app.framework.mvp.view.selfLearning.SihDynamicStandradProgressFragment;
import com.privobex.core.app.utils.FragmentSwitchUtils;

public class SihDynamicStandradProgressHolder extends ViewHolder implements View.OnClickListener {

    public static final int LAYOUT_ID = R.layout.fragment_sih_dynamic_standard_progress;

    private final TextView mTvItemName;
    private Button mBtnSure;
    private RecyclerView mRcvLog;
    private DefaultEolRewriteLogListAdapter mLogdapter;
    /**
     * Starts true and is cleared only in handleCalibrationResult, so the confirm button stays
     * refused until a result arrives.
     */
    private boolean isOnCalibration = true;//默认程序进入就在标定
    private UiHelper uihelper;
    private SihDynamicStandradProgressFragment fragment;
    private Fragment parentFragment;
    /**
     * Collects every log message carrying the parameter marker; it is sent out as the result text.
     */
    private StringBuilder sbCalibrationInfo = new StringBuilder();
    private boolean isSuccess ;
    private FragmentActivity activity;

    public SihDynamicStandradProgressHolder(View itemView) {
        super(itemView);

        mTvItemName = itemView.findViewById(R.id.tv_item_name);
        mBtnSure = itemView.findViewById(R.id.btn_sure);
        mRcvLog = itemView.findViewById(R.id.rcv_calibration_log);
        mBtnSure.setOnClickListener(this);

        initItemName();
        initLogAdapter();
        // setBtnClickable only swaps the background; whether a click is acted on is decided by
        // isOnCalibration.
        setBtnClickable(false);
    }

    /*******************************     自定义方法区      ***************************************/

    private void initLogAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager($context());
        mRcvLog.setLayoutManager(manager);
        mRcvLog.setHasFixedSize(true);
        mLogdapter = new DefaultEolRewriteLogListAdapter();
        mRcvLog.setAdapter(mLogdapter);
        clearLog();
    }
    public void clearLog() {
        mLogdapter.clear();
    }

    public void updateLog(UpdateProgressInfoEntity log) {
        if (mLogdapter == null) {
            return;
        }
        if (Check.isEmpty(mLogdapter.getItems()))
            clearLog();
        // Null or empty messages are dropped; after each add, the list scrolls to the newest
        // entry.
        if (log != null && !TextUtils.isEmpty(log.message)) {
            mLogdapter.add(log);
            mRcvLog.scrollToPosition(mLogdapter.getItemCount() - 1);

            //标定参数信息
            if(log.message.contains("standarded_param#")) {
                sbCalibrationInfo.append(log.message).append("\n");
            }
        }
    }


    public void initItemName() {
        String mItemName = PreferenceSettings.getInstance().obtainTargetInfo("calibration_item_name", String.class);
        mTvItemName.setText(mItemName);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_sure) {
            if(isOnCalibration) {// 正在标定，禁止点击
                provideUiHelper().showToast("标定过程中不可以点击哦！");
            } else {//已经标定ok，跳转相应页面
                // Once the calibration is done, success routes to the dynamic-test monitor and
                // failure returns to a new parameter fragment.
                if(isSuccess){
                    Router.startActivity($context(), "detection$diagnosis$dynamic_test_monitor");
                }else {
                    FragmentSwitchUtils.getInstance().switchFragment(parentFragment,fragment,new SihDynamicStandradParamFragment());
                }

            }
        }
    }

    public void setBtnClickable(boolean isClickable) {
        if(isClickable) {
            mBtnSure.setBackgroundResource(R.drawable.bg_circle_cornor_solid_blue);
        } else {
            mBtnSure.setBackgroundResource(R.drawable.bg_circle_cornor_solid_gray);
        }
    }

    /**
     * Created lazily, once per holder.
     */
    public UiHelper provideUiHelper() {
        if(uihelper == null) {
            uihelper = new UiHelper($context());
        }
        return uihelper;
    }


    /**
     * 处理标定完成时的事件分发
     */
    public void handleCalibrationResult(boolean success, String errorMsg) {
        isSuccess = success;
        isOnCalibration = false;

        // The result bean is posted for both outcomes and before the failure dialog, so
        // subscribers get it either way.
        CalibrationAfterParamBean paramBean = new CalibrationAfterParamBean();
        paramBean.setParamInfo(sbCalibrationInfo.toString());
        paramBean.setSuccess(success);
        SihDynamicTestEvent.showAfterParamInfo().post(paramBean);

        if(!success) {//标定失败
            showErrorDialog(success,errorMsg);
        }
    }

    public void showErrorDialog(boolean success, String errorMsg) {
        if(!success) {
            provideUiHelper().showTips(
                    "标定失败",
                    "确定",
                    (dialog, which) -> {
                        //如果标定失败，则重新跳转到标定参数规则界面，请注意这句可以重新刷新此页面
                        dialog.dismiss();
                        // This relies on the fragments given to attactAct.
                        FragmentSwitchUtils.getInstance().switchFragment(parentFragment, fragment, new SihDynamicStandradParamFragment());
                    }
            );
        }
    }

    /**
     * Must be called before the confirm button or the failure dialog switches fragments, since
     * both pass these fields to switchFragment.
     */
    public void attactAct(Fragment parentFragment, SihDynamicStandradProgressFragment fragment) {
        this.parentFragment = parentFragment;
        this.fragment = fragment;
    }
}
