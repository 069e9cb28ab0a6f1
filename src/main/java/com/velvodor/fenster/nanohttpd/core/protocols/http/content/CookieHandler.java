/*
 * Parses a request's cookie header into a name-to-value map, whose names the iterator exposes.
 * Separately, it queues outgoing cookies that addCookieHeaders later writes onto a response.
 */
package com.velvodor.fenster.nanohttpd.core.protocols.http.content;

import com.velvodor.fenster.nanohttpd.core.protocols.http.response.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CookieHandler implements Iterable<String> {
    private final HashMap cookies = new HashMap();
    private final ArrayList cookieList = new ArrayList();

    public CookieHandler(Map map) {
        // Only the lowercase "cookie" key is read; with no such entry the map stays empty.
        String cookies = (String)map.get("cookie");
        if(cookies != null) {
            String[] cookie = cookies.split(";");
            String[] parts = cookie;
            int count = cookie.length;

            for(int index = 0; index < count; ++index) {
                String str = parts[index];
                String[] cook = str.trim().split("=");
                // Keeps only pieces that split into exactly one name and one value, so "a=1; b"
                // stores just a; a repeated name keeps its last value.
                if(cook.length == 2) {
                    this.cookies.put(cook[0], cook[1]);
                }
            }
        }

    }

    /**
     * Queues a cookie for addCookieHeaders to send with the response.
     */
    public void set(Cookie cookie) {
        this.cookieList.add(cookie);
    }

    public void addCookieHeaders(Response response) {
        Iterator iterator = this.cookieList.iterator();

        while(iterator.hasNext()) {
            Cookie cookie = (Cookie)iterator.next();
            // Headers are added in the order set queued the cookies.
            response.addCookieHeader(cookie.getHTTPHeader());
        }

    }

    @Override
    public Iterator iterator() {
        return this.cookies.keySet().iterator();
    }
}
