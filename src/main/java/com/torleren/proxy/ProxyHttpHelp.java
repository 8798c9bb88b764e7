/*
 * Builds each request body as a URL-encoded form that starts with game_id and merchant_id. add
 * appends single values and addBean appends whole objects field by field; the form then goes to
 * post, which runs request on a new thread. fx_domain and mActivity must be set before a post.
 * Both are read when the post is issued, so changing them later does not affect a request already
 * under way.
 */
package com.torleren.proxy;

import android.app.Activity;

import com.torleren.usrcck.units.BstLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * 向服务端（fx_domain）上报登录、角色和下单。每个请求在后台线程以表单（UTF-8）POST，
 * 结果回到 mActivity 的 UI 线程；网络出错时结果为 ""。
 */
public class ProxyHttpHelp {
    private static final String TAG = "ProxyHttpHelp";
    /**
     * Base URL; the path such as "/login" is appended directly, so a trailing slash here would
     * give a double slash.
     */
    public String fx_domain;
    /**
     * When null, callbacks run on the worker thread instead of the UI thread.
     */
    public Activity mActivity;

    public interface HttpCallback {
        /**
         * result is the response body text, or "" after any failure.
         */
        void onResult(String result);
    }

    public void postLogin(String gameId, String merchant, ProxyLoginInfo info, HttpCallback callback) {
        StringBuilder form = form(gameId, merchant);
        add(form, "uid", info.getUid());
        add(form, "ext", info.getExt());
        post("/login", form, callback);
    }

    public void postRole(String gameId, String merchant, String fid, ProxyRole proxyRole, HttpCallback callback) {
        StringBuilder form = form(gameId, merchant);
        add(form, "fid", fid);
        // Every non-static field of ProxyRole goes in under its own name, after fid.
        addBean(form, proxyRole);
        post("/role", form, callback);
    }

    public void postCreateOrder(String gameId, String merchant, String fid, ProxyRole proxyRole, ProxyPay proxyPay, HttpCallback callback) {
        StringBuilder form = form(gameId, merchant);
        add(form, "fid", fid);
        addBean(form, proxyRole);
        // Role and pay fields share one flat form; no field name appears in both ProxyRole and
        // ProxyPay.
        addBean(form, proxyPay);
        post("/order", form, callback);
    }

    private StringBuilder form(String gameId, String merchant) {
        StringBuilder form = new StringBuilder();
        add(form, "game_id", gameId);
        add(form, "merchant_id", merchant);
        return form;
    }

    // 空值不提交
    private void add(StringBuilder form, String name, Object value) {
        if (value == null) {
            return;
        }
        if (form.length() > 0) {
            form.append('&');
        }
        // Example: name "ext" with value "a b&c" appends ext=a+b%26c. The & added above separates
        // it from earlier pairs.
        form.append(URLEncoder.encode(name, StandardCharsets.UTF_8)).append('=')
                .append(URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8));
    }

    // 按字段名提交对象的每个属性
    private void addBean(StringBuilder form, Object bean) {
        if (bean == null) {
            return;
        }
        // Only fields declared on the object's own class are read, not inherited ones, and their
        // order follows getDeclaredFields, which Java does not fix. Primitive fields are boxed and
        // never null, so gamecount 60 and order_amount 6.0 always go out as "60" and "6.0".
        for (Field field : bean.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                // Needed because the bean fields are private.
                field.setAccessible(true);
                add(form, field.getName(), field.get(bean));
            } catch (IllegalAccessException e) {
                BstLog.e(TAG, "addBean error", e);
            }
        }
    }

    private void post(final String path, final StringBuilder form, final HttpCallback callback) {
        // Copied into finals so the worker thread uses the values present at call time.
        final String url = fx_domain + path;
        final Activity activity = mActivity;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = request(url, form.toString());
                if (activity == null) {
                    callback.onResult(result);
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(result);
                        }
                    });
                }
            }
        }).start();
    }

    private String request(String url, String body) {
        HttpURLConnection connection = null;
        try {
            BstLog.i(TAG, "post " + url + " : " + body);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // Ten seconds each for connecting and for reading.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream os = connection.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // HttpURLConnection throws here for error statuses, so those also end as "".
            try (InputStream is = connection.getInputStream()) {
                return new String(is.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            BstLog.e(TAG, "post " + url + " error", e);
            return "";
        } finally {
            if (connection != null) {
                // Releases the connection whether the call succeeded or not.
                connection.disconnect();
            }
        }
    }
}
