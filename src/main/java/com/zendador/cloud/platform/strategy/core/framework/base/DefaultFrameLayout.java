/*
 * Custom FrameLayout base that does the same job as the default activity and fragment, but without
 * a ViewModel. An ObservableData holds the current model, and a listener forwards each new
 * DataModel value to a DefaultViewDataObserver, which shows messages and calls onChangedDataModel.
 * Errors are reported on the held model, or as plain tips when none is held. The UiHelper is
 * created lazily.
 */
package com.zendador.cloud.platform.strategy.core.framework.base;

import android.content.Context;
import android.util.AttributeSet;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.Observable;
import com.zendador.cloud.platform.strategy.core.business.binding.ObservableData;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseFrameLayout;
import com.zendador.nucleus.factory.RequiresPresenter;

/**
 * @DESC 默认 FrameLayout
 **/
@RequiresPresenter(DefaultPresenter.Default.class)
public class DefaultFrameLayout<P extends DefaultPresenter, DM extends DataModel> extends BaseFrameLayout<P> implements IDefaultView<DM> {

    protected ObservableData<DM> mDataModelObservable;
    protected DefaultViewDataObserver<DM> mObserver;
    private UiHelper mUiHelper;

    public DefaultFrameLayout(Context context) {
        super(context);
    }

    public DefaultFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initPresenterFactory() {
        super.initPresenterFactory();
        // The observable is built only after super.initPresenterFactory, so onError and
        // onUpdateDataModel depend on that initialization having run.
        initViewModel();
    }

    protected void initViewModel() {
        mDataModelObservable = new ObservableData<>();
        mObserver = DefaultViewDataObserver.create(this);
        mDataModelObservable.notifyObservers();
        mDataModelObservable.addObserver((Observable observable, Object arg) ->{
            // The instanceof test drops null and non-model arguments, so the observer, which
            // dereferences the model, only receives real DataModel values.
            if(arg instanceof DataModel) {
                mObserver.onChanged((DM) arg);
            }
        });
    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        DM dataModel = mDataModelObservable.getValue();
        if(dataModel != null) {
            dataModel.setSuccessful(Boolean.FALSE);
            dataModel.setMessage(throwable.getMessage());
            dataModel.setMessageType(DataModel.MessageType.Alert);
            // Setting the mutated model on the observable routes the error through the same
            // listener as a failed alert.
            onUpdateDataModel(dataModel);
        } else {
            getUiHelper().dismissProgress();
            getUiHelper().showTips(throwable.getMessage());
        }
    }

    @Override
    public void onUpdateDataModel(DM dataModel) {
        mDataModelObservable.setValue(dataModel);
    }

    @Override
    public void onChangedDataModel(DM dataModel) {

    }

    @Override
    public UiHelper getUiHelper() {
        // Created on first use with this view's context and reused afterwards.
        if (mUiHelper == null)
            mUiHelper = new UiHelper(getContext());
        return mUiHelper;
    }
}
