/* Part of the stand-in for the cloud platform's HTTP API (see PlatformServer): one request read into its fields and files. */
package com.zendador.cloud.platform.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The text fields of a request (query string, form body or multipart text parts), its multipart
 * file parts, or its JSON body.
 */
final class PlatformRequest {

    private static final Pattern BOUNDARY = Pattern.compile("boundary=(\"([^\"]+)\"|[^;\\s]+)");
    private static final Pattern DISPOSITION_NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern DISPOSITION_FILE_NAME = Pattern.compile("(?:^|;)\\s*filename=\"([^\"]*)\"");

    /** One uploaded file part. */
    static final class FilePart {
        final String fileName;
        final String contentType;
        final byte[] data;

        FilePart(String fileName, String contentType, byte[] data) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    private final Map<String, String> fields = new HashMap<>();
    private final Map<String, FilePart> files = new HashMap<>();
    private String body;

    private PlatformRequest() {
    }

    /**
     * Reads the whole body.
     *
     * @throws IllegalArgumentException when a multipart body is malformed
     */
    static PlatformRequest read(HttpExchange exchange) throws IOException {
        PlatformRequest request = new PlatformRequest();
        request.parseForm(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        request.body = new String(body, StandardCharsets.UTF_8);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            request.parseForm(new String(body, StandardCharsets.UTF_8));
        } else if (contentType != null && contentType.startsWith("multipart/form-data")) {
            Matcher boundary = BOUNDARY.matcher(contentType);
            if (!boundary.find()) {
                throw new IllegalArgumentException("multipart body without boundary");
            }
            request.parseMultipart(body, boundary.group(2) != null ? boundary.group(2) : boundary.group(1));
        }
        return request;
    }

    /**
     * The trimmed value, or null when it is missing or blank.
     */
    String field(String name) {
        String value = fields.get(name);
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }

    FilePart file(String name) {
        return files.get(name);
    }

    /**
     * The whole body as text (a JSON body's content).
     */
    String body() {
        return body;
    }

    private void parseForm(String text) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /**
     * Parts are separated by "--boundary" lines; each has headers, a blank line and its content,
     * which ends with the CRLF before the next separator. The last separator ends with "--".
     */
    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int position = indexOf(body, delimiter, 0);
        while (position >= 0) {
            int start = position + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                return;
            }
            start += 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                throw new IllegalArgumentException("multipart body is not closed");
            }
            parsePart(body, start, next - 2);
            position = next;
        }
        throw new IllegalArgumentException("multipart body without parts");
    }

    private void parsePart(byte[] body, int start, int end) {
        int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        if (headersEnd < 0 || headersEnd > end) {
            throw new IllegalArgumentException("multipart part without headers");
        }
        String disposition = null;
        String contentType = null;
        for (String line : new String(body, start, headersEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String name = line.substring(0, colon).trim();
            if (name.equalsIgnoreCase("Content-Disposition")) {
                disposition = line.substring(colon + 1).trim();
            } else if (name.equalsIgnoreCase("Content-Type")) {
                contentType = line.substring(colon + 1).trim();
            }
        }
        Matcher name = disposition == null ? null : DISPOSITION_NAME.matcher(disposition);
        if (name == null || !name.find()) {
            throw new IllegalArgumentException("multipart part without name");
        }
        int contentStart = headersEnd + 4;
        byte[] content = new byte[Math.max(0, end - contentStart)];
        System.arraycopy(body, contentStart, content, 0, content.length);
        Matcher fileName = DISPOSITION_FILE_NAME.matcher(disposition);
        if (fileName.find()) {
            files.put(name.group(1), new FilePart(fileName.group(1), contentType, content));
        } else {
            fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream input) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = input.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
