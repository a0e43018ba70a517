// Stand-in for the PDA laser scanner SDK: told when the scan engine's state changes.
package com.seuic.scanner;

public interface StatusCallBack {
    void onStatusCallBack(int status, int flags);
}
