package com.zendador.cloud.platform.strategy.core.kit.tools.pop;

import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.widget.AdapterView;

import com.zendador.cloud.platform.strategy.core.kit.tools.ConversionTools;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuAdapter;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds pop-up windows anchored to a view.
 */
public class PopupWindowFactory {

    private PopupWindowFactory() {
    }

    public static class Builder {

        private static final int MENU_WIDTH_DP = 180;

        private final View anchor;
        private List<PopMenuItem> popMenuItems = new ArrayList<>();
        private PopMenuAdapter adapter;
        private AdapterView.OnItemClickListener clickListener;

        private Builder(View anchor) {
            this.anchor = anchor;
        }

        public static Builder create(View anchor) {
            return new Builder(anchor);
        }

        public Builder setPopMenuItems(List<PopMenuItem> popMenuItems) {
            this.popMenuItems = popMenuItems == null ? new ArrayList<>() : popMenuItems;
            return this;
        }

        public Builder setAdapter(PopMenuAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        /**
         * Called with the chosen position. Without a listener the chosen item's own action runs.
         */
        public Builder setClickListener(AdapterView.OnItemClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        /**
         * A modal list below the anchor showing the menu items; choosing one closes it first.
         * The window is returned unshown.
         */
        public ListPopupWindow createPopupWindowForMenu() {
            PopMenuAdapter menuAdapter = adapter != null ? adapter : new PopMenuAdapter(anchor.getContext());
            menuAdapter.setList(popMenuItems);

            ListPopupWindow window = new ListPopupWindow(anchor.getContext());
            window.setAnchorView(anchor);
            window.setAdapter(menuAdapter);
            window.setWidth(ConversionTools.dip2px(MENU_WIDTH_DP));
            window.setModal(true);
            window.setOnItemClickListener((parent, view, position, id) -> {
                window.dismiss();
                if (clickListener != null) {
                    clickListener.onItemClick(parent, view, position, id);
                } else if (position < popMenuItems.size()) {
                    popMenuItems.get(position).performAction();
                }
            });
            return window;
        }
    }
}
