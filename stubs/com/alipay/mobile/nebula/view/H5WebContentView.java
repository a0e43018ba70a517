// Stand-in for the Nebula web content view contract.
package com.alipay.mobile.nebula.view;

public interface H5WebContentView {
}
