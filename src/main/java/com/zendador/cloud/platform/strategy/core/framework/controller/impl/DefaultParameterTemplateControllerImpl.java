/*
 * Reads, saves and deletes parameter templates in a local table and fetches matching templates
 * from an online service, reporting each result by emitting the model from $model(). Each method
 * does its work inside an ObservableOnSubscribe passed to DataModelObservable.put, so the table
 * and network calls sit in the subscribe callback rather than in the method body. The online
 * lookup and the local save take vehicle and ECU values from the current target stored in
 * preference settings. A downloaded template keeps the values of the online entry instead.
 * Template lists and the successful flag are the state written into the model.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TemplateEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.dao.ParameterTemplateTableDao;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateDataModel;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

@RequiresDataModel(ParameterTemplateDataModel.class)
@Controller(name = "parameterTemplateController")
public class DefaultParameterTemplateControllerImpl
        extends DefaultController<ParameterTemplateDataModel>
        implements RmiParameterTemplateController {


    @Override
    public DataModelObservable<ParameterTemplateDataModel> getLocalTemplates(final ParameterTemplateCategory category) {
        return DataModelObservable.put(new ObservableOnSubscribe<ParameterTemplateDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<ParameterTemplateDataModel> emitter) throws Exception {
                List<ParameterTemplateItemEntity> localTemplates = new ParameterTemplateTableDao().queryLocalParameterTemplates(category);
                // A null result from the table query is replaced with an empty list, so callers
                // see an empty list rather than null when nothing is stored.
                if (localTemplates == null) {
                    localTemplates = new ArrayList<ParameterTemplateItemEntity>();
                }
                // Stores the list on the model before emitting it, so subscribers read the result
                // from the model rather than from a separate value.
                $model().setLocalTemplates(localTemplates);
                emitter.onNext($model());
            }
        });
    }

    @Override
    public DataModelObservable<ParameterTemplateDataModel> getOnlineTemplates(ParameterTemplateCategory category) {
        return DataModelObservable.put(new ObservableOnSubscribe<ParameterTemplateDataModel>() {
            @Override
            public void subscribe(final ObservableEmitter<ParameterTemplateDataModel> emitter) throws Exception {
                PreferenceSettings preferenceSettings = PreferenceSettings.getInstance();
                // Uses the current target saved in preferences. The request filters templates by
                // that target's vehicle series, model and config, and by its ECU series and ECU
                // model.
                DiagnoseEcuInfoCompat diagnoseEcuInfoCompat = preferenceSettings.obtainTargetInfo(DiagnoseEcuInfoCompat.class);
                // The service takes the category as a string, so a category value of 3, for
                // example, is sent as "3".
                String categories = category.getCategory() + "";
                // The request is put on the service manager and run with a callback. The emitter
                // is used from inside that callback, which is why it is declared final.
                ServiceApiManager.getInstance().put(getClientApiProvider().testTemplateAction()
                        .listTemplate(diagnoseEcuInfoCompat.getVehicleSeries(),
                                diagnoseEcuInfoCompat.getVehicleModel(),
                                diagnoseEcuInfoCompat.getVehicleConfig(),
                                diagnoseEcuInfoCompat.getEcuSeries(),
                                diagnoseEcuInfoCompat.getEcuModel(),
                                categories)).execute(new Callback<ResponseResult<List<TemplateEntity>>>() {
                    @Override
                    public void onSuccess(ResponseResult<List<TemplateEntity>> data) {
                        // A response code of 0 counts as success, and its data becomes the online
                        // list. Any other code marks failure and stores an empty list, so the list
                        // from an earlier request is replaced either way.
                        if (data.getCode() == 0) {
                            $model().setSuccessful(true);
                            $model().setOnlineTemplates(data.getData());
                        } else {
                            $model().setSuccessful(false);
                            $model().setOnlineTemplates(new ArrayList<TemplateEntity>());
                        }
                        emitter.onNext($model());
                    }

                    @Override
                    public void onFailure(ErrorResult apiError) {
                        // A failed call is reported the same way as a non-zero code: unsuccessful,
                        // with an empty list. The model is still emitted, so the subscriber
                        // receives a result.
                        $model().setSuccessful(false);
                        $model().setOnlineTemplates(new ArrayList<TemplateEntity>());
                        emitter.onNext($model());
                    }
                });
            }
        });
    }

    @Override
    public DataModelObservable<ParameterTemplateDataModel> submitTemplate(final ParameterTemplateCategory category,
                                                                          final ParameterTemplateItemEntity template) {

        return DataModelObservable.put(new ObservableOnSubscribe<ParameterTemplateDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<ParameterTemplateDataModel> emitter) throws Exception {
                PreferenceSettings preferenceSettings = PreferenceSettings.getInstance();
                DiagnoseEcuInfoCompat diagnoseEcuInfoCompat = preferenceSettings.obtainTargetInfo(DiagnoseEcuInfoCompat.class);
                // Builds a fresh row instead of inserting the caller's entity. The name, code,
                // parameter ids and curve ids come from the given template, and the category comes
                // from the argument. Every vehicle and ECU field, including the ECU name, comes
                // from the current target.
                ParameterTemplateItemEntity addItem = new ParameterTemplateItemEntity();
                addItem.templateName = template.templateName;
                addItem.code = template.code;
                addItem.category = category.getCategory();
                addItem.paramIds = template.paramIds;
                addItem.curveIds = template.curveIds;
                addItem.vehicleSeries = diagnoseEcuInfoCompat.getVehicleSeries();
                addItem.vehicleModel = diagnoseEcuInfoCompat.getVehicleModel();
                addItem.vehicleConfig = diagnoseEcuInfoCompat.getVehicleConfig();
                addItem.ecuSeries = diagnoseEcuInfoCompat.getEcuSeries();
                addItem.ecuModel = diagnoseEcuInfoCompat.getEcuModel();
                addItem.ecuName = diagnoseEcuInfoCompat.getEcuName();
                // Emits the model without changing its successful flag or its lists.
                new ParameterTemplateTableDao().insert(addItem);
                emitter.onNext($model());
            }
        });
    }

    @Override
    public DataModelObservable<ParameterTemplateDataModel> deleteTemplates(final List<ParameterTemplateItemEntity> templates) {
        return DataModelObservable.put(new ObservableOnSubscribe<ParameterTemplateDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<ParameterTemplateDataModel> emitter) throws Exception {
                ParameterTemplateTableDao parameterTemplateTableDao = new ParameterTemplateTableDao();
                // Deletes the given entities in one DAO call, then emits the model with its local
                // list left as it was.
                parameterTemplateTableDao.delete(templates);
                emitter.onNext($model());
            }
        });
    }

    @Override
    public DataModelObservable<ParameterTemplateDataModel> downloadTemplate(final ParameterTemplateCategory category, final TemplateEntity item) {
        return DataModelObservable.put(new ObservableOnSubscribe<ParameterTemplateDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<ParameterTemplateDataModel> emitter) throws Exception {
                ParameterTemplateItemEntity addItem = new ParameterTemplateItemEntity();
                addItem.templateName = item.templateName;
                List<TemplateEntity.TestTemplateItem> testTemplateItems = item.testTemplateItems;
                String paramIds = "";
                String curveIds = "";
                // Adds each item's parameter value to paramIds, and adds only items with showCurve
                // to curveIds, each entry followed by a comma. For items "10" with showCurve and
                // "11" without, paramIds becomes "10,11," and curveIds becomes "10,". A null or
                // empty list leaves both with no entries.
                if (testTemplateItems != null && testTemplateItems.size() > 0) {
                    for (TemplateEntity.TestTemplateItem aItem : testTemplateItems) {
                        paramIds += (aItem.parameterValue + ",");
                        if (aItem.showCurve) {
                            curveIds += (aItem.parameterValue + ",");
                        }
                    }
                }
                addItem.code = item.code;
                addItem.category = category.getCategory();
                addItem.paramIds = paramIds;
                addItem.curveIds = curveIds;
                // Vehicle and ECU fields come from the downloaded entry itself, not from the
                // current target as they do in submitTemplate.
                addItem.vehicleSeries = item.vehicleSeries;
                addItem.vehicleModel = item.vehicleModel;
                addItem.vehicleConfig = item.vehicleConfig;

                addItem.ecuSeries = item.ecuSeries;
                addItem.ecuModel = item.ecuModel;

                // The insert's return value sets the flag: a value above zero is success, and zero
                // or a negative value is failure.
                long rst = new ParameterTemplateTableDao().insert(addItem);
                if(rst > 0) {
                    $model().setSuccessful(true);
                } else {
                    $model().setSuccessful(false);
                }
                emitter.onNext($model());
            }
        });
    }
}
