/*
 * Builds a GET request: buildRequest rejects an empty url, appends params as a query string,
 * applies headers and tag, and returns an OkHttp Request without a body.
 */
package app.request;

import android.text.TextUtils;

import java.util.Map;

import http.DebugLog;
import okhttp3.Request;
import okhttp3.RequestBody;

public class GetRequest extends RequestBase {

    protected GetRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        super(url, tag, params, headers);
    }

    /** 生成查询链接 */
    private String buildQueryUrl(String url, Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        builder.append(url + "?");
        if (params != null && !params.isEmpty()) {
            //使用迭代器进行相应的遍历操作
            for (String key : params.keySet()) {
                builder.append(key).append("=").append(params.get(key)).append("&");
            }
        }
        // Drops the trailing '&', or the lone '?' when there are no params; for example url "a"
        // with {k=v} becomes "a?k=v&" and then "a?k=v".
        StringBuilder queryUrl = builder.deleteCharAt(builder.length() - 1);
        DebugLog.log(queryUrl.toString());
        return queryUrl.toString();
    }

    @Override
    protected Request buildRequest() {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url can not be empty!");
        }

        // The url field is replaced by its query form, so builder.url below gets the parameters.
        this.url = buildQueryUrl(url, params);
        Request.Builder builder = new Request.Builder();
        addHeaders(builder, headers);
        builder.url(url)
                .tag(tag);

        return builder.build();
    }

    @Override
    protected RequestBody buildBody() {
        // A GET has no body, so prepareRequest hands null to wrapRequestBody.
        return null;
    }
}
