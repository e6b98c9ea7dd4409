/* Stands in for the car box vendor's library com.lorrazo.carbox: simulates a car box plugged into the vehicle that vehicle-profile.json describes. */
package com.lorrazo.carbox;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The car box library. Each call returns the box's code (OK or a negative error) and, where the
 * call has a result, writes it as a JSON file into the directory given to init(): on failure the
 * file holds "enOK": false and the message (BoxInfo.json spells it "enOk"). Texts are in the
 * language given to init().
 */
public class BoxService {
    private static final String TAG = "BoxService";

    public static final int OK = 0;
    public static final int UNKNOWN_ERROR = -1;
    public static final int NOT_INITIALIZED = -2;
    public static final int BOX_NOT_CONNECTED = -3;
    public static final int ECU_NOT_CONNECTED = -4;
    public static final int ECU_NOT_FOUND = -5;
    public static final int INVALID_PARAMETER = -6;
    public static final int FILE_NOT_FOUND = -7;
    public static final int NOT_SUPPORTED = -8;
    public static final int INVALID_STATE = -9;

    /**
     * Link types of configBoxType.
     */
    public static final int LINK_WIFI = 1;
    public static final int LINK_BLUETOOTH = 5;

    /**
     * Light codes of getStatusLight.
     */
    private static final int LIGHT_DISCONNECTED = 0;
    private static final int LIGHT_CONNECTED = 1;
    private static final int LIGHT_ECU_CONNECTED = 2;

    /**
     * Notification status codes, and the answers notificationCallback takes.
     */
    private static final int NOTIFY_PROGRESS = 1;
    private static final int NOTIFY_SUCCESS = 2;
    private static final int NOTIFY_CONFIRM_DIALOG = 4;
    private static final int NOTIFY_DISMISS_DIALOG = 7;
    /** A dynamic test's state, its message the JSON of its text and the seconds it shows. */
    private static final int NOTIFY_TEST_STATE = 9;
    private static final int NOTIFY_FAILURE = -1;
    private static final int ANSWER_NEGATIVE = 1;
    private static final int ANSWER_POSITIVE = 2;

    private static final int CAN_FRAMES_PER_READ = 200;

    private static final String BOX_INFO = "BoxInfo.json";
    private static final String ECU_INFO = "EcuInfo.json";
    private static final String VEHICLE_INFO = "VehicleInfo.json";
    private static final String BASIC_INFO = "BasicInfo.json";
    private static final String DTC_INFO = "DtcInfo.json";
    private static final String FRAME_INFO = "FrameInfo.json";
    private static final String INI_INFO = "IniInfo.json";
    private static final String CODE_INFO = "CodeInfo.json";
    private static final String WRITE_INFO = "WriteInfo.json";
    private static final String PARAMETER_INFO = "ParameterInfo.json";
    private static final String PARAMETER_MONITOR_INFO = "ParameterMonitorInfo.json";
    private static final String DYNAMIC_TEST_INFO = "DynamicTestInfo.json";
    private static final String DYNAMIC_SET_TEST_INFO = "DynamicSetTestInfo.json";
    private static final String NOTIFICATION_INFO = "NotificationInfo.json";
    private static final String CUSTOM_INFO = "CustomInfo.json";
    private static final String CAN_BUS_MONITOR_INFO = "CanBusMonitorInfo.json";

    private static BoxService instance;

    private File directory;
    private File projectDirectory;
    private boolean chinese = true;
    private SimulatedVehicle vehicle;

    private int linkType = LINK_WIFI;
    private String host;
    private int port;
    private boolean linked;
    private String softwareVersion;
    private String hardwareVersion;

    private SimulatedVehicle.Ecu ecu;
    private int protocolId;
    private boolean eolSession;
    private SimulatedVehicle.Ecu lastEcu;
    private int lastProtocolId;
    private boolean lastEolSession;
    private final List<SimulatedVehicle.Ecu> searchResult = new ArrayList<>();
    /**
     * The model of the vehicle whose unit the app connected by its vehicle entry since the box was
     * linked; null for the vehicle as the profile builds it.
     */
    private String vehicleModel;

    private List<Integer> monitoredSids;
    private long monitorStartedAt;
    private boolean engineRunning = true;

    private int canChannel;
    private int canBaud;
    private long canOpenedAt;
    private long canReadUpTo;
    private int canFrameIndex;
    private final List<String> sentCanFrames = new ArrayList<>();
    private final List<String> canTxEchoes = new ArrayList<>();
    private Thread canSender;
    private List<Long> canFilterIds = new ArrayList<>();

    private final Deque<JsonObject> notifications = new ArrayDeque<>();
    private JsonObject pendingTest;

    private BoxService() {
    }

    /**
     * The one box. The simulated box needs no context, so null is fine.
     */
    public static synchronized BoxService getInstance(Context context) {
        if (instance == null) {
            instance = new BoxService();
        }
        return instance;
    }

    public void log(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Sets the result directory and the language ("zh" or anything else for English), and loads
     * the vehicle from projectDirectory's vehicle-profile.json or the shipped one. Called again
     * for the same project, only directory and language change and the link stays.
     */
    public synchronized int init(File directory, File projectDirectory, String language) {
        if (directory == null) {
            return INVALID_PARAMETER;
        }
        this.directory = directory;
        this.chinese = "zh".equalsIgnoreCase(language);
        if (vehicle != null && same(projectDirectory, this.projectDirectory)) {
            return OK;
        }
        try {
            vehicle = SimulatedVehicle.load(projectDirectory);
        } catch (BoxError e) {
            log(e.getMessage());
            vehicle = null;
            return e.code;
        }
        this.projectDirectory = projectDirectory;
        softwareVersion = SimulatedVehicle.string(vehicle.box(), "softwareVersion");
        hardwareVersion = SimulatedVehicle.string(vehicle.box(), "hardwareVersion");
        linked = false;
        vehicleModel = null;
        dropEcu();
        lastEcu = null;
        canChannel = 0;
        notifications.clear();
        pendingTest = null;
        return OK;
    }

    // ---- link ----

    public synchronized int configBoxType(int type) {
        return run(null, () -> {
            if (type != LINK_WIFI && type != LINK_BLUETOOTH) {
                throw new BoxError(INVALID_PARAMETER, "不支持的通讯类型: " + type, "Unsupported link type: " + type);
            }
            if (type != linkType) {
                linkType = type;
                disconnectAll();
            }
            return null;
        });
    }

    /**
     * The address of the box: host and port for Wi-Fi, device address and RFCOMM channel for
     * Bluetooth. A new address drops the link, so the box has to be checked again.
     */
    public synchronized int configBox(String host, int port) {
        return run(null, () -> {
            if (host == null || host.trim().isEmpty() || port <= 0) {
                throw new BoxError(INVALID_PARAMETER, "盒子地址无效", "Invalid box address");
            }
            if (!host.equals(this.host) || port != this.port) {
                this.host = host;
                this.port = port;
                disconnectAll();
            }
            return null;
        });
    }

    /**
     * Links to the configured box and reports the box (and the connected ECU, if any).
     */
    public synchronized int checkBox() {
        return run(BOX_INFO, () -> {
            if (host == null) {
                throw new BoxError(BOX_NOT_CONNECTED, "未配置盒子地址", "No box address configured");
            }
            linked = true;
            return deviceInfo();
        });
    }

    public synchronized int getBoxInfo() {
        return run(BOX_INFO, () -> {
            requireLink();
            return deviceInfo();
        });
    }

    public synchronized int disconnect() {
        return run(null, () -> {
            disconnectAll();
            return null;
        });
    }

    public synchronized int getStatusLight() {
        if (!linked) {
            return LIGHT_DISCONNECTED;
        }
        return ecu != null ? LIGHT_ECU_CONNECTED : LIGHT_CONNECTED;
    }

    /**
     * The version of the box's configuration database, empty before init().
     */
    public synchronized String getConfigVersion() {
        return vehicle != null ? SimulatedVehicle.string(vehicle.box(), "configVersion") : "";
    }

    /**
     * The firmware module's version: software and hardware version joined by "_".
     */
    public synchronized String getModuleVersion() {
        return vehicle != null ? softwareVersion + "_" + hardwareVersion : "";
    }

    /**
     * Writes the oldest waiting notification, or statusCode 0 when none waits.
     */
    public synchronized int getNotification() {
        return run(NOTIFICATION_INFO, () -> {
            JsonObject notification = notifications.poll();
            if (notification == null) {
                notification = ok(null);
                notification.addProperty("statusCode", 0);
            }
            return notification;
        });
    }

    /**
     * Answers the waiting dialog: 2 confirms, and the test ends with its state shown as finished;
     * 1 cancels.
     */
    public synchronized int notificationCallback(int answer, String data) {
        return run(null, () -> {
            if (pendingTest == null) {
                throw new BoxError(INVALID_STATE, "没有等待确认的操作", "Nothing waits for an answer");
            }
            if (answer != ANSWER_POSITIVE && answer != ANSWER_NEGATIVE) {
                throw new BoxError(INVALID_PARAMETER, "无效的应答: " + answer, "Invalid answer: " + answer);
            }
            log("Answer " + answer + " " + data);
            String name = SimulatedVehicle.string(pendingTest, "name");
            pendingTest = null;
            notify(NOTIFY_DISMISS_DIALOG, 0, 0, "");
            if (answer == ANSWER_POSITIVE) {
                JsonObject state = new JsonObject();
                state.addProperty("content", text(name + " 已成功完成", name + " finished"));
                state.addProperty("time", 3);
                notify(NOTIFY_TEST_STATE, 1, 1, state.toString());
            } else {
                notify(NOTIFY_FAILURE, 0, 0, text(name + " 已取消", name + " cancelled"));
            }
            return null;
        });
    }

    /**
     * Flashes box firmware. A file named "software_newHardware" updates the hardware version, as
     * does a three-part hardware file of the same hardware family; any other file is refused.
     */
    public synchronized int writeObdFile(String path) {
        return run(WRITE_INFO, () -> {
            requireLink();
            File file = existing(path);
            if (!file.isFile()) {
                throw fileNotFound(path);
            }
            String name = file.getName();
            String base = name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
            String family = hardwareVersion.split("_")[0];
            String newHardware;
            if (base.startsWith(softwareVersion + "_")) {
                newHardware = base.substring(softwareVersion.length() + 1);
            } else if (base.split("_").length == 3 && base.startsWith(family + "_")) {
                newHardware = base;
            } else {
                throw new BoxError(INVALID_PARAMETER, "固件与盒子不匹配: " + name, "The firmware does not fit this box: " + name);
            }
            for (int step = 1; step <= 3; step++) {
                notify(NOTIFY_PROGRESS, step, 3, text("正在升级固件", "Updating firmware"));
            }
            hardwareVersion = newHardware;
            notify(NOTIFY_SUCCESS, 3, 3, text("固件升级完成", "Firmware updated"));
            return ok(text("固件已升级到 " + newHardware, "Firmware updated to " + newHardware));
        });
    }

    // ---- configuration and ECU connection ----

    public synchronized int initEcuConfig() {
        return run(ECU_INFO, () -> {
            JsonArray infos = new JsonArray();
            for (SimulatedVehicle.Ecu each : vehicle.ecus()) {
                infos.add(each.ecuInfo(0));
            }
            return list(infos);
        });
    }

    /**
     * The vehicle configuration: every model's units; while the box is linked, the units of the
     * vehicle it is on.
     */
    public synchronized int initVehicleEcuConfig() {
        return run(VEHICLE_INFO, () -> {
            JsonArray infos = new JsonArray();
            for (SimulatedVehicle.Ecu each : linked ? vehicle.units(vehicleModel) : vehicle.vehicles()) {
                infos.add(each.vehicleInfo());
            }
            return list(infos);
        });
    }

    /**
     * Finds the ECUs of a family on the vehicle, numbered by searchId from 1.
     */
    public synchronized int searchEcu(String family) {
        return run(ECU_INFO, () -> {
            JsonArray infos = new JsonArray();
            for (SimulatedVehicle.Ecu found : search(family)) {
                JsonObject info = found.ecuInfo(infos.size() + 1);
                info.addProperty("ecuCode", found.searchCode(family));
                infos.add(info);
            }
            return list(infos);
        });
    }

    public synchronized int searchVehicleModel(String family) {
        return run(VEHICLE_INFO, () -> {
            JsonArray infos = new JsonArray();
            for (SimulatedVehicle.Ecu found : search(family)) {
                if (found.hasVehicleEntry()) {
                    JsonObject info = found.vehicleInfo();
                    for (JsonElement protocol : info.getAsJsonArray("protocols")) {
                        protocol.getAsJsonObject().addProperty("ecuCode", found.searchCode(family));
                    }
                    infos.add(info);
                }
            }
            return list(infos);
        });
    }

    /**
     * ecuKey is the ECU model or the vehicle entry's sid; a "_EOL" suffix opens an EOL session.
     */
    public synchronized int connectEcu(String ecuKey, int protocolId) {
        return run(BOX_INFO, () -> {
            requireLink();
            if (ecuKey == null || ecuKey.isEmpty()) {
                throw new BoxError(INVALID_PARAMETER, "ECU无效", "No ECU given");
            }
            boolean eol = ecuKey.endsWith("_EOL");
            String key = eol ? ecuKey.substring(0, ecuKey.length() - 4) : ecuKey;
            return connect(vehicle.findByKey(key), key, protocolId, eol);
        });
    }

    /**
     * json is an ECU entry (by its searchId from the last search, else its model and first
     * protocol) or a vehicle ECU protocol (by its ecuCode and sid).
     */
    public synchronized int connectSearchEcu(String json) {
        return run(BOX_INFO, () -> {
            requireLink();
            JsonObject entry = parseObject(json);
            int searchId = entry.has("searchId") && !entry.get("searchId").isJsonNull() ? entry.get("searchId").getAsInt() : 0;
            if (searchId > 0) {
                if (searchId > searchResult.size()) {
                    throw new BoxError(ECU_NOT_FOUND, "未找到ECU: " + searchId, "ECU not found: " + searchId);
                }
                SimulatedVehicle.Ecu found = searchResult.get(searchId - 1);
                return connect(found, found.model(), found.firstProtocolId(), false);
            }
            String model = SimulatedVehicle.string(entry, "ecuModel");
            if (!model.isEmpty()) {
                JsonArray protocols = SimulatedVehicle.array(entry, "protocols");
                if (protocols.size() == 0) {
                    throw new BoxError(INVALID_PARAMETER, "没有协议", "No protocol given");
                }
                return connect(vehicle.findByKey(model), model, protocols.get(0).getAsJsonObject().get("id").getAsInt(), false);
            }
            String ecuCode = SimulatedVehicle.string(entry, "ecuCode");
            if (ecuCode.isEmpty() || !entry.has("sid")) {
                throw new BoxError(INVALID_PARAMETER, "ECU无效", "No ECU given");
            }
            return connect(vehicle.findByCode(ecuCode), ecuCode, entry.get("sid").getAsInt(), false);
        });
    }

    public synchronized int reconnectEcu() {
        return run(BOX_INFO, () -> {
            requireLink();
            if (lastEcu == null) {
                throw new BoxError(ECU_NOT_CONNECTED, "没有可重连的ECU", "No ECU to reconnect");
            }
            return connect(lastEcu, lastEcu.model(), lastProtocolId, lastEolSession);
        });
    }

    public synchronized int disconnectEcu() {
        return run(null, () -> {
            dropEcu();
            lastEcu = null;
            return null;
        });
    }

    public synchronized int setCanResistance(boolean enableCanResistance1, boolean enableCanResistance2) {
        return run(null, () -> {
            requireLink();
            log("CAN resistance " + enableCanResistance1 + "/" + enableCanResistance2);
            return null;
        });
    }

    public synchronized int setObdChannel(String obdChannel) {
        return run(null, () -> {
            requireLink();
            if (obdChannel == null || obdChannel.trim().isEmpty()) {
                throw new BoxError(INVALID_PARAMETER, "OBD通道无效", "Invalid OBD channel");
            }
            log("OBD channel " + obdChannel);
            return null;
        });
    }

    // ---- ECU functions ----

    public synchronized int readBasicInfo() {
        return run(BASIC_INFO, () -> list(requireEcu("basic").basicInfos()));
    }

    public synchronized int readDtc(String type) {
        return run(DTC_INFO, () -> list(requireDtcType(type).dtcs(type, null)));
    }

    /**
     * Takes the type off the ECU's codes and writes the codes of that type left (none).
     */
    public synchronized int clearDtc(String type) {
        return run(DTC_INFO, () -> {
            SimulatedVehicle.Ecu current = requireDtcType(type);
            current.clearDtcs(type);
            JsonObject result = list(current.dtcs(type, null));
            result.addProperty("message", text("故障码已清除", "Fault codes cleared"));
            return result;
        });
    }

    public synchronized int readFrameInfo(String dtcId) {
        return run(FRAME_INFO, () -> {
            JsonObject dtc = dtcId != null ? requireEcu("dtc").dtc(dtcId) : null;
            if (dtc == null) {
                throw new BoxError(INVALID_PARAMETER, "无效的故障码: " + dtcId, "Unknown fault code: " + dtcId);
            }
            JsonObject result = ok(null);
            result.add("freezeFrameInfos", SimulatedVehicle.array(dtc, "freezeFrames").deepCopy());
            result.add("xsetInfos", SimulatedVehicle.array(dtc, "xsets").deepCopy());
            return result;
        });
    }

    /**
     * The current codes of every unit of the vehicle, each with its unit's vehicle entry (sid) as
     * style.
     */
    public synchronized int getVehicleDtcInfo() {
        return getVehicleDtcInfo(null);
    }

    /**
     * Only the ECU models listed in asctInfo, comma-separated; all for an empty list.
     */
    public synchronized int getVehicleDtcInfo(String asctInfo) {
        return run(DTC_INFO, () -> {
            requireLink();
            List<String> models = new ArrayList<>();
            if (asctInfo != null) {
                for (String model : asctInfo.split(",")) {
                    if (!model.trim().isEmpty()) {
                        models.add(model.trim().toUpperCase());
                    }
                }
            }
            JsonArray infos = new JsonArray();
            for (SimulatedVehicle.Ecu each : vehicle.units(vehicleModel)) {
                if (models.isEmpty() || models.contains(each.model().toUpperCase())) {
                    infos.addAll(each.dtcs(each.mainDtcType(), each.vehicle.get("sid").getAsInt()));
                }
            }
            return list(infos);
        });
    }

    public synchronized int readIniInfo() {
        return readIniInfoByClassify(null);
    }

    public synchronized int readIniInfoByClassify(String classify) {
        return run(INI_INFO, () -> list(requireEcu("ini").iniInfos(classify)));
    }

    /**
     * json carries "infos" with sid and value; all are checked before any is written.
     */
    public synchronized int writeIniInfo(String json) {
        return run(WRITE_INFO, () -> {
            SimulatedVehicle.Ecu current = requireEcu("ini");
            Map<JsonObject, String> values = new LinkedHashMap<>();
            for (JsonElement element : infos(json)) {
                JsonObject given = element.getAsJsonObject();
                JsonObject item = current.iniItemBySid(given.get("sid").getAsInt());
                if (item == null) {
                    throw new BoxError(INVALID_PARAMETER, "无效的INI项: " + given.get("sid"), "Unknown INI item: " + given.get("sid"));
                }
                values.put(item, SimulatedVehicle.string(given, "value"));
            }
            int count = current.writeIni(values, false);
            return ok(text("已写入 " + count + " 项", count + " items written"));
        });
    }

    public synchronized int readCodeInfo() {
        return run(CODE_INFO, () -> {
            SimulatedVehicle.Ecu current = requireEcu("code");
            JsonObject result = list(current.codeInfos());
            result.add("parameterInfos", current.codeParameterInfos());
            return result;
        });
    }

    public synchronized int writeCodeInfo(String json) {
        return run(WRITE_INFO, () -> {
            SimulatedVehicle.Ecu current = requireEcu("code");
            Map<Integer, String> codes = new LinkedHashMap<>();
            for (JsonElement element : infos(json)) {
                JsonObject given = element.getAsJsonObject();
                codes.put(given.get("sid").getAsInt(), SimulatedVehicle.string(given, "value"));
            }
            int count = current.writeCodes(codes);
            return ok(text("已写入 " + count + " 个补偿码", count + " correction codes written"));
        });
    }

    public synchronized int readParameterInfo() {
        return run(PARAMETER_INFO, () -> list(requireEcu("parameter").parameters()));
    }

    /**
     * json is an array of parameters; their sids are monitored from now on.
     */
    public synchronized int startParameterMonitor(int type, String json) {
        return run(null, () -> {
            SimulatedVehicle.Ecu current = requireEcu("parameter");
            JsonElement parameters = parse(json);
            if (!parameters.isJsonArray() || parameters.getAsJsonArray().size() == 0) {
                throw new BoxError(INVALID_PARAMETER, "没有要监控的参数", "No parameters to monitor");
            }
            List<Integer> sids = new ArrayList<>();
            for (JsonElement element : parameters.getAsJsonArray()) {
                JsonElement sid = element.getAsJsonObject().get("sid");
                if (sid == null || sid.isJsonNull() || current.parameter(sid.getAsInt()) == null) {
                    throw new BoxError(INVALID_PARAMETER, "无效的参数: " + sid, "Unknown parameter: " + sid);
                }
                sids.add(sid.getAsInt());
            }
            log("Monitoring " + sids + " in mode " + type);
            monitoredSids = sids;
            monitorStartedAt = System.currentTimeMillis();
            return null;
        });
    }

    /**
     * The monitored parameters' values at this moment.
     */
    public synchronized int getParameterMonitorResult() {
        return run(PARAMETER_MONITOR_INFO, () -> {
            SimulatedVehicle.Ecu current = requireEcu("parameter");
            if (monitoredSids == null) {
                throw new BoxError(INVALID_STATE, "未启动参数监控", "Parameter monitoring is not started");
            }
            long elapsed = System.currentTimeMillis() - monitorStartedAt;
            JsonArray infos = new JsonArray();
            for (int sid : monitoredSids) {
                JsonObject item = new JsonObject();
                item.addProperty("sid", sid);
                JsonObject parameter = current.parameter(sid);
                boolean stopped = !engineRunning && "rpm".equalsIgnoreCase(SimulatedVehicle.string(parameter, "unitName"));
                item.addProperty("value", stopped ? "0" : current.liveValue(parameter, elapsed));
                infos.add(item);
            }
            return list(infos);
        });
    }

    /**
     * The vehicle's engine, running from the start; while it is stopped its speeds (rpm) read 0.
     */
    public synchronized void setEngineRunning(boolean running) {
        engineRunning = running;
    }

    public synchronized int stopParameterMonitor() {
        return run(null, () -> {
            monitoredSids = null;
            return null;
        });
    }

    public synchronized int readDynamicTestInfo() {
        return run(DYNAMIC_TEST_INFO, () -> list(requireEcu("dynamic").dynamicTests()));
    }

    /**
     * json is the test with its parameter values. A test that needs the user's confirmation
     * waits for notificationCallback after posting a confirm dialog notification.
     */
    public synchronized int setTest(String json) {
        return run(DYNAMIC_SET_TEST_INFO, () -> {
            JsonObject test = requireEcu("dynamic").dynamicTest(parseObject(json));
            String name = SimulatedVehicle.string(test, "name");
            String confirm = SimulatedVehicle.string(test, "confirm");
            if (!confirm.isEmpty()) {
                pendingTest = test;
                JsonObject dialog = notify(NOTIFY_CONFIRM_DIALOG, 0, 0, confirm);
                dialog.addProperty("positiveText", text("确定", "Confirm"));
                dialog.addProperty("negativeText", text("取消", "Cancel"));
            }
            return ok(text(name + " 已启动", name + " started"));
        });
    }

    public synchronized int readCustomInfo(String name) {
        return run(CUSTOM_INFO, () -> {
            JsonArray tables = requireEcu("custom").custom(name);
            if (tables == null) {
                throw new BoxError(NOT_SUPPORTED, "不支持的数据: " + name, "No such data: " + name);
            }
            JsonObject result = ok(null);
            result.add("data", tables);
            return result;
        });
    }

    // ---- EOL ----

    /**
     * The file must hold EOL data for the ECU of the open EOL session.
     */
    public synchronized int checkEolFile(String path) {
        return run(WRITE_INFO, () -> {
            SimulatedVehicle.Ecu current = requireEolSession();
            File file = existing(path);
            if (!file.isFile() || eolValues(current, file).isEmpty()) {
                throw new BoxError(INVALID_PARAMETER, "EOL文件与ECU不匹配", "The EOL file does not fit this ECU");
            }
            return ok(text("EOL文件校验通过", "EOL file checked"));
        });
    }

    /**
     * path is an EOL file or a folder of them; their values are written to the ECU's INI items.
     */
    public synchronized int writeEolFile(String path) {
        return run(WRITE_INFO, () -> {
            SimulatedVehicle.Ecu current = requireEolSession();
            Map<JsonObject, String> values = eolValues(current, existing(path));
            if (values.isEmpty()) {
                throw new BoxError(INVALID_PARAMETER, "EOL文件与ECU不匹配", "The EOL file does not fit this ECU");
            }
            int count = current.writeIni(values, true);
            for (int step = 1; step <= count; step++) {
                notify(NOTIFY_PROGRESS, step, count, text("正在刷写", "Rewriting"));
            }
            notify(NOTIFY_SUCCESS, count, count, text("刷写完成", "Rewrite finished"));
            return ok(text("已刷写 " + count + " 项", count + " items rewritten"));
        });
    }

    /**
     * Ends the EOL session; the ECU stays connected.
     */
    public synchronized int writeEolReturn() {
        return run(WRITE_INFO, () -> {
            requireEcu("eol");
            eolSession = false;
            return ok(text("已退出EOL刷写", "EOL session ended"));
        });
    }

    // ---- CAN ----

    /**
     * Listens on a channel; the ECU connection is suspended until reconnectEcu.
     */
    public synchronized int openCanBus(int channel, int baud) {
        return run(null, () -> {
            requireLink();
            if ((channel != 1 && channel != 2) || baud <= 0) {
                throw new BoxError(INVALID_PARAMETER, "CAN参数无效", "Invalid CAN channel or baud");
            }
            dropEcu();
            canChannel = channel;
            canBaud = baud;
            canOpenedAt = System.currentTimeMillis();
            canReadUpTo = 0;
            canFrameIndex = 0;
            return null;
        });
    }

    public synchronized int closeCanBus() {
        return run(null, () -> {
            canChannel = 0;
            return null;
        });
    }

    /**
     * The frames received since the last read, one "index,time,Rx,canId,dlc,data" line each, then
     * the frames sent since then as "Tx" lines.
     */
    public synchronized int getCanBusMonitorResult() {
        return run(CAN_BUS_MONITOR_INFO, () -> {
            requireLink();
            if (canChannel == 0) {
                throw new BoxError(INVALID_STATE, "CAN通道未打开", "No CAN channel is open");
            }
            long now = System.currentTimeMillis() - canOpenedAt;
            List<String> lines = vehicle.canFrames(canChannel, canBaud, canOpenedAt, canReadUpTo, now,
                    canFrameIndex + 1, CAN_FRAMES_PER_READ, canFilterIds);
            canReadUpTo = now;
            canFrameIndex += lines.size();
            synchronized (sentCanFrames) {
                for (String echo : canTxEchoes) {
                    lines.add(++canFrameIndex + "," + echo);
                }
                canTxEchoes.clear();
            }
            JsonArray infos = new JsonArray();
            for (String line : lines) {
                infos.add(line);
            }
            return list(infos);
        });
    }

    /**
     * json is an array of frames ({canId, canData} in hex); they go onto the open channel in
     * sendTimes rounds, timesInterval ms apart, frameInterval ms between frames, on a thread of
     * the box until done or stopSendCanMessage.
     */
    public synchronized int sendCanMessage(int sendTimes, int timesInterval, int frameInterval, String json) {
        return run(null, () -> {
            requireLink();
            if (canChannel == 0) {
                throw new BoxError(INVALID_STATE, "CAN通道未打开", "No CAN channel is open");
            }
            JsonElement frames = parse(json);
            if (!frames.isJsonArray() || frames.getAsJsonArray().size() == 0 || sendTimes <= 0) {
                throw new BoxError(INVALID_PARAMETER, "没有要发送的报文", "No frames to send");
            }
            List<String> lines = new ArrayList<>();
            List<String> echoes = new ArrayList<>();
            for (JsonElement element : frames.getAsJsonArray()) {
                String canId = SimulatedVehicle.string(element.getAsJsonObject(), "canId").trim().toUpperCase();
                String data = SimulatedVehicle.string(element.getAsJsonObject(), "canData").trim().toUpperCase();
                if (!canId.matches("[0-9A-F]{1,8}") || !data.matches("([0-9A-F]{2} ?){0,8}")) {
                    throw new BoxError(INVALID_PARAMETER, "报文格式错误: " + canId, "Invalid frame: " + canId);
                }
                String bytes = data.replace(" ", "").replaceAll("(..)(?!$)", "$1 ");
                lines.add(canId + " " + bytes);
                echoes.add(",Tx," + canId + "," + (bytes.length() + 1) / 3 + "," + bytes);
            }
            stopSending();
            canSender = new Thread(() -> {
                try {
                    for (int round = 0; round < sendTimes; round++) {
                        Thread.sleep(round == 0 ? 0 : timesInterval);
                        for (int i = 0; i < lines.size(); i++) {
                            Thread.sleep(i == 0 ? 0 : frameInterval);
                            synchronized (sentCanFrames) {
                                sentCanFrames.add(lines.get(i));
                                canTxEchoes.add(String.format(Locale.US, "%tT.%<tL", System.currentTimeMillis()) + echoes.get(i));
                            }
                        }
                    }
                } catch (InterruptedException stopped) {
                    log("CAN send stopped");
                }
            }, "BoxService-can-send");
            canSender.start();
            return null;
        });
    }

    /**
     * json is an array of CAN ids in hex; from now on only the frames of these ids are received,
     * all of them when it is empty.
     */
    public synchronized int setCanBusFilter(String json) {
        return run(null, () -> {
            requireLink();
            List<Long> ids = new ArrayList<>();
            for (JsonElement element : parse(json).getAsJsonArray()) {
                String canId = element.getAsString().trim();
                if (!canId.matches("[0-9A-Fa-f]{1,8}")) {
                    throw new BoxError(INVALID_PARAMETER, "CAN ID无效: " + canId, "Invalid CAN id: " + canId);
                }
                ids.add(Long.parseLong(canId, 16));
            }
            canFilterIds = ids;
            return null;
        });
    }

    public synchronized int stopSendCanMessage() {
        return run(null, () -> {
            stopSending();
            return null;
        });
    }

    /**
     * The frames the box has sent onto the bus, "canId data" each, oldest first.
     */
    public List<String> getSentCanFrames() {
        synchronized (sentCanFrames) {
            return new ArrayList<>(sentCanFrames);
        }
    }

    private void stopSending() {
        if (canSender != null) {
            canSender.interrupt();
            canSender = null;
        }
    }

    // ---- helpers ----

    /**
     * A call's body: returns the result to write (null for none) or throws the box error.
     */
    private interface Call {
        JsonObject run() throws BoxError;
    }

    /**
     * An error of the box, with its text in both languages.
     */
    static final class BoxError extends Exception {
        final int code;
        final String chinese;

        BoxError(int code, String chinese, String english) {
            super(english);
            this.code = code;
            this.chinese = chinese;
        }
    }

    private int run(String fileName, Call call) {
        if (directory == null || vehicle == null) {
            return NOT_INITIALIZED;
        }
        try {
            JsonObject result = call.run();
            if (fileName != null) {
                write(fileName, result);
            }
            return OK;
        } catch (BoxError e) {
            return fail(fileName, e.code, chinese ? e.chinese : e.getMessage());
        } catch (RuntimeException e) {
            log(e.toString());
            return fail(fileName, UNKNOWN_ERROR, text("盒子内部错误", "Internal box error") + ": " + e.getMessage());
        }
    }

    private int fail(String fileName, int code, String message) {
        log(message);
        if (fileName != null) {
            JsonObject result = new JsonObject();
            result.addProperty(BOX_INFO.equals(fileName) ? "enOk" : "enOK", false);
            result.addProperty("message", message);
            if (WRITE_INFO.equals(fileName)) {
                result.addProperty("error", message);
            }
            write(fileName, result);
        }
        return code;
    }

    private void write(String fileName, JsonObject result) {
        try (OutputStream out = new FileOutputStream(new File(directory, fileName))) {
            out.write(result.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            log("Cannot write " + fileName + ": " + e);
        }
    }

    private JsonObject ok(String message) {
        JsonObject result = new JsonObject();
        result.addProperty("enOK", true);
        if (message != null) {
            result.addProperty("message", message);
        }
        return result;
    }

    private JsonObject list(JsonArray infos) {
        JsonObject result = ok(null);
        result.add("infos", infos);
        return result;
    }

    /**
     * BoxInfo.json: the box versions and, while an ECU is connected, that ECU.
     */
    private JsonObject deviceInfo() {
        JsonObject info = new JsonObject();
        info.addProperty("enOk", true);
        info.addProperty("softwareVersion", softwareVersion);
        info.addProperty("hardwareVersion", hardwareVersion);
        if (ecu != null) {
            ecu.fillDeviceInfo(info, protocolId);
        }
        return info;
    }

    private JsonObject connect(SimulatedVehicle.Ecu target, String key, int protocol, boolean eol) throws BoxError {
        if (target == null) {
            throw new BoxError(ECU_NOT_FOUND, "未找到ECU: " + key, "ECU not found: " + key);
        }
        if (target.protocolName(protocol) == null) {
            throw new BoxError(ECU_NOT_FOUND, key + " 不支持协议 " + protocol, key + " does not answer on protocol " + protocol);
        }
        if (eol && !target.supports("eol")) {
            throw new BoxError(NOT_SUPPORTED, key + " 不支持EOL刷写", key + " has no EOL rewrite");
        }
        dropEcu();
        canChannel = 0;
        if (target.hasVehicleEntry() && key.equals(SimulatedVehicle.string(target.vehicle, "sid"))) {
            vehicleModel = SimulatedVehicle.string(target.vehicle, "vehicleModel");
        }
        ecu = target;
        protocolId = protocol;
        eolSession = eol;
        lastEcu = target;
        lastProtocolId = protocol;
        lastEolSession = eol;
        JsonObject info = deviceInfo();
        info.addProperty("message", text(target.model() + " 已连接", target.model() + " connected"));
        return info;
    }

    private List<SimulatedVehicle.Ecu> search(String family) throws BoxError {
        requireLink();
        searchResult.clear();
        for (SimulatedVehicle.Ecu each : vehicle.ecus()) {
            if (each.inFamily(family)) {
                searchResult.add(each);
            }
        }
        return searchResult;
    }

    private void dropEcu() {
        ecu = null;
        eolSession = false;
        monitoredSids = null;
    }

    private void disconnectAll() {
        linked = false;
        vehicleModel = null;
        dropEcu();
        canChannel = 0;
    }

    private void requireLink() throws BoxError {
        if (!linked) {
            throw new BoxError(BOX_NOT_CONNECTED, "盒子未连接", "The box is not connected");
        }
    }

    private SimulatedVehicle.Ecu requireEcu(String function) throws BoxError {
        requireLink();
        if (ecu == null) {
            throw new BoxError(ECU_NOT_CONNECTED, "ECU未连接", "No ECU is connected");
        }
        if (!ecu.supports(function)) {
            throw new BoxError(NOT_SUPPORTED, ecu.model() + " 不支持该功能", ecu.model() + " does not offer this function");
        }
        return ecu;
    }

    private SimulatedVehicle.Ecu requireDtcType(String type) throws BoxError {
        SimulatedVehicle.Ecu current = requireEcu("dtc");
        if (type == null || !current.offersDtcType(type)) {
            throw new BoxError(NOT_SUPPORTED, "不支持的故障码类型: " + type, "Unsupported fault code type: " + type);
        }
        return current;
    }

    private SimulatedVehicle.Ecu requireEolSession() throws BoxError {
        SimulatedVehicle.Ecu current = requireEcu("eol");
        if (!eolSession) {
            throw new BoxError(INVALID_STATE, "请以EOL方式连接ECU", "Connect the ECU for EOL rewriting first");
        }
        return current;
    }

    private File existing(String path) throws BoxError {
        File file = path != null ? new File(path) : null;
        if (file == null || !file.exists()) {
            throw fileNotFound(path);
        }
        return file;
    }

    private BoxError fileNotFound(String path) {
        return new BoxError(FILE_NOT_FOUND, "文件不存在: " + path, "File not found: " + path);
    }

    /**
     * The EOL values of a file, or of all files in a folder and its sub folders.
     */
    private Map<JsonObject, String> eolValues(SimulatedVehicle.Ecu current, File file) {
        Map<JsonObject, String> values = new LinkedHashMap<>();
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                values.putAll(eolValues(current, child));
            }
        } else if (file.isFile()) {
            try {
                values.putAll(current.eolValues(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
            } catch (IOException e) {
                log("Cannot read " + file + ": " + e);
            }
        }
        return values;
    }

    private JsonObject notify(int statusCode, int position, int total, String message) {
        JsonObject notification = ok(message);
        notification.addProperty("statusCode", statusCode);
        notification.addProperty("position", position);
        notification.addProperty("total", total);
        notifications.add(notification);
        return notification;
    }

    private JsonArray infos(String json) throws BoxError {
        JsonArray infos = SimulatedVehicle.array(parseObject(json), "infos");
        if (infos.size() == 0) {
            throw new BoxError(INVALID_PARAMETER, "没有要写入的数据", "Nothing to write");
        }
        return infos;
    }

    private JsonObject parseObject(String json) throws BoxError {
        JsonElement element = parse(json);
        if (!element.isJsonObject()) {
            throw new BoxError(INVALID_PARAMETER, "参数无效", "Invalid request");
        }
        return element.getAsJsonObject();
    }

    private JsonElement parse(String json) throws BoxError {
        try {
            return JsonParser.parseString(json != null ? json : "");
        } catch (RuntimeException e) {
            throw new BoxError(INVALID_PARAMETER, "参数无效", "Invalid request");
        }
    }

    private String text(String chineseText, String englishText) {
        return chinese ? chineseText : englishText;
    }

    private static boolean same(File a, File b) {
        return a == null ? b == null : a.equals(b);
    }
}
