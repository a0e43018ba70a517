// Stand-in for the network layer's request interceptor (the chain every mtop call goes through).
package anetwork.channel.interceptor;

import java.util.concurrent.Future;

import anet.channel.request.Request;

public interface Interceptor {

    Future intercept(Chain chain);

    interface Chain {
        Request request();

        Callback callback();

        /** Hands the request on to the next interceptor, or sends it when none is left. */
        Future proceed(Request request, Callback callback);
    }
}
