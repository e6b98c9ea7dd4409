package com.zendador.cloud.platform.strategy.core.tools;

import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.widget.ListAdapter;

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
     * The list of DTC operations (read, clear ...) dropping down from the action view; the caller
     * shows and dismisses it, and the adapter's rows handle their own clicks.
     */
    public static ListPopupWindow generateDtcOperationPopupWindow(View anchor, ListAdapter adapter) {
        ListPopupWindow window = new ListPopupWindow(anchor.getContext());
        window.setAnchorView(anchor);
        window.setAdapter(adapter);
        window.setModal(true);
        float density = anchor.getResources().getDisplayMetrics().density;
        window.setWidth((int) (DTC_OPERATION_WIDTH_DP * density));
        return window;
    }
}
