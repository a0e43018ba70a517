/*
 * Adds no fields or methods to LinkResponse.
 */
package com.milavan.tmsx.app.android.link.response;

import com.milavan.android.link.LinkResponse;

public class ScanArriveResponse extends LinkResponse {

}
