/*
 * Group chat screen that only supplies its layout id to BaseActivity; initView sets up nothing.
 */
package com.milavan.android.impaas.ui.group;

import com.milavan.android.impaas.R;
import com.milavan.android.impaas.ui.base.BaseActivity;

public class GroupChatActivity extends BaseActivity {

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_group_chat;
    }

    @Override
    protected void initView() {

    }

}
