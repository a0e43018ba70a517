// Stand-in for a phone vendor push channel's state callback (0 is success).
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
