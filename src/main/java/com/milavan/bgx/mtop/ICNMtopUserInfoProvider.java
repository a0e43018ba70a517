/*
 * One method that returns the user parameters to attach, or null.
 */
package com.milavan.bgx.mtop;

import java.util.Map;

/**
 * Parameters of the user that go with every mtop call; null for none.
 */
public interface ICNMtopUserInfoProvider {
    Map<String, String> getParams();
}
