package com.milavan.middleware.common.task;

/**
 * 任务执行状态枚举类
 *
 */
public enum TaskStatus {
    /** 表示任务处于等待状态 */
    WAIT,
    /** 表示任务处于进行中状态 */
    RUNNING,
    /** 表示任务已停止运行 */
    STOP;
}
