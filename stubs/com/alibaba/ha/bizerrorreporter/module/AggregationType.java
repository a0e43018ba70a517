// Stand-in for the business-error reporter's aggregation kinds.
package com.alibaba.ha.bizerrorreporter.module;

public enum AggregationType {
    CONTENT,
    STACK
}
