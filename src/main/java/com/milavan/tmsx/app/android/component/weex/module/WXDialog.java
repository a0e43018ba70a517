/*
 * Lets a Weex script show a confirm dialog whose message is built from styled text segments, each
 * with its own color and size. showRichTextDialog checks every segment color before creating any
 * UI. It then subclasses ConfirmDialog so the spanned message is set in onCreate, after the base
 * dialog has built its views. The callback is invoked with success when the confirm button is
 * pressed; the cancel handler invokes nothing.
 */
package com.milavan.tmsx.app.android.component.weex.module;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.milavan.tmsx.app.android.component.weex.model.WXResponse;
import com.milavan.tmsx.app.android.widget.dialog.ConfirmDialog;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.List;

public class WXDialog extends WXModule {

    /**
     * One styled segment of the message. fontColor must be a string Color.parseColor accepts, such
     * as "#FF0000"; otherwise no dialog is shown and the callback is answered with code "-1".
     */
    static class RichText {
        public String text;
        /**
         * Halved before use as the span size, so 28 becomes 14.0.
         */
        public int fontSize;
        public String fontColor;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getFontSize() {
            return fontSize;
        }

        public void setFontSize(int fontSize) {
            this.fontSize = fontSize;
        }

        public String getFontColor() {
            return fontColor;
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }
    }

    /**
     * Dialog settings from the script; title, confirmText and singleButton are passed to
     * ConfirmDialog as given.
     */
    static class RichTextParams {
        public List<RichText> contentTexts;
        public boolean singleButton;
        public String title;
        public String confirmText;
        public String cancelText;

        public List<RichText> getContentTexts() {
            return contentTexts;
        }

        public void setContentTexts(List<RichText> contentTexts) {
            this.contentTexts = contentTexts;
        }

        public boolean isSingleButton() {
            return singleButton;
        }

        public void setSingleButton(boolean singleButton) {
            this.singleButton = singleButton;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getConfirmText() {
            return confirmText;
        }

        public void setConfirmText(String confirmText) {
            this.confirmText = confirmText;
        }

        public String getCancelText() {
            return cancelText;
        }

        public void setCancelText(String cancelText) {
            this.cancelText = cancelText;
        }
    }

    @JSMethod
    public void showRichTextDialog(RichTextParams params, JSCallback callback) {
        // A null argument is answered at once with code "-1", and no dialog is created.
        if (params == null) {
            callback.invoke(new WXResponse(false, "-1", "参数为空"));
            return;
        }
        List<RichText> texts = params.getContentTexts();
        // Every color is parsed up front because onCreate parses them again outside any try block;
        // one bad color rejects the whole call before the dialog exists.
        if (texts != null) {
            for (RichText richText : texts) {
                try {
                    Color.parseColor(richText.fontColor);
                } catch (RuntimeException e) {
                    callback.invoke(new WXResponse(false, "-1", "颜色参数无效"));
                    return;
                }
            }
        }
        Context ctx = mWXSDKInstance.getContext();
        ConfirmDialog confirmBaseDialog = new ConfirmDialog(ctx) {

            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                List<RichText> list = params.getContentTexts();
                if (list != null && list.size() > 0) {
                    SimplifySpanBuild builder = new SimplifySpanBuild();
                    for (RichText richText : list) {
                        // Each segment becomes one SpecialTextUnit appended in list order, so list
                        // order is display order, and each size is fontSize divided by 2.
                        SpecialTextUnit unit = new SpecialTextUnit(richText.text, Color.parseColor(richText.fontColor), richText.fontSize * 1.0f / 2);
                        builder.append(unit);
                    }
                    // The message view is made visible only here, when there is content to put in
                    // it.
                    mTvMessage.setVisibility(View.VISIBLE);
                    mTvMessage.setText(builder.build());
                }
            }
        };

        confirmBaseDialog.setTheme(1);
        confirmBaseDialog.setTitle(params.getTitle());
        confirmBaseDialog.setListener(new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                // Confirm answers success with no data payload.
                WXResponse res = new WXResponse(true);
                if (callback != null) {
                    callback.invoke(res);
                }
            }

            @Override
            public void onCancel(Dialog dialog) {

            }
        });
        confirmBaseDialog.setSingleButton(params.isSingleButton());
        confirmBaseDialog.setConfirmButtonText(params.getConfirmText());
        // A null cancel label falls back to "取消", while the confirm label is passed through even
        // when null.
        confirmBaseDialog.setCancelButtonText(params.getCancelText() == null ? "取消" : params.getCancelText());
        // show() triggers the overridden onCreate above, which is where the message text is filled
        // in.
        confirmBaseDialog.show();
    }
}
