// Stand-in for the network layer's byte buffer handed to callbacks.
package anet.channel.bytes;

public class ByteArray {

    private final byte[] buffer;

    private ByteArray(byte[] buffer) {
        this.buffer = buffer;
    }

    public static ByteArray wrap(byte[] buffer) {
        return new ByteArray(buffer == null ? new byte[0] : buffer);
    }

    public byte[] getBuffer() {
        return buffer;
    }
}
