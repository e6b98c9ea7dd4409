package com.evvania.router.client;

import com.evvania.router.ActivityHelper;

/**
 * 历史数据文件列表
 */
public class SihHistoryDataFileActivityHelper extends ActivityHelper {

    public SihHistoryDataFileActivityHelper() {
        // Route key of SihHistoryDataFileActivity; it must equal its registration string.
        super("SihHistoryFile");
    }
}
