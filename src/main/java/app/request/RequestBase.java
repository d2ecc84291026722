/*
 * Base for HTTP requests: it holds url, tag, params and headers, and execute runs prepareRequest
 * (buildBody, wrapRequestBody, then buildRequest) before passing the stored request and callback
 * to the shared HttpClient. RequestBuilder gathers url and headers, and its enqueue always
 * constructs a GetRequest and executes it at once. Subclasses supply buildRequest and buildBody.
 */
package app.request;

import java.util.IdentityHashMap;
import java.util.Map;

import network.Callback;
import http.HttpClient;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Http基础的请求类
 */
public abstract class RequestBase {

    protected HttpClient client;
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;

    protected Map<String, String> params;
    protected Request request;

    public static class RequestBuilder {
        private String url;
        private Object tag;
        private Map<String, String> headers;

        private Map<String, String> params;

        public RequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder addHeader(String key, String val) {
            if (headers == null) {
                // IdentityHashMap compares keys by reference, so one header name added twice as
                // distinct String objects keeps both entries, while the same interned literal
                // replaces the earlier value.
                headers = new IdentityHashMap<>();
            }
            headers.put(key, val);
            return this;
        }

        /**
         * This builder has no setters for tag or params, so both reach GetRequest as null.
         */
        public RequestBase enqueue(Callback<String> callback) {
            RequestBase requestBase = new GetRequest(url, tag, params, headers);
            requestBase.execute(callback);
            return requestBase;
        }
    }

    protected RequestBase(String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        this.client = HttpClient.getInstance();
        client.init();
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
    }

    /** 添加头 */
    protected void addHeaders(Request.Builder builder, Map<String, String> headers) {
        if (builder == null) {
            throw new IllegalArgumentException("builder can not be empty!");
        }

        //添加头
        Headers.Builder headersBuilder = new Headers.Builder();

        // Returning here leaves the request builder's headers untouched.
        if (headers == null || headers.isEmpty()) {
            return;
        }

        for (String key : headers.keySet()) {
            headersBuilder.add(key, headers.get(key));
        }

        builder.headers(headersBuilder.build());
    }

    protected abstract Request buildRequest();

    protected abstract RequestBody buildBody();

    public void execute(Callback callback) {
        prepareRequest(callback);

        // request is only assigned by prepareRequest, so it must run first.
        client.enqueue(request, callback);
    }

    protected void prepareRequest(Callback callback) {

        RequestBody body = buildBody();
        body = wrapRequestBody(body, callback);

        request = buildRequest();
    }

    protected RequestBody wrapRequestBody(RequestBody body, final Callback callback) {
        return body;
    }
}
