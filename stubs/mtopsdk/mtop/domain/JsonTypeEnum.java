// Stand-in for the mtop SDK's reply format choice (sent as the "type" parameter).
package mtopsdk.mtop.domain;

public enum JsonTypeEnum {
    JSON("json"), ORIGINALJSON("originaljson");

    private final String type;

    JsonTypeEnum(String type) {
        this.type = type;
    }

    public String getJsonType() {
        return type;
    }
}
