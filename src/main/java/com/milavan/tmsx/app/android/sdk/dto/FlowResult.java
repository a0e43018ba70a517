/*
 * Carries a flow card's traffic figures and status on top of CommonData. Total flow, remaining
 * flow and remaining validity days are kept as strings exactly as set. The status comes in as an
 * int and is mapped through the nested FlowCardStatus lookup, so getStatus returns either an enum
 * constant or null.
 */
package com.milavan.tmsx.app.android.sdk.dto;

public class FlowResult extends CommonData {
    // 总流量
    private String totalFlow;

    // 剩余流量
    private String leftFlow;

    // 剩余有效期
    private String leftDay;

    // 流量卡状态
    private FlowCardStatus status;

    /**
     * 流量卡状态
     */
    public enum FlowCardStatus {
        STATUS_STORAGE(0, "库存"),
        STATUS_TEST_ENABLE(1, "可测试"),
        STATUS_ACTIVATE_ENABLE(2, "可激活"),
        STATUS_ACTIVATED(3, "已激活"),
        STATUS_DEACTIVATED(4, "已停用"),
        STATUS_FAILED(5, "已失效"),
        STATUS_WRITTEN_OFF(6, "已注销");

        private String desc;

        private Integer statusCode;

        private FlowCardStatus(int code, String desc) {
            this.desc = desc;
            // The code is stored boxed so that valueOf can compare it with equals against an
            // Integer argument.
            this.statusCode = Integer.valueOf(code);
        }

        public String getDesc() {
            return desc;
        }

        public int getStatusCode() {
            return statusCode.intValue();
        }

        /**
         * Scans the constants in declaration order and returns the one whose code equals the
         * argument, so 3 gives STATUS_ACTIVATED. An unmatched code such as 7, or a null argument,
         * yields null.
         */
        public static FlowCardStatus valueOf(Integer integer) {
            for (FlowCardStatus status : values()) {
                if (status.statusCode.equals(integer)) {
                    return status;
                }
            }
            return null;
        }
    }

    /**
     * Plain int copies of the FlowCardStatus codes, each equal to the matching constant's
     * getStatusCode, for callers working with raw ints.
     */
    public static final int STATUS_STORAGE = 0;
    public static final int STATUS_TEST_ENABLE = 1;
    public static final int STATUS_ACTIVATE_ENABLE = 2;
    public static final int STATUS_ACTIVATED = 3;
    public static final int STATUS_DEACTIVATED = 4;
    public static final int STATUS_FAILED = 5;
    public static final int STATUS_WRITTEN_OFF = 6;

    public String getTotalFlow() {
        return totalFlow;
    }

    public void setTotalFlow(String totalFlow) {
        this.totalFlow = totalFlow;
    }

    public String getLeftFlow() {
        return leftFlow;
    }

    public void setLeftFlow(String leftFlow) {
        this.leftFlow = leftFlow;
    }

    public String getLeftDay() {
        return leftDay;
    }

    public void setLeftDay(String leftDay) {
        this.leftDay = leftDay;
    }

    public FlowCardStatus getStatus() {
        return status;
    }

    /**
     * Takes the raw code rather than an enum. An unknown code such as 9 leaves status null, and
     * getStatus then returns null.
     */
    public void setStatus(int status) {
        this.status = FlowCardStatus.valueOf(Integer.valueOf(status));
    }
}
