// Stand-in for the Nebula navigation menu view contract.
package com.alipay.mobile.nebula.view;

public interface H5NavMenuView {
}
