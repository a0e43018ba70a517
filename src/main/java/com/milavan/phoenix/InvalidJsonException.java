/*
 * JSON parse error whose message always begins with "Invalid JSON: ".
 */
package com.milavan.phoenix;

import org.json.JSONException;

public class InvalidJsonException extends JSONException {

    InvalidJsonException(String msg, JSONException e){
        super("Invalid JSON: " + msg);
    }
}
