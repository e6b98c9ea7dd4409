package com.zendador.cloud.platform.strategy.core.tools;

import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.widget.ListAdapter;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.event.DtcInfoEvent;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;

/**
 * Builds the pop-up windows of title bar actions.
 */
public class PopupWindowTools {

    /**
     * Width of the DTC operation list, in dp.
     */
    private static final int DTC_OPERATION_WIDTH_DP = 180;

    private PopupWindowTools() {
    }

    /**
     * The list of DTC operations dropping down from the action view; the adapter's rows are DTC
     * types, the first read at a tap, each later one cleared once the user confirms. A tap closes
     * the list; the caller shows it.
     */
    public static ListPopupWindow generateDtcOperationPopupWindow(View anchor, ListAdapter adapter) {
        ListPopupWindow window = new ListPopupWindow(anchor.getContext());
        window.setAnchorView(anchor);
        window.setAdapter(adapter);
        window.setModal(true);
        float density = anchor.getResources().getDisplayMetrics().density;
        window.setWidth((int) (DTC_OPERATION_WIDTH_DP * density));
        window.setOnItemClickListener((parent, view, position, id) -> {
            window.dismiss();
            DtcType type = (DtcType) adapter.getItem(position);
            if (position == 0) {
                DtcInfoEvent.readDtcInfo().post(type);
                return;
            }
            String description = ResourcesHelper.getDtcTypeDescription(anchor.getContext(), type);
            new UiHelper(anchor.getContext()).showTips(
                    anchor.getContext().getString(R.string.mvp2_dtc_info_clear_confirm, description),
                    anchor.getContext().getString(R.string.dialog_button_confirm),
                    (dialog, which) -> DtcInfoEvent.clearDtcInfo().post(type),
                    anchor.getContext().getString(R.string.dialog_button_cancel), null);
        });
        return window;
    }
}
