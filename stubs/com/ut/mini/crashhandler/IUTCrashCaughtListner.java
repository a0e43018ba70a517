// Stand-in for the analytics SDK's crash listener interface.
package com.ut.mini.crashhandler;

public interface IUTCrashCaughtListner {
}
