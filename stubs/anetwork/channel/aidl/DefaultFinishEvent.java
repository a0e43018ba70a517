// Stand-in for the network layer's end-of-request event: the HTTP status, or a negative code when nothing answered.
package anetwork.channel.aidl;

public class DefaultFinishEvent {

    private final int httpCode;
    private final String desc;

    public DefaultFinishEvent(int httpCode) {
        this(httpCode, null);
    }

    public DefaultFinishEvent(int httpCode, String desc) {
        this.httpCode = httpCode;
        this.desc = desc;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getDesc() {
        return desc;
    }
}
