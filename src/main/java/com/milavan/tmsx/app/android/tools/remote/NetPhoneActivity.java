/*
 * A settings screen for a number saved in RemoteSPUtils under "develop_tool_net_phone", with an
 * on/off flag under "develop_tool_net_phone_switch". Both values are loaded into the views on
 * create. Text edits and switch changes are written straight back, so nothing is saved on exit.
 * onDestroy asks RouterManager to update all route info after the user may have changed these
 * values.
 */
package com.milavan.tmsx.app.android.tools.remote;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.tmsx.app.android.component.weex.route.utils.RemoteSPUtils;
import com.suke.widget.SwitchButton;

public class NetPhoneActivity extends BaseActivity {
    private EditText editText;
    private SwitchButton button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netphone);
        initView();
    }

    private void initView() {
        editText = findViewById(R.id.et_number);
        // Prefilled with the saved number, or empty if none is stored.
        editText.setText(RemoteSPUtils.instance().getString("develop_tool_net_phone", ""));
        button = findViewById(R.id.switch_button);
        // The switch state is restored before the listener is attached, so loading it causes no
        // write and no toast.
        button.setChecked(RemoteSPUtils.instance().getBoolean("develop_tool_net_phone_switch", false));
        button.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The flag is saved first, so it stays stored as true even when the null-text
                // branch below returns early.
                RemoteSPUtils.instance().putBoolean("develop_tool_net_phone_switch", isChecked);
                if (isChecked) {
                    Editable text = editText.getText();
                    if (text == null) {
                        Toast.makeText(view.getContext(), "号码不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Leading and trailing spaces are dropped, so " 123 " is saved as "123".
                    String str = text.toString().trim();
                    RemoteSPUtils.instance().putString("develop_tool_net_phone", str);
                    Toast.makeText(view.getContext(), "号码已启用", Toast.LENGTH_SHORT).show();
                } else {
                    // Turning the switch off keeps the number saved, unless the text is null, so
                    // switching back on reuses it.
                    Editable text = editText.getText();
                    if (text == null) {
                        RemoteSPUtils.instance().clearKey("develop_tool_net_phone");
                    } else {
                        String str = text.toString().trim();
                        RemoteSPUtils.instance().putString("develop_tool_net_phone", str);
                    }
                    Toast.makeText(view.getContext(), "号码已停用", Toast.LENGTH_SHORT).show();
                }
            }
        });
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole field is read again on each keystroke and saved trimmed; the changed
                // range in the arguments is not used.
                Editable text = editText.getText();
                if (text == null) {
                    RemoteSPUtils.instance().clearKey("develop_tool_net_phone");
                } else {
                    String str = text.toString().trim();
                    RemoteSPUtils.instance().putString("develop_tool_net_phone", str);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        editText.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onDestroy() {
        // Routes are refreshed before the activity is torn down, after any edits made on this
        // screen.
        RouterManager.getInstance().updateAllRouteInfo();
        super.onDestroy();
    }
}
