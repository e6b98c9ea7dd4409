/*
 * View holder for the calibration-parameter page. It shows the selected item's name, builds one
 * editable row per parameter of the stored calibration item, and can later read those rows back.
 * getDynamicInfo collects the edited rows in on-screen order, appends any extra entries the caller
 * passes in, and writes the combined list into the entity last given to showParamInfo.
 * showCalibrationResult fills two text views from a result bean.
 */
package com.privobex.core.app.framework.mvp.holder;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;
import com.zendador.cloud.platform.strategy.core.widget.test.DynamicParameterItemView;
import com.privobex.core.R;
import com.privobex.core.app.bean.CalibrationAfterParamBean;
import com.privobex.core.app.framework.mvp.view.selfLearning.SihDynamicStandradParamFragment;

import java.util.ArrayList;
import java.util.List;

public class SihDynamicStandradParamHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_sih_dynamic_standard_param;

    public TextView mTvItemName;
    public TextView mTvParamOne;
    public TextView mTvParamTwo;
    public Button mBtnPreviousStep;
    public Button mBtnCalibration;
    private SihDynamicStandradParamFragment mFragment;
    public  LinearLayout mLlTestParam;
    /**
     * Entity last given to showParamInfo; getDynamicInfo overwrites its parameter list and returns
     * this same object.
     */
    private DynamicInfoEntity current_dynamicInfo;

    public SihDynamicStandradParamHolder(View itemView) {
        super(itemView);

        mTvItemName = itemView.findViewById(R.id.tv_item_name);
        mTvParamOne = itemView.findViewById(R.id.tv_param_one);
        mTvParamTwo = itemView.findViewById(R.id.tv_param_two);
        mBtnPreviousStep = itemView.findViewById(R.id.btn_previous_step);
        mBtnCalibration = itemView.findViewById(R.id.btn_calibration);
        mLlTestParam = itemView.findViewById(R.id.ll_test_param);

        initItemName();
        // Must run after mLlTestParam is bound, because showParamInfo clears and fills that
        // layout.
        initTestParam();
    }


    private void initTestParam() {
        // The selected calibration item is read from preferences under this key, so the page
        // reflects whatever an earlier screen stored.
        DynamicInfoEntity entity = PreferenceSettings.getInstance().obtainTargetInfo("current_selected_calibration_item", DynamicInfoEntity.class);
        showParamInfo(entity);
    }


    /**
     * 每个动态测试项参数独显示
     * @param dynamicInfo
     */
    public void showParamInfo(DynamicInfoEntity dynamicInfo) {
        this.current_dynamicInfo = dynamicInfo;
        // The layout is cleared first so repeated calls don't stack rows; a null entity, or a sid
        // that is null or ≤ 0, leaves the panel empty.
        mLlTestParam.removeAllViews();

        if(dynamicInfo != null && dynamicInfo.sid != null && dynamicInfo.sid.intValue() > 0) {
            addDefaultTesting(dynamicInfo);
        }
    }

    private void addDefaultTesting(DynamicInfoEntity dynamicInfoEntity) {
        if (dynamicInfoEntity != null && dynamicInfoEntity.dynamicParameterInfos != null) {
            for (DynamicParameterInfoEntity dynamicParameterInfoEntity : dynamicInfoEntity.dynamicParameterInfos) {
                DynamicParameterItemView view = DynamicParameterItemView.create($context(), dynamicParameterInfoEntity);
                // create can yield null for a parameter; that parameter is then skipped.
                if (view != null) {
                    mLlTestParam.addView(view);
                }
            }
        }
    }

    public DynamicInfoEntity getDynamicInfo(List<DynamicParameterInfoEntity> cameraInfoEntities) throws ItemStyleVerifyTools.VerifyException {
        List<DynamicParameterInfoEntity> result = new ArrayList<>();
        // Rows are read back only when the panel has children and the stored entity had a
        // non-empty parameter list.
        if(mLlTestParam.getChildCount() > 0 && current_dynamicInfo.dynamicParameterInfos !=null && current_dynamicInfo.dynamicParameterInfos.size() > 0) {
            for (int index = 0; index < mLlTestParam.getChildCount(); index++) {
                View childView = mLlTestParam.getChildAt(index);
                if (childView instanceof DynamicParameterItemView) {
                    DynamicParameterItemView dynamicParameterView = (DynamicParameterItemView) (childView);
                    try {
                        result.add(dynamicParameterView.getDynamicParameterInfo());
                    } catch (ItemStyleVerifyTools.VerifyException e) {
                        // The verify failure is rethrown, so the entity's list is left as it was.
                        e.printStackTrace();
                        //这里可以考虑返回给用户是哪一个参数的范围输入错误了
                        throw e;
                    }
                }
            }
        }

        // Extra entries go after the row values; for example, 2 rows plus 1 camera entry give a
        // list of 3 in that order.
        if(!Check.isEmpty(cameraInfoEntities)){
            result.addAll(cameraInfoEntities);
        }

        // The list is replaced with a fresh copy on the same entity, so the caller and this holder
        // share the updated object.
        current_dynamicInfo.dynamicParameterInfos = new ArrayList<>(result);

        return current_dynamicInfo;
    }


    public void initItemName() {
        String mItemName = PreferenceSettings.getInstance().obtainTargetInfo("calibration_item_name", String.class);
        mTvItemName.setText(mItemName);
    }

    public void showCalibrationResult(CalibrationAfterParamBean paramBean) {
        if(paramBean != null) {
            // The first text view shows calibration success or failure, and the second shows the
            // collected parameter text.
            mTvParamOne.setText(paramBean.isSuccess() ? "标定成功" : "标定失败");
            mTvParamTwo.setText(paramBean.getParamInfo());
        }
    }


}
