/*
 * The contract through which the contact presenter hands a loaded contact list to the screen.
 */
package com.milavan.android.impaas.ui.contact;

import com.milavan.android.impaas.ui.base.IView;
import com.milavan.android.impaas.ui.model.SimpleUserInfo;

import java.util.ArrayList;

public interface AbsContactView extends IView {
    void refreshData(ArrayList<SimpleUserInfo> list);
}
