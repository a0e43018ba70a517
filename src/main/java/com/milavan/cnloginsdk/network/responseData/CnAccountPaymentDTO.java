/*
 * Integer flags such as isBindLogin are boxed, so absence stays null; invalidTime parses into a
 * java.util.Date.
 */
package com.milavan.cnloginsdk.network.responseData;

import java.util.Date;

import lombok.Data;

/**
 * Alipay account bound for payments.
 */
@Data
public class CnAccountPaymentDTO {
    private Long accountId;
    private String alipayAccount;
    private String alipayId;
    private Integer alipayUserType;
    private Integer status;
    private Date invalidTime;
    private Integer isBindLogin;
}
