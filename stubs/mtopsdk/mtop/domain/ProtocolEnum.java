// Stand-in for the mtop SDK's scheme choice (used when the gateway setting names no scheme).
package mtopsdk.mtop.domain;

public enum ProtocolEnum {
    HTTP("http://"), HTTPSECURE("https://"),
    /** The name one caller uses; same as HTTPSECURE. */
    HTTPSSECURE("https://");

    private final String protocol;

    ProtocolEnum(String protocol) {
        this.protocol = protocol;
    }

    public String getProtocol() {
        return protocol;
    }
}
