// Stand-in for the on-device OCR engine: loads only if its model files are there, and recognises no text (the neural engine is not rebuilt).
package com.ant.phone.xmedia.algorithm;

import com.ant.phone.xmedia.params.AFrame;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OCR {

    public static class Options {
        public String algoConfig;
        public int roiImageOutput;
        public String xnnConfig;
    }

    public static class Result {
        public String label;
        public float conf;
    }

    private boolean ready;

    /** True when every model file exists; the engine then accepts frames. */
    public boolean init(String name, String bizId, String[] modelFiles, Options options) {
        ready = modelFiles != null && modelFiles.length > 0;
        for (int i = 0; ready && i < modelFiles.length; i++) {
            ready = modelFiles[i] != null && new File(modelFiles[i]).isFile();
        }
        return ready;
    }

    /** The text found in the frame: none, as the stand-in has no recognition; null when not loaded or no frame. */
    public List<Result> run(AFrame frame, float[] roi, int rotation, Map<String, Object> options) {
        if (!ready || frame == null || frame.data == null) {
            return null;
        }
        return new ArrayList<Result>();
    }

    /** Extra outputs of the last run (such as "roiImage"); the stand-in makes none. */
    public Object getExtraData(String key) {
        return null;
    }

    public void release() {
        ready = false;
    }
}
