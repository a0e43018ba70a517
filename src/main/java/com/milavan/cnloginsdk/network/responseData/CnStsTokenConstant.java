/*
 * Lombok data holder read by UpdateAvatarActivity. That class builds its upload client from these
 * fields and uses its own file name as the key when objectKey is null.
 */
package com.milavan.cnloginsdk.network.responseData;

import lombok.Data;

/**
 * Short-lived credentials that let the app upload an avatar file.
 */
@Data
public class CnStsTokenConstant {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String expiration;
    private String endpoint;
    private String bucketName;
    private String objectKey;
}
