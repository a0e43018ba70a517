/*
 * Runs optical character recognition on an image file for four card types: the front and back of
 * an ID card and of a driver license. Each method follows the same sequence. It builds the
 * matching recognizer, initialises it with the file path and an app code read from
 * SecurityGuardHelper, runs recognition, and copies the outcome into a WXResponse. It then reports
 * a statistics event and finally answers the JS callback. The methods share no state, so calls may
 * come in any order.
 */
package com.milavan.tmsx.app.android.component.weex.module;

import com.milavan.android.zpb.initTask.helper.SecurityGuardHelper;
import com.milavan.tmsx.app.android.component.weex.model.WXResponse;
import com.milavan.tmsx.app.android.ut.TmsUtConstants;
import com.milavan.tmsx.middleware.component.ocr.driverlicense.DriverLicenseBack;
import com.milavan.tmsx.middleware.component.ocr.driverlicense.DriverLicenseFace;
import com.milavan.tmsx.middleware.component.ocr.idcard.IdcardBack;
import com.milavan.tmsx.middleware.component.ocr.idcard.IdcardFace;
import com.milavan.wireless.divine.sdk.tool.SlsStatTool;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class ACEOcrUtils extends WXModule {
    private static final String TAG = "ACEOcrUtils";


    /**
     * With uiThread set to false, Weex runs this method off the UI thread, so the blocking doOcr
     * call below does not stall the interface.
     */
    @JSMethod(uiThread = false)
    public void ocrIdCardFace(String filePath, final JSCallback callback) {
        IdcardFace face = new IdcardFace();
        // init must come before doOcr. The "ocr_app_code" extra data is passed to the recognizer
        // as its second init argument.
        face.init(filePath, SecurityGuardHelper.getInstance().getExtraData("ocr_app_code"));
        WXResponse astpResponse = new WXResponse<>(true);
        // doOcr returns its verdict synchronously, and getOcrResult is read right after it. The
        // result data is only attached when recognition succeeded; on failure data is left unset
        // and only the flag and message change.
        if (face.doOcr()) {
            astpResponse.success = true;
            astpResponse.data = face.getOcrResult();
            astpResponse.message = "识别成功";
        } else {
            astpResponse.success = false;
            astpResponse.message = "识别失败";
        }
        // The statistics event is reported before the callback. It carries the same success flag,
        // code and message that JavaScript receives, so both sides see one outcome.
        SlsStatTool.report("", TmsUtConstants.Event.EVENT_OCR_ID_CARD, astpResponse.success, astpResponse.code, astpResponse.message, null);
        callback.invoke(astpResponse);
    }

    /**
     * Same flow as ocrIdCardFace, but it uses the ID card back recognizer and reports the
     * back-side event.
     */
    @JSMethod(uiThread = false)
    public void ocrIdCardBack(String filePath, final JSCallback callback) {
        IdcardBack face = new IdcardBack();
        face.init(filePath, SecurityGuardHelper.getInstance().getExtraData("ocr_app_code"));
        WXResponse astpResponse = new WXResponse<>(true);
        if (face.doOcr()) {
            astpResponse.success = true;
            astpResponse.data = face.getOcrResult();
            astpResponse.message = "识别成功";
        } else {
            astpResponse.success = false;
            astpResponse.message = "识别失败";
        }
        SlsStatTool.report("", TmsUtConstants.Event.EVENT_OCR_ID_CARD_BACK, astpResponse.success, astpResponse.code, astpResponse.message, null);
        callback.invoke(astpResponse);
    }

    /**
     * Same flow as ocrIdCardFace, but it uses the driver license front recognizer and its own
     * event constant.
     */
    @JSMethod(uiThread = false)
    public void ocrDriverLicenseFace(String filePath, final JSCallback callback) {
        DriverLicenseFace face = new DriverLicenseFace();
        face.init(filePath, SecurityGuardHelper.getInstance().getExtraData("ocr_app_code"));
        WXResponse astpResponse = new WXResponse<>(true);
        if (face.doOcr()) {
            astpResponse.success = true;
            astpResponse.data = face.getOcrResult();
            astpResponse.message = "识别成功";
        } else {
            astpResponse.success = false;
            astpResponse.message = "识别失败";
        }
        SlsStatTool.report("", TmsUtConstants.Event.EVENT_OCR_DRIVER_LICENSE_CARD, astpResponse.success, astpResponse.code, astpResponse.message, null);
        callback.invoke(astpResponse);
    }

    /**
     * Same flow as ocrIdCardFace, but it uses the driver license back recognizer and its own event
     * constant.
     */
    @JSMethod(uiThread = false)
    public void ocrDriverLicenseBack(String filePath, final JSCallback callback) {
        DriverLicenseBack face = new DriverLicenseBack();
        face.init(filePath, SecurityGuardHelper.getInstance().getExtraData("ocr_app_code"));
        WXResponse astpResponse = new WXResponse<>(true);
        if (face.doOcr()) {
            astpResponse.success = true;
            astpResponse.data = face.getOcrResult();
            astpResponse.message = "识别成功";
        } else {
            astpResponse.success = false;
            astpResponse.message = "识别失败";
        }
        SlsStatTool.report("", TmsUtConstants.Event.EVENT_OCR_DRIVER_LICENSE_CARD_BACK, astpResponse.success, astpResponse.code, astpResponse.message, null);
        callback.invoke(astpResponse);
    }

}
