/*
 * Performs XUpdate's APK downloads over OkHttp. download reports the start, enqueues the request,
 * and streams the body into path/fileName while reporting progress. It ends with onSuccess(file)
 * or onError.
 */
package com.qf.mika.util;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * XUpdate's network access over OkHttp: the APK download writes the file as it arrives and
 * reports the share done.
 */
public class OKHttpUpdateHttpService implements IUpdateHttpService {

    /**
     * One client is reused for every download made through this instance.
     */
    private final OkHttpClient client = new OkHttpClient();

    @Override
    public void download(String url, String path, String fileName, DownloadCallback callback) {
        callback.onStart();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    // A non-2xx status or a missing body is turned into an IOException, so it
                    // reaches onError through the same catch as read and write errors.
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    File file = new File(path, fileName);
                    long total = body.contentLength();
                    long done = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            // Progress is the share done, so 4096 of 8192 bytes gives 0.5. It is
                            // skipped when the length is unknown (-1) or zero.
                            if (total > 0) callback.onProgress(done / (float) total, total);
                        }
                    }
                    // onSuccess is called only after both streams have closed, so the whole file
                    // has been written.
                    callback.onSuccess(file);
                } catch (IOException e) {
                    callback.onError(e);
                }
            }
        });
    }
}
