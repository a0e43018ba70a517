// Stand-in for the mtop SDK's scheme choice (used when the gateway setting names no scheme).
package mtopsdk.mtop.domain;

public enum ProtocolEnum {
    HTTP, HTTPSECURE,
    /** The name one caller uses; same as HTTPSECURE. */
    HTTPSSECURE
}
