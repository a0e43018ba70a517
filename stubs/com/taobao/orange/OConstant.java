// Stand-in for the remote-config SDK's constants.
package com.taobao.orange;

public class OConstant {

    public enum ENV {
        ONLINE(0),
        PREPARE(1),
        TEST(2);

        private final int mEnvMode;

        ENV(int envMode) {
            mEnvMode = envMode;
        }

        public int getEnvMode() {
            return mEnvMode;
        }
    }

    public enum SERVER {
        TAOBAO
    }

    public enum UPDMODE {
        O_XMD
    }
}
