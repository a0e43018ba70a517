// Stand-in for the Nebula container node (service or page) that plugins are attached to.
package com.alipay.mobile.h5container.api;

public interface H5CoreNode {
}
