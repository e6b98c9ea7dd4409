/* Stands in for the car box vendor's library com.lorrazo.carbox: the vehicle the simulated box is plugged into, built from vehicle-profile.json. */
package com.lorrazo.carbox;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The vehicle's ECUs and their data. Reads hand out copies; clearing codes and writing INI, EOL
 * and correction codes change the data, so later reads see the change.
 */
final class SimulatedVehicle {
    static final String PROFILE_NAME = "vehicle-profile.json";

    private static final int STYLE_DIGITAL = 0;
    private static final int STYLE_STRING = 1;

    private static final String[] ECU_KEYS = {"ecuSeries", "ecuModel", "ecuName", "ecuCode", "ecuStyle",
            "ecuType", "dtcStyle", "support", "needRestartFunction", "protocols"};
    private static final String[] DTC_KEYS = {"id", "code", "content", "spn", "fmi", "reason", "style"};

    private final JsonObject profile;
    private final List<Ecu> ecus = new ArrayList<>();
    /** The entries of the box's vehicle configuration, each an ECU on one vehicle model. */
    private final List<Ecu> vehicles = new ArrayList<>();

    /**
     * An entry with a "unit" (an ECU model) is that ECU again, on another vehicle model: it
     * shares the ECU's data and has a vehicle entry of its own.
     */
    private SimulatedVehicle(JsonObject profile) {
        this.profile = profile;
        for (JsonElement element : array(profile, "ecus")) {
            JsonObject entry = element.getAsJsonObject();
            Ecu ecu = entry.has("unit") ? new Ecu(findByKey(string(entry, "unit")).data, entry.getAsJsonObject("vehicle"))
                    : new Ecu(entry, entry.getAsJsonObject("vehicle"));
            if (!entry.has("unit")) {
                ecus.add(ecu);
            }
            if (ecu.hasVehicleEntry()) {
                vehicles.add(ecu);
            }
        }
    }

    /**
     * The profile in the project folder when there is one, else the one shipped beside this
     * class.
     */
    static SimulatedVehicle load(File projectDirectory) throws BoxService.BoxError {
        File projectProfile = projectDirectory != null ? new File(projectDirectory, PROFILE_NAME) : null;
        try (InputStream in = projectProfile != null && projectProfile.isFile()
                ? new FileInputStream(projectProfile)
                : SimulatedVehicle.class.getResourceAsStream(PROFILE_NAME)) {
            if (in == null) {
                throw new BoxService.BoxError(BoxService.NOT_INITIALIZED, "未找到车辆配置", "No vehicle profile found");
            }
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            return new SimulatedVehicle(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (BoxService.BoxError e) {
            throw e;
        } catch (Exception e) {
            throw new BoxService.BoxError(BoxService.NOT_INITIALIZED, "车辆配置无效: " + e.getMessage(),
                    "Invalid vehicle profile: " + e.getMessage());
        }
    }

    JsonObject box() {
        return profile.getAsJsonObject("box");
    }

    List<Ecu> ecus() {
        return ecus;
    }

    List<Ecu> vehicles() {
        return vehicles;
    }

    /**
     * The vehicle entries of that model's units; for null, the ECUs' own entries, the vehicle as
     * the profile builds it.
     */
    List<Ecu> units(String vehicleModel) {
        List<Ecu> units = new ArrayList<>();
        for (Ecu ecu : vehicleModel == null ? ecus : vehicles) {
            if (ecu.hasVehicleEntry() && (vehicleModel == null || vehicleModel.equals(string(ecu.vehicle, "vehicleModel")))) {
                units.add(ecu);
            }
        }
        return units;
    }

    /**
     * The ECU of the given model, or of the vehicle entry with that sid; null when none.
     */
    Ecu findByKey(String key) {
        for (Ecu ecu : ecus) {
            if (key.equalsIgnoreCase(string(ecu.data, "ecuModel"))) {
                return ecu;
            }
        }
        for (Ecu ecu : vehicles) {
            if (key.equals(string(ecu.vehicle, "sid"))) {
                return ecu;
            }
        }
        return null;
    }

    Ecu findByCode(String ecuCode) {
        for (Ecu ecu : ecus) {
            if (ecuCode.equalsIgnoreCase(string(ecu.data, "ecuCode")) || ecuCode.equalsIgnoreCase(string(ecu.data, "obdCode"))) {
                return ecu;
            }
        }
        return null;
    }

    /**
     * The frame lines the bus of that channel carried in [fromMs, toMs) after the channel was
     * opened at openedAt, oldest first and at most max of them: like the box's buffer, older
     * frames beyond that are lost. None when the baud differs from the bus's; with filter ids, only
     * the frames of those ids.
     */
    List<String> canFrames(int channel, int baud, long openedAt, long fromMs, long toMs, int firstIndex, int max,
                           List<Long> filterIds) {
        List<long[]> frames = new ArrayList<>();
        List<JsonObject> sources = new ArrayList<>();
        for (JsonElement element : array(profile, "canChannels")) {
            JsonObject bus = element.getAsJsonObject();
            if (bus.get("channel").getAsInt() != channel || bus.get("baud").getAsInt() != baud) {
                continue;
            }
            for (JsonElement frameElement : array(bus, "frames")) {
                JsonObject frame = frameElement.getAsJsonObject();
                if (!filterIds.isEmpty() && !filterIds.contains(Long.parseLong(string(frame, "canId"), 16))) {
                    continue;
                }
                long period = frame.get("periodMs").getAsLong();
                long first = Math.max((fromMs + period - 1) / period, (toMs - 1) / period - max + 1) * period;
                for (long t = Math.max(first, 0); t < toMs; t += period) {
                    frames.add(new long[]{t, sources.size()});
                }
                sources.add(frame);
            }
        }
        frames.sort((a, b) -> Long.compare(a[0], b[0]));
        List<long[]> kept = frames.subList(Math.max(0, frames.size() - max), frames.size());
        List<String> lines = new ArrayList<>();
        for (long[] sent : kept) {
            JsonObject frame = sources.get((int) sent[1]);
            String data = string(frame, "data");
            String time = String.format(Locale.US, "%tT.%<tL", openedAt + sent[0]);
            lines.add((firstIndex + lines.size()) + "," + time + ",Rx," + string(frame, "canId") + ","
                    + data.split(" ").length + "," + data);
        }
        return lines;
    }

    /**
     * One ECU of the vehicle.
     */
    static final class Ecu {
        final JsonObject data;
        /** The vehicle entry that this ECU is connected as, null when it has none. */
        final JsonObject vehicle;

        Ecu(JsonObject data, JsonObject vehicle) {
            this.data = data;
            this.vehicle = vehicle;
        }

        String model() {
            return string(data, "ecuModel");
        }

        boolean hasVehicleEntry() {
            return vehicle != null;
        }

        boolean inFamily(String family) {
            if (family == null || family.trim().isEmpty()) {
                return true;
            }
            for (JsonElement element : array(data, "families")) {
                if (element.getAsString().equalsIgnoreCase(family.trim())) {
                    return true;
                }
            }
            return false;
        }

        boolean supports(String function) {
            for (String name : string(data, "support").split(",")) {
                if (name.trim().equalsIgnoreCase(function)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * The protocol name of that id, null when the ECU has no such protocol.
         */
        String protocolName(int protocolId) {
            for (JsonElement element : array(data, "protocols")) {
                JsonObject protocol = element.getAsJsonObject();
                if (protocol.get("id").getAsInt() == protocolId) {
                    return string(protocol, "protocol");
                }
            }
            return null;
        }

        /**
         * The code the ECU answers a search of that family with: to an OBD search its OBD code
         * ("15765_E" for an engine, one with "_S" for an aftertreatment unit), else its ECU code.
         */
        String searchCode(String family) {
            return "obd".equalsIgnoreCase(family) && data.has("obdCode") ? string(data, "obdCode") : string(data, "ecuCode");
        }

        int firstProtocolId() {
            return array(data, "protocols").get(0).getAsJsonObject().get("id").getAsInt();
        }

        /**
         * As in the box's ECU configuration; searchId is added when positive.
         */
        JsonObject ecuInfo(int searchId) {
            JsonObject info = pick(data, ECU_KEYS);
            if (searchId > 0) {
                info.addProperty("searchId", searchId);
            }
            return info;
        }

        /**
         * As in the box's vehicle configuration: the vehicle entry with this ECU's protocols.
         */
        JsonObject vehicleInfo() {
            JsonObject info = vehicle.deepCopy();
            info.addProperty("ecuModel", model());
            JsonArray protocols = new JsonArray();
            for (JsonElement element : array(data, "protocols")) {
                JsonObject source = element.getAsJsonObject();
                JsonObject protocol = new JsonObject();
                protocol.add("sid", source.get("id"));
                protocol.add("protocol", source.get("protocol"));
                protocol.add("ecuCode", data.get("ecuCode"));
                protocol.add("dtcStyle", data.get("dtcStyle"));
                protocols.add(protocol);
            }
            info.add("protocols", protocols);
            return info;
        }

        /**
         * The device info fields the box reports for this ECU connected with that protocol.
         */
        void fillDeviceInfo(JsonObject info, int protocolId) {
            for (String key : ECU_KEYS) {
                if (!key.equals("protocols") && !key.equals("ecuType") && data.has(key)) {
                    info.add(key, data.get(key));
                }
            }
            info.addProperty("protocol", protocolName(protocolId));
            if (vehicle != null) {
                for (String key : new String[]{"vehicleSeries", "vehicleModel", "vehicleConfig", "assemblyStyle"}) {
                    info.add(key, vehicle.get(key));
                }
            }
            for (JsonElement element : array(data, "basicInfos")) {
                JsonObject basic = element.getAsJsonObject();
                String code = string(basic, "code");
                if (code.equals("VIN") || code.equals("EIN")) {
                    info.add(code.toLowerCase(Locale.US), basic.get("value"));
                }
            }
        }

        JsonArray basicInfos() {
            return array(data, "basicInfos").deepCopy();
        }

        boolean offersDtcType(String type) {
            for (String name : string(data, "dtcStyle").split(",")) {
                if (name.trim().equalsIgnoreCase(type)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * The first type of the ECU's dtc style, the one a vehicle read reports.
         */
        String mainDtcType() {
            return string(data, "dtcStyle").split(",")[0].trim();
        }

        /**
         * The codes currently set with that type; style is the given one when it is given (a
         * vehicle read: the unit's vehicle entry), else the code's own state.
         */
        JsonArray dtcs(String type, Integer style) {
            JsonArray result = new JsonArray();
            for (JsonElement element : array(data, "dtcs")) {
                JsonObject dtc = element.getAsJsonObject();
                if (hasType(dtc, type)) {
                    JsonObject info = pick(dtc, DTC_KEYS);
                    if (style != null) {
                        info.addProperty("style", style);
                    }
                    result.add(info);
                }
            }
            return result;
        }

        /**
         * Takes the type off every code; a code left without types is gone.
         */
        void clearDtcs(String type) {
            JsonArray remaining = new JsonArray();
            for (JsonElement element : array(data, "dtcs")) {
                JsonObject dtc = element.getAsJsonObject();
                JsonArray types = new JsonArray();
                for (JsonElement name : array(dtc, "types")) {
                    if (!name.getAsString().equalsIgnoreCase(type)) {
                        types.add(name);
                    }
                }
                dtc.add("types", types);
                if (types.size() > 0) {
                    remaining.add(dtc);
                }
            }
            data.add("dtcs", remaining);
        }

        /**
         * The code of that id while it is set, else null.
         */
        JsonObject dtc(String id) {
            for (JsonElement element : array(data, "dtcs")) {
                if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return element.getAsJsonObject();
                }
            }
            return null;
        }

        /**
         * The items whose classify starts with the given one; all items for an empty classify.
         */
        JsonArray iniInfos(String classify) {
            JsonArray result = new JsonArray();
            for (JsonElement element : array(data, "iniInfos")) {
                String itemClassify = string(element.getAsJsonObject(), "classify");
                if (classify == null || classify.isEmpty() || itemClassify.startsWith(classify)) {
                    result.add(element.deepCopy());
                }
            }
            return result;
        }

        /**
         * Checks every value first and writes only when all are valid, so a refused write changes
         * nothing. EOL data may also set items the user cannot write.
         */
        int writeIni(Map<JsonObject, String> values, boolean eol) throws BoxService.BoxError {
            for (Map.Entry<JsonObject, String> entry : values.entrySet()) {
                JsonObject item = entry.getKey();
                if (!eol && item.has("cannotWrite") && item.get("cannotWrite").getAsBoolean()) {
                    throw new BoxService.BoxError(BoxService.INVALID_PARAMETER,
                            string(item, "name") + " 不可写", string(item, "name") + " cannot be written");
                }
                checkValue(item, entry.getValue());
            }
            for (Map.Entry<JsonObject, String> entry : values.entrySet()) {
                entry.getKey().addProperty("value", entry.getValue());
            }
            return values.size();
        }

        JsonObject iniItemBySid(int sid) {
            return bySid(array(data, "iniInfos"), sid);
        }

        JsonObject iniItemByCode(String code) {
            for (JsonElement element : array(data, "iniInfos")) {
                if (string(element.getAsJsonObject(), "code").equalsIgnoreCase(code)) {
                    return element.getAsJsonObject();
                }
            }
            return null;
        }

        /**
         * The parameters without their simulation settings.
         */
        JsonArray parameters() {
            JsonArray result = new JsonArray();
            for (JsonElement element : array(data, "parameters")) {
                JsonObject parameter = element.getAsJsonObject().deepCopy();
                parameter.remove("live");
                result.add(parameter);
            }
            return result;
        }

        JsonObject parameter(int sid) {
            return bySid(array(data, "parameters"), sid);
        }

        /**
         * A parameter's value elapsedMs after the monitor started: numeric values swing as a sine
         * around their base, option values step through their options once per period.
         */
        String liveValue(JsonObject parameter, long elapsedMs) {
            JsonObject live = parameter.getAsJsonObject("live");
            if (live == null) {
                return string(parameter, "value");
            }
            double period = live.get("periodSec").getAsDouble() * 1000;
            JsonArray content = array(parameter, "content");
            if (content.size() > 0) {
                int step = (int) (elapsedMs / period) % content.size();
                return content.get(step).getAsJsonObject().get("value").getAsString();
            }
            double value = live.get("base").getAsDouble()
                    + live.get("amplitude").getAsDouble() * Math.sin(2 * Math.PI * elapsedMs / period);
            return String.format(Locale.US, "%." + live.get("decimals").getAsInt() + "f", value);
        }

        JsonArray codeInfos() {
            return array(data, "codeInfos").deepCopy();
        }

        JsonArray codeParameterInfos() {
            return array(data, "codeParameterInfos").deepCopy();
        }

        /**
         * A code must have the summed length of its parts and only digits and capital letters.
         */
        int writeCodes(Map<Integer, String> codes) throws BoxService.BoxError {
            int length = 0;
            for (JsonElement element : array(data, "codeParameterInfos")) {
                length += element.getAsJsonObject().get("length").getAsInt();
            }
            for (Map.Entry<Integer, String> entry : codes.entrySet()) {
                if (bySid(array(data, "codeInfos"), entry.getKey()) == null) {
                    throw new BoxService.BoxError(BoxService.INVALID_PARAMETER,
                            "无效的气缸: " + entry.getKey(), "Unknown cylinder: " + entry.getKey());
                }
                String value = entry.getValue();
                if (value == null || value.length() != length || !value.matches("[0-9A-Z]*")) {
                    throw new BoxService.BoxError(BoxService.INVALID_PARAMETER,
                            "补偿码无效: " + value, "Invalid correction code: " + value);
                }
            }
            for (Map.Entry<Integer, String> entry : codes.entrySet()) {
                JsonObject code = bySid(array(data, "codeInfos"), entry.getKey());
                code.addProperty("value", entry.getValue());
                code.addProperty("writeNum", code.get("writeNum").getAsInt() + 1);
            }
            return codes.size();
        }

        /**
         * The tests without their simulation settings.
         */
        JsonArray dynamicTests() {
            JsonArray result = new JsonArray();
            for (JsonElement element : array(data, "dynamicTests")) {
                JsonObject test = element.getAsJsonObject().deepCopy();
                test.remove("confirm");
                result.add(test);
            }
            return result;
        }

        /**
         * The test of the request's sid, after checking the request's parameter values.
         */
        JsonObject dynamicTest(JsonObject request) throws BoxService.BoxError {
            JsonObject test = request.has("sid") && !request.get("sid").isJsonNull()
                    ? bySid(array(data, "dynamicTests"), request.get("sid").getAsInt()) : null;
            if (test == null) {
                throw new BoxService.BoxError(BoxService.INVALID_PARAMETER, "无效的测试项目", "Unknown test");
            }
            for (JsonElement element : array(request, "dynamicParameterInfos")) {
                JsonObject given = element.getAsJsonObject();
                JsonObject parameter = bySid(array(test, "dynamicParameterInfos"), given.get("sid").getAsInt());
                if (parameter == null) {
                    throw new BoxService.BoxError(BoxService.INVALID_PARAMETER, "无效的测试参数", "Unknown test parameter");
                }
                checkValue(parameter, string(given, "value"));
            }
            return test;
        }

        /**
         * The tables of a custom read, null when the ECU has none of that name.
         */
        JsonArray custom(String name) {
            JsonObject custom = data.getAsJsonObject("custom");
            if (custom == null || name == null) {
                return null;
            }
            for (Map.Entry<String, JsonElement> entry : custom.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(name)) {
                    return entry.getValue().getAsJsonArray().deepCopy();
                }
            }
            return null;
        }

        /**
         * The INI items EOL data sets, by item code: "code=value" lines (INI files) or a JSON
         * object of code to value. Codes this ECU does not have are left out.
         */
        Map<JsonObject, String> eolValues(String text) {
            Map<JsonObject, String> values = new LinkedHashMap<>();
            String trimmed = text.trim();
            if (trimmed.startsWith("{")) {
                try {
                    for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(trimmed).getAsJsonObject().entrySet()) {
                        putEol(values, entry.getKey(), entry.getValue().getAsString());
                    }
                } catch (RuntimeException ignored) {
                    // not EOL data
                }
                return values;
            }
            for (String line : trimmed.split("\r?\n")) {
                int split = line.indexOf('=');
                if (split > 0 && !line.startsWith(";") && !line.startsWith("#")) {
                    putEol(values, line.substring(0, split).trim(), line.substring(split + 1).trim());
                }
            }
            return values;
        }

        private void putEol(Map<JsonObject, String> values, String code, String value) {
            JsonObject item = iniItemByCode(code);
            if (item != null) {
                values.put(item, value);
            }
        }
    }

    /**
     * DIGITAL values must be numbers within the bounds, STRING values have a length within the
     * bounds, option values must be one of the options ("option_input" for SWITCH_VALUE).
     */
    private static void checkValue(JsonObject item, String value) throws BoxService.BoxError {
        String name = string(item, "name");
        BoxService.BoxError invalid = new BoxService.BoxError(BoxService.INVALID_PARAMETER,
                name + " 的值无效: " + value, "Invalid value for " + name + ": " + value);
        if (value == null) {
            throw invalid;
        }
        int style = item.get("style").getAsInt();
        if (style == STYLE_DIGITAL) {
            try {
                double number = Double.parseDouble(value);
                if ((item.has("minValue") && number < item.get("minValue").getAsDouble())
                        || (item.has("maxValue") && number > item.get("maxValue").getAsDouble())) {
                    throw invalid;
                }
            } catch (NumberFormatException e) {
                throw invalid;
            }
        } else if (style == STYLE_STRING) {
            if ((item.has("minValue") && value.length() < item.get("minValue").getAsInt())
                    || (item.has("maxValue") && value.length() > item.get("maxValue").getAsInt())) {
                throw invalid;
            }
        } else {
            String option = value.split("_")[0];
            for (JsonElement element : array(item, "content")) {
                if (element.getAsJsonObject().get("value").getAsString().equals(option)) {
                    return;
                }
            }
            throw invalid;
        }
    }

    private static boolean hasType(JsonObject dtc, String type) {
        for (JsonElement name : array(dtc, "types")) {
            if (name.getAsString().equalsIgnoreCase(type)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject bySid(JsonArray items, int sid) {
        for (JsonElement element : items) {
            if (element.getAsJsonObject().get("sid").getAsInt() == sid) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject pick(JsonObject source, String[] keys) {
        JsonObject result = new JsonObject();
        for (String key : keys) {
            if (source.has(key)) {
                result.add(key, source.get(key).deepCopy());
            }
        }
        return result;
    }

    static JsonArray array(JsonObject object, String key) {
        return object.has(key) ? object.getAsJsonArray(key) : new JsonArray();
    }

    static String string(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }
}
