// Stand-in for the IM SDK: a media download host.
package com.alibaba.android.ark;

public class AIMMediaHost {
    public AIMMediaHostType type;
    public String host;
}
