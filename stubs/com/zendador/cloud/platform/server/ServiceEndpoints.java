/* Part of the stand-in for the cloud platform's HTTP API (see PlatformServer): remote experts, question feedback, the knowledge repository, test templates, work orders with their recorded data, fault and vehicle ECU uploads and look-ups, and the web pages of the app's hybrid screens (maintenance schedule, data playback); its own data, held in memory. */
package com.zendador.cloud.platform.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Answers, in the envelope of PlatformServer:
 * <ul>
 * <li>GET expert/listBySuser (userName), expert/get (userName or clientId), expert/getSeating
 * (clientId, or the user name the detail screen sends): the seeded experts expert01 (an account of
 * the relay stand-in) and expert02. Online state and queue length come from the relay (its
 * userController.online question) at -Dremote_server.hostPort, default 9123; an unreachable relay
 * reads as offline.</li>
 * <li>POST feedback/upload, multipart fields and files file0..fileN: kept; data the report id.</li>
 * <li>GET cyclopedia/getCategory, cyclopedia/list (keywords, or otherParam and dtType, matched in
 * title, fault codes and phenomena), cyclopedia/get (id: content and image urls),
 * cyclopedia/getTop5DtType: seeded entries whose PDF and PNG files are generated here.</li>
 * <li>POST testtemplate/list (category, ecuModel, vehicleModel): seeded templates.</li>
 * <li>POST task/add (JSON work order), task/uploadLogFile (part "file"), task/uploadCsv
 * (taskCode, taskItemCode, part "file"), faults/add (form param): kept.</li>
 * <li>GET ecu/queryVehicleEcuInfo (van or chassisNumber): the seeded vehicle; another vehicle
 * gets data without a vehicle model.</li>
 * <li>GET faults/getFunctionList, faults/getFaultPhenomenaList (dtcCode: the fault code's
 * phenomena), faults/getPartsList (dtcCode: a phenomenon's id, as the fault code page sends it;
 * the parts to check): seeded for the simulated engine's codes.</li>
 * <li>Pages /html/example/index.html (a maintenance record: a new one's form, prefilled from the
 * query, or the record of id, editable with edit=1; the form posts back to it),
 * handleList.html and historicalRecordList.html (userName: the user's open and all records), and
 * /sih-replay/replay/ (suserName: the recordings uploaded through task/uploadCsv for that user's
 * work orders, with their values).</li>
 * </ul>
 */
final class ServiceEndpoints {

    private static final String VIN = "LSIH0000000000001";
    private static final int RELAY_PORT = 9123;

    private final PlatformStore store;
    private final Gson gson = new Gson();
    private final List<JsonObject> experts = new ArrayList<>();
    private final List<JsonObject> categories = new ArrayList<>();
    private final List<JsonObject> knowledge = new ArrayList<>();
    private final List<JsonObject> templates = new ArrayList<>();
    private final List<Map<String, String>> feedbacks = new ArrayList<>();
    private final List<JsonObject> workOrders = new ArrayList<>();
    private final List<JsonObject> recordings = new ArrayList<>();
    private final List<JsonObject> logFiles = new ArrayList<>();
    private final List<String> faults = new ArrayList<>();
    private final JsonArray functions = new JsonArray();
    /** By fault code. */
    private final Map<String, JsonArray> phenomena = new LinkedHashMap<>();
    /** By phenomenon id. */
    private final Map<String, JsonArray> parts = new LinkedHashMap<>();
    private final List<Map<String, String>> maintenance = new ArrayList<>();

    private ServiceEndpoints(PlatformStore store) {
        this.store = store;
        experts.add(expert("expert01", "Eric Expert", "555-0201"));
        experts.add(expert("expert02", "Emma Engineer", "555-0202"));
        JsonObject engine = category(1, "Engine", null);
        category(2, "Fuel system", engine);
        category(3, "Brakes", null);
        PlatformStore.StoredFile pdf = store.storeFile("p0087-guide.pdf", "application/pdf",
                pdf("P0087 rail pressure too low: check the fuel filter and the pressure sensor."));
        PlatformStore.StoredFile red = store.storeFile("rail-sensor.png", "image/png", png(new Color(200, 40, 40)));
        PlatformStore.StoredFile blue = store.storeFile("abs-wiring.png", "image/png", png(new Color(40, 80, 200)));
        knowledge(1, categories.get(1), "Rail pressure too low (P0087)", "P0087", "Low power", "Engine", "EDC17C81",
                "Check the fuel filter, then the rail pressure sensor.", pdf, red);
        knowledge(2, categories.get(2), "ABS wheel sensor wiring", "C0035", "Brake warning lamp", "ABS", "ABS4S4M",
                "Measure the sensor resistance and the wiring to the ABS unit.", null, blue, red);
        knowledge(3, categories.get(0), "Urea pump pressure build-up", "P20E8", "Low power", "Aftertreatment", "DCU15A",
                "Check the urea pump and its heater.", null);
        templates.add(template("TPL-ENGINE", "Engine basics", "0", "EDC17C81", 1, 2));
        templates.add(template("TPL-DYNAMIC", "Engine dynamic test", "1", "EDC17C81", 1, 3));
        functions.add(named("name", "FN-1", "Engine power"));
        functions.add(named("name", "FN-2", "Exhaust emissions"));
        phenomenon("P0087", "PH-1", "Low power", "Fuel filter", "Rail pressure sensor");
        phenomenon("P0087", "PH-2", "Hard start", "Fuel pump");
        phenomenon("P0401", "PH-3", "EGR warning lamp", "EGR valve", "EGR cooler");
    }

    static ServiceEndpoints register(PlatformServer server) {
        ServiceEndpoints service = new ServiceEndpoints(server.store());
        server.endpoint("GET", "expert/listBySuser", service::listExperts);
        server.endpoint("GET", "expert/get", service::expert);
        server.endpoint("GET", "expert/getSeating", service::seating);
        server.endpoint("POST", "feedback/upload", service::feedback);
        server.endpoint("GET", "cyclopedia/getCategory", (request, baseUrl) -> success(service.gson.toJsonTree(service.categories)));
        server.endpoint("GET", "cyclopedia/list", service::listKnowledge);
        server.endpoint("GET", "cyclopedia/get", service::knowledgeDetail);
        server.endpoint("GET", "cyclopedia/getTop5DtType", service::topDtTypes);
        server.endpoint("POST", "testtemplate/list", service::listTemplates);
        server.endpoint("POST", "task/add", service::addWorkOrder);
        server.endpoint("POST", "task/uploadLogFile", service::uploadLogFile);
        server.endpoint("POST", "task/uploadCsv", service::uploadCsv);
        server.endpoint("POST", "faults/add", service::addFaults);
        server.endpoint("GET", "ecu/queryVehicleEcuInfo", service::vehicleEcuInfo);
        server.endpoint("GET", "faults/getFunctionList", (request, baseUrl) -> success(service.functions));
        server.endpoint("GET", "faults/getFaultPhenomenaList",
                (request, baseUrl) -> success(service.phenomena.getOrDefault(request.field("dtcCode"), new JsonArray())));
        server.endpoint("GET", "faults/getPartsList",
                (request, baseUrl) -> success(service.parts.getOrDefault(request.field("dtcCode"), new JsonArray())));
        server.pages("/html/example/", service::maintenancePage);
        server.pages("/sih-replay/replay/", service::playbackPage);
        return service;
    }

    // Experts

    private JsonObject expert(String userName, String realName, String phone) {
        JsonObject expert = new JsonObject();
        expert.addProperty("userId", 100 + experts.size());
        expert.addProperty("userName", userName);
        expert.addProperty("clientId", userName);
        expert.addProperty("realName", realName);
        expert.addProperty("phone", phone);
        expert.addProperty("wechat", userName + "_wx");
        expert.addProperty("email", userName + "@example.com");
        return expert;
    }

    private JsonObject findExpert(String userName, String clientId) {
        for (JsonObject expert : experts) {
            if (expert.get("userName").getAsString().equals(userName) || expert.get("clientId").getAsString().equals(clientId)) {
                return withRelayState(expert);
            }
        }
        return null;
    }

    /**
     * A copy with online and queueNum as the relay tells them.
     */
    private JsonObject withRelayState(JsonObject expert) {
        JsonObject copy = expert.deepCopy();
        Integer partners = relayPartners(expert.get("clientId").getAsString());
        copy.addProperty("online", partners != null);
        copy.addProperty("remote", false);
        copy.addProperty("queueNum", partners == null ? 0 : partners);
        return copy;
    }

    private JsonObject listExperts(PlatformRequest request, String baseUrl) {
        if (store.user(request.field("userName")) == null) {
            return PlatformServer.failure(PlatformServer.USER_INVALID, "No such user");
        }
        JsonArray list = new JsonArray();
        experts.forEach(expert -> list.add(withRelayState(expert)));
        return success(list);
    }

    private JsonObject expert(PlatformRequest request, String baseUrl) {
        JsonObject expert = findExpert(request.field("userName"), request.field("clientId"));
        return expert == null ? PlatformServer.failure(PlatformServer.USER_INVALID, "No such expert") : success(expert);
    }

    private JsonObject seating(PlatformRequest request, String baseUrl) {
        JsonObject expert = findExpert(request.field("clientId"), request.field("clientId"));
        if (expert == null) {
            return PlatformServer.failure(PlatformServer.USER_INVALID, "No such expert");
        }
        JsonObject seating = new JsonObject();
        seating.add("queueNum", expert.get("queueNum"));
        return success(seating);
    }

    /**
     * The number of partners of the client on the relay, or null when it is offline.
     */
    private static Integer relayPartners(String clientId) {
        int port = Integer.parseInt(System.getProperty("remote_server.hostPort", String.valueOf(RELAY_PORT)));
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("localhost", port), 1000);
            socket.setSoTimeout(2000);
            JsonObject argument = new JsonObject();
            argument.addProperty("clientId", clientId);
            JsonArray args = new JsonArray();
            args.add(argument.toString());
            JsonObject question = new JsonObject();
            question.addProperty("id", UUID.randomUUID().toString());
            question.addProperty("bean", "userController");
            question.addProperty("method", "online");
            question.addProperty("needCallback", true);
            question.add("args", args);
            PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
            out.print(question + "\n");
            out.flush();
            String line = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
            JsonObject answer = JsonParser.parseString(
                    JsonParser.parseString(line).getAsJsonObject().getAsJsonArray("args").get(0).getAsString()).getAsJsonObject();
            return answer.get("code").getAsInt() == 0 ? Integer.valueOf(answer.get("message").getAsString()) : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    // Feedback

    private JsonObject feedback(PlatformRequest request, String baseUrl) {
        Map<String, String> report = new LinkedHashMap<>();
        for (String field : new String[]{"userName", "serviceStation", "contactName", "phoneNumber", "questDesc", "question",
                "softwareVersion", "protocolVersion", "midwareVersion", "ecuModel", "vehicleModel"}) {
            report.put(field, request.field(field));
        }
        for (int i = 0; request.file("file" + i) != null; i++) {
            PlatformRequest.FilePart part = request.file("file" + i);
            report.put("file" + i, PlatformServer.fileUrl(baseUrl, store.storeFile(part.fileName, part.contentType, part.data)));
        }
        if (report.get("phoneNumber") == null) {
            return PlatformServer.failure(PlatformServer.PARAM_ERROR, "phoneNumber is required");
        }
        String id = String.valueOf(feedbacks.size() + 1);
        report.put("id", id);
        synchronized (feedbacks) {
            feedbacks.add(report);
        }
        return success(gson.toJsonTree(id));
    }

    List<Map<String, String>> feedbacks() {
        synchronized (feedbacks) {
            return new ArrayList<>(feedbacks);
        }
    }

    // Knowledge repository

    private JsonObject category(int id, String name, JsonObject parent) {
        JsonObject category = new JsonObject();
        category.addProperty("id", id);
        category.addProperty("name", name);
        category.add("parent", parent);
        categories.add(category);
        return category;
    }

    /**
     * An entry in the fields of both repository modules' KnowledgeEntity; its document (the PDF,
     * else the first picture) is named by sysFileName, relative to the data server's root.
     */
    private void knowledge(int id, JsonObject category, String title, String code, String dtType, String assembly,
                           String ecuModel, String content, PlatformStore.StoredFile pdf, PlatformStore.StoredFile... images) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", id);
        entry.addProperty("title", title);
        entry.addProperty("spn", code);
        entry.addProperty("pcode", code);
        entry.addProperty("dtType", dtType);
        entry.addProperty("ecuModel", ecuModel);
        entry.addProperty("assemblyType", assembly);
        entry.addProperty("content", content);
        entry.addProperty("author", "expert01");
        entry.addProperty("ctime", "2024-01-15 09:00:00");
        // The document opens as a PDF by its name's end, else as the entry's pictures.
        PlatformStore.StoredFile document = pdf != null ? pdf : images.length > 0 ? images[0] : null;
        if (document != null) {
            entry.addProperty("fileName", document.name);
            entry.addProperty("sysFileName", PlatformServer.fileUrl("", document).substring(1));
        }
        JsonArray imageIds = new JsonArray();
        for (PlatformStore.StoredFile image : images) {
            imageIds.add(image.id);
        }
        entry.add("imageIds", imageIds);
        entry.add("cyclopediaType", category);
        knowledge.add(entry);
    }

    /**
     * The entry as answered: image urls on this server's address, the first as preview.
     */
    private JsonObject answered(JsonObject entry, String baseUrl) {
        JsonObject copy = entry.deepCopy();
        JsonArray images = new JsonArray();
        for (JsonElement id : copy.remove("imageIds").getAsJsonArray()) {
            images.add(PlatformServer.fileUrl(baseUrl, store.file(id.getAsString())));
        }
        copy.add("images", images);
        if (images.size() > 0) {
            copy.add("tranImg", images.get(0));
        }
        return copy;
    }

    private JsonObject listKnowledge(PlatformRequest request, String baseUrl) {
        JsonArray content = new JsonArray();
        for (JsonObject entry : knowledge) {
            if (matches(entry, request.field("keywords")) && matches(entry, request.field("otherParam"))
                    && matches(entry, request.field("dtType"))) {
                content.add(answered(entry, baseUrl));
            }
        }
        JsonObject data = new JsonObject();
        data.add("content", content);
        data.addProperty("totalElements", content.size());
        return success(data);
    }

    private static boolean matches(JsonObject entry, String words) {
        if (words == null) {
            return true;
        }
        String text = (entry.get("title").getAsString() + " " + entry.get("spn").getAsString() + " "
                + entry.get("dtType").getAsString()).toLowerCase(Locale.ROOT);
        return text.contains(words.toLowerCase(Locale.ROOT));
    }

    private JsonObject knowledgeDetail(PlatformRequest request, String baseUrl) {
        for (JsonObject entry : knowledge) {
            if (entry.get("id").getAsString().equals(request.field("id"))) {
                JsonObject answered = answered(entry, baseUrl);
                JsonObject detail = new JsonObject();
                detail.add("content", answered.get("content"));
                detail.add("images", answered.get("images"));
                return success(detail);
            }
        }
        return PlatformServer.failure(PlatformServer.PARAM_ERROR, "No entry " + request.field("id"));
    }

    /**
     * The phenomena of the most entries, most first.
     */
    private JsonObject topDtTypes(PlatformRequest request, String baseUrl) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        knowledge.forEach(entry -> counts.merge(entry.get("dtType").getAsString(), 1, Integer::sum));
        JsonArray top = new JsonArray();
        counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(5).forEach(e -> top.add(e.getKey()));
        return success(top);
    }

    // Templates

    private static JsonObject template(String code, String name, String category, String ecuModel, int... sids) {
        JsonObject template = new JsonObject();
        template.addProperty("code", code);
        template.addProperty("templateName", name);
        template.addProperty("category", category);
        template.addProperty("ecuSeries", "EDC17");
        template.addProperty("ecuModel", ecuModel);
        template.addProperty("vehicleSeries", "H5");
        template.addProperty("vehicleModel", "H5-460");
        template.addProperty("vehicleConfig", "");
        JsonArray items = new JsonArray();
        for (int sid : sids) {
            JsonObject item = new JsonObject();
            item.addProperty("sid", sid);
            item.addProperty("parameterValue", sid);
            item.addProperty("showCurve", true);
            items.add(item);
        }
        template.add("testTemplateItems", items);
        return template;
    }

    private JsonObject listTemplates(PlatformRequest request, String baseUrl) {
        JsonArray list = new JsonArray();
        for (JsonObject template : templates) {
            if (same(template, "category", request.field("category")) && same(template, "ecuModel", request.field("ecuModel"))
                    && same(template, "vehicleModel", request.field("vehicleModel"))) {
                list.add(template);
            }
        }
        return success(list);
    }

    private static boolean same(JsonObject object, String name, String value) {
        return value == null || "null".equals(value) || value.equals(PlatformServer.text(object, name));
    }

    // Work orders, recorded data, faults and vehicles

    private JsonObject addWorkOrder(PlatformRequest request, String baseUrl) {
        JsonObject order;
        try {
            order = JsonParser.parseString(request.body()).getAsJsonObject();
        } catch (RuntimeException e) {
            return PlatformServer.failure(PlatformServer.PARAM_ERROR, "The body must be a JSON work order");
        }
        if (PlatformServer.text(order, "code") == null) {
            return PlatformServer.failure(PlatformServer.PARAM_ERROR, "The work order has no code");
        }
        synchronized (workOrders) {
            workOrders.add(order);
        }
        return success(order.get("code"));
    }

    private JsonObject uploadLogFile(PlatformRequest request, String baseUrl) {
        PlatformRequest.FilePart part = request.file("file");
        if (part == null || part.data.length == 0) {
            return PlatformServer.failure(PlatformServer.UPLOAD_FILE_EMPTY, "The uploaded file is empty");
        }
        JsonObject log = new JsonObject();
        log.addProperty("url", PlatformServer.fileUrl(baseUrl, store.storeFile(part.fileName, part.contentType, part.data)));
        synchronized (logFiles) {
            logFiles.add(log);
        }
        return success(log.get("url"));
    }

    private JsonObject uploadCsv(PlatformRequest request, String baseUrl) {
        PlatformRequest.FilePart part = request.file("file");
        if (part == null || part.data.length == 0) {
            return PlatformServer.failure(PlatformServer.UPLOAD_FILE_EMPTY, "The uploaded file is empty");
        }
        JsonObject recording = new JsonObject();
        recording.addProperty("taskCode", request.field("taskCode"));
        recording.addProperty("taskItemCode", request.field("taskItemCode"));
        recording.addProperty("fileId", store.storeFile(part.fileName, "text/csv", part.data).id);
        recording.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        synchronized (recordings) {
            recordings.add(recording);
        }
        return success(recording.get("fileId"));
    }

    private JsonObject addFaults(PlatformRequest request, String baseUrl) {
        String param = request.field("param");
        if (param == null) {
            return PlatformServer.failure(PlatformServer.PARAM_ERROR, "param is required");
        }
        synchronized (faults) {
            faults.add(param);
        }
        return success(gson.toJsonTree(String.valueOf(faults.size())));
    }

    private JsonObject vehicleEcuInfo(PlatformRequest request, String baseUrl) {
        if (!VIN.equals(request.field("chassisNumber")) && !"SIH-0001".equals(request.field("van"))) {
            return PlatformServer.envelope(PlatformServer.SUCCESS, "No such vehicle", new JsonObject());
        }
        JsonObject vehicle = new JsonObject();
        vehicle.addProperty("vehicleModel", "H5-460");
        vehicle.add("engine", assembly("Engine", "Bosch", "EDC17C81", "SAE J1939 CAN 250K"));
        vehicle.add("exhaustProcessor", assembly("Exhaust processor", "Bosch", "DCU15A", "SAE J1939 CAN 250K"));
        vehicle.add("ABS", assembly("ABS", "WABCO", "ABS4S4M", "ISO15765-4 CAN 250K"));
        return success(vehicle);
    }

    /**
     * A phenomenon of the fault code, with the parts to check, the likeliest first (level 1).
     */
    private void phenomenon(String code, String id, String content, String... partTitles) {
        phenomena.computeIfAbsent(code, key -> new JsonArray()).add(named("content", id, content));
        JsonArray list = new JsonArray();
        for (int i = 0; i < partTitles.length; i++) {
            JsonObject part = named("title", id + "-" + (i + 1), partTitles[i]);
            part.addProperty("level", i + 1);
            list.add(part);
        }
        parts.put(id, list);
    }

    private static JsonObject named(String field, String id, String text) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty(field, text);
        return item;
    }

    private static JsonObject assembly(String name, String supplier, String ecuCode, String protocol) {
        JsonObject assembly = new JsonObject();
        assembly.addProperty("assemblyName", name);
        assembly.addProperty("assemblySupplier", supplier);
        assembly.addProperty("ecuCode", ecuCode);
        assembly.addProperty("protocol", protocol);
        return assembly;
    }

    // Pages

    private static final String[] MAINTENANCE_FIELDS = {"accendant", "vin", "vehicleModel", "assembly", "ecuModel", "code",
            "stationUser", "stationMsg", "stationAccount", "content"};

    private void maintenancePage(HttpExchange exchange) throws IOException {
        PlatformRequest request = PlatformRequest.read(exchange);
        String page = exchange.getRequestURI().getPath().replaceFirst("^/html/example/", "");
        StringBuilder html = new StringBuilder();
        if (page.equals("handleList.html") || page.equals("historicalRecordList.html")) {
            boolean all = page.startsWith("historical");
            html.append("<h1>").append(all ? "Maintenance history" : "Maintenance in hand").append("</h1><ul>");
            synchronized (maintenance) {
                for (Map<String, String> record : maintenance) {
                    if (record.get("accendant").equals(request.field("userName")) && (all || "open".equals(record.get("status")))) {
                        html.append("<li><a href=\"index.html?id=").append(record.get("id")).append("\">")
                                .append(escape(record.get("vin") + " " + record.get("vehicleModel") + " " + record.get("content")
                                        + " (" + record.get("status") + ")")).append("</a></li>");
                    }
                }
            }
            html.append("</ul>");
        } else if (page.equals("index.html")) {
            Map<String, String> record = saveMaintenance(request, exchange.getRequestMethod());
            boolean editable = record == null || "1".equals(request.field("edit"));
            html.append("<h1>Maintenance record").append(record == null ? "" : " " + record.get("id")).append("</h1>");
            html.append("<form method=\"post\" action=\"index.html\">");
            if (record != null) {
                html.append("<input type=\"hidden\" name=\"id\" value=\"").append(record.get("id")).append("\">");
            }
            for (String field : MAINTENANCE_FIELDS) {
                String value = record != null ? record.get(field) : request.field(field);
                html.append("<p>").append(field).append(": ");
                html.append(editable ? "<input name=\"" + field + "\" value=\"" + escape(value) + "\">" : escape(value));
                html.append("</p>");
            }
            if (record != null) {
                html.append("<p>status: ").append(record.get("status")).append("</p>");
            }
            html.append(editable ? "<button type=\"submit\">Save</button>"
                    : "<a href=\"index.html?id=" + record.get("id") + "&edit=1\">Edit</a>");
            html.append("</form>");
        } else {
            sendHtml(exchange, 404, html.append("No such page: ").append(escape(page)));
            return;
        }
        sendHtml(exchange, 200, html);
    }

    /**
     * A POST creates the record, or updates that of id; any request with an id shows that record.
     * Null when there is none (a new record's form).
     */
    private Map<String, String> saveMaintenance(PlatformRequest request, String method) {
        synchronized (maintenance) {
            Map<String, String> record = null;
            for (Map<String, String> kept : maintenance) {
                if (kept.get("id").equals(request.field("id"))) {
                    record = kept;
                }
            }
            if ("POST".equals(method)) {
                if (record == null) {
                    record = new LinkedHashMap<>();
                    record.put("id", String.valueOf(maintenance.size() + 1));
                    record.put("status", "open");
                    maintenance.add(record);
                }
                for (String field : MAINTENANCE_FIELDS) {
                    record.put(field, request.field(field) == null ? "" : request.field(field));
                }
            }
            return record;
        }
    }

    private void playbackPage(HttpExchange exchange) throws IOException {
        String user = PlatformRequest.read(exchange).field("suserName");
        StringBuilder html = new StringBuilder("<h1>Data playback</h1>");
        synchronized (recordings) {
            for (JsonObject recording : recordings) {
                if (user == null || !user.equals(technicianOf(PlatformServer.text(recording, "taskCode")))) {
                    continue;
                }
                PlatformStore.StoredFile file = store.file(recording.get("fileId").getAsString());
                html.append("<h2>").append(escape(file.name)).append("</h2><p>Work order ")
                        .append(escape(PlatformServer.text(recording, "taskCode"))).append(", uploaded ")
                        .append(recording.get("time").getAsString()).append("</p><table border=\"1\">");
                for (String line : new String(file.data, StandardCharsets.UTF_8).split("\r?\n")) {
                    html.append("<tr>");
                    for (String cell : line.split(",", -1)) {
                        html.append("<td>").append(escape(cell)).append("</td>");
                    }
                    html.append("</tr>");
                }
                html.append("</table>");
            }
        }
        sendHtml(exchange, 200, html);
    }

    /**
     * The technician of the work order of that code (task/add), or of a task of it.
     */
    private String technicianOf(String code) {
        synchronized (workOrders) {
            for (JsonObject order : workOrders) {
                JsonArray tasks = order.has("items") ? order.getAsJsonArray("items") : new JsonArray();
                for (JsonElement task : tasks) {
                    if (code != null && (code.equals(PlatformServer.text(task.getAsJsonObject(), "code"))
                            || code.equals(PlatformServer.text(order, "code")))) {
                        return PlatformServer.text(task.getAsJsonObject(), "suserName");
                    }
                }
                if (code != null && code.equals(PlatformServer.text(order, "code"))) {
                    return PlatformServer.text(order, "technicianUserName");
                }
            }
        }
        return null;
    }

    private static void sendHtml(HttpExchange exchange, int status, StringBuilder body) throws IOException {
        byte[] bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // Generated files

    /**
     * A solid-colour picture.
     */
    private static byte[] png(Color color) {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, 160, 120);
        graphics.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /**
     * A one-page PDF showing the text in Helvetica, with its cross-reference table.
     */
    private static byte[] pdf(String text) {
        String stream = "BT /F1 12 Tf 20 100 Td (" + text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 200] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static JsonObject success(JsonElement data) {
        return PlatformServer.success(data);
    }
}
