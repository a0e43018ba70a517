/*
 * Same flow as the back-side reader, but sends "face" as the side; doOcr blocks, replaces the
 * previous result and returns isOcrOk.
 */
package com.milavan.tmsx.middleware.component.ocr.driverlicense;

import com.alibaba.fastjson.JSONObject;
import com.milavan.tmsx.middleware.component.ocr.CertificationOcr;
import com.milavan.tmsx.middleware.component.ocr.Ocr;

/**
 * Reads the face side of a driving licence. Call init, then doOcr; the result holds the
 * recognised fields as the service names them.
 */
public class DriverLicenseFace implements Ocr {

    private String mImagePath;
    private String mAppCode;
    private JSONObject mOcrResult;

    @Override
    public void init(String imagePath, String appCode) {
        mImagePath = imagePath;
        mAppCode = appCode;
    }

    @Override
    public boolean doOcr() {
        // Calling doOcr before init passes a null path; opening it throws inside
        // CertificationOcr.post, so the result ends up null.
        mOcrResult = CertificationOcr.ocrDriverLicense(mImagePath, "face", mAppCode);
        return isOcrOk();
    }

    @Override
    public boolean isOcrOk() {
        return mOcrResult != null && mOcrResult.getBooleanValue("success");
    }

    public JSONObject getOcrResult() {
        return mOcrResult;
    }
}
