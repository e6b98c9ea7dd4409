/*
 * Binds one CylinderOperationView row per DynamicParameterInfoEntity and keeps a single shared
 * value, the sid of the cylinder currently being handled, which decides every row's status,
 * enabled flag and label. When that value equals DEFAULT_CYLINDER_INDEX, all rows are on and
 * operable. Otherwise only the row with the matching sid is operable and is shown stopped. A
 * change on any row stores that row's sid through setHandleCylinderIndex, which rebinds the whole
 * list, and then passes the sid with Start or Stop to the registered listener.
 */
package com.zendador.cloud.platform.strategy.core.widget.test.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.CylinderTestType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.widget.test.dynamic.CylinderOperationView;

public class CylinderOperationListAdapter extends BaseListAdapter<DynamicParameterInfoEntity> {
    /**
     * Value of currentHandleCylinderIndex meaning no cylinder is being handled; rows compare it
     * against each entity's sid.
     */
    public static final int DEFAULT_CYLINDER_INDEX = 0;

    /**
     * Default labels: index 0 is shown on the handled cylinder's row and index 1 on every other
     * row, and the constructor may replace them from resources. As an instance field initializer,
     * this gives each adapter its own array.
     */
    private String[] cylinderOperations = {
            "恢复", "停缸"
    };

    private int currentHandleCylinderIndex = DEFAULT_CYLINDER_INDEX;

    private OnCylinderStatusChangeListener onCylinderStatusChangeListener;

    public CylinderOperationListAdapter(Context context) {
        super(context);

        String[] array = context.getResources().getStringArray(R.array.dynamic_test_label_cylinder_operations);
        // Each copy sits in its own try, so a resource array with only one entry still replaces
        // index 0. The failing read of index 1 is swallowed, and the built-in second label stays.
        if(!Check.isEmpty(array)) {
            try {
                cylinderOperations[0] = array[0];
            }catch (Exception e) {}

            try {
                cylinderOperations[1] = array[1];
            }catch (Exception e) {}
        }
    }

    private static CylinderOperationView createCylinderOperationView(Context context) {
        CylinderOperationView view = new CylinderOperationView(context);
        // Each row fills its list cell in both directions.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.MATCH_PARENT);

        view.setLayoutParams(layoutParams);

        return view;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = createCylinderOperationView(getContext());
        }

        // Every view this adapter creates comes from createCylinderOperationView, so the cast of a
        // recycled view holds.
        CylinderOperationView cylinderOperationView = (CylinderOperationView) convertView;

        DynamicParameterInfoEntity entity = getItem(position);
        final int cylinderIndex = entity.sid;

        // The number shown is the row position plus one, not the sid: position 2 is shown as 3.
        cylinderOperationView.setCylinderName(
                String.format(getContext().getResources().getString(R.string.dynamic_test_label_cylinder_number), (position + 1))
        );

        // Example: with the handle index at 0, every row reads on, enabled, with label [1]. With
        // the handle index at 4, the row whose sid is 4 reads off, enabled, with label [0], and
        // all other rows read on, disabled, with label [1].
        if(currentHandleCylinderIndex == DEFAULT_CYLINDER_INDEX) {
            cylinderOperationView.setCylinderStatus(true);
            cylinderOperationView.setCylinderOperationEnable(true);
            cylinderOperationView.setCylinderOperationLabel(cylinderOperations[1]);
        }else {
            if(currentHandleCylinderIndex == cylinderIndex) {
                cylinderOperationView.setCylinderStatus(false);
                cylinderOperationView.setCylinderOperationEnable(true);
                cylinderOperationView.setCylinderOperationLabel(cylinderOperations[0]);
            }else {
                cylinderOperationView.setCylinderStatus(true);
                cylinderOperationView.setCylinderOperationEnable(false);
                cylinderOperationView.setCylinderOperationLabel(cylinderOperations[1]);
            }
        }

        // The listener is replaced on every bind, so a recycled view reports the sid of the item
        // it now shows. Any change, on or off, records this sid as handled before the outside
        // listener is told; true maps to Start and false to Stop.
        cylinderOperationView.setCylinderStatusChangeListener((status)-> {
            setHandleCylinderIndex(cylinderIndex);
            if(onCylinderStatusChangeListener != null) {
                onCylinderStatusChangeListener.onChanged(cylinderIndex, status ? CylinderTestType.Start : CylinderTestType.Stop);
            }
        });

        return convertView;
    }

    public void setCylinderStatusChangeListener(OnCylinderStatusChangeListener onCylinderStatusChangeListener) {
        this.onCylinderStatusChangeListener = onCylinderStatusChangeListener;
    }

    public int getHandleCylinderIndex() {
        return this.currentHandleCylinderIndex;
    }

    /**
     * Rebinds every row, since each row's state depends on this value.
     */
    public void setHandleCylinderIndex(int cylinderIndex) {
        this.currentHandleCylinderIndex = cylinderIndex;

        notifyDataSetChanged();
    }

    /**
     * Receives the entity sid and the test type chosen on that row.
     */
    public interface OnCylinderStatusChangeListener {
        void onChanged(int index, CylinderTestType type);
    }
}
