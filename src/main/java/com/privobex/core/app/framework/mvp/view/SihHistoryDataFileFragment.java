/*
 * Shows where history data files are kept. On layout creation it resolves the HistoryData folder
 * under the project's car-box related file location, creates the folder if it does not exist, and
 * passes its path to the view holder. The title is set to the history-file string and centred, and
 * onDisplay adds no work.
 */
package com.privobex.core.app.framework.mvp.view;

import android.view.Gravity;
import android.view.View;

import com.zendador.cloud.platform.sdk.core.config.Configuration;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.privobex.core.R;
import com.privobex.core.app.framework.mvp.holder.SihHistoryDataFileViewHolder;

import java.io.File;

public class SihHistoryDataFileFragment extends DefaultTitleBarFragment {

    private SihHistoryDataFileViewHolder viewHolder;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.history_data_file_title);
        titleBar.setTitleGravity(Gravity.CENTER);
    }

    @Override
    protected void onDisplay() {

    }

    @Override
    protected int onBindContentLayoutId() {
        return SihHistoryDataFileViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        viewHolder = new SihHistoryDataFileViewHolder(contentView);
        String filePath = new Configuration().gainProjectCarBoxRelateFile()
                .createFolder("HistoryData")
                .getCurrent()
                .getPath();
        File file = new File(filePath);
        // mkdirs also creates any missing parent folders; its result is not checked, so the path
        // reaches the holder either way.
        if (!file.exists()) {
            file.mkdirs();
        }
        viewHolder.setData(filePath);
    }
}
