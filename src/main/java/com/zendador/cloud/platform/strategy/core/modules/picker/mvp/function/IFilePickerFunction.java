package com.zendador.cloud.platform.strategy.core.modules.picker.mvp.function;

import com.zendador.cloud.platform.strategy.core.kit.base.view.IBaseView;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.HomePageItemEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.ParamEntity;

import java.util.List;

/**
 * File picker contract: the start page lists storage roots and well-known folders as
 * HomePageItemEntity entries.
 */
public interface IFilePickerFunction {

    interface View extends IBaseView {
        void onShowHomePage(List<HomePageItemEntity> items);
    }

    interface Presenter {
        void showDefault(ParamEntity paramEntity);

        void showHomePage();
    }
}
