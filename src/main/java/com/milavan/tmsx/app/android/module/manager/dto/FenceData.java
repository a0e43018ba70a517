/*
 * Describes one fence action: four identifying codes, an int action type and an optional nested
 * operation, where FenceOperate holds a name and type and Operate holds either an API request
 * (apiName, type, params) or a URL with params. A FenceData can be filled in three ways: plain
 * setters, injectData from a CardModel followed by injectOperate, or the Builder. The Builder
 * creates the nested FenceOperate and Operate lazily on the first call that needs them and copies
 * its state into a new FenceData in build().
 */
package com.milavan.tmsx.app.android.module.manager.dto;

import com.milavan.tmsx.v2x.mobile.json.extra.CardModel;

import java.util.Map;

public class FenceData {

    private String shipmentCode;
    private String stopPointCode;
    private String orgId;
    private String bizCode;

    private FenceOperate operateData;

    /**
     * Plain int with no constants or range check here; it stays 0 when never set.
     */
    private int actionType;

    public String getShipmentCode() {
        return shipmentCode;
    }

    public void setShipmentCode(String shipmentCode) {
        this.shipmentCode = shipmentCode;
    }

    public String getStopPointCode() {
        return stopPointCode;
    }

    public void setStopPointCode(String stopPointCode) {
        this.stopPointCode = stopPointCode;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public FenceOperate getOperateData() {
        return operateData;
    }

    public void setOperateData(FenceOperate operateData) {
        this.operateData = operateData;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    /**
     * Overwrites all four codes, nulls included, and leaves operateData and actionType untouched;
     * bizCode comes from the card's order code, and a null cardModel throws NullPointerException.
     */
    public void injectData(CardModel cardModel) {
        shipmentCode = cardModel.getShipmentCode();
        stopPointCode = cardModel.getStopPointCode();
        bizCode = cardModel.getOrderCode();
        orgId = cardModel.getOrgId();
    }

    /**
     * Replaces the whole operation object rather than merging fields into an existing one.
     */
    public void injectOperate(FenceOperate fenceOperate) {
        setOperateData(fenceOperate);
    }

    /**
     * The type field is a free string: TYPE_HTTP and TYPE_JUMP are the two values named here, but
     * setType accepts anything.
     */
    public static class FenceOperate {
        public static final String TYPE_HTTP = "http";
        public static final String TYPE_JUMP = "jump";

        private String name;
        private String type;
        private Operate data;

        /**
         * Leaves name, type and data null; the Builder uses this constructor to create the object
         * on first need and fills it field by field.
         */
        public FenceOperate() {

        }

        public FenceOperate(String name, String type, Operate data) {
            this.name = name;
            this.type = type;
            this.data = data;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Operate getData() {
            return data;
        }

        public void setData(Operate data) {
            this.data = data;
        }


        /**
         * Which constructor is used decides which fields are filled: the three-argument form
         * leaves url null, the two-argument form leaves apiName and type null.
         */
        public static class Operate {

            public static final String REQUEST_TYPE_MTOP = "mtop";

            public static final String REQUEST_TYPE_LINK = "link";

            private String apiName;
            private String type;
            private String url;
            private Map<String, Object> params;

            public Operate() {

            }

            public Operate(String apiName, String type, Map<String, Object> params) {
                this.apiName = apiName;
                this.type = type;
                this.params = params;
            }

            public Operate(String url, Map<String, Object> params) {
                this.url = url;
                this.params = params;
            }

            /**
             * @return 请求的mtop名称
             */
            public String getApiName() {
                return apiName;
            }

            public void setApiName(String apiName) {
                this.apiName = apiName;
            }

            /**
             * @return 请求的类型
             * {@link #REQUEST_TYPE_MTOP}
             * {@link #REQUEST_TYPE_LINK}
             */
            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            /**
             * @return 打开url
             */
            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            /**
             * @return 请求的参数
             */
            public Map<String, Object> getParams() {
                return params;
            }

            public void setParams(Map<String, Object> params) {
                this.params = params;
            }
        }
    }


    /**
     * Every operation setter writes into the same lazily created FenceOperate, so they can be
     * called in any order, and build() hands over that same reference instead of a copy.
     */
    public static class Builder {
        private String shipmentCode;
        private String stopPointCode;
        private String orgId;
        private String bizCode;

        private FenceOperate operateData;

        private int actionType;

        public Builder shipmentCode(String shipmentCode) {
            this.shipmentCode = shipmentCode;
            return this;
        }

        public Builder stopPointCode(String stopPointCode) {
            this.stopPointCode = stopPointCode;
            return this;
        }

        public Builder orgId(String orgId) {
            this.orgId = orgId;
            return this;
        }

        public Builder bizCode(String bizCode) {
            this.bizCode = bizCode;
            return this;
        }

        /**
         * Overwrites the four codes in one step, so order matters: bizCode("A").cardModel(m) ends
         * with bizCode equal to m.getOrderCode(), while cardModel(m).bizCode("A") keeps "A".
         */
        public Builder cardModel(CardModel cardModel) {
            shipmentCode = cardModel.getShipmentCode();
            stopPointCode = cardModel.getStopPointCode();
            bizCode = cardModel.getOrderCode();
            orgId = cardModel.getOrgId();
            return this;
        }

        public Builder actionType(int actionType) {
            this.actionType = actionType;
            return this;
        }

        public Builder operateName(String operateName) {
            if (operateData == null) {
                operateData = new FenceOperate();
            }
            operateData.setName(operateName);
            return this;
        }

        public Builder operateType(String operateType) {
            if (operateData == null) {
                operateData = new FenceOperate();
            }
            operateData.setType(operateType);
            return this;
        }

        /**
         * Creates both nested levels if missing and reaches the private data field directly, which
         * Java allows inside one top-level class; new Builder().apiName("x").build() gives an
         * operation with name and type null and data.apiName "x".
         */
        public Builder apiName(String apiName) {
            if (operateData == null) {
                operateData = new FenceOperate();
            }
            if (operateData.data == null) {
                operateData.data = new FenceOperate.Operate();
            }
            operateData.data.setApiName(apiName);
            return this;
        }

        public Builder requestType(String requestType) {
            if (operateData == null) {
                operateData = new FenceOperate();
            }
            if (operateData.data == null) {
                operateData.data = new FenceOperate.Operate();
            }
            operateData.data.setType(requestType);
            return this;
        }

        /**
         * Writes to the same Operate as apiName and requestType, so a URL and an API name can both
         * be set; nothing clears the other.
         */
        public Builder jumpUrl(String url) {
            if (operateData == null) {
                operateData = new FenceOperate();
            }
            if (operateData.data == null) {
                operateData.data = new FenceOperate.Operate();
            }
            operateData.data.setUrl(url);
            return this;
        }

        /**
         * Stores the map reference as passed, so later changes to the caller's map show in the
         * built object.
         */
        public Builder params(Map<String, Object> params) {
            if (operateData == null) {
                operateData = new FenceOperate();
            }
            if (operateData.data == null) {
                operateData.data = new FenceOperate.Operate();
            }
            operateData.data.setParams(params);
            return this;
        }

        /**
         * If no operation setter was called, operateData stays null; if actionType was never set
         * it is 0. Calling build() twice yields two FenceData objects sharing one FenceOperate.
         */
        public FenceData build() {
            FenceData fenceData = new FenceData();
            fenceData.setShipmentCode(shipmentCode);
            fenceData.setStopPointCode(stopPointCode);
            fenceData.setOrgId(orgId);
            fenceData.setBizCode(bizCode);

            fenceData.setActionType(actionType);

            fenceData.setOperateData(operateData);
            return fenceData;
        }
    }
}
