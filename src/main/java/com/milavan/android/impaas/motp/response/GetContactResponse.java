/*
 * Response whose data is a Result holding a list of SimpleUserInfo in its result field.
 */
package com.milavan.android.impaas.motp.response;

import com.milavan.android.impaas.motp.MtopResponse;
import com.milavan.android.impaas.ui.model.SimpleUserInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class GetContactResponse extends MtopResponse<GetContactResponse.Result> {

    public static class Result implements Serializable {
        public ArrayList<SimpleUserInfo> result;
    }

}
