// Stand-in for the client libraries' service proxy: hands a named service (a logger, ...) to the libraries.
package com.alibaba.android.common;

public interface ServiceProxy {
    Object getService(String name);
}
