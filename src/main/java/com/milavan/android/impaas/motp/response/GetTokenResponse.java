/*
 * Response whose data carries an access token and a refresh token.
 */
package com.milavan.android.impaas.motp.response;

import com.milavan.android.impaas.motp.MtopResponse;

public class GetTokenResponse extends MtopResponse<GetTokenResponse.Model> {

    public static class Model {
        public String access_token;
        public String refresh_token;
    }

}
