package com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;

/**
 * One entry of a pop-up menu: its text, an id the caller may compare, and the action run when it
 * is chosen.
 */
public class PopMenuItem<T> {

    private int itemId;
    private String content;
    private ExecuteConsumer<PopMenuItem<T>> action;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAction(ExecuteConsumer<PopMenuItem<T>> action) {
        this.action = action;
    }

    /**
     * Runs the action with this item. Without an action nothing happens; an exception from the
     * action is printed.
     */
    public void performAction() {
        if (action == null) {
            return;
        }
        try {
            action.accept(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An action written as a click callback.
     */
    public interface OnMenuItemClickListener extends ExecuteConsumer<PopMenuItem> {

        void onMenuItemClick(PopMenuItem popMenuItem);

        @Override
        default void accept(PopMenuItem popMenuItem) {
            onMenuItemClick(popMenuItem);
        }
    }
}
