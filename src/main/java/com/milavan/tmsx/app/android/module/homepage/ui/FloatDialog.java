/*
 * Shows a floating dialog over an activity, either as an image layout or as a text layout with
 * skip and action buttons. The static showDialog stores the model and a weak reference to the
 * activity, replaces any fragment tagged dialog and shows a new one. The static hide finds that
 * tag again, dismisses the fragment and clears the model. onViewCreated reads the static model to
 * fill the views, and each click opens the configured H5 page, reports the action through
 * UploadBusiness and then calls hide. Because the model and activity are static, only the latest
 * showDialog call is reflected.
 */
package com.milavan.tmsx.app.android.module.homepage.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.milavan.android.zpb.R;
import com.milavan.sdk.cycommon.util.H5Util;
import com.milavan.tmsx.app.android.module.homepage.task.UploadBusiness;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FloatDialog extends DialogFragment {

    private static ExecutorService sExecutorService = Executors.newSingleThreadExecutor();
    /**
     * Held weakly so that a dialog left open does not keep a destroyed activity alive; once the
     * reference is cleared, hide returns early.
     */
    private static WeakReference<AppCompatActivity> appCompatActivityWeakReference;

    private LinearLayout lly_iv;
    private LinearLayout lly_text;

    private ImageView iv_bg;
    private ImageView iv_close;

    private ImageView iv_title;
    private TextView tv_title;
    private TextView tv_desc;
    private RelativeLayout rly_left;
    private TextView tv_left;
    private View v_line;
    private RelativeLayout rly_right;
    private TextView tv_right;

    /**
     * Model shared by showDialog, hide, onViewCreated and the click listeners. hide sets it to
     * null, which is why each listener checks it before use.
     */
    private static DialogModel dialogModel;

    public static void showDialog(AppCompatActivity activity, final DialogModel dialogModel) {

        // With no activity there is no fragment manager, so nothing is stored and the previous
        // model stays in place.
        if (activity == null) {
            return;
        }

        appCompatActivityWeakReference = new WeakReference<>(activity);
        FloatDialog.dialogModel = dialogModel;
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Removing the previous fragment in the same transaction keeps at most one fragment tagged
        // dialog, so hide finds the current one.
        Fragment prev = fm.findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }

        ft.addToBackStack(null);
        // Create and show the dialog.
        FloatDialog newFragment = new FloatDialog();
        newFragment.show(ft, "dialog");

        // Image dialogs (displayType 1) cannot be dismissed by back or an outside touch. Other
        // types can be dismissed that way only when allowSkip is true.
        if (dialogModel.displayType == 1) {
            newFragment.setCancelable(false);
        } else {
            newFragment.setCancelable(dialogModel.allowSkip);
        }
    }

    /**
     * Returns without effect when showDialog was never called or the activity has been collected.
     * Past those checks, the model is cleared even if no fragment is found.
     */
    public static void hide() {

        if (appCompatActivityWeakReference == null) {
            return;
        }

        AppCompatActivity activity = appCompatActivityWeakReference.get();

        if (activity == null) {
            return;
        }

        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment prev = fm.findFragmentByTag("dialog");
        if (prev != null) {
            // Dismissing also pops the back-stack entry that showDialog added. Allowing state loss
            // lets this run after the activity has saved its state, for example when a countdown
            // finishes in the background, without throwing.
            ((DialogFragment) prev).dismissAllowingStateLoss();
        }
        dialogModel = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The transparent window background lets the inflated layout show without the default
        // dialog frame.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_float, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // hide() ran before this fragment was shown, or the fragment was restored without the
        // static model: there is nothing to show.
        if (dialogModel == null) {
            dismissAllowingStateLoss();
            return;
        }

        lly_iv = view.findViewById(R.id.lly_iv);
        lly_text = view.findViewById(R.id.lly_text);

        ViewGroup.LayoutParams layoutParams;
        WindowManager wm;
        Display display;
        int width;
        int height;
        // displayType 1 uses the image layout and 2 the text layout. Any other value leaves both
        // containers as the layout defines them and sets no listeners.
        if (dialogModel.displayType == 1) {//图片展示
            lly_iv.setVisibility(View.VISIBLE);
            lly_text.setVisibility(View.GONE);
            iv_bg = view.findViewById(R.id.iv_bg);
            iv_close = view.findViewById(R.id.iv_close);
            layoutParams = iv_bg.getLayoutParams();
            wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
            display = wm.getDefaultDisplay();
            width = display.getWidth();
            height = display.getHeight();
            // The image is sized from the screen: on a 1080 by 1920 display it becomes 864 by 960
            // pixels.
            layoutParams.width = (int) (width * 0.8);
            layoutParams.height = (int) (height * 0.5);
            iv_bg.setLayoutParams(layoutParams);
            Glide.with(view.getContext()).load(dialogModel.bgImg).into(iv_bg);

            iv_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogModel != null) {
                        // A tap looks up actionUrls.android.chengyun and opens its url only when
                        // its type is H5, but the POSITIVE report is sent either way.
                        JSONObject jsonObject = dialogModel.actionUrls.getJSONObject("android").getJSONObject("chengyun");
                        if ("H5".equals(jsonObject.getString("type"))) {
                            H5Util.startPage(jsonObject.getString("url"));
                        }
                        new UploadBusiness().doRequest(dialogModel.id, "POSITIVE");
                    }
                    hide();
                }
            });

            //如果allowSkip为false,关闭按钮不显示
            if (!dialogModel.allowSkip) {
                iv_close.setVisibility(View.GONE);
            } else {
                // Closing reports SKIP with the model's id before hide clears the model.
                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogModel != null) {
                            new UploadBusiness().doRequest(dialogModel.id, "SKIP");
                        }
                        hide();
                    }
                });
            }
        } else if (dialogModel.displayType == 2) {
            lly_iv.setVisibility(View.GONE);
            lly_text.setVisibility(View.VISIBLE);

            layoutParams = lly_text.getLayoutParams();
            wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
            display = wm.getDefaultDisplay();
            width = display.getWidth();

            // The text panel is 80% of the screen width, for example 864 pixels on a
            // 1080-pixel-wide screen.
            layoutParams.width = (int) (width * 0.8);
            lly_text.setLayoutParams(layoutParams);

            JSONObject texts = dialogModel.texts;

            iv_title = view.findViewById(R.id.iv_title);
            layoutParams = iv_title.getLayoutParams();
            // The title image height keeps a 22:54 ratio to the panel width: 864 * 22 / 54 gives
            // 352 pixels on a 1080-wide screen.
            layoutParams.height = (int) (width * 0.8 * 22 / 54);
            iv_title.setLayoutParams(layoutParams);

            tv_title = view.findViewById(R.id.tv_title);
            tv_desc = view.findViewById(R.id.tv_desc);
            tv_title.setText(texts.getString("title"));
            tv_desc.setText(texts.getString("description"));

            rly_left = view.findViewById(R.id.rly_left);
            tv_left = view.findViewById(R.id.tv_left);
            rly_right = view.findViewById(R.id.rly_right);
            tv_right = view.findViewById(R.id.tv_right);
            v_line = view.findViewById(R.id.v_line);

            // The left (skip) button and its divider are hidden when skipping is not allowed or
            // when the skip text is empty; either condition alone is enough.
            if (!dialogModel.allowSkip) {
                rly_left.setVisibility(View.GONE);
                v_line.setVisibility(View.GONE);
            }

            String left = texts.getString("skip");
            String right = texts.getString("action");

            //如果left跳过按钮文字为空就不显示
            if (TextUtils.isEmpty(left)) {
                rly_left.setVisibility(View.GONE);
                v_line.setVisibility(View.GONE);
            } else {
                tv_left.setText(left);
            }

            // The action button has no hide condition, so a text dialog always offers at least
            // this control.
            tv_right.setText(right);

            // The left button opens negativeUrl when the type is H5 and reports SKIP. Its listener
            // is set even when the button is hidden.
            rly_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogModel != null) {
                        JSONObject jsonObject = dialogModel.actionUrls.getJSONObject("android").getJSONObject("chengyun");
                        if ("H5".equals(jsonObject.getString("type"))) {
                            H5Util.startPage(jsonObject.getString("negativeUrl"));
                        }
                        if (dialogModel != null) {
                            new UploadBusiness().doRequest(dialogModel.id, "SKIP");
                        }
                    }
                    hide();
                }
            });
            // The right button opens positiveUrl when the type is H5 and reports POSITIVE. Both
            // buttons end with hide, which clears the shared model.
            rly_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogModel != null) {
                        JSONObject jsonObject = dialogModel.actionUrls.getJSONObject("android").getJSONObject("chengyun");
                        if ("H5".equals(jsonObject.getString("type"))) {
                            H5Util.startPage(jsonObject.getString("positiveUrl"));
                        }
                        if (dialogModel != null) {
                            new UploadBusiness().doRequest(dialogModel.id, "POSITIVE");
                        }
                    }
                    hide();
                }
            });
        }
    }

    /**
     * Plain holder that QueryBusiness fills from the first precondition. actionUrls and texts stay
     * as raw JSON, read by the click listeners and the text layout.
     */
    public static class DialogModel {
        public int id;
        public int displayType;
        public boolean allowSkip;
        public String bgImg;
        public int countDown;

        public JSONObject actionUrls;
        public JSONObject texts;
    }
}
