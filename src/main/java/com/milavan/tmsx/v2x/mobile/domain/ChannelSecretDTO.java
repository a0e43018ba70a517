/*
 * Carries one channel secret string on top of the result fields inherited from BaseResultDTO,
 * through a plain getter and setter.
 */
package com.milavan.tmsx.v2x.mobile.domain;

import java.io.Serializable;

public class ChannelSecretDTO extends BaseResultDTO implements Serializable {


    private static final long serialVersionUID = -3459732702833299631L;

    private String channelSecret;

    public String getChannelSecret() {
        return channelSecret;
    }

    public void setChannelSecret(String channelSecret) {
        this.channelSecret = channelSecret;
    }
}
