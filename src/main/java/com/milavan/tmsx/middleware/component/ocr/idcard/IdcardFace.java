/*
 * Runs ID-card OCR on the face side of an image and exposes the parsed identity fields and the
 * detected face rectangle. init stores the path and code. doOcr calls CertificationOcr.ocrIDCard
 * with side "face" and keeps the result. Every getter, and dump, dereferences that result without
 * checking it, so they need doOcr to have returned true.
 */
package com.milavan.tmsx.middleware.component.ocr.idcard;

import com.milavan.tmsx.middleware.component.ocr.CertificationOcr;
import com.milavan.tmsx.middleware.component.ocr.Ocr;
import com.milavan.tmsx.middleware.utils.LogUtil;

public class IdcardFace implements Ocr {
    private static final String TAG = "IdcardFace";

    private String mImagePath;
    private String mAppCode;
    private IdcardOcrResult mOcrResult;

    @Override
    public void init(String imagePath, String appCode) {
        mImagePath = imagePath;
        mAppCode = appCode;
    }

    @Override
    public boolean doOcr() {
        mOcrResult = CertificationOcr.ocrIDCard(mImagePath, "face", mAppCode);
        return isOcrOk();
    }

    @Override
    public boolean isOcrOk() {
        // Ok needs a result, a parsed face part and that part's success flag; a parse failure
        // leaves the face part null.
        return mOcrResult != null && mOcrResult.getFaceResult() != null && mOcrResult.getFaceResult().mFaceParseOk;
    }

    public String getBirth() {
        return mOcrResult.getFaceResult().mBirth;
    }

    public String getName() {
        return mOcrResult.getFaceResult().mName;
    }

    public String getNationality() {
        return mOcrResult.getFaceResult().mNationality;
    }

    public String getNum() {
        return mOcrResult.getFaceResult().mNum;
    }

    public String getSex() {
        return mOcrResult.getFaceResult().mSex;
    }

    /**
     * The angle and rectangle values come from face_rect in the service JSON; the doubles carry
     * only float precision because the parser narrows them.
     */
    public int getFaceAngle() {
        return mOcrResult.getFaceResult().mFaceAngle;
    }

    public double getFaceCenterX() {
        return mOcrResult.getFaceResult().mFaceCenterX;
    }

    public double getFaceCenterY() {
        return mOcrResult.getFaceResult().mFaceCenterY;
    }

    public double getFaceWidth() {
        return mOcrResult.getFaceResult().mFaceWidth;
    }

    public double getFaceHeight() {
        return mOcrResult.getFaceResult().mFaceHeight;
    }

    public String getFaceAddress() {
        return mOcrResult.getFaceResult().mFaceAddress;
    }

    public void dump() {
        LogUtil.v(TAG, "name: " + getName());
        LogUtil.v(TAG, "birth: " + getBirth());
        LogUtil.v(TAG, "nationality: " + getNationality());
        LogUtil.v(TAG, "num: " + getNum());
        LogUtil.v(TAG, "sex: " + getSex());
        LogUtil.v(TAG, "faceAngle: " + getFaceAngle());
        LogUtil.v(TAG, "faceCenterX: " + getFaceCenterX());
        LogUtil.v(TAG, "faceCenterY: " + getFaceCenterY());
        LogUtil.v(TAG, "faceWidth: " + getFaceWidth());
        LogUtil.v(TAG, "faceHeight: " + getFaceHeight());
        LogUtil.v(TAG, "address: " + getFaceAddress());
    }

    /**
     * Returns null before doOcr runs; after a failed parse the result exists but its face part is
     * null.
     */
    public IdcardOcrResult getOcrResult() {
        return mOcrResult;
    }

}
