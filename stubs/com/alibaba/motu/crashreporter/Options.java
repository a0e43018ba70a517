// Stand-in for the crash reporter's option holder.
package com.alibaba.motu.crashreporter;

public class Options {

    public static class Option {
        public final String name;
        public final String value;

        public Option(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
