/*
 * Declares Retrofit calls that each take an absolute url through @Url, which overrides the
 * Retrofit base url per call.
 */
package com.android.jsbcmasterapp.utils.retrofit;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit interface of the app's requests: every call takes the full url, answers come back as text.
 */
public interface ApiService {

    @GET
    Call<String> getCall(@Url String url, @HeaderMap Map<String, String> headers);

    /**
     * The caller builds the RequestBody, which sets the content type sent.
     */
    @POST
    Call<String> postJsonCall(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

    @Multipart
    @POST
    Call<String> upload(@Url String url, @Part MultipartBody.Part file, @Header("Authorization") String token);

    /**
     * Streaming returns the body unread, so large files are read from its stream and the
     * ResponseBody must be closed.
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);
}
