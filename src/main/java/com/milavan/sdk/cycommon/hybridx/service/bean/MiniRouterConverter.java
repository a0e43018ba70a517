/*
 * Data holder for routes, each mapping an origin app id and page to a target app id.
 */
package com.milavan.sdk.cycommon.hybridx.service.bean;

import java.util.List;

public class MiniRouterConverter {

    public List<Router> routers;

    public class Router {
        public String originAppId;
        public String originPage;
        public String targetAppId;
    }
}
