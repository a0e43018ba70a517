// Stand-in for the network layer's HTTP request as the interceptors see it.
package anet.channel.request;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request {

    private final URL url;
    private final String method;
    private final Map<String, String> headers;
    private final byte[] body;
    private final int connectTimeout;
    private final int readTimeout;

    public Request(String url, String method, Map<String, String> headers, byte[] body,
                   int connectTimeout, int readTimeout) throws MalformedURLException {
        this.url = new URL(url);
        this.method = method;
        this.headers = headers == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(headers);
        this.body = body;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public URL getUrl() {
        return url;
    }

    public String getUrlString() {
        return url.toString();
    }

    public String getMethod() {
        return method;
    }

    /** Header names as sent; the mtop client's own names are lower case ("user-agent", "x-ttid", ...). */
    public Map<String, String> getHeaders() {
        return Collections.unmodifiableMap(headers);
    }

    public byte[] getBodyBytes() {
        return body;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }
}
