// Stand-in for xUtils 2 (com.lidroid.xutils), not served: HttpUtils sends requests and downloads files over
// HttpURLConnection (so the JVM's proxy settings apply), caching GET replies for the configured time.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpUtils {

    /**
     * This pool has no bound: it starts a new thread whenever none is idle. xUtils runs HttpUtils
     * requests on its own executor with a default pool of three threads.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "HttpUtils");
        t.setDaemon(true);
        return t;
    });
    /** GET replies by url: {body, expiry time in ms}. */
    private static final Map<String, Object[]> CACHE = new ConcurrentHashMap<String, Object[]>();
    private static long defaultHttpCacheExpiry = 60 * 1000;

    private long currentHttpCacheExpiry = defaultHttpCacheExpiry;
    private int timeout = 15 * 1000;
    private int soTimeout = 15 * 1000;

    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        currentHttpCacheExpiry = expiry;
        return this;
    }

    public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
        defaultHttpCacheExpiry = expiry;
        return this;
    }

    public HttpUtils configTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public HttpUtils configSoTimeout(int soTimeout) {
        this.soTimeout = soTimeout;
        return this;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    @SuppressWarnings("unchecked")
    public <T> HttpHandler<T> send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                                   RequestCallBack<T> callBack) {
        final long expiry = currentHttpCacheExpiry;
        return new HttpHandler<T>(callBack).start(EXECUTOR, handler -> {
            boolean cacheable = method == HttpRequest.HttpMethod.GET && expiry > 0;
            Object[] cached = cacheable ? CACHE.get(url) : null;
            if (cached != null && (Long) cached[1] > System.currentTimeMillis()) {
                return new ResponseInfo<T>((T) cached[0], 200);
            }
            HttpURLConnection conn = open(url);
            conn.setRequestMethod(method.name());
            if (params != null) {
                byte[] body = params.toFormBody().getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = check(conn);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                copy(in, bytes, handler, -1, 0);
            }
            String text = bytes.toString("UTF-8");
            if (cacheable) CACHE.put(url, new Object[]{text, System.currentTimeMillis() + expiry});
            return new ResponseInfo<T>((T) text, code);
        });
    }

    public HttpHandler<File> download(String url, String target, boolean autoResume, RequestCallBack<File> callBack) {
        return download(url, target, autoResume, false, callBack);
    }

    /** autoResume asks only for the bytes that the target lacks; autoRename names the file as the server or the url does. */
    public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
                                      final boolean autoRename, RequestCallBack<File> callBack) {
        return new HttpHandler<File>(callBack).start(EXECUTOR, handler -> {
            File file = new File(target);
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            long have = autoResume && file.exists() ? file.length() : 0;
            HttpURLConnection conn = open(url);
            if (have > 0) conn.setRequestProperty("Range", "bytes=" + have + "-");
            if (conn.getResponseCode() == 416) return new ResponseInfo<File>(file, 416);
            int code = check(conn);
            boolean append = code == 206;
            long start = append ? have : 0;
            long length = conn.getContentLengthLong();
            long total = length < 0 ? -1 : start + length;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                copy(in, out, handler, total, start);
            }
            if (autoRename) {
                String name = fileName(conn.getHeaderField("Content-Disposition"), url);
                File renamed = new File(file.getParentFile(), name);
                if (!name.isEmpty() && !renamed.equals(file) && file.renameTo(renamed)) file = renamed;
            }
            return new ResponseInfo<File>(file, code);
        });
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(soTimeout);
        return conn;
    }

    private static int check(HttpURLConnection conn) throws IOException, HttpException {
        int code = conn.getResponseCode();
        if (code >= 300) throw new HttpException(code, conn.getResponseMessage());
        return code;
    }

    private static void copy(InputStream in, OutputStream out, HttpHandler<?> handler, long total, long done)
            throws IOException, InterruptedException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            if (handler.isCancelled() || Thread.interrupted()) throw new InterruptedException("cancelled");
            out.write(buf, 0, n);
            done += n;
            if (total > 0) handler.progress(total, done, false);
        }
    }

    private static String fileName(String disposition, String url) {
        if (disposition != null) {
            Matcher m = Pattern.compile("filename=\"?([^\";]+)\"?").matcher(disposition);
            if (m.find()) return m.group(1);
        }
        String path = url.replaceFirst("[?#].*$", "");
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
