/*
 * amrToWav copies the input stream to a temporary file, because the extractor here reads from a
 * path. It runs the first track through a MediaCodec decoder and collects all output in memory. It
 * then writes a 16-bit WAV header from the track's sample rate and channel count, followed by the
 * PCM. The codec, extractor and temporary file are released in finally, whether decoding succeeds
 * or throws.
 */
package com.milavan.tmsx.app.android.component.audio;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Decodes an AMR file to 16-bit PCM with the platform decoder and writes it as WAV.
 */
public class AmrFileDecoder {

    /**
     * Wait in microseconds (10 ms) for each input or output buffer dequeue. A timeout just loops
     * again.
     */
    private static final long TIMEOUT_US = 10000;

    public String amrToWav(InputStream amr, String wavPath) throws IOException {
        File tmp = File.createTempFile("amr", ".amr");
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            FileOutputStream copy = new FileOutputStream(tmp);
            byte[] buf = new byte[4096];
            int n;
            while ((n = amr.read(buf)) != -1) {
                copy.write(buf, 0, n);
            }
            copy.close();
            // The caller's stream is closed here once copied, so the caller should not read it
            // again.
            amr.close();

            extractor.setDataSource(tmp.getAbsolutePath());
            // Only track 0 is read, which for an AMR file is its one audio track.
            MediaFormat format = extractor.getTrackFormat(0);
            extractor.selectTrack(0);
            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();

            ByteArrayOutputStream pcm = new ByteArrayOutputStream();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            while (true) {
                if (!inputDone) {
                    int in = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (in >= 0) {
                        ByteBuffer inBuf = codec.getInputBuffer(in);
                        int size = extractor.readSampleData(inBuf, 0);
                        if (size < 0) {
                            // An empty buffer flagged end of stream tells the decoder that no
                            // input follows, so it can flush and flag its last output.
                            codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            // Each sample carries its timestamp. advance moves to the next sample
                            // only after this one is queued.
                            codec.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                // Output is polled on every pass, even while input continues, so the decoder's
                // buffers do not fill up and stall the loop. Negative results (timeout, format or
                // buffer changes) are skipped.
                int out = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (out >= 0) {
                    ByteBuffer outBuf = codec.getOutputBuffer(out);
                    byte[] chunk = new byte[info.size];
                    // Only info.size bytes starting at info.offset are valid. The buffer goes back
                    // to the codec right after they are copied.
                    outBuf.position(info.offset);
                    outBuf.get(chunk);
                    pcm.write(chunk);
                    codec.releaseOutputBuffer(out, false);
                    // The loop ends only on the decoder's end-of-stream flag, which follows the
                    // flagged input.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }

            FileOutputStream wav = new FileOutputStream(wavPath);
            // The bit depth is fixed at 16 to match the decoder's PCM output. For example, 8000 Hz
            // mono gives a byte rate of 16000.
            PcmToWavUtil.writeHeader(wav, pcm.size(), sampleRate, channels, 16);
            pcm.writeTo(wav);
            wav.close();
            return wavPath;
        } finally {
            if (codec != null) {
                codec.release();
            }
            extractor.release();
            tmp.delete();
        }
    }
}
