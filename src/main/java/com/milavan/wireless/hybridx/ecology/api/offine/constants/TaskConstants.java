/*
 * Error codes for offline tasks. Each enum constant carries its code as a string, such as "-1" or
 * "-2".
 */
package com.milavan.wireless.hybridx.ecology.api.offine.constants;

public class TaskConstants {

    public enum Error {
        /** No network: the task stays queued and runs again later. */
        NETWORK_ERROR("-1"),
        PARAMS_ERROR("-2");

        public final String errorCode;

        Error(String errorCode) {
            this.errorCode = errorCode;
        }
    }
}
