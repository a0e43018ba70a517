// Stand-in for the Weex 2 framework SDK group of instances that share one page.
package com.taobao.android.weex_framework;

public class WeexInstanceGroup {
}
