package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline EOL flash page: the chosen file, the rewrite button, a progress bar and the flash log.
 * Every progress message is kept, so the log can be exported.
 */
public class DefaultEolRewriteOfflineViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_default_eol_rewrite_offline;

    public final View selectEolFileLayout;
    public final TextView eolFileNameView;
    public final Button rewriteButton;
    public final ProgressBar rewriteProgressBar;
    public final TextView rewriteProgressView;
    public final ScrollView flashLogScrollView;
    public final TextView flashLogView;

    protected final List<UpdateProgressInfoEntity> logInfos = new ArrayList<>();

    public DefaultEolRewriteOfflineViewHolder(Context context, View itemView) {
        super(itemView);
        selectEolFileLayout = itemView.findViewById(R.id.select_eol_file_layout);
        eolFileNameView = (TextView) itemView.findViewById(R.id.eol_file_name_view);
        rewriteButton = (Button) itemView.findViewById(R.id.rewrite_button);
        rewriteProgressBar = (ProgressBar) itemView.findViewById(R.id.rewrite_progress_bar);
        rewriteProgressView = (TextView) itemView.findViewById(R.id.rewrite_progress_view);
        flashLogScrollView = (ScrollView) itemView.findViewById(R.id.flash_log_scroll_view);
        flashLogView = (TextView) itemView.findViewById(R.id.flash_log_view);
    }

    public void setSelectEolFileAction(View.OnClickListener action) {
        selectEolFileLayout.setOnClickListener(action);
    }

    /**
     * The button is disabled on tap, so one tap starts one rewrite; resetRewriteButton enables it
     * again.
     */
    public void setRewriteHandleListener(View.OnClickListener listener) {
        rewriteButton.setOnClickListener(v -> {
            rewriteButton.setEnabled(false);
            listener.onClick(v);
        });
    }

    public void resetRewriteButton() {
        rewriteButton.setEnabled(true);
    }

    public void setEolFileName(String fileName) {
        eolFileNameView.setText(fileName);
    }

    /**
     * Shows position of total as a percentage, e.g. 3 of 4 is 75%.
     */
    public void setRewriteProgress(int position, int total) {
        int percent = total > 0 ? (int) (Math.min(position, total) * 100L / total) : 0;
        rewriteProgressBar.setProgress(percent);
        rewriteProgressView.setText(percent + "%");
    }

    /**
     * Adds the message to the log; progress without a message only moves the bar.
     */
    public void updateProgress(UpdateProgressInfoEntity progressInfo) {
        if (progressInfo == null || Check.isEmpty(progressInfo.message)) {
            return;
        }
        logInfos.add(progressInfo);
        flashLogView.append(progressInfo.message + "\n");
        flashLogScrollView.post(() -> flashLogScrollView.fullScroll(View.FOCUS_DOWN));
    }

    public List<UpdateProgressInfoEntity> getEolRewriteLogInfos() {
        return new ArrayList<>(logInfos);
    }

    /**
     * Empties the log and resets the progress for a new flash.
     */
    public void clearFlashLog() {
        logInfos.clear();
        flashLogView.setText(null);
        rewriteProgressBar.setProgress(0);
        rewriteProgressView.setText(null);
    }
}
