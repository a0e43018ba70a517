package com.milavan.wireless.sdk.ai.xnn;

import android.content.Context;

import com.ant.phone.xmedia.params.NV21Frame;
import com.milavan.wireless.sdk.ai.common.AILog;
import com.milavan.wireless.sdk.ai.common.FileUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks models by business type and builds per-call options for Algorithm.
 */
public class Ocr {
    private static final String TAG = Ocr.class.getSimpleName();

    private Algorithm mAlgorithm;

    /**
     * These values must match the branches in init, and any other value only logs an error.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BizType{
        int idCard = 1;
        int waybillMobile = 2;
        int barcode = 3;
    }

    public Ocr() {
        mAlgorithm = new Algorithm();
    }

    /**
     * Initialize ocr algorithm
     *
     * @param context Context
     * @param bizType 1：idCard
     *                2：waybillMobile
     *                3：barcode
     */
    public void init(Context context, @Ocr.BizType int bizType, Map<String, Object> opts) {
        // Every type passes its files in the same order: detection model, recognition model,
        // lexicon, config. Each type reads from its own directory name.
        if (bizType == BizType.idCard) {
            String dctModel = FileUtils.getFilePath(context, "idcard", "1_IDCard_chn_dct.xnntflite");
            String recModel = FileUtils.getFilePath(context, "idcard", "2_IDCARD_rec.xnntflite");
            String lexicon = FileUtils.getFilePath(context, "idcard", "3_IDCard_lexion.txt");
            String config = FileUtils.getFilePath(context, "idcard", "4_IDCard_config.json");
            this.mAlgorithm.initOcr("cnIDCard", new String[]{dctModel, recModel, lexicon, config}, null);

        } else if (bizType == BizType.waybillMobile) {

            String dctModel = FileUtils.getFilePath(context,"mobile","1_dct.xnntflite");
            String recModel = FileUtils.getFilePath(context,"mobile","2_rec.xnntflite");
            String lexicon = FileUtils.getFilePath(context,"mobile","3_lexicon.txt");
            String config = FileUtils.getFilePath(context,"mobile","4_config.json");
            this.mAlgorithm.initOcr("cnPhone", new String[]{dctModel, recModel, lexicon, config}, null);
        } else if (bizType == BizType.barcode) {

            String dctModel = FileUtils.getFilePath(context, "barcode_ocr", "1_dct.xnntflite");
            String recModel = FileUtils.getFilePath(context, "barcode_ocr", "2_rec.xnntflite");
            String lexicon = FileUtils.getFilePath(context, "barcode_ocr", "3_lexicon.txt");
            String config = FileUtils.getFilePath(context, "barcode_ocr", "4_config.json");
            this.mAlgorithm.initOcr("cnBarcode", new String[]{dctModel, recModel, lexicon, config}, null);
        } else {
            // The algorithm stays uninitialized here, so later recognition calls return null.
            AILog.e(TAG, "init error, not match bizType!");
        }
    }

    /**
     * Release ocr algorithm
     */
    public void release() {
        // Once released, repeat calls do nothing.
        mAlgorithm.releaseOcr();
    }

    /**
     * Recognition id card.
     *
     * @param inverse Inverse id card is true, otherwise is false.
     * @param src     src image format nv21.
     * @param width   src image width.
     * @param height  src image height.
     *
     * @return Ocr detection result.
     * cid=0: name
     * cid=1: sex
     * cid=2: ethnic
     * cid=3: birthday
     * cid=4: addr
     * cid=5: ID
     */
    public List<Algorithm.Result> recognitionIDCard(boolean inverse, byte[] src,
                                                    int width, int height) {

        NV21Frame biz = new NV21Frame(src, width, height);

        // algoConfig goes per frame in the options handed to OCR.run, not through initOcr.
        Map<String, Object> opts = new HashMap<>();

        if (inverse) {
            opts.put("algoConfig", "{\"OCR_Type\":1,\n" +
                    "    \"Dct_MinN\":5,\n" +
                    "    \"Dct_MaxN\":10,\n" +
                    "    \"Dct_Conf\":0.05,\n" +
                    "    \"Dct_MaxWHR\":40,\n" +
                    "    \"TopK_Num\":0,\n" +
                    "    \"TopK_Type\":2,\n" +
                    "    \"XNN_Mem\": 40}");
        } else {
            opts.put("algoConfig", "{\"OCR_Type\":1,\n" +
                    "    \"Dct_MinN\":5,\n" +
                    "    \"Dct_MaxN\":10,\n" +
                    "    \"Dct_Conf\":0.05,\n" +
                    "    \"Dct_MaxWHR\":40,\n" +
                    "    \"TopK_Num\":0,\n" +
                    "    \"TopK_Type\":2,\n" +
                    "    \"XNN_Mem\": 40}");
        }

        //The output id image roi ratio range x,y,w,h[0.0-1.0].
        opts.put("roi", new float[]{0.16f, 0.16f, 0.68f, 0.68f});

        // No rotation is set, so Algorithm uses 0. The roi above leaves a 0.16 margin on every
        // side (0.16 + 0.68 = 0.84). The result is null when the engine is not initialized.
        return this.mAlgorithm.ocr(biz, opts);
    }

    /**
     * Recognition waybill mobile.
     *
     * @param src      src image format nv21.
     * @param width    src image width.
     * @param height   src image height.
     * @param roi      roi ratio range x,y,w,h[0.0-1.0].
     * @param rotation rotation degree.
     *
     * @return Ocr detection result.
     * cid=0: mobile.
     */
    public List<Algorithm.Result> recognitionWaybillMobile(byte[] src, int width, int height
            , float[] roi
            , int rotation) {
        // roi and rotation are always put into opts, so a null roi reaches OCR.run as null.
        // rotation is boxed here and read back as int in Algorithm.
        NV21Frame biz = new NV21Frame(src, width, height);
        Map<String, Object> opts = new HashMap<String, Object>();
        opts.put("roi", roi);
        opts.put("rotation", rotation);

        List<Algorithm.Result> result = this.mAlgorithm.ocr(biz, opts);
        StringBuilder sb = new StringBuilder();
        // Labels are only logged, and the list is returned unchanged, null included.
        if (result != null && result.size() > 0) {
            for (Algorithm.Result r : result
                    ) {
                AILog.d(TAG, "Ocr recognitionWaybillMobile result: " + r.label);
            }
        }

        return result;
    }

    /**
     * Recognition barcode.
     *
     * @param src      src image format nv21.
     * @param width    src image width.
     * @param height   src image height.
     * @param roi      roi ratio range x,y,w,h[0.0-1.0].
     * @param rotation rotation degree.
     *
     * @return Ocr detection result.
     * cid=0: barcode.
     */
    public List<Algorithm.Result> recognitionBarcode(byte[] src, int width, int height
            , float[] roi
            , int rotation) {

        // Options are handled as in recognitionWaybillMobile. The result carries the barcode at
        // cid 0.
        NV21Frame biz = new NV21Frame(src, width, height);
        Map<String, Object> opts = new HashMap<String, Object>();
        opts.put("roi", roi);
        opts.put("rotation", rotation);

        List<Algorithm.Result> result = this.mAlgorithm.ocr(biz, opts);
        StringBuilder sb = new StringBuilder();
        if (result != null && result.size() > 0) {
            for (Algorithm.Result r : result
                    ) {
                AILog.d(TAG, "Ocr recognitionBarcode result: " + r.label);
            }
        }

        return result;
    }

}
