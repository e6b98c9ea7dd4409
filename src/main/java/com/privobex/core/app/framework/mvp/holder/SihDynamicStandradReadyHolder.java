/*
 * View holder for the calibration-ready page. The caller supplies a list of calibration items; the
 * spinner labels each by name and tracks the current selection. Choosing an item with a positive
 * sid tells the attached fragment's presenter to change the test term. The item name decides which
 * scene image and content panel are shown. Tapping the place-device image opens the image route
 * with target 1.
 */
package com.privobex.core.app.framework.mvp.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultDynamicTestPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.CompatSpinner;
import com.privobex.core.R;
import com.privobex.core.app.framework.mvp.view.selfLearning.SihDynamicStandradReadyFragment;

import java.util.ArrayList;
import java.util.List;

//准备标定
public class SihDynamicStandradReadyHolder extends ViewHolder implements View.OnClickListener {

    public static final int LAYOUT_ID = R.layout.fragment_sih_dynamic_standard_ready;
    private SihDynamicStandradReadyFragment mFragment;
    /**
     * Last item read from the spinner; null until a selection event fires.
     */
    private DynamicInfoEntity mCalibrationItem;
    private Context mContext;

    public CompatSpinner mSpCalibrationItems;
    public Button mBtnNextStep;
    public LinearLayout mLlItemContent;
    public ImageView mIvScene;
    public ImageView mIvPlace;

    /**
     * Replaced wholesale by setCalibrationList.
     */
    public List<DynamicInfoEntity> itemList = new ArrayList<>();

    public SihDynamicStandradReadyHolder(View itemView) {
        super(itemView);

        mContext = itemView.getContext();
        mSpCalibrationItems = itemView.findViewById(R.id.sp_calibration_items);
        mBtnNextStep = itemView.findViewById(R.id.btn_next_step);
        mLlItemContent = itemView.findViewById(R.id.ll_item_content);
        mIvScene = itemView.findViewById(R.id.iv_scene);
        mIvPlace = itemView.findViewById(R.id.iv_place_device);

        // The content panel starts hidden and is shown only after a camera or radar item is
        // selected.
        isShowItemContent(false);
        initListener();
    }

    /*******************************     自定义方法区      ***************************************/
    private void initListener() {
        mIvScene.setOnClickListener(this);
        mIvPlace.setOnClickListener(this);
    }

    private void initSpinner() {
        //初始化标定项目列表
        mSpCalibrationItems.initializeSimpleContent(itemList, entity -> entity.name);
        mSpCalibrationItems.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                // The selected object is taken from the spinner, not by indexing itemList.
                mCalibrationItem = (DynamicInfoEntity) mSpCalibrationItems.getSelectedItem();
                String mItemName = "";
                // Only items with sid > 0 are forwarded to the presenter; this goes through
                // mFragment, so attach must run before any selection.
                if (mCalibrationItem != null && mCalibrationItem.sid.intValue() > 0) {
                    mItemName = mCalibrationItem.name;
                    int sid = mCalibrationItem.sid;
                    //设置当前的测试项目ID号和对应的参数
                    mFragment.getPresenter().changeTestTerm(sid);
                }

                // Items with sid ≤ 0 leave the name empty and fall to the hidden branch. A name
                // containing the camera label uses image_form_she, a name containing the radar
                // label uses image_form, and any other name hides the panel.
                if (!TextUtils.isEmpty(mItemName) && mItemName.contains("摄像头标定")) {
                    isShowItemContent(true);
                    mIvScene.setImageResource(R.drawable.image_form_she);
                } else if (!TextUtils.isEmpty(mItemName) && mItemName.contains("雷达标定")){
                    isShowItemContent(true);
                    mIvScene.setImageResource(R.drawable.image_form);
                }else{
                    isShowItemContent(false);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }


    /**
     * Returns an empty string when nothing has been selected.
     */
    public String getCalibrationItemName() {
        if(mCalibrationItem != null) {
            return mCalibrationItem.name;
        }
        return "";
    }

    public void isShowItemContent(boolean isShow) {
        if(isShow) {
            mLlItemContent.setVisibility(View.VISIBLE);
        } else {
            mLlItemContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the place-device image acts on a click here; it opens the "image" route with target
        // 1.
        if (view.getId() == R.id.iv_place_device) {
            RouterWrapper.newBuilder(mContext)
                    .setRouterName("image")
                    .setParams(RouterWrapper.ParameterBuilder.create()
                            .addParam("target", 1)
                            .build())
                    .build()
                    .start();
        }
    }

    /**
     * Each call reassigns the list and re-initialises the spinner and its listener.
     */
    public void setCalibrationList(List<DynamicInfoEntity> list) {
        this.itemList  = list;
        initSpinner();
    }

    /**
     * Returns this so it can be chained after construction.
     */
    public SihDynamicStandradReadyHolder attach(SihDynamicStandradReadyFragment fragment) {
        mFragment = fragment;
        return this;
    }
}
