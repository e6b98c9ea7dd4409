package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.kit.base.view.IBaseView;

import java.util.List;

/***
 * 已下载的 EOL 文件列表 MVP 接口
 */
public interface IDefaultEolFilePickerFunction {

    interface Presenter {

        void queryItems();

    }

    interface View extends IBaseView {

        /**
         * Shows the files; an empty list after a failed query.
         */
        void onShowItems(List<EolFileEntity> list);

    }

    interface Model {

        void queryItems(Callback<ResponseResult<List<EolFileEntity>>> callback);

    }

}
