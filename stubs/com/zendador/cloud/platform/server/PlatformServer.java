/* Stand-in for the cloud platform's HTTP API (the host behind assets/client_api.properties, platform_api.properties, data_api.properties and update.properties): a small server on localhost that keeps its data in memory and answers the requests the app's API client builds. */
package com.zendador.cloud.platform.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every API answer is HTTP 200 with {"code":0,"msg":"","data":...}; a business failure carries a
 * code of the app's ServerCode table (4002, 4003, 4018, 4021, 4027, 4030) and data null. HTTP
 * errors, with the same envelope and the HTTP status as code: 404 for an unknown path or file,
 * 405 for a wrong method, 400 for a malformed multipart body. No call needs a token: the app
 * stores none, and its token interceptor sends requests without one unchanged.
 * <ul>
 * <li>POST technician/activate, form param = JSON {username, password, wifiName}: binds the box
 * of that Wi-Fi name to the account; data {userName, wifiName}. 4002 when the account has another
 * box, 4003 when the box belongs to another account.</li>
 * <li>POST technician/get, form userName: data the user
 * {userId, userName, realName, phone, wechat, email, address, wifiName, eolPower,
 * serviceStation {code, name, address}}.</li>
 * <li>POST fileupload/upload, multipart part "file": keeps the file; data
 * {ori, name, url, fileSize}, ori and name being the uploaded file name.</li>
 * <li>POST api/xlog/uploadXlog, multipart field "xlog" = JSON array of connection
 * logs, optional part "file": keeps the logs (with the file's url as logFileUrl); data the logIds,
 * comma separated.</li>
 * <li>POST upgrade/check, form customer, updateType: data {versionCode, versionName, fileUrl,
 * fileSize, remark, forceUpdate} of the newest version of that type, or null when none is
 * published. One catalogue serves every customer.</li>
 * <li>POST annualsurvey/add, JSON body an annual survey check record: keeps it; data its id.</li>
 * <li>GET files/ID/NAME: a kept file (uploads and update packages), with its content type.</li>
 * </ul>
 * The "technician" prefix is that of the app's TechnicianActionImpl, whose SihTechnicianActionImpl
 * calls "activate" and "get". Paths have no web context, matching the empty webContext of the
 * assets files. Start by hand
 * with {@code java ... PlatformServer [port]} (default 8080); seeded user tech01 / tech01pass.
 */
public class PlatformServer {

    public static final int DEFAULT_PORT = 8080;

    static final int SUCCESS = 0;
    static final int PLEASE_UNBIND_BOX = 4002;
    static final int PLEASE_SELECT_OTHER_BOX = 4003;
    static final int PARAM_ERROR = 4018;
    static final int UPLOAD_FILE_EMPTY = 4021;
    static final int USER_INVALID = 4027;
    static final int PASSWORD_ERROR = 4030;

    private static final String FILES = "files/";

    /** Answers one API path, asked with the method it was registered with. */
    interface Endpoint {
        JsonObject answer(PlatformRequest request, String baseUrl);
    }

    private static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final int requestedPort;
    private final PlatformStore store = new PlatformStore();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, String> methods = new HashMap<>();
    private final Map<String, HttpHandler> pages = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;
    private final RewriteEndpoints rewrites;

    /**
     * @param port the port to listen on; 0 picks a free one (see {@link #getPort()})
     */
    public PlatformServer(int port) {
        this.requestedPort = port;
        endpoint("POST", "technician/activate", this::activate);
        endpoint("POST", "technician/get", this::userInfo);
        endpoint("POST", "fileupload/upload", this::upload);
        endpoint("POST", "api/xlog/uploadXlog", this::uploadConnectionLogs);
        endpoint("POST", "upgrade/check", this::checkUpdate);
        endpoint("POST", "annualsurvey/add", this::addAnnualSurveyRecord);
        ServiceEndpoints.register(this);
        rewrites = new RewriteEndpoints(this);
    }

    public static void main(String[] args) throws Exception {
        PlatformServer server = new PlatformServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        server.start();
        System.out.println("Platform server on http://localhost:" + server.getPort()
                + " (user " + PlatformStore.SEED_USER_NAME + " / " + PlatformStore.SEED_PASSWORD + ")");
        Thread.currentThread().join();
    }

    public synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        executor = Executors.newCachedThreadPool();
        httpServer.setExecutor(executor);
        httpServer.createContext("/", this::handle);
        pages.forEach(httpServer::createContext);
        httpServer.start();
        server = httpServer;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public synchronized int getPort() {
        return server == null ? requestedPort : server.getAddress().getPort();
    }

    /**
     * Registers the answer to one path and the method (GET or POST) that the app sends it with;
     * a GET's fields come from its query string.
     */
    void endpoint(String method, String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
        methods.put(path, method);
    }

    /**
     * Serves the web pages under this path (as "/html/example/") with the handler.
     */
    void pages(String path, HttpHandler handler) {
        pages.put(path, handler);
    }

    PlatformStore store() {
        return store;
    }

    /**
     * The rewrite applications, where the platform's administrator approves or refuses them.
     */
    public RewriteEndpoints rewrites() {
        return rewrites;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            String method = exchange.getRequestMethod();
            if (path.startsWith(FILES)) {
                requireMethod(method, "GET");
                serveFile(exchange, path.substring(FILES.length()));
                return;
            }
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                throw new HttpError(404, "No such endpoint: /" + path);
            }
            requireMethod(method, methods.get(path));
            PlatformRequest request;
            try {
                request = PlatformRequest.read(exchange);
            } catch (IllegalArgumentException e) {
                throw new HttpError(400, e.getMessage());
            }
            send(exchange, 200, "application/json; charset=utf-8",
                    gson.toJson(endpoint.answer(request, baseUrl(exchange))).getBytes(StandardCharsets.UTF_8));
        } catch (HttpError e) {
            send(exchange, e.status, "application/json; charset=utf-8",
                    gson.toJson(envelope(e.status, e.getMessage(), null)).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=utf-8",
                    gson.toJson(envelope(500, String.valueOf(e), null)).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private JsonObject activate(PlatformRequest request, String baseUrl) {
        JsonObject param;
        try {
            String text = request.field("param");
            param = text == null ? null : JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            param = null;
        }
        String userName = text(param, "username");
        String password = text(param, "password");
        String wifiName = text(param, "wifiName");
        if (userName == null || password == null || wifiName == null) {
            return failure(PARAM_ERROR, "param must be JSON with username, password and wifiName");
        }
        PlatformStore.User user = store.user(userName);
        JsonObject refused = checkPassword(user, password);
        if (refused != null) {
            return refused;
        }
        int code = store.bindBox(user, wifiName);
        if (code == PLEASE_UNBIND_BOX) {
            return failure(code, "This account is bound to box " + user.wifiName + "; ask an administrator to unbind it");
        }
        if (code == PLEASE_SELECT_OTHER_BOX) {
            return failure(code, "Box " + wifiName + " is bound to another account");
        }
        JsonObject data = new JsonObject();
        data.addProperty("userName", user.userName);
        data.addProperty("wifiName", user.wifiName);
        return success(data);
    }

    private JsonObject userInfo(PlatformRequest request, String baseUrl) {
        String userName = request.field("userName");
        PlatformStore.User user = store.user(userName);
        if (userName == null) {
            return failure(PARAM_ERROR, "userName is required");
        }
        if (user == null) {
            return failure(USER_INVALID, "User " + userName + " does not exist");
        }
        return success(gson.toJsonTree(user));
    }

    private JsonObject upload(PlatformRequest request, String baseUrl) {
        PlatformRequest.FilePart part = request.file("file");
        if (part == null || part.data.length == 0) {
            return failure(UPLOAD_FILE_EMPTY, "The uploaded file is empty");
        }
        PlatformStore.StoredFile file = store.storeFile(part.fileName, part.contentType, part.data);
        JsonObject data = new JsonObject();
        data.addProperty("ori", file.name);
        data.addProperty("name", file.name);
        data.addProperty("url", fileUrl(baseUrl, file));
        data.addProperty("fileSize", file.data.length);
        return success(data);
    }

    private JsonObject uploadConnectionLogs(PlatformRequest request, String baseUrl) {
        JsonArray logs;
        try {
            String text = request.field("xlog");
            logs = text == null ? null : JsonParser.parseString(text).getAsJsonArray();
        } catch (RuntimeException e) {
            logs = null;
        }
        if (logs == null || logs.size() == 0) {
            return failure(PARAM_ERROR, "xlog must be a JSON array of logs");
        }
        String logFileUrl = null;
        PlatformRequest.FilePart part = request.file("file");
        if (part != null) {
            logFileUrl = fileUrl(baseUrl, store.storeFile(part.fileName, part.contentType, part.data));
        }
        List<String> ids = new ArrayList<>();
        for (JsonElement element : logs) {
            if (!element.isJsonObject()) {
                return failure(PARAM_ERROR, "Each log must be a JSON object");
            }
            JsonObject log = element.getAsJsonObject().deepCopy();
            if (text(log, "logId") == null) {
                log.addProperty("logId", UUID.randomUUID().toString().replace("-", ""));
            }
            log.addProperty("logFileUrl", logFileUrl);
            store.addConnectionLog(log);
            ids.add(text(log, "logId"));
        }
        return success(gson.toJsonTree(String.join(",", ids)));
    }

    private JsonObject checkUpdate(PlatformRequest request, String baseUrl) {
        int updateType;
        try {
            updateType = Integer.parseInt(request.field("updateType"));
        } catch (RuntimeException e) {
            return failure(PARAM_ERROR, "updateType must be a number");
        }
        PlatformStore.UpdateEntry entry = store.update(updateType);
        if (entry == null) {
            return envelope(SUCCESS, "No version is published for update type " + updateType, null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("versionCode", entry.versionCode);
        data.addProperty("versionName", entry.versionName);
        data.addProperty("fileUrl", fileUrl(baseUrl, entry.file));
        data.addProperty("fileSize", entry.file.data.length);
        data.addProperty("remark", entry.remark);
        data.addProperty("forceUpdate", entry.forceUpdate);
        return success(data);
    }

    /**
     * The JSON body is one record of the app's AnnualSurveyCheckRecordEntity (createTime,
     * csvFilePath, result, suserName, vin, yeartime, detail); data the record's id.
     */
    private JsonObject addAnnualSurveyRecord(PlatformRequest request, String baseUrl) {
        JsonObject record;
        try {
            record = JsonParser.parseString(request.body()).getAsJsonObject();
        } catch (RuntimeException e) {
            return failure(PARAM_ERROR, "The body must be a JSON record");
        }
        if (text(record, "suserName") == null || !record.has("result")) {
            return failure(PARAM_ERROR, "The record needs suserName and result");
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        record.addProperty("recordId", id);
        store.addAnnualSurveyRecord(record);
        return success(gson.toJsonTree(id));
    }

    /**
     * The annual survey check records received so far, oldest first.
     */
    public List<JsonObject> annualSurveyRecords() {
        return store.annualSurveyRecords();
    }

    /**
     * ID/NAME, the name being that of the kept file.
     */
    private void serveFile(HttpExchange exchange, String idAndName) throws IOException {
        int slash = idAndName.indexOf('/');
        PlatformStore.StoredFile file = slash < 0 ? null : store.file(idAndName.substring(0, slash));
        if (file == null || !file.name.equals(idAndName.substring(slash + 1))) {
            throw new HttpError(404, "No such file: /" + FILES + idAndName);
        }
        send(exchange, 200, file.contentType, file.data);
    }

    private JsonObject checkPassword(PlatformStore.User user, String password) {
        if (user == null) {
            return failure(USER_INVALID, "User does not exist");
        }
        if (!user.password.equals(password)) {
            return failure(PASSWORD_ERROR, "Wrong password");
        }
        return null;
    }

    private static void requireMethod(String method, String expected) {
        if (!expected.equals(method)) {
            throw new HttpError(405, method + " is not allowed here, use " + expected);
        }
    }

    /**
     * "http://" and the Host the client used, so answered URLs reach this server as the client
     * sees it.
     */
    private String baseUrl(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "localhost:" + getPort());
    }

    static String fileUrl(String baseUrl, PlatformStore.StoredFile file) {
        try {
            return baseUrl + "/" + FILES + file.id + "/" + URLEncoder.encode(file.name, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String text(JsonObject object, String name) {
        JsonElement element = object == null ? null : object.get(name);
        if (element == null || element.isJsonNull() || !element.isJsonPrimitive()) {
            return null;
        }
        String value = element.getAsString().trim();
        return value.isEmpty() ? null : value;
    }

    static JsonObject success(JsonElement data) {
        return envelope(SUCCESS, "", data);
    }

    static JsonObject failure(int code, String message) {
        return envelope(code, message, null);
    }

    static JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", message);
        answer.add("data", data);
        return answer;
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
