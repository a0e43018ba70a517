/*
 * Weex component whose host view is a plain ImageView; each "src" prop value is loaded into it
 * with Glide and center-cropped.
 */
package com.milavan.tmsx.app.android.component.weex.component;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

public class WXImageView extends WXComponent<ImageView> {

    public WXImageView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected ImageView initComponentHostView(Context context) {
        return new ImageView(context);
    }

    @WXComponentProp(name = "src")
    public void setImage(String src) {
        ImageView imageView = getHostView();
        // Glide is bound to the view itself, so the request follows the view's lifecycle, and a
        // later src value loads into the same view in place of the earlier one.
        Glide.with(imageView).load(src).apply(new RequestOptions().centerCrop()).into(imageView);
    }
}
