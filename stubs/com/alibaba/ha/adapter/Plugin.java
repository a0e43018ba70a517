// Stand-in for the crash/log platform's plugin names.
package com.alibaba.ha.adapter;

public enum Plugin {
    crashreporter,
    tlog
}
