package com.zendador.cloud.platform.strategy.core.tools;

import android.content.Context;
import android.support.annotation.StringRes;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;

/**
 * The read, write, import and export entries of a title bar's "more" menu. Each entry runs the
 * given consumers in order when chosen.
 */
public class TitleBarActionMenuTools {

    private TitleBarActionMenuTools() {
    }

    @SafeVarargs
    public static PopMenuItem createReadOperationMenuItem(Context context, ExecuteConsumer<PopMenuItem>... actions) {
        return createMenuItem(context, R.string.more_menu_read, actions);
    }

    @SafeVarargs
    public static PopMenuItem createWriteOperationMenuItem(Context context, ExecuteConsumer<PopMenuItem>... actions) {
        return createMenuItem(context, R.string.more_menu_write, actions);
    }

    @SafeVarargs
    public static PopMenuItem createImportOperationMenuItem(Context context, ExecuteConsumer<PopMenuItem>... actions) {
        return createMenuItem(context, R.string.more_menu_import, actions);
    }

    @SafeVarargs
    public static PopMenuItem createExportOperationMenuItem(Context context, ExecuteConsumer<PopMenuItem>... actions) {
        return createMenuItem(context, R.string.more_menu_export, actions);
    }

    @SuppressWarnings("unchecked")
    private static PopMenuItem createMenuItem(Context context, @StringRes int labelResId, ExecuteConsumer<PopMenuItem>[] actions) {
        PopMenuItem menuItem = new PopMenuItem();
        menuItem.setContent(context.getString(labelResId));
        menuItem.setAction(item -> {
            if (actions != null) {
                for (ExecuteConsumer<PopMenuItem> action : actions) {
                    action.accept((PopMenuItem) item);
                }
            }
        });
        return menuItem;
    }
}
