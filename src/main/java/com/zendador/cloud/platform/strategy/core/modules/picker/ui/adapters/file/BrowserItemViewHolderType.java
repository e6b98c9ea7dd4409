package com.zendador.cloud.platform.strategy.core.modules.picker.ui.adapters.file;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ClassViewHolderType;

import java.io.File;

/**
 * Row type of the file browser: every File is shown with BrowserItemViewHolder.
 */
public class BrowserItemViewHolderType extends ClassViewHolderType<File> {

    public BrowserItemViewHolderType() {
        super(File.class, R.layout.item_modules_file_browser, BrowserItemViewHolder::new);
    }
}
