/*
 * Presenter that loads the list of downloaded EOL files and shows it in the view. queryItems
 * starts the single QUERY_ITEMS task, whose Observable asks the model for the items and forwards
 * its callback: a response result goes to onNext and a failure becomes an error carrying a
 * localized message. The view always receives a list, empty when the result is unsuccessful or an
 * error arrives, plus a tip text in those two cases.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;
import android.os.Bundle;

import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ServerCode;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEolFilePickerFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultEolFilePickerModelImpl;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe：已下载的EOL列表Presenter
 */
public class DefaultEolFilePickerPresenterImpl extends BasePresenter<IDefaultEolFilePickerFunction.View>
        implements IDefaultEolFilePickerFunction.Presenter {

    /**
     * Created in onCreate through createModel, so it is null until then.
     */
    private IDefaultEolFilePickerFunction.Model mModel;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        mModel = createModel(getContext());
    }

    @Override
    protected void onCreateTask() {
        restartableFirst(TaskEnums.QUERY_ITEMS.ordinal(), (Object[] objects) -> {
            return Observable.create(emitter -> {
                mModel.queryItems(new Callback<ResponseResult<List<EolFileEntity>>>() {
                    @Override
                    public void onSuccess(ResponseResult<List<EolFileEntity>> result) {
                        emitter.onNext(result);
                    }

                    @Override
                    public void onFailure(ErrorResult error) {
                        // Maps the server error code to a string resource so the user sees
                        // localized text; the Throwable only carries that text to the error
                        // handler.
                        int messageResId = ServerCode.parseCode(error.getCode()).getMessageResId();
                        String message = getContext().getResources().getString(messageResId);
                        emitter.onError(new Throwable(message));
                    }
                });
            });
        }, (IDefaultEolFilePickerFunction.View view, ResponseResult<List<EolFileEntity>> result) -> {
            // A response that arrived but is flagged unsuccessful still clears the list, then
            // shows the server's own message instead of a mapped one.
            if (result.isSuccessful()) {
                view.onShowItems(result.getData());
            } else {
                view.onShowItems(new ArrayList<>());
                view.getUiHelper().showTips(result.getMsg());
            }
        }, (IDefaultEolFilePickerFunction.View view, Throwable e) -> {
            view.onShowItems(new ArrayList<>());
            String message = e.getMessage();
            view.getUiHelper().showTips(message);
        });
    }

    @Override
    public void queryItems() {
        start(TaskEnums.QUERY_ITEMS.ordinal());
    }

    /**
     * Overridable hook so a subclass can supply another model; it receives the presenter's
     * context.
     */
    protected IDefaultEolFilePickerFunction.Model createModel(Context context) {
        return new DefaultEolFilePickerModelImpl(context);
    }

    protected enum TaskEnums {
        QUERY_ITEMS
    }
}
