/*
 * writeHeader builds the 44-byte canonical WAV header, with every multi-byte field little-endian.
 * pcmToWav writes it ahead of an existing PCM file, and AmrFileDecoder calls it directly with
 * in-memory data. Sizes come from the data length the caller passes.
 */
package com.milavan.tmsx.app.android.component.audio;

import android.media.AudioFormat;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Wraps raw PCM in a WAV (RIFF) file.
 */
public class PcmToWavUtil {

    private final int sampleRate;
    private final int channels;
    private final int bitsPerSample;

    public PcmToWavUtil(int sampleRate, int channelConfig, int encoding) {
        this.sampleRate = sampleRate;
        // Any channel config other than CHANNEL_IN_MONO counts as two channels, and any encoding
        // other than 8-bit counts as 16-bit.
        this.channels = channelConfig == AudioFormat.CHANNEL_IN_MONO ? 1 : 2;
        this.bitsPerSample = encoding == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
    }

    /** Returns false when a file cannot be read or written. */
    public boolean pcmToWav(String pcmPath, String wavPath) {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(pcmPath);
            out = new FileOutputStream(wavPath);
            // The data length is the PCM file's size, taken before copying, so the header can go
            // first and the data can stream after it.
            writeHeader(out, in.getChannel().size(), sampleRate, channels, bitsPerSample);
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    static void writeHeader(OutputStream out, long dataLen, int sampleRate, int channels, int bits) throws IOException {
        // Bytes per second; for example, 16000 Hz, 1 channel and 16 bits give 32000.
        long byteRate = (long) sampleRate * channels * bits / 8;
        byte[] h = new byte[44];
        System.arraycopy("RIFF".getBytes("US-ASCII"), 0, h, 0, 4);
        // The RIFF size counts everything after this field: the 36 remaining header bytes plus the
        // data. For example, 32000 data bytes give 32036.
        putInt(h, 4, dataLen + 36);
        System.arraycopy("WAVEfmt ".getBytes("US-ASCII"), 0, h, 8, 8);
        // Size of the fmt chunk body, which is 16 for PCM.
        putInt(h, 16, 16);
        h[20] = 1; // PCM
        // Only the low byte of each 2-byte field is set. The high byte stays 0, which holds values
        // up to 255.
        h[22] = (byte) channels;
        putInt(h, 24, sampleRate);
        putInt(h, 28, byteRate);
        // Block align is the bytes per sample frame; for example, 2 channels of 16 bits give 4.
        h[32] = (byte) (channels * bits / 8);
        h[34] = (byte) bits;
        System.arraycopy("data".getBytes("US-ASCII"), 0, h, 36, 4);
        putInt(h, 40, dataLen);
        out.write(h);
    }

    private static void putInt(byte[] b, int off, long v) {
        // Writes the low 32 bits of v in little-endian order and drops any higher bits.
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
        b[off + 2] = (byte) (v >> 16);
        b[off + 3] = (byte) (v >> 24);
    }
}
