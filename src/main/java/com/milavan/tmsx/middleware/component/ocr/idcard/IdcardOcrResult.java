/*
 * Parses the JSON reply of the ID-card OCR service into either a face-side or a back-side result,
 * chosen by the side passed to the constructor. The reply nests JSON inside strings:
 * outputs[0].outputValue.dataValue is itself JSON text, and inside it config_str is another. Every
 * read uses the throwing getters. A missing key or wrong type therefore aborts the parse and logs
 * it, and the matching result stays null.
 */
package com.milavan.tmsx.middleware.component.ocr.idcard;

import com.milavan.tmsx.middleware.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdcardOcrResult {
    private static final String TAG = "IdcardOcrResult";

    private BackResult backResult;
    private FaceResult faceResult;

    /**
     * Any side other than "face", including null, takes the back path, so at most one of the two
     * results is ever set.
     */
    public IdcardOcrResult(String data, String side) {
        if ("face".equals(side)) {
            parseFaceData(data);
        } else {
            parseBackData(data);
        }
    }

    private void parseFaceData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);

            JSONArray outputsArray = jsonObject.getJSONArray("outputs");
            // Only the first element of outputs is read; an empty array throws JSONException and
            // ends the parse.
            JSONObject output = outputsArray.getJSONObject(0);

            // The returned value is discarded, but the call still throws if the key is missing or
            // not convertible, so it acts as a presence check.
            output.getString("outputLabel");
            JSONObject outputValue = output.getJSONObject("outputValue");
            outputValue.getInt("dataType");
            String dataValue = outputValue.getString("dataValue");

            JSONObject detailsObject = new JSONObject(dataValue);

            String address = detailsObject.getString("address");
            String config_str = detailsObject.getString("config_str");
            JSONObject configObject = new JSONObject(config_str);
            configObject.getString("side");

            JSONObject face_rect = detailsObject.getJSONObject("face_rect");
            int angle = face_rect.getInt("angle");

            JSONObject center = face_rect.getJSONObject("center");
            JSONObject size = face_rect.getJSONObject("size");

            // Narrowing through float rounds each coordinate; for example 0.1 becomes
            // 0.10000000149011612 once widened back to double.
            Double x = (double) ((float) center.getDouble("x"));
            Double y = (double) ((float)center.getDouble("y"));
            Double h = (double) ((float)size.getDouble("height"));
            Double w = (double) ((float)size.getDouble("width"));

            String name = detailsObject.getString("name");
            String nationality = detailsObject.getString("nationality");
            String num = detailsObject.getString("num");
            String sex = detailsObject.getString("sex");
            String birth = detailsObject.getString("birth");
            boolean success = detailsObject.getBoolean("success");
            // The result object is created only after every key was read, so a failure never
            // leaves a partly filled result.
            faceResult = new FaceResult();
            faceResult.mFaceParseOk = success;
            faceResult.mBirth = birth;
            faceResult.mName = name;
            faceResult.mNationality = nationality;
            faceResult.mNum = num;
            faceResult.mSex = sex;
            faceResult.mFaceAngle = angle;
            faceResult.mFaceCenterX = x;
            faceResult.mFaceCenterY = y;
            faceResult.mFaceWidth = w;
            faceResult.mFaceHeight = h;
            faceResult.mFaceAddress = address;
        } catch (JSONException e) {
            LogUtil.e(TAG, "parseFaceData failed", e);
        }
    }

    private void parseBackData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);

            JSONArray outputsArray = jsonObject.getJSONArray("outputs");
            JSONObject output = outputsArray.getJSONObject(0);

            output.getString("outputLabel");
            JSONObject outputValue = output.getJSONObject("outputValue");
            outputValue.getInt("dataType");
            String dataValue = outputValue.getString("dataValue");

            JSONObject detailsObject = new JSONObject(dataValue);

            String config_str = detailsObject.getString("config_str");
            JSONObject configObject = new JSONObject(config_str);
            // The side inside config_str is only checked for presence; it is not compared with the
            // requested side.
            configObject.getString("side");

            String start_date = detailsObject.getString("start_date");
            String end_date = detailsObject.getString("end_date");
            String issue = detailsObject.getString("issue");
            boolean success = detailsObject.getBoolean("success");
            backResult = new BackResult();
            backResult.mBackParseOk = success;
            backResult.mStartDate = start_date;
            backResult.mEndDate = end_date;
            backResult.mIssue = issue;
        } catch (JSONException e) {
            LogUtil.e(TAG, "parseBackData failed", e);
        }
    }

    public FaceResult getFaceResult() {
        return faceResult;
    }

    public BackResult getBackResult() {
        return backResult;
    }

    public final class FaceResult {
        public String mBirth;
        public String mFaceAddress;
        public int mFaceAngle;
        public double mFaceCenterX;
        public double mFaceCenterY;
        public double mFaceHeight;
        public double mFaceWidth;
        public String mName;
        public String mNationality;
        public String mNum;
        public String mSex;

        /**
         * Both parsers overwrite this with the service's success flag, so false here can still
         * mean the reply itself reported failure.
         */
        public boolean mFaceParseOk = false;
    }

    public final class BackResult {
        public String mEndDate;
        public String mIssue;
        public String mStartDate;
        public boolean mBackParseOk = false;
    }
}
