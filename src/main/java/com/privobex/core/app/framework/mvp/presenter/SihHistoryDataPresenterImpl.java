/*
 * Presenter for a history-data screen that loads table entries through its model, regroups them
 * into per-display-type lists, and hands one list to the view when a title is chosen. The public
 * loadData and selectTitle methods run through UmengBehaviorAspect around-advice, whose closures
 * call back into loadDataAround and selectTitleAround to start the matching task registered in
 * onCreateTask. A successful, non-empty load runs initData, which rebuilds historyData,
 * dataTypeMap and the six grouped lists. switchAdapter later reads dataTypeMap to pick a list and
 * skips the call when the type equals lastType. outPutData starts a third task whose string result
 * is shown as a toast.
 */
package com.privobex.core.app.framework.mvp.presenter;

import android.content.Context;
import android.widget.Toast;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.custom.CustomItemEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.modules.umeng.aspect.UmengBehaviorAspect;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.privobex.core.R;
import com.privobex.core.app.framework.datamodel.SihHistoryDataModel;
import com.privobex.core.app.framework.mvp.function.ISihHistoryDataFunction;
import com.privobex.core.app.framework.mvp.model.SihHistoryDataModelImpl;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * The third type argument, SihHistoryDataModel, is what $dataModel() returns and what initData
 * walks for entities.
 */
public class SihHistoryDataPresenterImpl extends DefaultPresenter<ISihHistoryDataFunction.View, ISihHistoryDataFunction.Model, SihHistoryDataModel> implements ISihHistoryDataFunction.Presenter {

    /**
     * Only the ordinals are used, as task ids for restartableFirst and start, so registration and
     * starting stay paired through the same constant.
     */
    enum TaskEnums {
        TaskType_LoadData,
        TaskType_OutPutData,
        TaskType_SelectTitle,
    }

    /**
     * Display-type codes stored as values in dataTypeMap and switched on in switchAdapter; each
     * code selects one grouped list and one view setter.
     */
    public static final int TYPE_ICON_TABLE1 = 0;
    public static final int TYPE_ICON_TABLE_TWO_ITEM = 1;
    public static final int TYPE_NORMAL_TABLE = 2;
    public static final int TYPE_NORMAL_TABLE_TOW_ITEM = 3;
    public static final int TYPE_CARD = 4;
    public static final int TYPE_ICON_TABLE2 = 6;
    private String sourceStr = "";
    private boolean isNeedCall = true;
    private int lastType = -1;//上一次显示的数据类型
    private HashMap<String, Integer> dataTypeMap = new HashMap<>();//标题对应的数据类型
    /**
     * Each list below holds the item lists of the tables shown under one display type, filled by
     * initData in a fixed order; a table missing from the loaded entities contributes a null
     * element.
     */
    private ArrayList<List<String>> IconTable1List = new ArrayList<>();
    private ArrayList<List<String>> IconTable2List = new ArrayList<>();
    private ArrayList<List<String>> IconTableTwoItemList = new ArrayList<>();
    private ArrayList<List<String>> NormalTableList = new ArrayList<>();
    private ArrayList<List<String>> NormalTableTwoItemList = new ArrayList<>();
    private ArrayList<List<String>> CardList = new ArrayList<>();
    /**
     * Filled by initTitles with the table keys that initData matches against entities; initData
     * clears it first so repeated loads do not grow it.
     */
    public ArrayList<String> titles = new ArrayList<>();
    /**
     * Display titles from the history_data string array; null until initData runs.
     */
    private List<String> historyData;

    @Override
    protected ISihHistoryDataFunction.Model onCreateModel(Context context) {
        return new SihHistoryDataModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        // Load task: wraps the model's callback-style loadData in an Observable that emits the
        // single result and then completes.
        restartableFirst(
                TaskEnums.TaskType_LoadData.ordinal(),
                args -> Observable.create(emitter -> $model()
                        .loadData(model -> {
                            emitter.onNext(model);
                            emitter.onComplete();
                        })),
                (view, model) -> {
                    // Dismissed before the null-view check, so the progress dismissal happens
                    // whether or not a view is attached.
                    getUiHelper().dismissProgress();
                    if (view == null) return;
                    // Only a successful, non-empty result rebuilds the grouped lists, with
                    // progress shown again around initData and selectFirst; onUpdateDataModel runs
                    // for every result that reaches an attached view.
                    if (model.isSuccessful() && !model.getEntities().isEmpty()) {
                        getUiHelper().showProgress();
                        initData();
                        view.selectFirst();
                    }
                    view.onUpdateDataModel(model);
                }
        );
        // Select-title task: args[0] is the title passed by selectTitleAround, and the result
        // handler only closes the progress indicator.
        restartableFirst(
                TaskEnums.TaskType_SelectTitle.ordinal(),
                args -> Observable.create(emitter -> $model()
                        .selectTitle(((String) args[0]), model -> {
                            emitter.onNext(model);
                            emitter.onComplete();
                        })),
                (view, model) -> {
                    getUiHelper().dismissProgress();
                });
        // Export task typed to String: the message from the model's outPutData callback is shown
        // as a long toast.
        this.<String>restartableFirst(
                TaskEnums.TaskType_OutPutData.ordinal(),
                args -> Observable.create(emitter -> $model()
                        .outPutData(data -> {
                            emitter.onNext(data);
                            emitter.onComplete();
                        })),
                (view, data) -> {
                    getUiHelper().dismissProgress();
                    if (view == null) return;
                    getUiHelper().dismissProgress();
                    Toast.makeText(getContext(), data, Toast.LENGTH_LONG).show();
                });
    }

    /**
     * Builds a join point from loadDataJoinPoint and lets UmengBehaviorAspect run the closure, so
     * the load task starts from inside the aspect's around-advice rather than directly here.
     */
    @Override
    @UmengBehaviorTrace(eventId = "detection.diagnosis.history_data.action.load_data")
    public void loadData() {
        try {
            JoinPoint joinPoint = Factory.makeJP(loadDataJoinPoint, this, this);
            UmengBehaviorAspect aspect = UmengBehaviorAspect.aspectOf();
            Object[] state = {this, joinPoint};
            // The slot order must match SihHistoryDataPresenterImpl$LoadDataClosure, which reads
            // the presenter from slot 0 and the join point from slot 1.
            aspect.aroundJoinPoint(new SihHistoryDataPresenterImpl$LoadDataClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow passes any Throwable, checked or not, out of this void method unchanged
            // instead of wrapping it.
            throw rethrow(throwable);
        }
    }

    @Override
    @UmengBehaviorTrace(eventId = "detection.diagnosis.history_data.action.select_title")
    public void selectTitle(String item) {
        try {
            // The join point carries item as its argument, so the aspect sees the selected title.
            JoinPoint joinPoint = Factory.makeJP(selectTitleJoinPoint, this, this, item);
            UmengBehaviorAspect aspect = UmengBehaviorAspect.aspectOf();
            // Slot order presenter, item, join point is what
            // SihHistoryDataPresenterImpl$SelectTitleClosure casts and forwards.
            Object[] state = {this, item, joinPoint};
            aspect.aroundJoinPoint(new SihHistoryDataPresenterImpl$SelectTitleClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Returns the title's position in historyData, -1 when the title is absent, and 0 when
     * Check.isEmpty reports historyData empty.
     */
    @Override
    public int getHistoryDataIndex(String item) {
        if (!Check.isEmpty(historyData))
            return historyData.indexOf(item);
        return 0;
    }

    /**
     * Reverse of getHistoryDataIndex: returns the title at index, or an empty string when
     * historyData is empty; an index outside 0 to size-1 throws IndexOutOfBoundsException from
     * ArrayList.get.
     */
    @Override
    public String getHistoryDataTitle(int index) {
        if (!Check.isEmpty(historyData))
            return historyData.get(index);
        return "";
    }

    @Override
    public void outPutData() {
        // Progress is shown before the export task starts; the task's result handler dismisses it.
        getUiHelper().showProgress();
        start(TaskEnums.TaskType_OutPutData.ordinal());
    }

    /**
     * Appends the thirteen table keys in the same order in which initData groups them; the caller
     * clears titles first.
     */
    private void initTitles() {
        titles.add("load/rpm");
        titles.add("load/km");
        titles.add("hPa/rpm");
        titles.add("bar/rpm");
        titles.add("rpm");
        titles.add("coolant");
        titles.add("inlet");
        titles.add("engine_oil");
        titles.add("fuel_oil");
        titles.add("rail_pressure");
        titles.add("counter");
        titles.add("min_max");
        titles.add("engine");
    }

    /**
     * Rebuilds all display state from $dataModel().getEntities(); the load task's result handler
     * calls it after a successful, non-empty load.
     */
    public void initData() {
        // Copied into a new ArrayList, so historyData is a modifiable list rather than the
        // fixed-size view Arrays.asList returns.
        historyData = new ArrayList<>(Arrays.asList(getContext().getResources().getStringArray(R.array.history_data)));
        titles.clear();
        initTitles();
        // Keyed by table name: a later entity with the same table replaces an earlier one, and
        // tables no case matches are ignored.
        Map<String, List<String>> map = new HashMap<>();
        for (CustomItemEntity e : $dataModel().getEntities()) {
            // Switching on a String means e.table must not be null, or the switch throws
            // NullPointerException.
            switch (e.table) {
                case "load/rpm":
                    map.put("load/rpm", e.items);
                    break;
                case "load/km":
                    map.put("load/km", e.items);
                    break;
                case "hPa/rpm":
                    map.put("hPa/rpm", e.items);
                    break;
                case "bar/rpm":
                    map.put("bar/rpm", e.items);
                    break;
                case "rpm":
                    map.put("rpm", e.items);
                    break;
                case "coolant":
                    map.put("coolant", e.items);
                    break;
                case "inlet":
                    map.put("inlet", e.items);
                    break;
                case "engine_oil":
                    map.put("engine_oil", e.items);
                    break;
                case "fuel_oil":
                    map.put("fuel_oil", e.items);
                    break;
                case "rail_pressure":
                    map.put("rail_pressure", e.items);
                    break;
                case "counter":
                    // Inserts a range label before the items at even indices 0 through 30, so
                    // items [a, b, c] become ["<<", a, b, "1750<bar<2000", c]; indices above 30
                    // get no label.
                    List<String> counterItems = new ArrayList<>();
                    for (int i = 0; i < e.items.size(); i++) {

                        switch (i) {
                            case 0:
                                counterItems.add("<<");
                                break;
                            case 2:
                                counterItems.add("1750<bar<2000");
                                break;
                            case 4:
                                counterItems.add("500<rpm<5000");
                                break;
                            case 6:
                                counterItems.add("2900<rpm<5000");
                                break;
                            case 8:
                                counterItems.add("-100<deg C <5");
                                break;
                            case 10:
                                counterItems.add("122<deg C <730");
                                break;
                            case 12:
                                counterItems.add("125<km/h<170");
                                break;
                            case 14:
                                counterItems.add("-100<deg C <30");
                                break;
                            case 16:
                                counterItems.add("95<deg C <730");
                                break;
                            case 18:
                                counterItems.add("70<deg C <730");
                                break;
                            case 20:
                                counterItems.add("-100<deg C <40");
                                break;
                            case 22:
                                counterItems.add("135<deg C <730");
                                break;
                            case 24:
                                counterItems.add("200<deg C <500");
                                break;
                            case 26:
                                counterItems.add("<bar<.70");
                                break;
                            case 28:
                                counterItems.add("<bar<1.40");
                                break;
                            case 30:
                                counterItems.add("122<deg C <230");
                                break;

                        }
                        counterItems.add(e.items.get(i));
                    }
                    map.put("counter", counterItems);


                    break;
                case "min_max":
                    // Unit labels go before the items at indices 0, 2, 4, 6 and 8, so [a, b, c]
                    // becomes ["rpm", a, b, "deg C", c].
                    List<String> min_max = new ArrayList<>();
                    for (int i = 0; i < e.items.size(); i++) {

                        switch (i) {
                            case 0:
                                min_max.add("rpm");
                                break;
                            case 2:
                                min_max.add("deg C");
                                break;
                            case 4:
                                min_max.add("deg C");
                                break;
                            case 6:
                                min_max.add("bar");
                                break;
                            case 8:
                                min_max.add("deg C");

                                break;

                        }
                        min_max.add(e.items.get(i));
                    }
                    map.put("min_max", min_max);


                    break;
                case "engine":
                    // Each of the first five items gets a label placed before it, so [a, b]
                    // becomes ["m", a, " ", b]; items from index 5 on are copied as they are.
                    List<String> engine = new ArrayList<>();
                    for (int i = 0; i < e.items.size(); i++) {

                        switch (i) {
                            case 0:
                                engine.add("m");
                                break;
                            case 1:
                                engine.add(" ");
                                break;
                            case 2:
                                engine.add(" ");
                                break;
                            case 3:
                                engine.add("r");
                                break;
                            case 4:
                                engine.add("L");
                                break;

                        }
                        engine.add(e.items.get(i));
                    }
                    map.put("engine", engine);
                    break;
            }
        }
        // Cleared so a reload replaces the grouped lists rather than appending to them.
        IconTable1List.clear();
        IconTable2List.clear();
        IconTableTwoItemList.clear();
        CardList.clear();
        NormalTableList.clear();
        NormalTableTwoItemList.clear();
        // Reset so the next switchAdapter call pushes the fresh lists even if its type matches the
        // one shown before.
        lastType = -1;
        // The grouping is fixed: one table in each icon-table list, two in each two-item list, six
        // cards, and counter alone in the normal table; map.get yields null for any table absent
        // from the entities.
        IconTable1List.add(map.get("load/rpm"));
        IconTable2List.add(map.get("load/km"));
        IconTableTwoItemList.add(map.get("hPa/rpm"));
        IconTableTwoItemList.add(map.get("bar/rpm"));
        CardList.add(map.get("rpm"));
        CardList.add(map.get("coolant"));
        CardList.add(map.get("inlet"));
        CardList.add(map.get("engine_oil"));
        CardList.add(map.get("fuel_oil"));
        CardList.add(map.get("rail_pressure"));
        NormalTableList.add(map.get("counter"));
        NormalTableTwoItemList.add(map.get("min_max"));
        NormalTableTwoItemList.add(map.get("engine"));
        // Types are assigned by position in historyData, following the order of titles: index 0
        // and index 1 are the two icon tables, 2 to 3 the two-item icon tables, 4 to 9 cards, 10
        // the normal table, and 11 onward the two-item normal table.
        for (int i = 0; i < historyData.size(); i++) {
            if (i == 0) {
                dataTypeMap.put(historyData.get(i), TYPE_ICON_TABLE1);
            } else if (i == 1) {
                dataTypeMap.put(historyData.get(i), TYPE_ICON_TABLE2);
            } else if (i <= 3) {
                dataTypeMap.put(historyData.get(i), TYPE_ICON_TABLE_TWO_ITEM);
            } else if (i <= 9) {
                dataTypeMap.put(historyData.get(i), TYPE_CARD);
            } else if (i <= 10) {
                dataTypeMap.put(historyData.get(i), TYPE_NORMAL_TABLE);
            } else {
                dataTypeMap.put(historyData.get(i), TYPE_NORMAL_TABLE_TOW_ITEM);
            }
        }
    }

    /**
     * Sends the grouped list for dataType's display type to the view, and does nothing when
     * getViewType() is null or the type equals lastType; dataType must be a key that initData put
     * into dataTypeMap, or unboxing the missing value throws NullPointerException.
     */
    public void switchAdapter(String dataType) {
        if (getViewType() == null) return;
        int type = dataTypeMap.get(dataType);
        // Skipping repeats means that two card titles chosen in a row send CardList only once.
        if (lastType == type) return;
        lastType = type;
        switch (type) {
            case TYPE_ICON_TABLE1:
                getViewType().setTypeTable1(IconTable1List);
                break;
            case TYPE_ICON_TABLE2:
                getViewType().setTypeTable2(IconTable2List);
                break;
            case TYPE_ICON_TABLE_TWO_ITEM:
                getViewType().setTypeTableTwoItem(IconTableTwoItemList);
                break;
            case TYPE_NORMAL_TABLE:
                getViewType().setTypeLoadIndex0(NormalTableList);
                break;
            case TYPE_NORMAL_TABLE_TOW_ITEM:
                getViewType().setTypeLoadIndex1(NormalTableTwoItemList);
                break;
            case TYPE_CARD:
                getViewType().setTypeCardList(CardList);
                break;
        }
    }

    // 友盟行为埋点所用的切点信息
    private static JoinPoint.StaticPart loadDataJoinPoint = null;
    private static JoinPoint.StaticPart selectTitleJoinPoint = null;

    static {
        // Runs after the two field initializers above assign null, so the join points built here
        // are not overwritten; moving this block above those fields would leave them null.
        initJoinPoints();
    }

    /**
     * Builds the static join-point descriptions that loadData and selectTitle pass to
     * Factory.makeJP; the signature strings give the declaring class, the parameter types and the
     * return type.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("SihHistoryDataPresenterImpl.java", SihHistoryDataPresenterImpl.class);
        loadDataJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "loadData",
                        "com.privobex.core.app.framework.mvp.presenter.SihHistoryDataPresenterImpl", "", "", "", "void"), 93);
        selectTitleJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "selectTitle",
                        "com.privobex.core.app.framework.mvp.presenter.SihHistoryDataPresenterImpl", "java.lang.String",
                        "title", "", "void"), 99);
    }

    /**
     * Called by SihHistoryDataPresenterImpl$LoadDataClosure.run inside the aspect's advice; it
     * starts the load task registered in onCreateTask.
     */
    static final void loadDataAround(SihHistoryDataPresenterImpl presenter, JoinPoint joinPoint) {
        presenter.start(TaskEnums.TaskType_LoadData.ordinal());
    }

    /**
     * Called by SihHistoryDataPresenterImpl$SelectTitleClosure.run; it passes item as args[0] of
     * the select-title task.
     */
    static final void selectTitleAround(SihHistoryDataPresenterImpl presenter, String item, JoinPoint joinPoint) {
        presenter.start(TaskEnums.TaskType_SelectTitle.ordinal(), item);
    }

    /**
     * Because the cast to T is erased, the original Throwable is thrown unchanged; the
     * RuntimeException return type only lets callers write throw rethrow(...) so the compiler
     * treats the call as ending the method.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
