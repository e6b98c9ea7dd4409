/*
 * Shows a three-column grid of cylinder entries filled by CylinderOperationListAdapter and turns a
 * cylinder status change into a DynamicInfoEntity for an OnCylinderStatusChangeListener.
 * setDynamicInfo must come first: it keeps the source entity whose sid, name and modeCode each
 * outgoing entity copies, and hands that entity's parameter list to the adapter. The adapter
 * callback and setCylinderTestStatus(int, int) both build the outgoing entity through
 * getDynamicInfo. That method also records the cylinder index and test type that
 * setCylinderTestStatus(boolean) later reads to pick the index the adapter handles.
 */
package com.zendador.cloud.platform.strategy.core.widget.test;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CylinderTestType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.kit.tools.ConversionTools;
import com.zendador.cloud.platform.strategy.core.widget.test.adapters.CylinderOperationListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CylinderDeactivationTestView extends GridView {

    private OnCylinderStatusChangeListener mOnCylinderStatusChangeListener;

    private int currentCylinderIndex = 0;

    private DynamicInfoEntity mDynamicInfo;
    private List<DynamicParameterInfoEntity> mCylinderParameterInfos;
    private DynamicInfoEntity mSettingDynamicInfo;
    private CylinderTestType currentCylinderTestType = null;

    private CylinderOperationListAdapter mCylinderOperationListAdapter;

    public CylinderDeactivationTestView(Context context) {
        super(context);
        init(context);
    }

    public CylinderDeactivationTestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A transparent selector hides the grid's pressed and focused highlight.
        setSelector(new ColorDrawable(Color.TRANSPARENT));

        setNumColumns(3);
        setVerticalSpacing(ConversionTools.dip2px(8.0F));
        setHorizontalSpacing(ConversionTools.dip2px(8.0F));

        mCylinderOperationListAdapter = new CylinderOperationListAdapter(context);
        setAdapter(mCylinderOperationListAdapter);

        mCylinderOperationListAdapter.setCylinderStatusChangeListener((index, status) -> {
            // getDynamicInfo runs only when a listener is set, so without one a tap does not
            // update the remembered index and test type.
            if (mOnCylinderStatusChangeListener != null) {
                mSettingDynamicInfo = getDynamicInfo(index, status);

                mOnCylinderStatusChangeListener.onChange(mSettingDynamicInfo);

            }
        });
    }

    public DynamicInfoEntity getSettingDynamicInfo() {
        return mSettingDynamicInfo;
    }

    public CylinderTestType getCylinderTestType() {
        return this.currentCylinderTestType;
    }

    /**
     * Builds an entity with a single parameter whose sid is the cylinder and whose value is
     * status.getType() as text, and records both as the current index and type. For example, sid 3
     * with Start gives one parameter {sid 3, value String.valueOf(Start.getType())}.
     */
    public DynamicInfoEntity getDynamicInfo(int sid, CylinderTestType status) {
        this.currentCylinderIndex = sid;
        this.currentCylinderTestType = status;

        DynamicInfoEntity entity = new DynamicInfoEntity();

        // mDynamicInfo is dereferenced here, so setDynamicInfo must have been called before any
        // status change.
        entity.sid = mDynamicInfo.sid;
        entity.name = mDynamicInfo.name;
        entity.modeCode = mDynamicInfo.modeCode;
        entity.dynamicParameterInfos = new ArrayList<>();

        DynamicParameterInfoEntity info = new DynamicParameterInfoEntity();

        info.sid = sid;
        info.value =String.valueOf(status.getType());

        entity.dynamicParameterInfos.add(info);

        return entity;
    }

    public void setDynamicInfo(DynamicInfoEntity dynamicInfoEntity) {
        mDynamicInfo = dynamicInfoEntity;
        // The entity's own list is what update hands to the adapter.
        mCylinderParameterInfos = dynamicInfoEntity.dynamicParameterInfos;

        update();
    }

    public void setCylinderTestStatus(boolean isActivation) {
        // Maps the last requested type and this outcome to the adapter's handled index: true with
        // Start or false with Stop gives 0; true with Stop or false with Start gives the
        // remembered index. With no type recorded yet, nothing changes.
        if (isActivation) {
            if (currentCylinderTestType == CylinderTestType.Start) {
                mCylinderOperationListAdapter.setHandleCylinderIndex(0);
            } else if (currentCylinderTestType == CylinderTestType.Stop) {
                mCylinderOperationListAdapter.setHandleCylinderIndex(currentCylinderIndex);
            }
        } else {
            if (currentCylinderTestType == CylinderTestType.Start) {
                mCylinderOperationListAdapter.setHandleCylinderIndex(currentCylinderIndex);
            } else if (currentCylinderTestType == CylinderTestType.Stop) {
                mCylinderOperationListAdapter.setHandleCylinderIndex(0);
            }
        }
    }

    public void setCylinderTestStatus(int sid, int value) {
        // Only a value equal to Stop's type means Stop; every other value is treated as Start.
        boolean isAllActivation = CylinderTestType.Stop.getType() == value;

        CylinderTestType type = isAllActivation ? CylinderTestType.Stop : CylinderTestType.Start;

        currentCylinderIndex = sid;

        // Start hands index 0 to the adapter, and Stop hands the given sid.
        if (type == CylinderTestType.Start) {
            currentCylinderTestType = CylinderTestType.Start;
            mCylinderOperationListAdapter.setHandleCylinderIndex(0);
        } else {
            currentCylinderTestType = CylinderTestType.Stop;
            mCylinderOperationListAdapter.setHandleCylinderIndex(sid);
        }

        // Unlike the adapter path, index and type are updated here even without a listener; only
        // the notification needs one.
        if (mOnCylinderStatusChangeListener != null) {

            mSettingDynamicInfo = getDynamicInfo(sid, type);

            mOnCylinderStatusChangeListener.onChange(mSettingDynamicInfo);
        }
    }

    private void update() {
        mCylinderOperationListAdapter.setList(mCylinderParameterInfos);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /**
         * 重新定义尺寸信息
         */
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        // The AT_MOST spec uses the largest size that fits the 30-bit size field of a MeasureSpec.
        // The grid therefore measures every row and takes its full content height instead of
        // scrolling itself, so it can sit inside a scrolling parent.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public void setCylinderStatusChangeListener(OnCylinderStatusChangeListener listener) {
        this.mOnCylinderStatusChangeListener = listener;
    }

    public interface OnCylinderStatusChangeListener {
        void onChange(DynamicInfoEntity info);
    }

}
