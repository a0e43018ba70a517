/*
 * Contract of the provider that shows toast messages for HxUiComponentSdk.
 */
package com.milavan.wireless.hybridx.ecology.api.uicomponent;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IUiComponentService extends IProvider {

    void toast(String message);
}
