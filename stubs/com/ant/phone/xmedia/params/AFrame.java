// Stand-in for the on-device OCR engine: an image frame handed to an algorithm.
package com.ant.phone.xmedia.params;

public abstract class AFrame {
    public final byte[] data;
    public final int width;
    public final int height;

    protected AFrame(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }
}
