/*
 * Turns a map of arguments into a maintenance-schedule page URL for the view, using two chained
 * tasks. load() starts the data check, which parses the integer under "target" into a
 * MaintenanceScheduleType and stores it back in the same map as "targetType". On success, the
 * check starts the URL task with that map. The URL task asks the maintenance schedule action for a
 * create, edit, handle-list or history-list URL and passes it to the view's onDisplay. An
 * unparseable target instead shows its error message as a toast.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.html.IMaintenanceScheduleAction;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.cloud.platform.strategy.technician.config.MaintenanceScheduleType;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultMaintenanceScheduleFunction;
import com.zendador.nucleus.presenter.Factory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.BiConsumer;

import java.util.Map;

public class DefaultMaintenanceSchedulePresenterImpl extends BasePresenter<IDefaultMaintenanceScheduleFunction.View> implements IDefaultMaintenanceScheduleFunction.Presenter {

    /**
     * Both tasks are registered here; load starts CHECK_DATA, and OBTAIN_URL is started only from
     * CHECK_DATA's next handler.
     */
    @Override
    protected void onCreateTask() {
        restartableFirst(TaskEnums.CHECK_DATA.ordinal(),
                new CheckDataTaskExecutor());

        restartableFirst(TaskEnums.OBTAIN_URL.ordinal(),
                new ObtainUrlTaskExecutor());


    }

    @Override
    public void load(Map<String, Object> args) {
        // The caller's map travels through both tasks and gains a "targetType" entry, so it must
        // be mutable.
        start(TaskEnums.CHECK_DATA.ordinal(), args);
    }

    private String generateCreateUrl(IMaintenanceScheduleAction action, String parameter, boolean isConnectEcu) {
        String resultUrl = null;
        // With a connected ECU, the create URL also carries the assembly style as text, plus the
        // ECU model, vehicle model and VIN stored in preferences; otherwise only the parameter is
        // sent. The first argument is null in both cases.
        if (isConnectEcu) {
            DiagnoseEcuInfoCompat compat = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
            resultUrl = action.create(null,
                    String.valueOf(compat.getAssemblyStyle()),
                    compat.getEcuModel(),
                    compat.getVehicleModel(),
                    compat.getVin(),
                    parameter);
        } else {
            resultUrl = action.create(null, null, null, null, null, parameter);
        }
        return resultUrl;
    }

    protected class CheckDataTaskExecutor extends TaskExecutor<Map<String, Object>> {

        @Override
        public Factory<Observable<Map<String, Object>>> createFactory() {
            return args -> {
                Map<String, Object> arguments = (Map<String, Object>) args[0];
                return Observable.create(new ObservableOnSubscribe<Map<String, Object>>() {
                    @Override
                    public void subscribe(ObservableEmitter<Map<String, Object>> emitter) throws Exception {
                        Integer targetType = (Integer) arguments.get("target");
                        // A missing target is parsed as -1; if parse returns null, the task fails
                        // with "Error data.".
                        MaintenanceScheduleType type = MaintenanceScheduleType.parse(targetType == null ? -1 : targetType);
                        if (type != null) {
                            arguments.put("targetType", type);
                            emitter.onNext(arguments);
                        } else {
                            emitter.onError(new Throwable("Error data."));
                        }

                    }
                });

            };
        }

        @Override
        public BiConsumer<IDefaultMaintenanceScheduleFunction.View, Map<String, Object>> createNext() {
            return (view, arguments) -> {
                // Chains into the URL task with the same map, which now holds "targetType".
                start(TaskEnums.OBTAIN_URL.ordinal(), arguments);
            };
        }

        @Override
        public BiConsumer<IDefaultMaintenanceScheduleFunction.View, Throwable> createError() {
            return (view, throwable) -> {
                // Shows the failure message as a toast, for example "Error data." for an unknown
                // target.
                view.getUiHelper().showToastError(throwable.getMessage());
            };
        }

    }

    protected class ObtainUrlTaskExecutor extends TaskExecutor<String> {

        @Override
        public Factory<Observable<String>> createFactory() {
            return args -> {
                Map<String, Object> arguments = (Map<String, Object>) args[0];
                return Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        MaintenanceScheduleType targetType = (MaintenanceScheduleType) arguments.get("targetType");
                        String url = null;
                        IMaintenanceScheduleAction action = ServiceApiProvider.getInstance().htmlPageProvider().maintenanceScheduleAction();
                        // CREATE reads "code" and "is_connected_ecu", EDIT reads "item_id", and
                        // both list pages pass null to the action.
                        switch (targetType) {
                            case CREATE:
                                String parameter = (String) arguments.get("code");
                                // This compares references with Boolean.TRUE. A missing key counts
                                // as not connected, and an autoboxed true matches because
                                // autoboxing returns the cached Boolean.TRUE instance.
                                boolean isConnectEcu = (Boolean) arguments.get("is_connected_ecu") == Boolean.TRUE;
                                url = generateCreateUrl(action, parameter, isConnectEcu);
                                break;
                            case EDIT:
                                String itemId = (String) arguments.get("item_id");
                                url = action.edit(itemId);
                                break;
                            case HANDLE_LIST:
                                url = action.handleList(null);
                                break;
                            case HISTORY_LIST:
                                url = action.historyList(null);
                                break;
                        }
                        emitter.onNext(url);
                    }
                });

            };
        }

        @Override
        public BiConsumer<IDefaultMaintenanceScheduleFunction.View, String> createNext() {
            return (view, url) -> {
                // Hands the finished URL to the view to display.
                view.onDisplay(url);
            };
        }

    }


}
