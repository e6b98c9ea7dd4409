/*
 * Shows one file as a row: its name, readable size, last-modified time, a colored type icon and a
 * share button. The adapter calls setData to supply the icon style and share action, and bind
 * fills the text from the File. The share button reads the stored action when it is clicked, so an
 * action set after bind still applies.
 */
package com.zendador.cloud.platform.strategy.core.modules.picker.ui.adapters.file;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;
import com.zendador.cloud.platform.strategy.core.modules.picker.utils.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BrowserItemViewHolder extends BaseViewHolder<File> {

    /**
     * Used to look up the localized size label.
     */
    private Context context;

    private ImageView itemFileTypeImageView;
    private CheckBox itemFileChooseCheckBox;
    private TextView itemFileNameTextView;
    private TextView itemFileDetailTextView;
    private TextView item_file_detail_time;
    private ImageButton itemShareImageButton;

    private ExecuteConsumer<String> shareFileAction;

    /**
     * Looks up each child view once by id and keeps it for every later bind of this recycled row.
     */
    public BrowserItemViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        itemFileTypeImageView = (ImageView) itemView.findViewById(R.id.item_file_type_imageView);
        itemFileChooseCheckBox = (CheckBox) itemView.findViewById(R.id.item_file_choose_checkBox);
        itemFileNameTextView = (TextView) itemView.findViewById(R.id.item_file_name_textView);
        itemFileDetailTextView = (TextView) itemView.findViewById(R.id.item_file_detail_textView);
        item_file_detail_time = (TextView) itemView.findViewById(R.id.item_file_detail_time);
        itemShareImageButton = (ImageButton) itemView.findViewById(R.id.item_share_imageButton);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void bind(File itemData) {
        // 文件最后修改的时间
        long lastModified = itemData.lastModified();
        // Formatted in the device's default time zone, for example 2024-03-05 14:07:09.
        Date date = new Date(lastModified);
        // 最终时间生成
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String lastedModifyTime = formatter.format(date);
        this.item_file_detail_time.setText(lastedModifyTime);

        itemFileNameTextView.setText(itemData.getName());
        // Size comes from FileUtils: 1536 bytes gives one 1024 group, 1.5, which "#" rounds
        // half-even to "2 KB".
        itemFileDetailTextView.setText(context.getString(R.string.modules_file_picker_label_file_size) + " " + FileUtils.getReadableFileSize(itemData.length()));
        // The checkbox is shown on each bind; the adapter may hide it again afterwards when delete
        // mode is off.
        itemFileChooseCheckBox.setVisibility(View.VISIBLE);
        // Any exception from the share action is printed and swallowed, so a failed share leaves
        // the row usable.
        itemShareImageButton.setOnClickListener(v -> {
            if (null != shareFileAction) {
                try {
                    shareFileAction.accept(itemData.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets the icon background for the given style and stores the share action that the share
     * button reads when it is clicked.
     */
    public void setData(int iconStyle, ExecuteConsumer<String> shareFileAction) {
        updateIconStyle(iconStyle, itemFileTypeImageView);
        this.shareFileAction = shareFileAction;
    }

    public CheckBox getCheckBox() {
        return itemFileChooseCheckBox;
    }

    /**
     * Style 0 is yellow, 1 blue and 2 green; any other value leaves the current background
     * unchanged.
     */
    private void updateIconStyle(int style, ImageView image) {
        switch (style) {
            case 0: {
                image.setBackgroundResource(R.mipmap.filepicker_file_style_yellow);
                break;
            }
            case 1: {
                image.setBackgroundResource(R.mipmap.filepicker_file_style_blue);
                break;
            }
            case 2: {
                image.setBackgroundResource(R.mipmap.filepicker_file_style_green);
                break;
            }
            default:break;
        }
    }

}
