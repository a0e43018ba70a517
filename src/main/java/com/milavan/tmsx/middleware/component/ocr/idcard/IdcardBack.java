/*
 * Runs ID-card OCR on the back side of an image and exposes the start date, end date and issue
 * strings from the parsed result. Call init first. Then call doOcr, which stores the result of
 * CertificationOcr.ocrIDCard with side "back" and returns isOcrOk. The getters and dump read the
 * stored result without null checks, so call them only after doOcr returned true.
 */
package com.milavan.tmsx.middleware.component.ocr.idcard;

import com.milavan.tmsx.middleware.component.ocr.CertificationOcr;
import com.milavan.tmsx.middleware.component.ocr.Ocr;
import com.milavan.tmsx.middleware.utils.LogUtil;

public class IdcardBack implements Ocr {
    private static final String TAG = "IdcardBack";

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
        mOcrResult = CertificationOcr.ocrIDCard(mImagePath, "back", mAppCode);
        return isOcrOk();
    }

    @Override
    public boolean isOcrOk() {
        // A JSON failure during parsing leaves the back part null, which this treats as not ok.
        return mOcrResult != null && mOcrResult.getBackResult() != null && mOcrResult.getBackResult().mBackParseOk;
    }

    public String getStartDate() {
        return mOcrResult.getBackResult().mStartDate;
    }

    public String getEndDate() {
        return mOcrResult.getBackResult().mEndDate;
    }

    public String getIssue() {
        return mOcrResult.getBackResult().mIssue;
    }

    public void dump() {
        LogUtil.v(TAG, "start date: " + getStartDate());
        LogUtil.v(TAG, "end date: " + getEndDate());
        LogUtil.v(TAG, "issue: " + getIssue());
    }

    public IdcardOcrResult getOcrResult() {
        return mOcrResult;
    }
}
