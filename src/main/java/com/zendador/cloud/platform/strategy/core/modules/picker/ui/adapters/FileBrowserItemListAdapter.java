/*
 * Binds a list of files to browser rows, sorted newest first, and keeps one checked flag per row
 * position for delete selection. Row clicks go to the open-file action and share-button clicks to
 * the share-file action, both with the file's absolute path. Icon style and delete mode are read
 * at bind time, so rows pick up changes when they are next bound.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.ui.adapters;

import android.view.View;
import android.widget.CheckBox;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleListAdapter;
import com.zendador.cloud.platform.strategy.core.modules.picker.ui.adapters.file.BrowserItemViewHolder;
import com.zendador.cloud.platform.strategy.core.modules.picker.ui.adapters.file.BrowserItemViewHolderType;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileBrowserItemListAdapter extends SimpleListAdapter<File> {

    /**
     * One entry per item, indexed by adapter position and reset on each set call; a null entry
     * counts as unchecked.
     */
    private Boolean[] checkedFlags;
    private OnItemDeleteListener onItemDeleteListener;
    private ExecuteConsumer<String> openFileAction;
    private ExecuteConsumer<String> shareFileAction;

    private int iconStyle = 0;
    private boolean deleteMode;

    public FileBrowserItemListAdapter() {
        super(new BrowserItemViewHolderType());
    }

    @Override
    public void set(List<File> items) {
        // The flags are reallocated before sorting, so every previous selection is dropped when
        // the list is replaced.
        checkedFlags = new Boolean[null == items ? 0 : items.size()];
        // Sorts the caller's list in place by last-modified time, newest first: a file modified at
        // 2000 ms comes before one modified at 1000 ms.
        Collections.sort(items, new Comparator<File>() {
            @Override
            public int compare(File obj1, File obj2) {
                return Long.compare(obj2.lastModified(), obj1.lastModified());
            }
        });
        super.set(items);
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        this.onItemDeleteListener = listener;
    }

    public void setOpenFileAction(ExecuteConsumer<String> openFileAction) {
        this.openFileAction = openFileAction;
    }

    public void setShareFileAction(ExecuteConsumer<String> shareFileAction) {
        this.shareFileAction = shareFileAction;
    }

    public void setIconStyle(int iconStyle) {
        this.iconStyle = iconStyle;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // A position past the end yields null, and clicking that row then does nothing.
        File itemData = position < getItems().size() ? getItems().get(position) : null;

        holder.itemView.setOnClickListener(v -> {
            if (null != openFileAction) {
                if (null != itemData) {
                    try {
                        openFileAction.accept(itemData.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });

        CheckBox checkBox = null;
        if (holder instanceof BrowserItemViewHolder) {
            BrowserItemViewHolder itemViewHolder = (BrowserItemViewHolder) holder;
            // The holder's share button calls this wrapper with the file path, and the wrapper
            // forwards it only when a share action has been set.
            itemViewHolder.setData(iconStyle, path -> {
                if (null != shareFileAction) {
                    shareFileAction.accept(path);
                }
            });
            checkBox = itemViewHolder.getCheckBox();
        }

        if (null != checkBox) {
            // With delete mode off the checkbox is hidden; in delete mode it keeps the visibility
            // it already has.
            if (!deleteMode) {
                checkBox.setVisibility(View.GONE);
            }
            checkBox.setOnClickListener(v -> {
                onItemDeleteListener.selected(position);
            });
            // A recycled view still carries the listener from its old position, and without
            // clearing it first, setChecked would write that row's state into the wrong flag.
            checkBox.setOnCheckedChangeListener(null);
            // Reference comparison works because autoboxed true is always Boolean.TRUE, and null
            // entries fall through as unchecked.
            checkBox.setChecked(Boolean.TRUE == checkedFlags[position]);
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> checkedFlags[position] = isChecked);
        }

    }

    public interface OnItemDeleteListener {
        void selected(int position);
    }
}
