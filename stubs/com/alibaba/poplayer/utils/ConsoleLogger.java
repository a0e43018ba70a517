// Stand-in for the pop-layer SDK's console log levels.
package com.alibaba.poplayer.utils;

public class ConsoleLogger {

    public enum Level {
        V, D, I, W, E
    }
}
