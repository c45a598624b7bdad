package com.alsavo.base.http.v2;

import com.alsavo.base.http.v2.volley.DDParamter;

import java.util.Map;

public final class DDHttp {
    /**
     * The URL that a request's answer is cached under: the path with its parameters as a query,
     * e.g. components/7/?id=1001.
     */
    public static String getCacheUrl(String url, DDParamter params) {
        StringBuilder sb = new StringBuilder(url);
        char separator = '?';
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            sb.append(separator).append(entry.getKey()).append('=').append(entry.getValue());
            separator = '&';
        }
        return sb.toString();
    }
}
