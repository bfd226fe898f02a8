/*
 * requestAsync makes sure init has run, then, on a cached thread pool, posts the request's params
 * as a URL-encoded form and hands the raw body to the request's parser. deliver then moves the
 * result to the main looper and picks the listener method by the result's type. requestSync runs
 * the same post and parse on the calling thread and collapses every failure to null. The pool and
 * the main handler are static, created once by init and shared by all requests.
 */
package com.taobao.de.aligame.http;

import android.os.Handler;
import android.os.Looper;

import com.taobao.de.aligame.http.api.request.RequestListener;
import com.taobao.de.aligame.http.api.request.TopRequest;
import com.taobao.de.aligame.http.log.HttpLogAdapter;
import com.taobao.de.aligame.http.model.TopErrorRsp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts signed forms to the gateway on a background thread and answers on the main looper.
 */
public final class HttpManager {
    /**
     * Used for both the connect timeout and the read timeout, each counted on its own.
     */
    private static final int TIMEOUT_MS = 15000;
    private static ExecutorService executor;
    /**
     * Set only in init; deliver posts through it, which is why requestAsync calls init before any
     * delivery can happen.
     */
    private static Handler mainHandler;
    /**
     * Only printed by init; nothing in this class reads it on the request path.
     */
    private static boolean onlineEnv;

    private HttpManager() {
    }

    public static void setOnlineEnv(boolean online) {
        onlineEnv = online;
    }

    /**
     * Synchronized so concurrent first calls create one pool and one handler; later calls only
     * log.
     */
    public static synchronized void init() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
            mainHandler = new Handler(Looper.getMainLooper());
        }
        HttpLogAdapter.d("init, online env: " + onlineEnv);
    }

    /**
     * Blocks; returns the model, or a TopErrorRsp for a gateway error, or null when the call failed.
     */
    public static Object requestSync(ResponseParser parser, String url, Map<String, String> params) {
        try {
            // A gateway error comes back as a TopErrorRsp because parse returns it rather than
            // throwing; only HTTP, IO and parse exceptions become null.
            return parser.parse(post(url, params));
        } catch (Exception e) {
            HttpLogAdapter.d("request failed: " + e);
            return null;
        }
    }

    public static void requestAsync(final TopRequest request, final RequestListener listener) {
        init();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Stays null when post throws, so onHttpRecvError gets null raw for network and
                // HTTP-status failures, but the body when parsing failed.
                String raw = null;
                Object result;
                try {
                    raw = post(request.getUrl(), request.getParams());
                    result = request.getParser().parse(raw);
                } catch (Exception e) {
                    // The exception itself becomes the result, and deliver tells it apart with
                    // instanceof Throwable.
                    result = e;
                }
                deliver(request, listener, result, raw);
            }
        });
    }

    private static void deliver(final TopRequest request, final RequestListener listener,
                                final Object result, final String raw) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null listener still lets the request run; only the delivery is dropped.
                if (listener == null) {
                    return;
                }
                // Throwable is checked first and TopErrorRsp second; any parsed model reaches
                // onBusinessOK. deliver invokes only these three listener methods.
                if (result instanceof Throwable) {
                    listener.onHttpRecvError(request, (Throwable) result, raw);
                } else if (result instanceof TopErrorRsp) {
                    listener.onBusinessError(request, (TopErrorRsp) result);
                } else {
                    listener.onBusinessOK(request, result);
                }
            }
        });
    }

    private static String post(String url, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null and empty values are left out, as SignUtils also leaves them out of the sign
            // text, e.g. {a:"1", b:""} sends "a=1".
            if (entry.getValue() == null || entry.getValue().length() == 0) {
                continue;
            }
            // '&' goes only between pairs; the pair order follows the map's iteration and does not
            // affect the signature, which sorts the keys itself.
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        // Logs only the "method" param rather than the whole form.
        HttpLogAdapter.d("POST " + url + " " + params.get("method"));
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            // The body is written and closed before getResponseCode, which sends the request and
            // waits for the status.
            out.close();
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                // Any status other than 200 becomes an IOException, so that response's body is
                // never read and the listener sees onHttpRecvError with null raw.
                throw new IOException("HTTP " + status);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                body.write(buf, 0, n);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the response declares.
            String raw = body.toString("UTF-8");
            HttpLogAdapter.d("answer " + raw);
            return raw;
        } finally {
            // Runs on the error paths too, releasing the connection after a non-200 status or a
            // read failure.
            conn.disconnect();
        }
    }
}
