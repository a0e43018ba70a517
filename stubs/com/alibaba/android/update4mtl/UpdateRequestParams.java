// Stand-in for the app updater's request parameters.
package com.alibaba.android.update4mtl;

import java.util.HashMap;

public class UpdateRequestParams extends HashMap<String, Object> {
}
