/* Part of the stand-in for the cloud platform's HTTP API (see PlatformServer): the data the platform keeps, held in memory. */
package com.zendador.cloud.platform.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.google.gson.JsonObject;

/**
 * Users with their passwords and bound boxes, uploaded files,
 * uploaded connection logs, annual survey check records and the newest published version of each update type. Thread safe.
 * Seeded with one technician ({@link #SEED_USER_NAME} / {@link #SEED_PASSWORD}) and one version
 * with a small generated zip package for each update type 1 to 9.
 */
final class PlatformStore {

    static final String SEED_USER_NAME = "tech01";
    static final String SEED_PASSWORD = "tech01pass";

    /** Size of the generated payload in each update package. */
    private static final int PACKAGE_PAYLOAD_SIZE = 32 * 1024;

    /** A technician as user info answers show it; the password is never sent. */
    static final class User {
        long userId;
        String userName;
        transient String password;
        String realName;
        String phone;
        String wechat;
        String email;
        String address;
        /** Wi-Fi name of the bound car box, null while no box is bound. */
        String wifiName;
        int eolPower;
        Station serviceStation;
    }

    static final class Station {
        String code;
        String name;
        String address;
    }

    static final class StoredFile {
        final String id;
        final String name;
        final String contentType;
        final byte[] data;

        StoredFile(String id, String name, String contentType, byte[] data) {
            this.id = id;
            this.name = name;
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** The newest version of one update type; its package is a stored file. */
    static final class UpdateEntry {
        final int versionCode;
        final String versionName;
        final StoredFile file;
        final String remark;
        final boolean forceUpdate;

        UpdateEntry(int versionCode, String versionName, StoredFile file, String remark, boolean forceUpdate) {
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.file = file;
            this.remark = remark;
            this.forceUpdate = forceUpdate;
        }
    }

    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    private final Map<Integer, UpdateEntry> updates = new ConcurrentHashMap<>();
    private final List<JsonObject> connectionLogs = new ArrayList<>();
    private final List<JsonObject> annualSurveyRecords = new ArrayList<>();

    PlatformStore() {
        User user = new User();
        user.userId = 1;
        user.userName = SEED_USER_NAME;
        user.password = SEED_PASSWORD;
        user.realName = "Tom Technician";
        user.phone = "555-0101";
        user.wechat = "tech01_wx";
        user.email = "tech01@example.com";
        user.address = "1 Workshop Road";
        user.wifiName = "ESP_SYH_0001";
        user.eolPower = 1;
        user.serviceStation = new Station();
        user.serviceStation.code = "ST001";
        user.serviceStation.name = "Central Service Station";
        user.serviceStation.address = "1 Workshop Road";
        users.put(user.userName, user);

        // Codes and names of com.zendador.sdk.update.UpdateType. Firmware versions are six-digit
        // numbers named in the package file ("100001.zip"); the Android clients are at the app's
        // own version, so the app finds nothing newer.
        seedUpdate(1, 10001, "1.0.1", "protocol-config-1.0.1.zip", "Protocol config database 1.0.1");
        seedUpdate(2, 10000, "1.0.0", "expert-desktop-1.0.0.zip", "Expert desktop client 1.0.0");
        seedUpdate(3, 10000, "1.0.0", "technician-desktop-1.0.0.zip", "Technician desktop client 1.0.0");
        seedUpdate(4, 10000, "1.0.0", "playback-tool-1.0.0.zip", "Playback tool software 1.0.0");
        seedUpdate(5, 100001, "100001", "100001.zip", "Car box firmware 100001");
        seedUpdate(6, 2000801, "2.0.8.1", "technician-android-2.0.8.1.apk", "Technician Android client 2.0.8.1");
        seedUpdate(7, 2000801, "2.0.8.1", "expert-android-2.0.8.1.apk", "Expert Android client 2.0.8.1");
        seedUpdate(8, 2000801, "2.0.8.1", "technician-ios-2.0.8.1.ipa", "Technician iOS client 2.0.8.1");
        seedUpdate(9, 2000801, "2.0.8.1", "expert-ios-2.0.8.1.ipa", "Expert iOS client 2.0.8.1");
    }

    User user(String userName) {
        return userName == null ? null : users.get(userName);
    }

    /**
     * The user that bound the box of this Wi-Fi name, or null.
     */
    User ownerOfBox(String wifiName) {
        for (User user : users.values()) {
            if (wifiName.equals(user.wifiName)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Binds the box to the user unless either is bound elsewhere; returns the business code.
     */
    synchronized int bindBox(User user, String wifiName) {
        User owner = ownerOfBox(wifiName);
        if (owner != null && owner != user) {
            return PlatformServer.PLEASE_SELECT_OTHER_BOX;
        }
        if (user.wifiName != null && !user.wifiName.equals(wifiName)) {
            return PlatformServer.PLEASE_UNBIND_BOX;
        }
        user.wifiName = wifiName;
        return PlatformServer.SUCCESS;
    }

    StoredFile storeFile(String name, String contentType, byte[] data) {
        StoredFile file = new StoredFile(UUID.randomUUID().toString().replace("-", ""), name,
                contentType == null ? "application/octet-stream" : contentType, data);
        files.put(file.id, file);
        return file;
    }

    StoredFile file(String id) {
        return files.get(id);
    }

    synchronized void addConnectionLog(JsonObject log) {
        connectionLogs.add(log);
    }

    synchronized void addAnnualSurveyRecord(JsonObject record) {
        annualSurveyRecords.add(record);
    }

    synchronized List<JsonObject> annualSurveyRecords() {
        return new ArrayList<>(annualSurveyRecords);
    }

    UpdateEntry update(int updateType) {
        return updates.get(updateType);
    }

    private void seedUpdate(int updateType, int versionCode, String versionName, String fileName, String remark) {
        byte[] data = generatePackage(updateType, versionName, remark);
        updates.put(updateType, new UpdateEntry(versionCode, versionName,
                storeFile(fileName, "application/zip", data), remark, false));
    }

    /**
     * A zip with a release note and a stored payload of bytes generated from the type, so each
     * package is distinct and large enough to download in several chunks.
     */
    private static byte[] generatePackage(int updateType, String versionName, String remark) {
        byte[] payload = new byte[PACKAGE_PAYLOAD_SIZE];
        new Random(updateType * 31L + versionName.hashCode()).nextBytes(payload);
        CRC32 crc = new CRC32();
        crc.update(payload);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("release.txt"));
                zip.write((remark + "\nupdateType=" + updateType + "\nversion=" + versionName + "\n")
                        .getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
                ZipEntry entry = new ZipEntry("payload.bin");
                entry.setMethod(ZipEntry.STORED);
                entry.setSize(payload.length);
                entry.setCompressedSize(payload.length);
                entry.setCrc(crc.getValue());
                zip.putNextEntry(entry);
                zip.write(payload);
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
