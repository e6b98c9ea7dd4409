/*
 * Bridges view requests to the model through six restartable tasks, each identified by the ordinal
 * of a TaskEnums constant. onCreateTask registers every task with restartableFirst, giving it a
 * factory that builds an Observable from mModel and a callback that hands the emitted
 * XCJLYIniInfoDataModel to a matching View method. The public methods call start with that same
 * ordinal and a positional argument list, which reaches the factory as the target array and is
 * cast back by index. mModel is created in onCreate, so factories rely on that having run before
 * any task executes.
 */
package com.privobex.core.app.framework.mvp.presenter;

import android.os.Bundle;

import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.nucleus.presenter.Factory;
import com.privobex.core.app.framework.datamodel.XCJLYIniInfoDataModel;
import com.privobex.core.app.framework.mvp.function.IXCJLYIniInfoFunction;
import com.privobex.core.app.framework.mvp.function.IXCJLYIniInfoFunction.View;
import com.privobex.core.app.framework.mvp.model.XCJLYIniInfoModelImpl;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class XCJLYIniInfoPresenterImpl extends BasePresenter<IXCJLYIniInfoFunction.View> implements IXCJLYIniInfoFunction.Presenter {

    /**
     * Each constant's ordinal is the task id both when it is registered and when it is started, so
     * a registration and its start call must use the same constant.
     */
    enum TaskEnums{
        /**
         * 获取EOL厂商信息
         */
        OBTAIN_EOL_FACTORY_INFO,
        /**
         * 获取次级厂商信息
         */
        OBTAIN_CERTAIN_EOL_FACTORY_LIST,
        /**
         * 用户本地数据存储写入权限
         */
        USER_LOCAL_WRITE_PERMISSION,
        /**
         * 上传写码读数
         */
        UPLOAD_WRITE_DATA,

        /**
         * 获取编码数据
         */
        OBTAIN_CODING_DATA,
        /**
         * 记录编码数据
         */
        RECORD_CODING_DATA
    }

    /**
     * Built in onCreate and read only inside the task factories, so it is null until onCreate has
     * run.
     */
    private XCJLYIniInfoModelImpl mModel;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        mModel = new XCJLYIniInfoModelImpl(getContext());
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        // The target array passed to the factory holds exactly the extra arguments given to start
        // for this id, in the same order.
        restartableFirst(TaskEnums.OBTAIN_EOL_FACTORY_INFO.ordinal(), new TaskExecutor<XCJLYIniInfoDataModel>() {
            @Override
            public Factory<Observable<XCJLYIniInfoDataModel>> createFactory() {
                // target[0] is the gchm string passed by obtainEolFactoryInfo.
                return target -> mModel.obtainEolFactoryInfo(((String)target[0])).get();
            }

            @Override
            public BiConsumer<View, XCJLYIniInfoDataModel> createNext() {
                return View::onShowEolFactoryInfo;
            }

            @Override
            public BiConsumer<View, Throwable> createError() {
                // Returns the base class's error handler unchanged; the other five tasks do the
                // same.
                return super.createError();
            }
        });
        restartableFirst(TaskEnums.OBTAIN_CERTAIN_EOL_FACTORY_LIST.ordinal(), new TaskExecutor<XCJLYIniInfoDataModel>() {
            @Override
            public Factory<Observable<XCJLYIniInfoDataModel>> createFactory() {
                // The Integer cast succeeds because obtainCertainEolFactoryList passes an int,
                // which start autoboxes, so a call with carType 2 arrives here as Integer 2.
                return target -> mModel.obtainCertainEolFactoryList(((Integer)target[0])).get();
            }

            @Override
            public BiConsumer<View, XCJLYIniInfoDataModel> createNext() {
                return View::onShowCertainEolFactoryList;
            }

            @Override
            public BiConsumer<View, Throwable> createError() {
                return super.createError();
            }
        });


        restartableFirst(TaskEnums.USER_LOCAL_WRITE_PERMISSION.ordinal(), new TaskExecutor<XCJLYIniInfoDataModel>() {
            @Override
            public Factory<Observable<XCJLYIniInfoDataModel>> createFactory() {
                // The target array is ignored because this task is started with no arguments.
                return target -> mModel.isHaveUserLocalWritePermission().get();
            }

            @Override
            public BiConsumer<View, XCJLYIniInfoDataModel> createNext() {
                return View::onHaveUserLocalWritePermission;
            }

            @Override
            public BiConsumer<View, Throwable> createError() {
                return super.createError();
            }
        });


        restartableFirst(TaskEnums.UPLOAD_WRITE_DATA.ordinal(), new TaskExecutor<XCJLYIniInfoDataModel>() {
            @Override
            public Factory<Observable<XCJLYIniInfoDataModel>> createFactory() {
                // The indexes follow the argument order of uploadWriteData: username, then
                // applyUri, then applyEcuList.
                return target -> mModel.uploadWriteData(((String)target[0]), ((String)target[1]), ((String)target[2])).get();
            }

            @Override
            public BiConsumer<View, XCJLYIniInfoDataModel> createNext() {
                return View::onUploadWriteDataSuccess;
            }

            @Override
            public BiConsumer<View, Throwable> createError() {
                return super.createError();
            }
        });

        restartableFirst(TaskEnums.OBTAIN_CODING_DATA.ordinal(), new TaskExecutor<XCJLYIniInfoDataModel>() {
            @Override
            public Factory<Observable<XCJLYIniInfoDataModel>> createFactory() {
                // Indexes 0 to 2 hold vin, ecuId and routeKey, in the order obtainCodingData
                // passes them.
                return target -> mModel.obtainCodingData(((String)target[0]), ((String)target[1]), ((String)target[2])).get();
            }

            @Override
            public BiConsumer<View, XCJLYIniInfoDataModel> createNext() {
                return View::onShowCodingDataSuccess;
            }

            @Override
            public BiConsumer<View, Throwable> createError() {
                return super.createError();
            }
        });

        restartableFirst(TaskEnums.RECORD_CODING_DATA.ordinal(), new TaskExecutor<XCJLYIniInfoDataModel>() {
            @Override
            public Factory<Observable<XCJLYIniInfoDataModel>> createFactory() {
                // recordCodingData("V", "E", "S", 3, "item", "val") arrives as target {"V", "E",
                // "S", 3, "item", "val"}, and index 3 is unboxed from Integer back to 3. A start
                // call with a different argument order fails here with a ClassCastException.
                return target -> mModel.recordCodingData(((String)target[0]), ((String)target[1]), ((String)target[2]), ((Integer)target[3]), ((String)target[4]), ((String)target[5])).get();
            }

            @Override
            public BiConsumer<View, XCJLYIniInfoDataModel> createNext() {
                return View::onRecordCodingDataSuccess;
            }

            @Override
            public BiConsumer<View, Throwable> createError() {
                return super.createError();
            }
        });
    }

    @Override
    public void obtainCodingData(String vin, String ecuId, String routeKey) {
        // Argument order here must match the indexes read by the OBTAIN_CODING_DATA factory.
        start(TaskEnums.OBTAIN_CODING_DATA.ordinal(), vin, ecuId, routeKey);
    }

    @Override
    public void obtainEolFactoryInfo(String gchm) {
        start(TaskEnums.OBTAIN_EOL_FACTORY_INFO.ordinal(), gchm);
    }

    @Override
    public void obtainCertainEolFactoryList(int carType) {
        start(TaskEnums.OBTAIN_CERTAIN_EOL_FACTORY_LIST.ordinal(), carType);
    }

    @Override
    public void isHaveUserLocalWritePermission() {
        start(TaskEnums.USER_LOCAL_WRITE_PERMISSION.ordinal());
    }

    @Override
    public void uploadWriteData(String username, String applyUri, String applyEcuList) {
        start(TaskEnums.UPLOAD_WRITE_DATA.ordinal(), username, applyUri, applyEcuList);
    }

    @Override
    public void recordCodingData(String vin, String ecuId, String sgbmid, int configIndex, String configItem,String configValue) {
        // Six arguments, with configIndex autoboxed to Integer at position 3 to match the
        // factory's cast.
        start(TaskEnums.RECORD_CODING_DATA.ordinal(),vin, ecuId, sgbmid, configIndex, configItem,configValue);
    }
}
