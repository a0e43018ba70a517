/*
 * A one-field Lombok bean holding the avatar url as text.
 */
package com.milavan.cnloginsdk.network.responseData;

import lombok.Data;

/**
 * Avatar of the account.
 */
@Data
public class CnAvatarUrl {
    private String avatarUrl;
}
