// Stand-in for xUtils 2 (com.lidroid.xutils), not served: the request methods HttpUtils.send takes.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    /**
     * Only GET and POST exist in this stub; the xUtils HttpMethod also has PUT, DELETE, HEAD and
     * others.
     */
    public enum HttpMethod {
        GET, POST
    }
}
