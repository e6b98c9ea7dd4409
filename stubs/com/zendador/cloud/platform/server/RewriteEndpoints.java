/* Part of the stand-in for the cloud platform's HTTP API (see PlatformServer): EOL and INI rewrite applications with the administrator's approval or refusal, user role functions, coding and factory data, and the logs the app uploads, held in memory. */
package com.zendador.cloud.platform.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers, each in the envelope of PlatformServer, with the field names of the app's entities:
 * <ul>
 * <li>eolorder (EOL rewrite applications, EolRewriteApplyListItemEntity): GET stationList
 * (userName, page, size, ecuModel: {content}, the listed applications of the user's service
 * station, newest first), POST add (ecuModel, vanNumber, applicantUserName, applicantStation,
 * photo = JSON list of {imageFileName, imageFilePath, imageFileSize}: data the new id), GET eolInfo
 * (id), POST checkEolFile (id: the approved, not yet downloaded file may be downloaded), POST
 * downloaded (id), POST eolOrderShield (ids, comma separated: no longer listed).</li>
 * <li>vehicle (INI rewrite applications, IniInfoRewriteApplyItemEntity): GET stationList (userName,
 * page, size), POST applyWrite (applicantUserName, applicantStation, photo, assemblyPlant,
 * vehicleModel, area, vanNumber and the write* flags sent), GET getWriteApplyInfo (id), POST
 * setDownloadVisible (id: the approved application is taken into the app's cache, once), POST
 * setListInvisible (ids).</li>
 * <li>api: GET role/getRoleFun (userName: {fun}, the user's functions, comma separated), GET
 * codingData/getCodingData (username, van, vehicleModel: the published coding data of that
 * vehicle model), POST codingData/uploadCodingDataLog, GET driverLog/getEolLeave (van: the
 * published factory data of that vehicle), GET eolData/getFactoryDataOptNew (type: the published
 * options of that type), POST driverLog/setDriveLog (driveLog, driveLogItems, driveLogImgs).</li>
 * <li>POST eolflushlog/add and ecuconnectlog/add: a JSON list of log entries, kept.</li>
 * </ul>
 * An application waits (approval status 0) until the administrator approves it (1) or refuses it
 * (-1) with the public methods here; nothing approves by itself. Approving an EOL application
 * builds its EOL file from the values given (one "code=value" line per INI item, as the car box
 * reads EOL data) and keeps it with the platform's files, named by the license's sysFileName.
 */
public final class RewriteEndpoints {

    static final int ORDER_INVALID = 4009;
    static final int ORDER_NOT_APPROVED = 4013;
    static final int PACKAGE_DOWNLOADED = 4015;
    static final int NO_DATA = 4023;
    static final int NO_ROLE = 4024;
    /** Dates are valid for the whole day. */
    private static final String END_OF_DAY = " 23:59:59";

    private final PlatformStore store;
    private final Map<Integer, JsonObject> eolApplications = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> iniApplications = new LinkedHashMap<>();
    private final Map<String, String> roleFunctions = new HashMap<>();
    private final List<JsonObject> codingData = new ArrayList<>();
    private final List<JsonObject> factoryData = new ArrayList<>();
    private final List<JsonObject> factoryOptions = new ArrayList<>();
    private final List<JsonObject> codingLogs = new ArrayList<>();
    private final List<JsonObject> driveLogs = new ArrayList<>();
    private final List<JsonObject> eolRewriteLogs = new ArrayList<>();
    private final List<JsonObject> ecuConnectLogs = new ArrayList<>();
    private int nextId = 1;

    RewriteEndpoints(PlatformServer server) {
        store = server.store();
        roleFunctions.put(PlatformStore.SEED_USER_NAME, "localWrite");
        server.endpoint("GET", "eolorder/stationList", (request, baseUrl) -> stationList(request, eolApplications, "listable"));
        server.endpoint("POST", "eolorder/add", this::addEol);
        server.endpoint("GET", "eolorder/eolInfo", (request, baseUrl) -> details(request, eolApplications));
        server.endpoint("POST", "eolorder/checkEolFile", (request, baseUrl) -> takeEolFile(request, false));
        server.endpoint("POST", "eolorder/downloaded", (request, baseUrl) -> takeEolFile(request, true));
        server.endpoint("POST", "eolorder/eolOrderShield", (request, baseUrl) -> hide(request, eolApplications, "listable"));
        server.endpoint("GET", "vehicle/stationList", (request, baseUrl) -> stationList(request, iniApplications, "listVisible"));
        server.endpoint("POST", "vehicle/applyWrite", this::applyIni);
        server.endpoint("GET", "vehicle/getWriteApplyInfo", (request, baseUrl) -> details(request, iniApplications));
        server.endpoint("POST", "vehicle/setDownloadVisible", this::takeIni);
        server.endpoint("POST", "vehicle/setListInvisible", (request, baseUrl) -> hide(request, iniApplications, "listVisible"));
        server.endpoint("GET", "api/role/getRoleFun", this::roleFunctions);
        server.endpoint("GET", "api/codingData/getCodingData", (request, baseUrl) ->
                published(codingData, "vehicleModel", request.field("vehicleModel")));
        server.endpoint("POST", "api/codingData/uploadCodingDataLog", (request, baseUrl) -> keep(request, codingLogs,
                "username", "van", "vehicleModel", "codingDataId", "codingDataJson", "codingResult"));
        server.endpoint("GET", "api/driverLog/getEolLeave", this::factoryData);
        server.endpoint("GET", "api/eolData/getFactoryDataOptNew", (request, baseUrl) ->
                published(factoryOptions, "type", request.field("type")));
        server.endpoint("POST", "api/driverLog/setDriveLog", (request, baseUrl) -> keep(request, driveLogs,
                "driveLog", "driveLogItems", "driveLogImgs"));
        server.endpoint("POST", "eolflushlog/add", (request, baseUrl) -> keepLogs(request, eolRewriteLogs));
        server.endpoint("POST", "ecuconnectlog/add", (request, baseUrl) -> keepLogs(request, ecuConnectLogs));
    }

    // ---- the administrator ----

    /**
     * Copies of the EOL rewrite applications, as the administrator sees them.
     */
    public synchronized List<JsonObject> eolApplications() {
        return copies(eolApplications);
    }

    public synchronized List<JsonObject> iniApplications() {
        return copies(iniApplications);
    }

    /**
     * Approves a waiting EOL application for rewriteTimes rewrites until validDate (yyyy-MM-dd),
     * with the EOL file built from eolValues (INI item code to value) as its license.
     */
    public synchronized void approveEol(int id, String approver, int rewriteTimes, String validDate, Map<String, String> eolValues) {
        JsonObject application = waiting(eolApplications, id, "approvalStatus", rewriteTimes, validDate);
        if (eolValues.isEmpty()) {
            throw new IllegalArgumentException("An EOL file needs at least one value");
        }
        StringBuilder text = new StringBuilder("; EOL data of application " + application.get("orderNumber").getAsString()
                + ", ECU " + application.get("ecuModel").getAsString() + ", vehicle " + application.get("vanNumber").getAsString() + "\n");
        for (Map.Entry<String, String> value : eolValues.entrySet()) {
            text.append(value.getKey()).append('=').append(value.getValue()).append('\n');
        }
        String fileName = application.get("orderNumber").getAsString() + ".bin";
        PlatformStore.StoredFile file = store.storeFile(fileName, "application/octet-stream", text.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject eolFile = new JsonObject();
        eolFile.addProperty("fileName", fileName);
        eolFile.addProperty("sysFileName", PlatformServer.fileUrl("", file).substring(1));
        JsonObject license = new JsonObject();
        license.add("eolFile", eolFile);
        application.add("license", license);
        application.addProperty("fileName", fileName);
        application.addProperty("approvalRewriteTimes", rewriteTimes);
        application.addProperty("approvalValidDate", validDate + END_OF_DAY);
        application.addProperty("downloadable", true);
        decide(application, "approvalStatus", 1, approver);
    }

    /**
     * Approves a waiting INI application for rewriteTimes rewrites until deadline (yyyy-MM-dd);
     * the speed limit and part car values are those the platform sends for the items asked for.
     */
    public synchronized void approveIni(int id, String approver, int rewriteTimes, String deadline, String speedLimiterValue, String partCarValue) {
        JsonObject application = waiting(iniApplications, id, "audit", rewriteTimes, deadline);
        if (application.get("writeSpeedLimiter").getAsBoolean()) {
            application.addProperty("writeSpeedLimiterValue", speedLimiterValue);
        }
        if (application.get("writePartCar").getAsBoolean()) {
            application.addProperty("partCarValue", partCarValue);
        }
        application.addProperty("rewriteTimes", rewriteTimes);
        application.addProperty("deadline", deadline + END_OF_DAY);
        application.addProperty("downloadVisible", true);
        decide(application, "audit", 1, approver);
    }

    public synchronized void refuseEol(int id, String approver, String reason) {
        refuse(eolApplications, id, "approvalStatus", approver, reason);
    }

    public synchronized void refuseIni(int id, String approver, String reason) {
        refuse(iniApplications, id, "audit", approver, reason);
    }

    public synchronized void grantFunctions(String userName, String functions) {
        roleFunctions.put(userName, functions);
    }

    /**
     * Publishes coding data ({id, vehicleModel, codingDataList: [{name, val}]}), factory data of a
     * vehicle ({van, configuration, date, axleRatio, pulse, tireRadius, wormRatio}) or a factory
     * option ({key, val, dataType} with its "type").
     */
    public synchronized void publishCodingData(JsonObject data) {
        codingData.add(data.deepCopy());
    }

    public synchronized void publishFactoryData(JsonObject data) {
        factoryData.add(data.deepCopy());
    }

    public synchronized void publishFactoryOption(JsonObject option) {
        factoryOptions.add(option.deepCopy());
    }

    /**
     * Copies of the logs kept from eolflushlog/add, ecuconnectlog/add, the coding logs and the
     * drive logs.
     */
    public synchronized List<JsonObject> logs(String kind) {
        List<JsonObject> logs = "eolflushlog".equals(kind) ? eolRewriteLogs : "ecuconnectlog".equals(kind) ? ecuConnectLogs
                : "codingData".equals(kind) ? codingLogs : driveLogs;
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject log : logs) {
            result.add(log.deepCopy());
        }
        return result;
    }

    private JsonObject waiting(Map<Integer, JsonObject> applications, int id, String status, int rewriteTimes, String validDate) {
        JsonObject application = applications.get(id);
        if (application == null || application.get(status).getAsInt() != 0) {
            throw new IllegalStateException("No waiting application " + id);
        }
        if (rewriteTimes < 1) {
            throw new IllegalArgumentException("At least one rewrite is approved");
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            format.setLenient(false);
            format.parse(validDate);
        } catch (ParseException e) {
            throw new IllegalArgumentException("The valid date is yyyy-MM-dd: " + validDate);
        }
        return application;
    }

    private void refuse(Map<Integer, JsonObject> applications, int id, String status, String approver, String reason) {
        JsonObject application = waiting(applications, id, status, 1, "2000-01-01");
        if (reason == null || reason.trim().isEmpty()) {
            throw new IllegalArgumentException("A refusal gives its reason");
        }
        application.addProperty("refuseReason", reason);
        decide(application, status, -1, approver);
    }

    private void decide(JsonObject application, String status, int value, String approver) {
        application.addProperty(status, value);
        application.addProperty("approverUserName", approver);
        application.addProperty("approvalDate", now());
        application.addProperty("utime", now());
    }

    // ---- the app's requests ----

    private synchronized JsonObject addEol(PlatformRequest request, String baseUrl) {
        JsonObject application = newApplication(request, "ecuModel", "vanNumber");
        if (application == null) {
            return PlatformServer.failure(PlatformServer.PARAM_ERROR, "ecuModel, vanNumber and the applicant are required");
        }
        application.addProperty("orderNumber", String.format("EOL%06d", application.get("id").getAsInt()));
        application.addProperty("approvalStatus", 0);
        application.addProperty("listable", true);
        application.addProperty("downloadable", false);
        eolApplications.put(application.get("id").getAsInt(), application);
        return PlatformServer.success(application.get("id"));
    }

    private synchronized JsonObject applyIni(PlatformRequest request, String baseUrl) {
        JsonObject application = newApplication(request, "assemblyPlant", "vehicleModel", "area", "vanNumber");
        if (application == null) {
            return PlatformServer.failure(PlatformServer.PARAM_ERROR, "assemblyPlant, vehicleModel, area, vanNumber and the applicant are required");
        }
        boolean any = false;
        for (String item : new String[]{"VIN", "EngineModel", "ABS", "GPS", "GPSLock", "ASR", "Retarder", "AcceleratorPedal", "SpeedLimiter", "PartCar"}) {
            boolean write = "true".equals(request.field("write" + item));
            application.addProperty("write" + item, write);
            any |= write;
        }
        if (!any) {
            return PlatformServer.failure(PlatformServer.PARAM_ERROR, "No item to rewrite was asked for");
        }
        application.addProperty("audit", 0);
        application.addProperty("listVisible", 1);
        application.addProperty("downloadVisible", false);
        application.addProperty("isDownload", 0);
        iniApplications.put(application.get("id").getAsInt(), application);
        return PlatformServer.success(application.get("id"));
    }

    /**
     * The applicant's and the given fields, the photos' paths, or null when one is missing or the
     * applicant is no user of that station.
     */
    private JsonObject newApplication(PlatformRequest request, String... fields) {
        PlatformStore.User user = store.user(request.field("applicantUserName"));
        if (user == null || user.serviceStation == null || !user.serviceStation.name.equals(request.field("applicantStation"))) {
            return null;
        }
        JsonObject application = new JsonObject();
        for (String field : fields) {
            if (request.field(field) == null) {
                return null;
            }
            application.addProperty(field, request.field(field));
        }
        JsonArray photos = new JsonArray();
        try {
            for (JsonElement photo : JsonParser.parseString(request.field("photo")).getAsJsonArray()) {
                photos.add(photo.getAsJsonObject().get("imageFilePath"));
            }
        } catch (RuntimeException e) {
            return null;
        }
        application.add("photos", photos);
        application.addProperty("id", nextId++);
        application.addProperty("status", 0);
        application.addProperty("creater", user.userName);
        application.addProperty("ctime", now());
        application.addProperty("utime", now());
        application.addProperty("applicantUserName", user.userName);
        application.addProperty("applicantRealName", user.realName);
        application.addProperty("applicantStation", user.serviceStation.name);
        application.addProperty("applicantPhone", user.phone);
        return application;
    }

    private synchronized JsonObject stationList(PlatformRequest request, Map<Integer, JsonObject> applications, String listed) {
        PlatformStore.User user = store.user(request.field("userName"));
        if (user == null) {
            return PlatformServer.failure(PlatformServer.USER_INVALID, "User does not exist");
        }
        int page;
        int size;
        try {
            page = Integer.parseInt(request.field("page"));
            size = Integer.parseInt(request.field("size"));
        } catch (RuntimeException e) {
            return PlatformServer.failure(PlatformServer.PARAM_ERROR, "page and size must be numbers");
        }
        String ecuModel = request.field("ecuModel");
        List<JsonObject> station = new ArrayList<>();
        for (JsonObject application : applications.values()) {
            if (application.get(listed).getAsString().matches("true|1")
                    && application.get("applicantStation").getAsString().equals(user.serviceStation.name)
                    && (ecuModel == null || ecuModel.equals(PlatformServer.text(application, "ecuModel")))) {
                station.add(0, application);
            }
        }
        JsonArray content = new JsonArray();
        for (int i = Math.max(0, page * size); i < station.size() && i < (page + 1) * size; i++) {
            content.add(station.get(i).deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("content", content);
        data.addProperty("totalElements", station.size());
        return PlatformServer.success(data);
    }

    private synchronized JsonObject details(PlatformRequest request, Map<Integer, JsonObject> applications) {
        JsonObject application = application(request, applications);
        return application == null ? PlatformServer.failure(ORDER_INVALID, "The application does not exist")
                : PlatformServer.success(application.deepCopy());
    }

    /**
     * The approved file may be taken while its rewrites last, until its valid date ends and only
     * once; downloaded records that it was.
     */
    private synchronized JsonObject takeEolFile(PlatformRequest request, boolean downloaded) {
        JsonObject application = application(request, eolApplications);
        if (application == null) {
            return PlatformServer.failure(ORDER_INVALID, "The application does not exist");
        }
        if (application.get("approvalStatus").getAsInt() != 1 || application.get("approvalRewriteTimes").getAsInt() < 1
                || expired(application.get("approvalValidDate").getAsString())) {
            return PlatformServer.failure(ORDER_NOT_APPROVED, "The application is not approved or no longer valid");
        }
        if (!application.get("downloadable").getAsBoolean()) {
            return PlatformServer.failure(PACKAGE_DOWNLOADED, "The EOL file was downloaded already");
        }
        if (downloaded) {
            application.addProperty("downloadable", false);
            application.addProperty("status", 1);
            application.addProperty("utime", now());
        }
        return PlatformServer.success(null);
    }

    private synchronized JsonObject takeIni(PlatformRequest request, String baseUrl) {
        JsonObject application = application(request, iniApplications);
        if (application == null) {
            return PlatformServer.failure(ORDER_INVALID, "The application does not exist");
        }
        if (application.get("audit").getAsInt() != 1 || expired(application.get("deadline").getAsString())) {
            return PlatformServer.failure(ORDER_NOT_APPROVED, "The application is not approved or no longer valid");
        }
        if (!application.get("downloadVisible").getAsBoolean()) {
            return PlatformServer.failure(PACKAGE_DOWNLOADED, "The application was taken already");
        }
        application.addProperty("downloadVisible", false);
        application.addProperty("isDownload", 1);
        application.addProperty("utime", now());
        return PlatformServer.success(null);
    }

    private synchronized JsonObject hide(PlatformRequest request, Map<Integer, JsonObject> applications, String listed) {
        String ids = request.field("ids");
        List<JsonObject> hidden = new ArrayList<>();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            JsonObject application;
            try {
                application = applications.get(Integer.parseInt(id.trim()));
            } catch (NumberFormatException e) {
                application = null;
            }
            if (application == null) {
                return PlatformServer.failure(ORDER_INVALID, "Application " + id + " does not exist");
            }
            hidden.add(application);
        }
        for (JsonObject application : hidden) {
            if (application.get(listed).isJsonPrimitive() && application.get(listed).getAsJsonPrimitive().isBoolean()) {
                application.addProperty(listed, false);
            } else {
                application.addProperty(listed, 0);
            }
        }
        return PlatformServer.success(null);
    }

    private synchronized JsonObject roleFunctions(PlatformRequest request, String baseUrl) {
        String userName = request.field("userName");
        if (store.user(userName) == null) {
            return PlatformServer.failure(PlatformServer.USER_INVALID, "User does not exist");
        }
        if (!roleFunctions.containsKey(userName)) {
            return PlatformServer.failure(NO_ROLE, "The user has no role functions");
        }
        JsonObject data = new JsonObject();
        data.addProperty("fun", roleFunctions.get(userName));
        return PlatformServer.success(data);
    }

    private synchronized JsonObject factoryData(PlatformRequest request, String baseUrl) {
        String van = request.field("van");
        for (int i = factoryData.size() - 1; i >= 0; i--) {
            if (factoryData.get(i).get("van").getAsString().equals(van)) {
                return PlatformServer.success(factoryData.get(i).deepCopy());
            }
        }
        return PlatformServer.failure(NO_DATA, "No factory data for " + van);
    }

    private synchronized JsonObject published(List<JsonObject> data, String key, String value) {
        if (value == null) {
            return PlatformServer.failure(PlatformServer.PARAM_ERROR, key + " is required");
        }
        JsonArray result = new JsonArray();
        for (JsonObject item : data) {
            if (value.equals(PlatformServer.text(item, key))) {
                result.add(item.deepCopy());
            }
        }
        return PlatformServer.success(result);
    }

    private synchronized JsonObject keep(PlatformRequest request, List<JsonObject> logs, String... fields) {
        JsonObject log = new JsonObject();
        for (String field : fields) {
            if (request.field(field) == null) {
                return PlatformServer.failure(PlatformServer.PARAM_ERROR, field + " is required");
            }
            log.addProperty(field, request.field(field));
        }
        log.addProperty("ctime", now());
        logs.add(log);
        return PlatformServer.success(null);
    }

    private synchronized JsonObject keepLogs(PlatformRequest request, List<JsonObject> logs) {
        List<JsonObject> entries = new ArrayList<>();
        try {
            for (JsonElement entry : JsonParser.parseString(request.body()).getAsJsonArray()) {
                entries.add(entry.getAsJsonObject());
            }
        } catch (RuntimeException e) {
            return PlatformServer.failure(PlatformServer.PARAM_ERROR, "The body must be a JSON list of log entries");
        }
        logs.addAll(entries);
        return PlatformServer.success(null);
    }

    private static JsonObject application(PlatformRequest request, Map<Integer, JsonObject> applications) {
        try {
            return applications.get(Integer.parseInt(request.field("id")));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static List<JsonObject> copies(Map<Integer, JsonObject> applications) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject application : applications.values()) {
            result.add(application.deepCopy());
        }
        return result;
    }

    /**
     * The whole valid day counts, as the app counts it.
     */
    private static boolean expired(String validDate) {
        return validDate.substring(0, 10).compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
