/*
 * Holds one OkHttpClient per process behind a lazily created singleton, with a cookie manager that
 * accepts every cookie and a main-thread Handler. Configuration calls (certificates, timeouts,
 * cookies, cancel by tag) change that shared client, so they affect every later request. Requests
 * run in four ways: executeSync and executeStreamSync block the caller, executeAsyn posts its
 * outcome to the main thread, and executeStreamAsyn calls back on OkHttp's worker thread. Stream
 * results go through progressStream, which turns reads into downloadProgress reports when a
 * callback is given.
 */
package com.melvitix.network.okhttp.core;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.melvitix.network.okhttp.callback.ResultCallback;
import com.melvitix.network.okhttp.callback.ResultStreamCallback;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

/**
 * 管理唯一的OkHttpClient：Cookie、证书、超时，同步与异步请求
 */
public class OkHttpClientManager {

    private static OkHttpClientManager instance;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * A null store means CookieManager's default in-memory store; ACCEPT_ALL keeps cookies from
     * any host.
     */
    private final CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
    private final Handler delivery = new Handler(Looper.getMainLooper());
    /**
     * Certificates from the last setCertificates call, in input order; getFingerprints reads them.
     */
    private final List<X509Certificate> certificates = new ArrayList<X509Certificate>();

    private OkHttpClientManager() {
        client.setCookieHandler(cookieManager);
    }

    /**
     * synchronized makes concurrent first calls create a single instance.
     */
    public static synchronized OkHttpClientManager getInstance() {
        if (instance == null) {
            instance = new OkHttpClientManager();
        }
        return instance;
    }

    /**
     * 主线程的Handler，回调经它交给界面
     */
    public Handler getDelivery() {
        return delivery;
    }

    public void closeHostnameVerifier() {
        client.setHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return true;
            }
        });
    }

    /**
     * 只信任给出的证书；keyStore不为null时同时出示客户端证书（双向验证）
     */
    public void setCertificates(InputStream[] certs, InputStream keyStore, String keyStorePassword, String alias) {
        // certs must not be null. Any failure, including a null password when a key store is
        // given, is rethrown as IllegalArgumentException, and the client then keeps its previous
        // socket factory.
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading null creates an empty store, so trust comes from the given certificates
            // alone and not from the system's.
            trustStore.load(null);
            // Cleared before parsing, so a failure part-way leaves only the certificates read up
            // to that point.
            certificates.clear();
            for (int i = 0; i < certs.length; i++) {
                X509Certificate cert = (X509Certificate) factory.generateCertificate(certs[i]);
                certificates.add(cert);
                // Aliases are alias plus the index, so entries don't overwrite each other; alias
                // ca gives ca0, ca1 and so on.
                trustStore.setCertificateEntry(alias + i, cert);
                certs[i].close();
            }
            TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustFactory.init(trustStore);
            KeyManagerFactory keyFactory = null;
            if (keyStore != null) {
                // The client key store is read as PKCS12, and the same password unlocks both the
                // store and its key.
                KeyStore clientStore = KeyStore.getInstance("PKCS12");
                clientStore.load(keyStore, keyStorePassword.toCharArray());
                keyFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyFactory.init(clientStore, keyStorePassword.toCharArray());
            }
            SSLContext context = SSLContext.getInstance("TLS");
            // Without a key manager no client certificate is offered; the null random source lets
            // the provider use its default.
            context.init(keyFactory == null ? null : keyFactory.getKeyManagers(), trustFactory.getTrustManagers(), null);
            // Set on the shared client, so it applies to every call made after this.
            client.setSslSocketFactory(context.getSocketFactory());
        } catch (Exception e) {
            throw new IllegalArgumentException("证书加载失败", e);
        }
    }

    public List<X509Certificate> getCertificates() {
        return certificates;
    }

    /**
     * 已设置证书的SHA-1指纹
     */
    public List<String> getFingerprints() {
        List<String> fingerprints = new ArrayList<String>();
        for (X509Certificate cert : certificates) {
            try {
                StringBuilder sb = new StringBuilder();
                // Each digest byte becomes two uppercase hex digits, so a SHA-1 fingerprint has 40
                // characters; byte 0x0A becomes 0A.
                for (byte b : MessageDigest.getInstance("SHA-1").digest(cert.getEncoded())) {
                    sb.append(String.format("%02X", b));
                }
                fingerprints.add(sb.toString());
            } catch (Exception e) {
                // A certificate whose digest fails still gets an entry, keeping the list aligned
                // index by index with getCertificates.
                fingerprints.add("");
            }
        }
        return fingerprints;
    }

    public void setTimeOut(long time) {
        // A single value in milliseconds sets the connect, read and write timeouts alike.
        client.setConnectTimeout(time, TimeUnit.MILLISECONDS);
        client.setReadTimeout(time, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(time, TimeUnit.MILLISECONDS);
    }

    public void clearCookies() {
        // The cookie store is shared by all requests, so every host's cookies are removed.
        cookieManager.getCookieStore().removeAll();
    }

    public void cancelTag(Object tag) {
        // Cancels queued and running calls whose request was built with this tag.
        client.cancel(tag);
    }

    @SuppressWarnings("unchecked")
    public <T> T executeSync(Request request, Class<T> clazz) throws IOException {
        // Blocks the calling thread and reads the whole body into memory, whatever the status
        // code.
        Response response = client.newCall(request).execute();
        String body = response.body().string();
        // String is returned as read; any other class goes through Gson, so a body that is not
        // JSON of that shape makes fromJson throw.
        if (clazz == String.class) {
            return (T) body;
        }
        return new Gson().fromJson(body, clazz);
    }

    /**
     * 异步请求，结果在主线程回调
     */
    @SuppressWarnings("unchecked")
    public void executeAsyn(final Request request, final ResultCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Request failed, final IOException e) {
                // Posted to the main looper so that onError can touch views.
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(failed, e);
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Body and code are read here on the worker thread; only these copies reach the
                // main thread, so it does no network reads.
                final String body = response.body().string();
                final int code = response.code();
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any 2xx code passes the raw body string to onResponse; any other code,
                        // such as 404, becomes an IOException with message HTTP 404 for onError.
                        // onAfter follows both branches here but is not called from onFailure.
                        if (code >= 200 && code < 300) {
                            callback.onResponse(body);
                        } else {
                            callback.onError(request, new IOException("HTTP " + code));
                        }
                        callback.onAfter();
                    }
                });
            }
        });
    }

    /**
     * 同步请求数据流；读取时向callback报告进度（可为null）
     */
    public InputStream executeStreamSync(Request request, ResultStreamCallback callback) throws IOException {
        Response response = client.newCall(request).execute();
        // A non-2xx response throws before any stream is handed out.
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code());
        }
        return progressStream(response, callback);
    }

    /**
     * 异步请求数据流，在网络线程回调
     */
    public void executeStreamAsyn(final Request request, final ResultStreamCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                // Runs on OkHttp's thread, unlike executeAsyn, so UI work here must be posted by
                // the callback itself.
                callback.onError(failed, e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (!response.isSuccessful()) {
                    callback.onError(request, new IOException("HTTP " + response.code()));
                    return;
                }
                // The callback reads the stream on this thread, and its progress reports come from
                // those reads.
                callback.onResponse(progressStream(response, callback));
            }
        });
    }

    /**
     * 响应体的数据流，读到结尾时报告一次1.0
     */
    private InputStream progressStream(Response response, final ResultStreamCallback callback) throws IOException {
        // contentLength is -1 when the length is unknown; then no intermediate progress is
        // reported, only the final 1.0.
        final long total = response.body().contentLength();
        InputStream in = response.body().byteStream();
        if (callback == null) {
            // Without a callback the raw body stream is returned unwrapped.
            return in;
        }
        return new FilterInputStream(in) {
            // Bytes delivered so far; finished makes the end report fire once, even if reads
            // continue after the end.
            long read = 0;
            boolean finished = false;

            @Override
            public int read() throws IOException {
                int b = super.read();
                // A single-byte read counts as one byte, and end of stream is passed on as -1.
                report(b < 0 ? -1 : 1);
                return b;
            }

            @Override
            public int read(byte[] buffer, int offset, int count) throws IOException {
                int n = super.read(buffer, offset, count);
                report(n);
                return n;
            }

            private void report(int n) {
                if (finished) {
                    return;
                }
                if (n < 0) {
                    finished = true;
                    callback.downloadProgress(1.0f, true);
                } else {
                    read += n;
                    // Intermediate reports stop short of total, and completion is reported only
                    // when -1 is read. Example: with total 1000, reads of 400 and then 600 report
                    // 0.4, then nothing, then 1.0 at the end.
                    if (total > 0 && read < total) {
                        callback.downloadProgress((float) read / total, false);
                    }
                }
            }
        };
    }
}
