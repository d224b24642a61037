/*
 * Sends GET, form POST and multipart upload requests asynchronously through one shared
 * OkHttpClient. Each public method builds a Request, records it in lastRequest and hands it to
 * enqueue2. enqueue2 reads the body on an OkHttp thread, then passes the text or the exception to
 * the HttpCallback on the main thread. With a null callback, the response is closed and failures
 * are dropped.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClient2 {

    /**
     * Main-looper handler that moves every callback onto the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static OkHttpClient client;
    /**
     * Overwritten by every call from any thread, so it holds whichever request was built last, not
     * state for a particular caller.
     */
    private static Request lastRequest;

    static {
        // Built once for all requests: 10 s to connect, 10 s per write and 30 s per read.
        client = new OkHttpClient.Builder() //
                .connectTimeout(10, TimeUnit.SECONDS) //
                .writeTimeout(10, TimeUnit.SECONDS) //
                .readTimeout(30, TimeUnit.SECONDS) //
                .build();
    }

    public static void get2(String url, HttpCallback callback2) {
        lastRequest = new Request.Builder().url(url).get().build();
        enqueue2(lastRequest, callback2);
    }

    /**
     * requestParams must be non-null here, unlike in upload, which skips null params.
     */
    public static void post2(String url, RequestParams requestParams, HttpCallback callback2) {
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        Set<Map.Entry<?, ?>> params = requestParams.getParams().entrySet();
        for (Map.Entry<?, ?> entry : params) {
            // Raw map entries are cast to String, so a non-string entry throws ClassCastException,
            // and a null name or value makes FormBody.Builder throw.
            formBodyBuilder.add((String) entry.getKey(), (String) entry.getValue());
        }
        RequestBody formBody = formBodyBuilder.build();

        lastRequest =new Request.Builder().url(url).post(formBody).build();
        enqueue2(lastRequest, callback2);
    }

    public static void upload(String url, File file, RequestParams requestParams, HttpCallback callback2) {

        MultipartBody.Builder builder = new MultipartBody.Builder() //
                .setType(MultipartBody.FORM);

        if (requestParams != null) {
            Set<Map.Entry<?, ?>> params = requestParams.getParams().entrySet();
            for (Map.Entry<?, ?> entry : params) {
                builder.addFormDataPart((String) entry.getKey(), (String) entry.getValue());
            }
        }

        //加图片
        if (file != null) {
            // Sends the file under form field picup with the fixed name tempImg.jpg and
            // octet-stream type, whatever the file's real name. The bytes are read from disk when
            // the request body is written.
            builder.addFormDataPart("picup", "tempImg.jpg", RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }

        lastRequest = new Request.Builder().url(url).post(builder.build()).build();

        enqueue2(lastRequest, callback2);
    }

    /**
     * Nothing here cancels a call, so callbacks may run after the screen that made the request has
     * gone away.
     */
    private static void enqueue2(Request request, final HttpCallback callback2) {
        // Reports sent for their effect alone (a share counted, say) pass no callback.
        if (callback2 == null) {
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    // Closing the response releases its connection, even though the body is never
                    // read.
                    response.close();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                }
            });
            return;
        }
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body;
                try {
                    // string() reads the whole body into memory. HTTP error statuses such as 404
                    // still arrive here and reach onSuccess with their body.
                    body = response.body().string();
                } catch (IOException e) {
                    // A read failure goes down the onFailure path, so the caller gets onError
                    // instead of onSuccess.
                    onFailure(call, e);
                    return;
                }
                // The body is read before posting, so no network I/O happens on the UI thread, and
                // onSuccess can touch views.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Exceptions from the callback are printed and swallowed, so a failing
                        // handler neither crashes the main thread nor triggers onError.
                        try {
                            callback2.onSuccess(body);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                // Network failures and timeouts, including the 10 s and 30 s limits above, reach
                // onError on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback2.onError(e);
                        } catch (Exception e_) {
                            e_.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
