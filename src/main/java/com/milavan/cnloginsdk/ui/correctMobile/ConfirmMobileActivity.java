/*
 * Shows the mobiles from the "data" extra as a single-choice list. OK sends the checked mobile to
 * CNSDKConfig.correctMobile and closes the screen once that succeeds. The other button stores
 * NEW_MOBILE_SCENE in CNSDKConfig.mScene, starts the identity check for that scene and closes this
 * screen. The click handlers index into the same parsed list the adapter shows, so a checked
 * position always matches an entry.
 */
package com.milavan.cnloginsdk.ui.correctMobile;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.taobao.login4android.Login;

import java.util.ArrayList;
import java.util.List;

/**
 * Correction of the account mobile: the user keeps one of the mobiles the check offered (extra
 * "data", a JSON array), or verifies the identity and sets a new one.
 */
public class ConfirmMobileActivity extends Activity {

    /** The identity check before a new mobile; its success opens ConfirmNewMobileActivity. */
    static final String NEW_MOBILE_SCENE = "h5_sms_alipay_face_verify_check";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cnloginsdk_activity_confirm_mobile);
        // A missing, malformed or non-array extra gives an empty list, so the screen opens with
        // nothing to pick.
        final List<String> mobiles = parseMobiles(getIntent().getStringExtra("data"));
        final ListView list = findViewById(R.id.cnloginsdk_confirm_mobile_list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, mobiles));
        findViewById(R.id.cnloginsdk_confirm_mobile_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int checked = list.getCheckedItemPosition();
                // INVALID_POSITION means nothing is checked yet, and then OK does nothing.
                if (checked != ListView.INVALID_POSITION) {
                    confirm(mobiles.get(checked));
                }
            }
        });
        findViewById(R.id.cnloginsdk_confirm_mobile_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scene goes into shared config before navigating. This screen finishes at
                // once, so it never handles the result of the check itself.
                CNSDKConfig.mScene = NEW_MOBILE_SCENE;
                Login.navToIVByScene(getApplicationContext(), NEW_MOBILE_SCENE);
                finish();
            }
        });
    }

    /**
     * Reads data with fastjson as a JSON array of strings, so ["a","b"] gives two entries. A null
     * result or any parse exception falls through to a new, empty, mutable list.
     */
    static List<String> parseMobiles(String data) {
        try {
            List<String> mobiles = JSON.parseArray(data, String.class);
            if (mobiles != null) {
                return mobiles;
            }
        } catch (Exception ignored) {
            // not a list: nothing to choose from
        }
        return new ArrayList<>();
    }

    /**
     * On failure the screen stays open and the message is toasted, so the user can pick again.
     * Success finishes the screen whatever Boolean it carries.
     */
    private void confirm(String mobile) {
        CNSDKConfig.correctMobile(this, mobile, new CNCommonCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                Toast.makeText(ConfirmMobileActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
