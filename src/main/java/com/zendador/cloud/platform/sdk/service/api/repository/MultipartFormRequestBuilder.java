package com.zendador.cloud.platform.sdk.service.api.repository;

import java.io.File;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Builds multipart/form-data bodies for file uploads.
 */
public class MultipartFormRequestBuilder {

    private static final String DEFAULT_CONTENT_TYPE = "application/octet-stream";

    public static MultipartFormRequestBuilder create() {
        return new MultipartFormRequestBuilder();
    }

    /**
     * One part named partName that carries the file under its own file name. The content type is
     * guessed from the name ("a.jpg" gives image/jpeg), else application/octet-stream.
     */
    public MultipartBody buildBody(File file, String partName) {
        String contentType = URLConnection.guessContentTypeFromName(file.getName());
        MediaType mediaType = MediaType.parse(contentType != null ? contentType : DEFAULT_CONTENT_TYPE);
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(partName, file.getName(), RequestBody.create(mediaType, file))
                .build();
    }
}
