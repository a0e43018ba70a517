// Stand-in for the IM SDK: the long-link kind set in the settings.
package com.alibaba.android.ark;

public enum AIMConnectionType {
    CONNECTION_TYPE_BIFROST
}
