// Stand-in for the business-error reporter's error record.
package com.alibaba.ha.bizerrorreporter.module;

public class BizErrorModule {
    public AggregationType aggregationType;
    public String businessType;
    public String exceptionCode;
    public String exceptionDetail;
    public String exceptionVersion;
    public Thread thread;
}
