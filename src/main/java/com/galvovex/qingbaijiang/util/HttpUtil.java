/*
 * request builds the query with encode, calls onStart on the caller's thread, then queues send on
 * EXECUTOR. The worker either reads the body or catches the IOException, then posts onSuccess or
 * onFail, followed by onFinish, to a main-looper Handler. load is request as a GET, with the
 * callback mapped onto a BaseLoadView that shows loading until the answer and onto an Answer for
 * the body. params builds the ordered map that both take.
 */
package com.galvovex.qingbaijiang.util;

import android.os.Handler;
import android.os.Looper;

import com.galvovex.qingbaijiang.core.AppConfig;
import com.galvovex.qingbaijiang.digital.callback.SubscribeCallback;
import com.galvovex.qingbaijiang.subscribe.view.BaseLoadView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests to the app's server (AppConfig's base URL): sent in order off the main thread,
 * answered on it.
 */
public class HttpUtil {
    /**
     * A single worker runs requests one at a time in the order queued, so a slow one holds back
     * every later one.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public interface Answer {
        void onAnswer(String json);
    }

    /** Keys and values in turn. */
    public static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new LinkedHashMap<>();
        // i + 1 < length drops a trailing key with no value: ("a", "1", "b") gives {a=1}. A
        // repeated key keeps its first position but takes the later value.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    /** GETs path for a screen: loading is shown meanwhile, a failure goes to the view's showError. */
    public static void load(final BaseLoadView view, String path, Map<String, String> params, final Answer answer) {
        request(path, params, false, new SubscribeCallback<String>() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onSuccess(String result) {
                // Loading is hidden before the answer runs, as it is on failure below.
                view.hideLoading();
                answer.onAnswer(result);
            }

            @Override
            public void onFail(String error) {
                view.hideLoading();
                view.showError(error);
            }
        });
    }

    /** A GET, or a form POST when post is true; the callback runs on the main thread. */
    public static void request(String path, Map<String, String> params, final boolean post,
                               final SubscribeCallback<String> callback) {
        final String query = encode(params);
        // A GET appends "?" and the query even when the query is empty, e.g.
        // "/subscribe/mine?uid=1001". A POST keeps the bare URL and sends the query as its body.
        final String address = AppConfig.getInstance().getBaseUrl() + path + (post ? "" : "?" + query);
        // onStart runs synchronously here, before the work is queued, on whatever thread called
        // request.
        callback.onStart();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String error = null;
                try {
                    body = send(address, post ? query : null);
                } catch (IOException e) {
                    // Only IOException is caught; its toString, the class name plus message,
                    // becomes the text handed to onFail.
                    error = e.toString();
                }
                final String result = body;
                final String failure = error;
                // Posting to the main looper puts onSuccess or onFail, then onFinish, on the main
                // thread in either outcome.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFail(failure);
                        }
                        callback.onFinish();
                    }
                });
            }
        });
    }

    private static String send(String address, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // Connect and read each time out after 10 seconds; a timeout arrives as an IOException and
        // so reaches onFail.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (form != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            // Any status other than 200, even another 2xx, is thrown as e.g. "HTTP 404 from"
            // followed by the address.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + address);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the server names.
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                // Key and value are URL-encoded as UTF-8, and a null value becomes empty:
                // {uid=1001, q=a b, x=null} gives "uid=1001&q=a+b&x=".
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (IOException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            throw new IllegalStateException(e);
        }
        return query.toString();
    }
}
