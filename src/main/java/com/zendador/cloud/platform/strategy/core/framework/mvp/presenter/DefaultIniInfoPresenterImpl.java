/*
 * Reads, edits, imports and exports a list of IniInfoEntity items. Each of five tasks runs one
 * model call and routes its result to the view. onCreateTask registers the tasks under TaskEnums
 * ordinals, and each public method starts one with its argument, which the task's factory reads
 * back as os[0]. Read and import send successful results through the model's doClassify before
 * showing them, and a failure shows an empty list. Editing by map copies the current data model's
 * source and sets values by sid. It shows the classified result and then starts the list-write
 * task, so one map edit runs two tasks in sequence.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.security.AccessArrayList;
import com.zendador.cloud.platform.strategy.core.business.security.AccessList;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultIniInfoFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultIniInfoModelImpl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DefaultIniInfoPresenterImpl
        extends DefaultPresenter<IDefaultIniInfoFunction.View, IDefaultIniInfoFunction.Model, IniInfoDataModel>
        implements IDefaultIniInfoFunction.Presenter
{
    /**
     * Each constant's ordinal is the task id passed both to restartableFirst and to start.
     */
    protected enum TaskEnums {
        READ_INI_INFO,
        WRITE_INI_INFO_MAP,
        WRITE_INI_INFO_LIST,
        IMPORT_INI_INFO,
        EXPORT_INI_INFO,
    }

    @Override
    protected DefaultIniInfoModelImpl onCreateModel(Context context) {
        return new DefaultIniInfoModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        // The model callback emits once and then completes, so this observable yields a single
        // data model.
        restartableFirst(TaskEnums.READ_INI_INFO.ordinal(),
            os -> Observable.create(emitter -> $model().readIniInfo( dataModel -> {
                    emitter.onNext(dataModel);
                    emitter.onComplete();
            })),
            (view, dataModel) -> {
                // On success the raw infos are grouped by doClassify, and the view receives the
                // grouped items through its callback. On failure an empty list is shown instead.
                if( dataModel.isSuccessful() ) {
                    List<IniInfoEntity> iniInfoItems = dataModel.getInfos();
                    $model().doClassify(iniInfoItems, items -> {
                        if (view != null) {
                            view.showIniInfo(items);
                        }
                    });
                }else {
                    if (view != null) {
                        view.showIniInfo(new ArrayList<>());
                    }
                }
                view.onUpdateDataModel(dataModel);
            }
        );

        // The explicit type argument makes the delivered value an AccessList of IniInfoEntity
        // rather than a data model.
        this.<AccessList<IniInfoEntity>>restartableFirst(TaskEnums.WRITE_INI_INFO_MAP.ordinal(),
                os -> Observable.create(emitter -> {

                    // os[0] must be the Map given to writeIniInfo(Map), keyed by an item's sid.
                    // For example, {3: "on"} sets value "on" on the item whose sid is 3, and every
                    // other item keeps its value.
                    Map<Integer, String> iniInfoValues = (Map<Integer, String>) os[0];
                    IniInfoDataModel dataModel = $dataModel();

                    // Items are gathered into a fresh AccessList from the current data model's
                    // source. Null entries are skipped by the loop below.
                    AccessList<IniInfoEntity> iniInfoItems = new AccessArrayList();
                    iniInfoItems.addAll(dataModel.getSource());

                    for( IniInfoEntity iniInfoItem : iniInfoItems ){
                        if( iniInfoItem != null ) {
                            if( iniInfoValues.containsKey(iniInfoItem.sid) ){
                                iniInfoItem.value = iniInfoValues.get(iniInfoItem.sid);
                            }
                        }
                    }

                    // Only onNext is called, so the edited list is the sole emission.
                    emitter.onNext(iniInfoItems);
                }),
                (view, iniInfoItems) -> {
                    // The edited items are classified and shown first, then handed to
                    // writeIniInfo(List), which starts WRITE_INI_INFO_LIST to save them. The cast
                    // selects the List overload instead of the Map one.
                    $model().doClassify(iniInfoItems, items -> {
                        if (view != null) {
                            view.showIniInfo(items);
                        }
                    });
                    //保存并更新内存
                    writeIniInfo( (List<IniInfoEntity>)iniInfoItems );
                }
        );

        // os[0] is the list given to writeIniInfo(List). Only the model's resulting data model is
        // forwarded to the view.
        restartableFirst(TaskEnums.WRITE_INI_INFO_LIST.ordinal(),
                os -> Observable.create(emitter -> $model().writeIniInfo( (List<IniInfoEntity>) os[0], dataModel -> {
                    emitter.onNext(dataModel);
                    emitter.onComplete();
                })),
                (view, dataModel) -> {
                    view.onUpdateDataModel(dataModel);
                }
        );

        // os[0] is the File passed to importIniInfo.
        restartableFirst(TaskEnums.IMPORT_INI_INFO.ordinal(),
                os -> Observable.create(emitter -> $model().importIniInfo( (File) os[0], dataModel -> {
                        emitter.onNext(dataModel);
                        emitter.onComplete();
                })),
                (view, dataModel) -> {
                    // On success the progress indicator is dismissed inside the classify callback,
                    // just before the imported items are shown. On failure an empty list is shown.
                    if( dataModel.isSuccessful() ) {
                        List<IniInfoEntity> iniInfoItems = dataModel.getInfos();
                        $model().doClassify(iniInfoItems, items -> {
                            getUiHelper().dismissProgress();
                            if (view != null) {
                                getViewType().showIniInfo(items);
                            }
                        });
                    }else {
                        if (view != null) {
                            view.showIniInfo(new ArrayList<>());
                        }
                    }
                    view.onUpdateDataModel(dataModel);
                }
        );

        // os[0] is the list passed to exportIniInfo. Only the returned status data model reaches
        // the view.
        restartableFirst(TaskEnums.EXPORT_INI_INFO.ordinal(),
                os -> Observable.create(emitter -> $model().exportIniInfo( (List<IniInfoEntity>) os[0], dataModel -> {
                    emitter.onNext(dataModel);
                    emitter.onComplete();
                }) ),
                (view, dataModel) -> {
                    view.onUpdateDataModel(dataModel);
                }
        );
    }

    /**
     * Each public entry point only starts its task with its argument. The annotation tags the call
     * with an event id.
     */
    @Override
    @UmengBehaviorTrace(eventId = "detection.diagnosis.ini_info.action.read")
    public void readIniInfo() {
        start(TaskEnums.READ_INI_INFO.ordinal());
    }

    @Override
    @UmengBehaviorTrace(eventId = "detection.diagnosis.ini_info.action.write")
    public void writeIniInfo(Map<Integer, String> iniInfoValues) {
        start(TaskEnums.WRITE_INI_INFO_MAP.ordinal(), iniInfoValues);
    }

    @Override
    @UmengBehaviorTrace(eventId = "detection.diagnosis.ini_info.action.write")
    public void writeIniInfo(List<IniInfoEntity> iniInfoItems) {
        start(TaskEnums.WRITE_INI_INFO_LIST.ordinal(), iniInfoItems);
    }

    @Override
    @UmengBehaviorTrace(eventId = "detection.diagnosis.ini_info.action.import")
    public void importIniInfo(File selectedFile) {
        start(TaskEnums.IMPORT_INI_INFO.ordinal(), selectedFile);
    }

    @Override
    @UmengBehaviorTrace(eventId = "detection.diagnosis.ini_info.action.export")
    public void exportIniInfo(List<IniInfoEntity> iniInfoItems) {
        start(TaskEnums.EXPORT_INI_INFO.ordinal(), iniInfoItems);
    }
}
