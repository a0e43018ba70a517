/*
 * Plain holder with one public field, the tips string tipsStr.
 */
package com.milavan.wireless.hybridx.ecology.api.tool.bean;

public class SignatureParams {
    public String tipsStr;
}
