package com.zendador.cloud.platform.strategy.core.modules.picker.ui.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ClassViewHolderType;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleListAdapter;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ViewHolderType;
import com.zendador.cloud.platform.strategy.core.modules.picker.filter.FileFilter;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.HomePageItemEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.utils.FileUtils;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of the file picker: start page entries (HomePageItemEntity) or the Files of a folder. A tap
 * reports the row position; in multi mode file rows carry a check box that follows the taps.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class FilePickerItemListAdapter extends SimpleListAdapter {

    private int iconStyle = 0;
    private boolean multiMode;
    private FileFilter fileFilter;
    private OnItemClickListener onItemClickListener;
    private final Set<Integer> checkedPositions = new HashSet<>();

    public FilePickerItemListAdapter() {
        super(new ViewHolderType[]{new HomeItemType(), new FileItemType()});
    }

    /**
     * Takes HomePageItemEntity or File items. New items clear the checked rows.
     */
    @Override
    public void set(List items) {
        checkedPositions.clear();
        super.set(items);
    }

    public void setIconStyle(int iconStyle) {
        this.iconStyle = iconStyle;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public void setFileFilter(FileFilter fileFilter) {
        this.fileFilter = fileFilter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Object item = position < getItems().size() ? getItems().get(position) : null;

        if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.applyIconStyle(iconStyle);
            if (item instanceof File && ((File) item).isDirectory()) {
                itemHolder.detailTextView.setText(itemHolder.itemView.getContext()
                        .getString(R.string.modules_file_picker_label_folder_items, countEntries((File) item)));
            }
            boolean checkable = multiMode && item instanceof File && ((File) item).isFile();
            itemHolder.checkBox.setVisibility(checkable ? View.VISIBLE : View.GONE);
            itemHolder.checkBox.setChecked(checkable && checkedPositions.contains(position));
        }

        holder.itemView.setOnClickListener(v -> {
            if (item == null) {
                return;
            }
            if (multiMode && item instanceof File && ((File) item).isFile()) {
                if (!checkedPositions.remove(position)) {
                    checkedPositions.add(position);
                }
                notifyItemChanged(position);
            }
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });
    }

    /**
     * Entries of the folder that pass the filter, or all entries without a filter.
     */
    private int countEntries(File folder) {
        File[] children = fileFilter != null ? folder.listFiles(fileFilter) : folder.listFiles();
        return children != null ? children.length : 0;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Row view shared by start page entries and files.
     */
    abstract static class ItemHolder<T> extends BaseViewHolder<T> {

        static final int LAYOUT_ID = R.layout.item_modules_file_picker;

        final ImageView typeImageView;
        final CheckBox checkBox;
        final TextView nameTextView;
        final TextView detailTextView;

        ItemHolder(View itemView) {
            super(itemView);
            typeImageView = (ImageView) itemView.findViewById(R.id.item_file_type_imageView);
            checkBox = (CheckBox) itemView.findViewById(R.id.item_file_choose_checkBox);
            nameTextView = (TextView) itemView.findViewById(R.id.item_file_name_textView);
            detailTextView = (TextView) itemView.findViewById(R.id.item_file_detail_textView);
            // Taps go to the row, so the check box only shows the state.
            checkBox.setClickable(false);
        }

        /**
         * Styles 0, 1 and 2 give yellow, blue and green, as in the file browser.
         */
        void applyIconStyle(int style) {
            switch (style) {
                case 0:
                    typeImageView.setBackgroundResource(R.mipmap.filepicker_file_style_yellow);
                    break;
                case 1:
                    typeImageView.setBackgroundResource(R.mipmap.filepicker_file_style_blue);
                    break;
                case 2:
                    typeImageView.setBackgroundResource(R.mipmap.filepicker_file_style_green);
                    break;
                default:
                    break;
            }
        }
    }

    static class HomeItemHolder extends ItemHolder<HomePageItemEntity> {

        HomeItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(HomePageItemEntity item) {
            nameTextView.setText(item.getLabel());
            detailTextView.setText(item.getPath());
        }
    }

    static class FileItemHolder extends ItemHolder<File> {

        FileItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(File file) {
            nameTextView.setText(file.getName());
            if (file.isFile()) {
                detailTextView.setText(itemView.getContext().getString(R.string.modules_file_picker_label_file_size)
                        + " " + FileUtils.getReadableFileSize(file.length()));
            }
        }
    }

    static class HomeItemType extends ClassViewHolderType<HomePageItemEntity> {
        HomeItemType() {
            super(HomePageItemEntity.class, ItemHolder.LAYOUT_ID, HomeItemHolder::new);
        }
    }

    static class FileItemType extends ClassViewHolderType<File> {
        FileItemType() {
            super(File.class, ItemHolder.LAYOUT_ID, FileItemHolder::new);
        }
    }
}
