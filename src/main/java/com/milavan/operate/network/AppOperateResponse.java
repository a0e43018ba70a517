/*
 * Response type whose data is a Model wrapping an AppModal, so parsed JSON carries the app record
 * at data.data.
 */
package com.milavan.operate.network;

import com.milavan.operate.modal.AppModal;
import com.milavan.operate.mtop.MtopResponse;

import java.io.Serializable;

public class AppOperateResponse extends MtopResponse<AppOperateResponse.Model>{

    public static class Model implements Serializable{
       public AppModal data;
    }


}
