package com.zendador.cloud.platform.sdk.service.api.repository;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The generic platform calls. Each path is relative to the server address of the builder that
 * made the service, unless it is a full URL. An HTTP status outside 2xx ends the Observable with
 * a retrofit2.HttpException.
 */
public interface ApiService {

    @GET
    Observable<ResponseBody> get(@Url String path, @QueryMap Map<String, String> parameters);

    /**
     * Sent as application/x-www-form-urlencoded.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> post(@Url String path, @FieldMap Map<String, String> parameters);

    @POST
    Observable<ResponseBody> postJson(@Url String path, @Body RequestBody json);

    /**
     * Sent as multipart/form-data with the given parts.
     */
    @Multipart
    @POST
    Observable<ResponseBody> uploadFiles(@Url String path, @Part List<MultipartBody.Part> parts);

    /**
     * The body is streamed, not held in memory, so large files can be written out as they come.
     */
    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);
}
