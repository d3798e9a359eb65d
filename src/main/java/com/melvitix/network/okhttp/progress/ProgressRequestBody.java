/*
 * Request body wrapper that takes its type and length from the wrapped body. writeTo sends the
 * bytes through a counting sink that reports written/total to the callback's downloadProgress.
 */
package com.melvitix.network.okhttp.progress;

import com.melvitix.network.okhttp.callback.ResultCallback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 上传请求体，写出时把进度报给回调
 */
public class ProgressRequestBody extends RequestBody {

    private final RequestBody requestBody;
    private final ResultCallback callback;

    public ProgressRequestBody(RequestBody requestBody, ResultCallback callback) {
        this.requestBody = requestBody;
        this.callback = callback;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        // The counting sink sits under a buffer, so bytes are counted as the buffer passes them
        // down, in chunks, and the final flush pushes the last chunk. Example: 2000 bytes in two
        // 1000-byte chunks report 0.5, then 1.0 with done true.
        BufferedSink progressSink = Okio.buffer(new ForwardingSink(sink) {
            long written = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                // An unknown length (-1) or an empty body reports nothing, and done is true only
                // when the count equals total exactly.
                if (callback != null && total > 0) {
                    callback.downloadProgress((float) written / total, written == total);
                }
            }
        });
        requestBody.writeTo(progressSink);
        progressSink.flush();
    }
}
