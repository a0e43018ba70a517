// Stand-in for the member SDK's environment choice.
package com.ali.user.open.core.config;

public enum Environment {
    TEST, PRE, ONLINE
}
