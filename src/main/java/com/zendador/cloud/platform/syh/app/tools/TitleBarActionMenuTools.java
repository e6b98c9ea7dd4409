/*
 * Builds title-bar pop-up menu items. Each public factory puts a label from string resources on a
 * new PopMenuItem and hands it to buildResultAction, which installs one action that runs the
 * caller's consumers. The consumers run only when the menu invokes the item's action, not when the
 * item is built.
 */
package com.zendador.cloud.platform.syh.app.tools;

import android.app.Activity;
import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.syh.R;

public class TitleBarActionMenuTools {

    /**
     * Replaces any action already on originItem with one consumer that calls each given consumer
     * in array order with the selected item. If one consumer throws, the rest are skipped and the
     * exception leaves accept. A call with no varargs gives an action that does nothing, and the
     * null check covers a caller that passes an explicit null array.
     */
    @SafeVarargs
    private static PopMenuItem buildResultAction(PopMenuItem originItem, ExecuteConsumer<PopMenuItem>... executeConsumer){
        originItem.setAction(new ExecuteConsumer<PopMenuItem>() {
            @Override
            public void accept(PopMenuItem item) throws Exception {
                if (executeConsumer != null) {
                    for (ExecuteConsumer actionItem : executeConsumer) {
                        actionItem.accept(item);
                    }
                }
            }
        });
        return originItem;
    }

    @SafeVarargs
    public static PopMenuItem createIniInfoCaChaeListOperationMenuItem(Context context, ExecuteConsumer<PopMenuItem>... executeConsumer) {
        PopMenuItem menuItem = new PopMenuItem();
        // The label text is read from the passed Context's resources when the item is built, so it
        // uses that context's locale at that moment.
        menuItem.setContent(context.getResources().getString(R.string.more_menu_ini_info_cache_list));
        return buildResultAction(menuItem, executeConsumer);
    }

    @SafeVarargs
    public static PopMenuItem createIniInfoApplyListOperationMenuItem(Context context, ExecuteConsumer<PopMenuItem>... executeConsumer) {
        PopMenuItem menuItem = new PopMenuItem();
        menuItem.setContent(context.getResources().getString(R.string.more_menu_ini_info_apply_list));
        return buildResultAction(menuItem, executeConsumer);
    }


    @SafeVarargs
    public static PopMenuItem createIniInfoRewriteApplyOperationMenuItem(Context context, ExecuteConsumer<PopMenuItem>... executeConsumer) {
        PopMenuItem menuItem = new PopMenuItem();
        menuItem.setContent(context.getResources().getString(R.string.more_menu_ini_info_apply));
        return buildResultAction(menuItem, executeConsumer);
    }


    @SafeVarargs
    public static PopMenuItem createIniInfoRewriteEditOperationMenuItem(Context context, ExecuteConsumer<PopMenuItem>... executeConsumer) {
        PopMenuItem menuItem = new PopMenuItem();
        menuItem.setContent(context.getResources().getString(R.string.more_menu_ini_info_edit));
        return buildResultAction(menuItem, executeConsumer);
    }

    /**
     * 文件查看按钮
     */
    public static PopMenuItem createViewOperationMenuItem(Activity context, String iniId) {
        PopMenuItem menuItem = new PopMenuItem();
        menuItem.setContent(context.getResources().getString(R.string.ini_info_menu_file));
        return buildResultAction(menuItem, menuItem1 -> {
        });
    }

}
