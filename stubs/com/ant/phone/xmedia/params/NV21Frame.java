// Stand-in for the on-device OCR engine: a camera frame in NV21 (YUV) layout.
package com.ant.phone.xmedia.params;

public class NV21Frame extends AFrame {
    public NV21Frame(byte[] data, int width, int height) {
        super(data, width, height);
    }
}
