/*
 * Both callbacks carry the response headers as lists of values per name; onFailure adds a code, a
 * message and the parsed failure body.
 */
package com.milavan.wireless.hybridx.ecology.api.network.listener;

import java.util.List;
import java.util.Map;

/**
 * Answer of a network request. T is the type the success body is parsed into, P the failure
 * body's (read from the implementing class's type arguments).
 */
public interface HxRequestListener<T, P> {

    void onSuccess(T data, Map<String, List<String>> headers);

    void onFailure(String code, String msg, Map<String, List<String>> headers, P data);
}
