/*
 * Runs a privacy-consent flow and a permission-settings prompt, all shown as custom AlertDialogs,
 * and stores whether consent was given. showProtocolAgreement opens the first consent dialog.
 * Declining it opens secondAgreementTry. Declining that reveals the activity's splash_guide view,
 * and each tap on that view opens wholeFunctionAgreementTry, the only step that can report
 * onReject. Every dialog is built by showDialog, which turns link phrases found in the message
 * into clickable spans that open fixed URLs. The stored consent flag is read and written only
 * through isConfirmPrivacyAgreement and setConfirmPrivacyAgreement; none of the dialogs touch it.
 */
package com.milavan.android.login.activity.privacy;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.milavan.android.login.util.SpUtil;
import com.milavan.ntms.app.login.R;
import com.milavan.wireless.hybridx.framework.util.AppUtil;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.hybridx.framework.util.PermissionUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PrivacyHelper {

    /**
     * Opened by the privacy-protocol link span in each of the three consent dialogs.
     */
    public static final String CN_PRIVACY_AGREEMENT_URL =
            "https://docs.logistics.example/#/content/privacy_updated";
    /**
     * Opened by the server-protocol link span in each of the three consent dialogs.
     */
    public static final String CN_SERVER_AGREEMENT_URL =
            "https://docs.logistics.example/#/protocol/sitepolicy";

    /**
     * Preference key for the consent flag in SpUtil storage; the getter reads it with a default of
     * false.
     */
    private static final String CACHE_KEY_PRIVACY_AGGREMENT = "cache_key_privacy_aggrement";

    /**
     * Maps each runtime permission to the string resource naming its group. Several permissions
     * share one group resource, so showPermissionSettingDialog can merge them into one line. A
     * permission missing from this map looks up as null and yields no line.
     */
    private static Map<String, Integer> sDangerPermissionConfig
            = new LinkedHashMap<>();

    static {
        sDangerPermissionConfig.put(
                Manifest.permission.READ_CALENDAR, R.string.privacy_setting_permission_group_calender);
        sDangerPermissionConfig.put(
                Manifest.permission.WRITE_CALENDAR, R.string.privacy_setting_permission_group_calender);

        sDangerPermissionConfig.put(
                Manifest.permission.CAMERA, R.string.privacy_setting_permission_group_camera);

        sDangerPermissionConfig.put(
                Manifest.permission.READ_CONTACTS, R.string.privacy_setting_permission_group_contacts);
        sDangerPermissionConfig.put(
                Manifest.permission.WRITE_CONTACTS, R.string.privacy_setting_permission_group_contacts);
        sDangerPermissionConfig.put(
                Manifest.permission.GET_ACCOUNTS, R.string.privacy_setting_permission_group_contacts);

        sDangerPermissionConfig.put(
                Manifest.permission.ACCESS_FINE_LOCATION, R.string.privacy_setting_permission_group_location);
        sDangerPermissionConfig.put(
                Manifest.permission.ACCESS_COARSE_LOCATION, R.string.privacy_setting_permission_group_location);

        sDangerPermissionConfig.put(
                Manifest.permission.RECORD_AUDIO, R.string.privacy_setting_permission_group_mircophone);

        sDangerPermissionConfig.put(
                Manifest.permission.READ_PHONE_STATE, R.string.privacy_setting_permission_group_phone);
        sDangerPermissionConfig.put(
                Manifest.permission.CALL_PHONE, R.string.privacy_setting_permission_group_phone);
        sDangerPermissionConfig.put(
                Manifest.permission.READ_CALL_LOG, R.string.privacy_setting_permission_group_phone);
        sDangerPermissionConfig.put(
                Manifest.permission.WRITE_CALL_LOG, R.string.privacy_setting_permission_group_phone);
        sDangerPermissionConfig.put(
                Manifest.permission.ADD_VOICEMAIL, R.string.privacy_setting_permission_group_phone);
        sDangerPermissionConfig.put(
                Manifest.permission.USE_SIP, R.string.privacy_setting_permission_group_phone);
        sDangerPermissionConfig.put(
                Manifest.permission.PROCESS_OUTGOING_CALLS, R.string.privacy_setting_permission_group_phone);

        sDangerPermissionConfig.put(
                Manifest.permission.SEND_SMS, R.string.privacy_setting_permission_group_sms);
        sDangerPermissionConfig.put(
                Manifest.permission.RECEIVE_SMS, R.string.privacy_setting_permission_group_sms);
        sDangerPermissionConfig.put(
                Manifest.permission.READ_SMS, R.string.privacy_setting_permission_group_sms);
        sDangerPermissionConfig.put(
                Manifest.permission.RECEIVE_WAP_PUSH, R.string.privacy_setting_permission_group_sms);
        sDangerPermissionConfig.put(
                Manifest.permission.RECEIVE_MMS, R.string.privacy_setting_permission_group_sms);

        sDangerPermissionConfig.put(
                Manifest.permission.READ_EXTERNAL_STORAGE, R.string.privacy_setting_permission_group_storage);
        sDangerPermissionConfig.put(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.privacy_setting_permission_group_storage);
    }

    /**
     * 通过 ACTION_VIEW 打开链接
     */
    private static void openUrlByWeb(String url) {
        // Parse and start errors are caught and printed, so a failed link tap leaves the open
        // dialog unchanged. The intent is started from the context supplied by ContextUtil, not
        // from the dialog's activity.
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            AppUtil.startActivity(ContextUtil.getContext(), intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false until setConfirmPrivacyAgreement(true) has stored a value.
     */
    public static boolean isConfirmPrivacyAgreement() {
        return SpUtil.getInstance().getBoolean(CACHE_KEY_PRIVACY_AGGREMENT, false);
    }

    public static void setConfirmPrivacyAgreement(boolean isConfirm) {
        SpUtil.getInstance().putBoolean(CACHE_KEY_PRIVACY_AGGREMENT, isConfirm);
    }

    public static void showProtocolAgreement(final Activity activity, final PrivacyResultCallback callback) {
        // Each key must appear verbatim in the tips message, or showDialog skips it and that
        // phrase stays plain text.
        Map<String, View.OnClickListener> link = new LinkedHashMap<>();
        link.put(ContextUtil.getContext().getString(R.string.privacy_link_privacy_protocol), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrlByWeb(CN_PRIVACY_AGREEMENT_URL);
            }
        });
        link.put(ContextUtil.getContext().getString(R.string.privacy_link_server_protocol), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrlByWeb(CN_SERVER_AGREEMENT_URL);
            }
        });
        // Passing false makes the dialog ignore the back key and outside taps, so only a button
        // closes it. Accept reports onAccept, and decline moves to the second dialog.
        showDialog(activity,
                ContextUtil.getContext().getString(R.string.privacy_agreement_title),
                ContextUtil.getContext().getString(R.string.privacy_agreement_tips),
                ContextUtil.getContext().getString(R.string.privacy_agreement_positive_btn),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onAccept();
                        }
                    }
                },
                ContextUtil.getContext().getString(R.string.privacy_agreement_negative_btn),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        secondAgreementTry(activity, callback);
                    }
                }, link, false);
    }

    public static void showPermissionSettingDialog(final Activity activity, String[] permissions) {
        // A null or empty array returns at once without showing anything.
        if (permissions == null || permissions.length <= 0) return;

        List<String> deniedPermissions = new ArrayList<>();
        for (String permission: permissions) {
            if (permission == null) continue;
            // Null entries are skipped, and only permissions not yet granted go on to build the
            // message.
            if (!PermissionUtil.hasPermission(permission)) {
                deniedPermissions.add(permission);
            }
        }

        // If every requested permission is already granted, no dialog appears.
        if (deniedPermissions.size() <= 0) return;

        // The set holds one entry per group, in the order the denied permissions first hit it. For
        // example, denied CAMERA, READ_CONTACTS and WRITE_CONTACTS give two ids: camera, then
        // contacts.
        Set<Integer> resIds = new LinkedHashSet<>();
        for (String permission: deniedPermissions) {
            if (StringUtil.isTrimEmptyOrNull(permission)) continue;
            // A permission absent from the config map adds null; the set keeps at most one null,
            // and the next loop skips it.
            resIds.add(sDangerPermissionConfig.get(permission));
        }

        StringBuilder contentBuilder = new StringBuilder();
        for (Integer resId: resIds) {
            if (resId == null) continue;
            String item = ContextUtil.getContext().getResources().getString(resId);
            // Group names that resolve to blank strings are left out, so no empty lines appear.
            if (!StringUtil.isTrimEmptyOrNull(item)) {
                contentBuilder.append(item);
                contentBuilder.append("\n");
            }
        }
        // Drops the trailing newline, so "Camera\nContacts\n" becomes "Camera\nContacts". The
        // length guard keeps an empty builder from failing.
        if (contentBuilder.length() > 0) {
            // 删除最后一个换行符
            contentBuilder.deleteCharAt(contentBuilder.length() - 1);
        }

        // If only unmapped permissions were denied, the message is empty and the dialog shows just
        // the title and buttons. This dialog can be cancelled by back or an outside tap. The
        // negative listener does nothing beyond the dialog's own dismissal on a button press.
        showDialog(
                activity,
                ContextUtil.getContext().getString(R.string.privacy_setting_permission_dialog_title),
                contentBuilder.toString(),
                ContextUtil.getContext().getString(R.string.privacy_setting_permission_dialog_positive_btn),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the user to the app's permission settings; the dialog never
                        // re-checks permissions afterwards.
                        PermissionUtil.openAppPermissionSetting();
                    }
                },
                ContextUtil.getContext().getString(R.string.privacy_setting_permission_dialog_negative_btn),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, null, true);
    }

    /**
     * Second consent attempt, with the same two links but different texts; accepting still reports
     * onAccept.
     */
    private static void secondAgreementTry(final Activity activity, final PrivacyResultCallback callback) {
        Map<String, View.OnClickListener> link = new LinkedHashMap<>();
        link.put(ContextUtil.getContext().getString(R.string.privacy_link_privacy_protocol), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrlByWeb(CN_PRIVACY_AGREEMENT_URL);
            }
        });
        link.put(ContextUtil.getContext().getString(R.string.privacy_link_server_protocol), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrlByWeb(CN_SERVER_AGREEMENT_URL);
            }
        });
        showDialog(activity,
                ContextUtil.getContext().getString(R.string.privacy_agreement_second_title),
                ContextUtil.getContext().getString(R.string.privacy_agreement_second_tips),
                ContextUtil.getContext().getString(R.string.privacy_agreement_second_positive_btn),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onAccept();
                        }
                    }
                },
                ContextUtil.getContext().getString(R.string.privacy_agreement_second_negative_btn),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Requires the current activity's layout to contain splash_guide. The view
                        // stays visible after this dialog closes, so each tap on it reopens the
                        // final dialog.
                        View splashGuideView = activity.findViewById(R.id.splash_guide);
                        splashGuideView.setVisibility(View.VISIBLE);
                        splashGuideView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v1) {
                                wholeFunctionAgreementTry(activity, callback);
                            }
                        });
                    }
                }, link, false);
    }

    /**
     * Last consent attempt and the only path that reports onReject. Its button labels are literal
     * strings rather than resources.
     */
    private static void wholeFunctionAgreementTry(final Activity activity, final PrivacyResultCallback callback) {
        Map<String, View.OnClickListener> link = new LinkedHashMap<>();
        link.put(ContextUtil.getContext().getString(R.string.privacy_link_privacy_protocol), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrlByWeb(CN_PRIVACY_AGREEMENT_URL);
            }
        });
        link.put(ContextUtil.getContext().getString(R.string.privacy_link_server_protocol), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrlByWeb(CN_SERVER_AGREEMENT_URL);
            }
        });
        showDialog(activity,
                ContextUtil.getContext().getString(R.string.privacy_agreement_whole_title),
                ContextUtil.getContext().getString(R.string.privacy_agreement_whole_tips),
                "同意并继续",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onAccept();
                        }
                    }
                },
                "不同意",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rejection is reported only here; the callback decides what happens next.
                        if (callback != null) {
                            callback.onReject();
                        }
                    }
                }, link, false);
    }

    /**
     * Returns null when the activity is null or finishing. An exception is caught and printed; if
     * it happens before create(), the method also returns null, and after create() it returns the
     * dialog built so far. hiLight maps phrases of the message to click handlers, and isCancelAble
     * controls back-key and outside-tap dismissal.
     */
    private static AlertDialog showDialog(final Activity activity,
                                  final String title,
                                  final String message,
                                  final String positiveButtonText,
                                  final View.OnClickListener positiveButtonListener,
                                  final String negativeButtonText,
                                  final View.OnClickListener negativebuttonListener,
                                  Map<String, View.OnClickListener> hiLight
            , boolean isCancelAble) {
        AlertDialog dialog = null;
        if (activity != null && !activity.isFinishing()) {
            try {
                // The content view comes from the privacy_dialog layout, and the message is shown
                // in its privacy_content TextView, not through setMessage.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.PrivacyDialog);
                View parentView = LayoutInflater.from(activity).inflate(R.layout.privacy_dialog, null);
                TextView messageView = parentView.findViewById(R.id.privacy_content);
                dialogBuilder.setView(parentView);
                dialogBuilder.setTitle(title);
                // With an empty message, the content TextView keeps whatever state the layout
                // gives it, and no link spans are built.
                if (!TextUtils.isEmpty(message)) {
                    // A transparent highlight stops a tapped link from flashing a background
                    // colour.
                    messageView.setHighlightColor(Color.TRANSPARENT);
                    messageView.setVisibility(View.VISIBLE);
                    final SpannableStringBuilder builder = new SpannableStringBuilder(message);
                    if (hiLight != null && hiLight.size() > 0) {
                        for (Map.Entry<String, View.OnClickListener> entry : hiLight.entrySet()) {
                            String content = entry.getKey();
                            final View.OnClickListener click = entry.getValue();
                            if (StringUtil.isTrimEmptyOrNull(content)) {
                                continue;
                            }
                            // Only the first occurrence of each phrase is linked. For example, in
                            // "See Terms here" the phrase "Terms" gives index 4 and end 9. When
                            // the phrase is absent, endIndex is computed from -1 but never used,
                            // because of the check below.
                            int index = message.indexOf(content);
                            int endIndex = content.length() + index;
                            if (index < 0) {
                                continue;
                            }
                            builder.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    if (click != null) {
                                        // The caller's listener receives a null view; every
                                        // listener in this class ignores its argument.
                                        click.onClick(null);
                                    }
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    // Keeps the span's default link styling but removes the
                                    // underline; the blue colour comes from the colour span added
                                    // next.
                                    ds.setUnderlineText(false);
                                }
                            }, index, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#0066FF"));
                            // Both spans cover the same range, so the clickable phrase and the
                            // blue colour always match.
                            builder.setSpan(colorSpan, index, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                    }
                    messageView.setText(builder);
                    // Without LinkMovementMethod the TextView does not deliver taps to the
                    // ClickableSpans.
                    messageView.setMovementMethod(LinkMovementMethod.getInstance());
                }

                // A button is added only when its text is non-empty. AlertDialog dismisses itself
                // after the listener runs, so callers need not close it.
                if (!TextUtils.isEmpty(positiveButtonText)) {
                    dialogBuilder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (positiveButtonListener != null) {
                                positiveButtonListener.onClick(null);
                            }
                        }
                    });
                }

                if (!TextUtils.isEmpty(negativeButtonText)) {
                    dialogBuilder.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (negativebuttonListener != null) {
                                negativebuttonListener.onClick(null);
                            }
                        }
                    });
                }
                dialog = dialogBuilder.create();

                if (!isCancelAble) {
                    // Returning true for KEYCODE_BACK consumes the key, so back cannot close the
                    // dialog. All other keys keep their normal handling.
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                return true;
                            }
                            return false;
                        }
                    });
                }

                // Outside-tap dismissal follows the same flag as back-key handling.
                dialog.setCanceledOnTouchOutside(isCancelAble);

                // The buttons and window exist only once show() has run, so colouring and resizing
                // must come after it.
                dialog.show();

                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#0066FF"));
                // Both buttons are always looked up here; every caller in this class supplies both
                // button texts.
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#222222"));


                Display display = activity.getWindowManager().getDefaultDisplay();
                // The width is 90% of the display, cast down to an int, so a 1080-pixel display
                // gives 972 pixels. The height wraps the content.
                dialog.getWindow().setLayout((int) (display.getWidth() * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dialog;
    }

    /**
     * onAccept comes from the accept button of any of the three consent dialogs, and onReject only
     * from the final dialog's decline button.
     */
    public interface PrivacyResultCallback {
        void onAccept();
        void onReject();
    }
}
