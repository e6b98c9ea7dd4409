/*
 * Drives a DTC screen. One task loads the DTC items for a chosen assembly style, and another marks
 * a single DTC item as selected. Both are registered in onCreateTask under TaskEnums ordinals, and
 * the public methods start them with their argument as os[0]. Each delivery first syncs the view's
 * data model, then shows the items or the selected item read from that model.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultOneKeyDiagnoseDtcsFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultOneKeyDiagnoseDtcsModelImpl;

import io.reactivex.Observable;

public class DefaultOneKeyDiagnoseDtcsPresenterImpl
        extends DefaultPresenter<IDefaultOneKeyDiagnoseDtcsFunction.View, IDefaultOneKeyDiagnoseDtcsFunction.Model, OneKeyDiagnoseDataModel>
        implements IDefaultOneKeyDiagnoseDtcsFunction.Presenter
{
    protected enum TaskEnums {

        LOAD_DTC_ITEMS,
        SELECT_DTC_ITEM,
    }

    @Override
    protected IDefaultOneKeyDiagnoseDtcsFunction.Model onCreateModel(Context context) {
        return new DefaultOneKeyDiagnoseDtcsModelImpl(context);
    }

    @Override
    protected void onCreateTask() {

        restartableFirst( TaskEnums.LOAD_DTC_ITEMS.ordinal(),
                os -> {
                    // The int passed to selectAssemblyStyle arrives boxed as an Integer in os[0].
                    // It is cast before the observable is built, so the emitter lambda captures
                    // the value.
                    Integer assemblyStyle = (Integer)os[0];
                    return Observable.create(emitter -> {
                        $model().selectAssemblyStyle( assemblyStyle, dataModel -> emitter.onNext(dataModel));
                    });
                },
                (view, dataModel) -> {
                    // The view's data model is updated before the list is shown, so the view holds
                    // the same model the items are read from.
                    view.onUpdateDataModel(dataModel); //同步我自己的数据模型
                    view.onShowDtcItems(dataModel.getSelectedDtcItems());
                }
        );

        restartableFirst( TaskEnums.SELECT_DTC_ITEM.ordinal(),
                os -> {
                    // os[0] is the entity passed to selectDtcItem.
                    DtcInfoEntity dtcInfoItem = (DtcInfoEntity) os[0];
                    return Observable.create(emitter -> {
                        $model().selectDtcItem(dtcInfoItem, dataModel -> emitter.onNext(dataModel));
                    });
                },
                (view, dataModel) -> {
                    view.onUpdateDataModel(dataModel); //同步我自己的数据模型
                    // The selected item shown is the one read back from the returned data model,
                    // not the argument originally passed in.
                    view.onSelectedDtcItem(dataModel.getSelectedDtcItem());
                }
        );
    }

    @Override
    public void selectAssemblyStyle(int assemblyStyle){
        start( TaskEnums.LOAD_DTC_ITEMS.ordinal(), assemblyStyle);
    }

    @Override
    public void selectDtcItem( DtcInfoEntity dtcInfoItem ) {
        start( TaskEnums.SELECT_DTC_ITEM.ordinal(), dtcInfoItem);
    }
}
