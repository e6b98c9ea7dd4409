package com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.domain.model.NodeModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultVehicleHomeFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.model.DefaultVehicleHomeModelImpl;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the vehicle list and offers its series, then the models of the chosen series.
 */
public class DefaultVehicleHomePresenterImpl
        extends DefaultPresenter<IDefaultVehicleHomeFunction.View, IDefaultVehicleHomeFunction.Model, CarBoxDataModel>
        implements IDefaultVehicleHomeFunction.Presenter {

    /**
     * Task ids are the ordinals.
     */
    protected enum TaskEnums {
        LOAD_DATA,
        SELECT_SERIES,
        SELECT_MODEL,
    }

    @Override
    protected IDefaultVehicleHomeFunction.Model onCreateModel(Context context) {
        return new DefaultVehicleHomeModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        restartableFirst(TaskEnums.LOAD_DATA.ordinal(),
                args -> Observable.<CarBoxDataModel>create(emitter -> $model().loadData(emitter::onNext)),
                (view, dataModel) -> {
                    view.onUpdateDataModel(dataModel);
                    view.onShowSeriesList(keysOf(dataModel.getSelectNode()));
                },
                IDefaultView::onError);

        restartableFirst(TaskEnums.SELECT_SERIES.ordinal(),
                args -> Observable.<CarBoxDataModel>create(emitter -> {
                    // A new series voids the chosen model.
                    $dataModel().setModel(null);
                    $model().selectSeries((String) args[0], emitter::onNext);
                }),
                (view, dataModel) -> {
                    NodeModel root = dataModel.getSelectNode();
                    NodeModel seriesNode = root == null ? null : root.getNode(dataModel.getSeries());
                    view.onUpdateDataModel(dataModel);
                    view.onShowModelList(keysOf(seriesNode));
                },
                IDefaultView::onError);

        restartableFirst(TaskEnums.SELECT_MODEL.ordinal(),
                args -> Observable.<CarBoxDataModel>create(emitter -> $model().selectModel((String) args[0], emitter::onNext)),
                IDefaultView::onUpdateDataModel,
                IDefaultView::onError);
    }

    @Override
    public void loadData() {
        start(TaskEnums.LOAD_DATA.ordinal());
    }

    @Override
    public void selectSeries(String series) {
        start(TaskEnums.SELECT_SERIES.ordinal(), series);
    }

    @Override
    public void selectModel(String model) {
        start(TaskEnums.SELECT_MODEL.ordinal(), model);
    }

    /**
     * The names below the node, empty when there is no node.
     */
    private static List<String> keysOf(NodeModel node) {
        return node == null ? new ArrayList<>() : node.getKeys();
    }
}
