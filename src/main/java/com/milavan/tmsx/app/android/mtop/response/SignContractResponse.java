/*
 * Models the contract check reply: getData gives ContractData, its result is a ContractResult, and
 * that holds the driver's ContractItem list. Callers step through data, result and
 * driverContractList, and each of these may be null.
 */
package com.milavan.tmsx.app.android.mtop.response;

import com.milavan.tmsx.middleware.mtop.BaseResponse;

import java.util.List;

/**
 * @decription 签约检查：司机的合同列表
 */
public class SignContractResponse extends BaseResponse {

  private ContractData data;

  @Override
  public ContractData getData() {
    return data;
  }

  public void setData(ContractData data) {
    this.data = data;
  }

  public static class ContractData {
    private ContractResult result;

    public ContractResult getResult() {
      return result;
    }

    public void setResult(ContractResult result) {
      this.result = result;
    }
  }

  public static class ContractResult {
    /**
     * Null when the server sends no list; a null list and an empty list are separate cases for a
     * caller.
     */
    private List<ContractItem> driverContractList;

    public List<ContractItem> getDriverContractList() {
      return driverContractList;
    }

    public void setDriverContractList(List<ContractItem> driverContractList) {
      this.driverContractList = driverContractList;
    }
  }

  public static class ContractItem {
    /**
     * 签约场景，"14" 为司机入驻
     */
    private String sceneId;
    /**
     * 合同状态，"2" 为待签署
     */
    private String contractState;
    /**
     * contractName and contractNo are passed through exactly as sent.
     */
    private String contractName;
    private String contractNo;

    public String getSceneId() {
      return sceneId;
    }

    public void setSceneId(String sceneId) {
      this.sceneId = sceneId;
    }

    public String getContractState() {
      return contractState;
    }

    public void setContractState(String contractState) {
      this.contractState = contractState;
    }

    public String getContractName() {
      return contractName;
    }

    public void setContractName(String contractName) {
      this.contractName = contractName;
    }

    public String getContractNo() {
      return contractNo;
    }

    public void setContractNo(String contractNo) {
      this.contractNo = contractNo;
    }
  }
}
