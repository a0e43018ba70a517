/*
 * Wraps one OCR engine from the xmedia library: initOcr builds and configures it, ocr runs it on a
 * camera frame and converts what it finds, and releaseOcr frees it. The engine handle in mOcr is
 * the only shared state. ocr must come after a successful initOcr and before releaseOcr; otherwise
 * it returns null. Each engine result becomes a Result holding its label and confidence, plus the
 * region image the engine exposes, if any.
 */
package com.milavan.wireless.sdk.ai.xnn;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ant.phone.xmedia.algorithm.OCR;
import com.ant.phone.xmedia.params.AFrame;
import com.milavan.wireless.sdk.ai.common.AILog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Algorithm {
    private static final String TAG = Algorithm.class.getSimpleName();

    /**
     * Null until initOcr succeeds, and null again after a failed init or releaseOcr; ocr checks it
     * before each run.
     */
    private OCR mOcr;

    /**
     * Engine output in plain form. ocr fills only label, conf and mRoiImage, so output and
     * boundingBox stay null for OCR results.
     */
    public static class Result {
        /**
         * Output label.
         */
        public String label;

        /**
         * Confidence.
         */
        public float conf;

        /**
         * Model output.
         */
        public float[] output;

        /**
         * Bounding box.
         */
        public float[] boundingBox;

        /**
         * Roi image，only ocr algorithm has this value.
         */
        public Bitmap mRoiImage;

        /**
         * Joins only the fields that are set and leaves mRoiImage out. Label has no leading comma,
         * so label "ab" with conf 0.9 gives "[label:ab,conf:0.9]", while an empty label with conf
         * 0.9 gives "[,conf:0.9]".
         */
        @Override
        public String toString() {

            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("[");
            if (!TextUtils.isEmpty(label)) {
                stringBuffer.append("label:" + label);
            }
            if (conf > 0) {
                stringBuffer.append(",conf:" + conf);
            }
            if (boundingBox != null) {
                stringBuffer.append(",boundingBox:" + Arrays.toString(boundingBox));
            }
            if (output != null) {
                stringBuffer.append(",output:" + Arrays.toString(output));
            }
            stringBuffer.append("]");

            return stringBuffer.toString();
        }
    }

    /**
     * OCR algorithm.
     *
     * @param frame Camera source frame.
     * @param opts  Options, may contain "roi" and "rotation".
     *
     * @return OCR detection result.
     */
    public List<Result> ocr(AFrame frame, Map<String, Object> opts) {
        if (this.mOcr == null) {
            return null;
        }
        float[] roi = null;
        int rotation = 0;
        if (opts != null) {
            // Values must be a float[] under "roi" and an Integer under "rotation", or the casts
            // throw; absent keys keep a null region and rotation 0.
            if (opts.containsKey("roi")) {
                roi = (float[]) opts.get("roi");
            }
            if (opts.containsKey("rotation")) {
                rotation = (int) opts.get("rotation");
            }
        }
        // The whole opts map is passed on as well, so any other keys also reach the engine.
        List<OCR.Result> results = this.mOcr.run(frame, roi, rotation, opts);
        if (results != null) {
            Bitmap roiImage = null;
            // Fetched once per run, so every result in the list points to the same Bitmap, or to
            // null when the engine gives none.
            Object image = this.mOcr.getExtraData("roiImage");
            if (image instanceof Bitmap) {
                roiImage = (Bitmap) image;
            }

            List<Result> retResults = new ArrayList<Result>();
            for (OCR.Result result : results) {
                Result retResult = new Result();
                retResult.label = result.label;
                retResult.conf = result.conf;
                retResult.mRoiImage = roiImage;
                retResults.add(retResult);
            }

            return retResults;
        }

        return null;
    }

    /**
     * Release ocr algorithm.
     */
    public void releaseOcr() {
        // A second call finds null and does nothing.
        if (this.mOcr != null) {
            this.mOcr.release();
            this.mOcr = null;
        }
    }

    /**
     * Initialize ocr algorithm.
     *
     * @param ocrName     OCR algorithm name.
     * @param modelFiles  OCR algorithm model files.
     * @param algoOptions OCR algorithm configurations.
     *
     * @return OCR instance,ocr==null represents algorithm initialization failed.
     */
    public OCR initOcr(String ocrName, String[] modelFiles, Map<String, Object> algoOptions) {
        this.mOcr = new OCR();

        OCR.Options possibleOptions = new OCR.Options();
        if (algoOptions != null) {
            // A value of the wrong type throws inside this block and is only printed. Keys are
            // read in order, so a bad algoConfig also skips roiImageOutput and leaves the default
            // for it.
            try {
                if (algoOptions.containsKey("algoConfig")) {
                    possibleOptions.algoConfig = (String) algoOptions.get("algoConfig");
                }

                if (algoOptions.containsKey("roiImageOutput")) {
                    possibleOptions.roiImageOutput = (int) algoOptions.get("roiImageOutput");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // These three engine names get a fixed engine configuration string; any other name keeps
        // the default.
        if ("cnPhone".equals(ocrName) || "cnIDCard".equals(ocrName) || "cnBarcode".equals(ocrName)) {
            possibleOptions.xnnConfig = "common:xnnnextgen=1|xNNSec:enginenames=xInt8$";
        }

        // On failure the new engine is released and mOcr cleared, so later ocr calls return null
        // instead of using it.
        boolean ok = this.mOcr.init(ocrName, "", modelFiles, possibleOptions);
        if (!ok) {
            AILog.e(TAG, "Biz" + ocrName + " OCR init failed");
            this.mOcr.release();
            this.mOcr = null;
            return null;
        }

        return this.mOcr;
    }
}
