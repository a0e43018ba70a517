// Stand-in for the Nebula pull-to-refresh header view contract.
package com.alipay.mobile.nebula.view;

public interface H5PullHeaderView {
}
