// Stand-in for Volley's toolbox.HttpHeaderParser (see com.android.volley.Request).
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;

import java.util.Map;

public class HttpHeaderParser {
    /** The stand-in keeps no cache: the entry is the reply's headers. */
    public static Map<String, String> parseCacheHeaders(NetworkResponse response) {
        return response.headers;
    }

    /** The charset named by the Content-Type header, else defaultCharset. */
    public static String parseCharset(Map<String, String> headers, String defaultCharset) {
        String contentType = headers == null ? null : headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return defaultCharset;
    }
}
