package com.velvodor.fenster.nanohttpd.webserver;

import com.velvodor.fenster.nanohttpd.core.protocols.http.response.Response;

import java.util.Map;

public class InternalRewrite extends Response {

    private Map headers;

    private String uri;

    public Map getHeaders() {
        return headers;
    }

    public String getUri() {
        return uri;
    }

    /**
     * Created with null status, mime type and data and a length of 0, carrying the headers and
     * URI to rewrite to.
     */
    protected InternalRewrite(Map headers, String uri) {
        super(null, null, null, 0L);
        this.headers = headers;
        this.uri = uri;
    }
}
