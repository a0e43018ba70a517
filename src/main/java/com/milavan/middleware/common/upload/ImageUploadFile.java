/*
 * Represents one image upload task: a local file path, an order number, and the Dss result that
 * the upload returns. The task counts as complete once setResult has stored a Dss whose objectName
 * is not blank. It counts as disabled when flagged through setDisable or when either the path or
 * the order number is blank. parseResult turns the XML response into a Dss, and Dss is Parcelable
 * so the result can be passed between Android components.
 */
package com.milavan.middleware.common.upload;

import android.os.Parcel;
import android.os.Parcelable;

import com.milavan.middleware.common.task.IUploadFile;
import com.milavan.middleware.common.utils.StringUtils;

import java.io.File;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ImageUploadFile implements IUploadFile {
    private String filePath;
    private String orderNumber;
    private Dss dss;
    private boolean isDisable = false;

    public ImageUploadFile() {
    }

    public ImageUploadFile(String filePath, String orderNumber) {
        this.filePath = filePath;
        this.orderNumber = orderNumber;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public String getOrderNumber() {
        return orderNumber;
    }

    @Override
    public File availableFile() {
        File result = null;
        String filePath = getFilePath();
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            result = file;
        }
        return result;
    }

    @Override
    public void setDisable() {
        isDisable = true;
    }

    @Override
    public boolean isUploadComplete() {
        // Completion depends only on the stored Dss: setResult or setDss must first supply one
        // with a non-blank objectName.
        return isDssAvailable(dss);
    }

    @Override
    public boolean isDisable() {
        // A blank path or order number disables the task even if the flag was never set, so a task
        // built with the no-arg constructor stays disabled until both setters are called.
        return isDisable || StringUtils.isBlank(getFilePath()) || StringUtils.isBlank(getOrderNumber());
    }

    @Override
    public boolean setResult(Object result) {
        if (result instanceof Dss) {
            dss = (ImageUploadFile.Dss) result;
            return true;
        }
        return false;
    }

    @Override
    public Object getResult() {
        // Hides a Dss that lacks an objectName, so callers get either a usable result or null.
        if (isUploadComplete()) {
            return dss;
        } else {
            return null;
        }
    }

    private boolean isDssAvailable(Dss dss) {
        return dss != null && !StringUtils.isBlank(dss.objectName);
    }

    /**
     * <ns1:result>
     * <![CDATA[
     * <dss>
     * <code>2000</code>
     * <message>自定义成功（有回调用）</message>
     * <callbackResponse>null</callbackResponse>
     * <objectName>98c7689a-4144-4390-8865-45251f11_2f14</objectName>
     * <url>http://dss.example:8080/v1.0/zprealm/APP_TOKEN/image/98c7689a-4144-4390-8865-45251f11_2f14</url>
     * </dss>
     * ]]>
     * </ns1:result>
     */
    private Dss parseResult(String xmlString) {
        Dss dss = null;
        try {
            // Line breaks are stripped before parsing, so text read through nextText has none.
            String xml = xmlString.replaceAll("\r|\n", "");
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(xml));
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // The Dss is created only at the first dss start tag, and any code,
                        // message or similar tag before it is ignored; a later dss tag does not
                        // replace it.
                        if (dss == null) {
                            if ("dss".equals(xmlPullParser.getName())) {
                                dss = new Dss();
                            }
                        }
                        if (dss == null) {
                            break;
                        }
                        if ("code".equals(xmlPullParser.getName())) {
                            // nextText reads the element's text and moves the parser to its end
                            // tag.
                            dss.code = xmlPullParser.nextText();
                        } else if ("message".equals(xmlPullParser.getName())) {
                            dss.message = xmlPullParser.nextText();
                        } else if ("callbackResponse".equals(xmlPullParser.getName())) {
                            dss.callbackResponse = xmlPullParser.nextText();
                        } else if ("objectName".equals(xmlPullParser.getName())) {
                            dss.objectName = xmlPullParser.nextText();
                        } else if ("url".equals(xmlPullParser.getName())) {
                            dss.url = xmlPullParser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            // On any parser failure the Dss built so far is returned, either partly filled or null
            // if no dss tag had been reached.
            e.printStackTrace();
        }
        return dss;
    }

    public Dss getDss(){
        return dss;
    }

    public void setDss(Dss dss) {
        this.dss = dss;
    }

    public void setDisable(boolean disable) {
        isDisable = disable;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    /**
     * Plain holder for the fields of one upload response; objectName decides whether the upload
     * counts as complete.
     */
    public static class Dss implements Parcelable {
        public String code;
        public String message;
        public String callbackResponse;
        public String objectName;
        public String url;

        @Override
        public String toString() {
            return "code:" + code + ", message:" + message + ",callbackResponse:" + callbackResponse + ",objectName:" + objectName + ",url:" + url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in the Parcel constructor, since parcels
            // carry no field names.
            dest.writeString(this.code);
            dest.writeString(this.message);
            dest.writeString(this.callbackResponse);
            dest.writeString(this.objectName);
            dest.writeString(this.url);
        }

        public Dss() {
        }

        protected Dss(Parcel in) {
            this.code = in.readString();
            this.message = in.readString();
            this.callbackResponse = in.readString();
            this.objectName = in.readString();
            this.url = in.readString();
        }

        /**
         * Required by Parcelable so the platform can rebuild a Dss, or an array of them, from a
         * parcel.
         */
        public static final Parcelable.Creator<Dss> CREATOR = new Parcelable.Creator<Dss>() {
            public Dss createFromParcel(Parcel source) {
                return new Dss(source);
            }

            public Dss[] newArray(int size) {
                return new Dss[size];
            }
        };
    }
}
