/*
 * Logs menu navigation as a playback operation. The router path is turned into an operation name
 * through StrategyConfig, and that name is written as a task operation log entry. One lazily
 * created instance is shared.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.menu;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.strategy.core.config.StrategyConfig;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.BasePlaybackRecorder;

public class MenuItemForwardRecorder extends BasePlaybackRecorder {

    private MenuItemForwardRecorder(){}

    private static volatile MenuItemForwardRecorder mInstance;

    /**
     * Double-checked locking on the class monitor, with the volatile field, ensures only one
     * instance is created even if threads race on the first call.
     */
    public static MenuItemForwardRecorder getInstance(){
        if(mInstance==null){
            synchronized(MenuItemForwardRecorder.class){
                if(mInstance==null){
                    mInstance = new MenuItemForwardRecorder();
                }
            }
        }
        return mInstance;
    }

    public void recordForwardOperation(String routerPath){
        execute(()->{
            _record_forward_operation(routerPath);
        });
    }

    private void _record_forward_operation(String router){
        try{
            String operation = StrategyConfig.getInstance().routerMapValue(router);
            // An empty anonymous BaseControllerMethod carries only the operation name in its
            // middle argument, so the log entry needs no real controller method.
            generateTaskOperationLogInfo(new BaseControllerMethod("", operation, "") {}, operation);
        }catch (Exception e){
            e.printStackTrace();
            // fall back to the raw router path when no mapped name is available
            generateTaskOperationLogInfo(new BaseControllerMethod("", router, "") {}, router);
        }
    }

}
