/*
 * Lets hybrid pages control the activity that hosts them. Each method checks the activity's
 * runtime type and returns true only when it applied the change, and false when that container
 * type has no such control. Title, navigation bar and right buttons work only on
 * HxWVContainerActivity. Back interception also works on HxWeexV2ContainerActivity. init keeps the
 * context and runs ARouter injection on this instance.
 */
package com.milavan.sdk.cycommon.hybridx.service;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.hxcontainer.container.weexv2.HxWeexV2ContainerActivity;
import com.android.hxcontainer.container.windvane.HxWVContainerActivity;
import com.milavan.wireless.hybridx.ecology.api.container.IContainerService;
import com.milavan.wireless.hybridx.ecology.api.container.bean.BtnItem;

public class TmsxHxContainerService implements IContainerService {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
        // Injection runs after the context has been stored.
        ARouter.getInstance().inject(this);
    }

    @Override
    public boolean setTitle(String titleText, Activity pageActivity) {
        if (pageActivity instanceof HxWVContainerActivity) {
            ((HxWVContainerActivity) pageActivity).setNavTitleText(titleText);
            return true;
        }
        return false;
    }

    @Override
    public boolean showNavigationBar(boolean isShow, Activity pageActivity) {
        if (pageActivity instanceof HxWVContainerActivity) {
            ((HxWVContainerActivity) pageActivity).setNavBarShow(isShow);
            return true;
        }
        return false;
    }

    @Override
    public boolean setInterceptOnBack(boolean isIntercept, Activity pageActivity) {
        // The weex v2 type is checked first, so an activity that matched both types would take
        // this branch.
        if (pageActivity instanceof HxWeexV2ContainerActivity) {
            ((HxWeexV2ContainerActivity) pageActivity).setInterceptBack(isIntercept);
            return true;
        } else if (pageActivity instanceof HxWVContainerActivity) {
            ((HxWVContainerActivity) pageActivity).setInterceptBack(isIntercept);
            return true;
        }
        return false;
    }

    @Override
    public boolean setNavigationRightItems(BtnItem[] btnItems, Activity pageActivity) {
        // A null or empty array still clears the buttons by sending an empty array, and the method
        // returns true. A null element inside the array would throw when its image is read.
        if (pageActivity instanceof HxWVContainerActivity) {
            JSONArray jsonArray = new JSONArray();
            if (btnItems != null && btnItems.length > 0) {
                for (BtnItem btnItem : btnItems) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("image", btnItem.image);
                    jsonObject.put("text", btnItem.text);
                    jsonObject.put("action", btnItem.action);
                    jsonArray.add(jsonObject);
                }
            }
            ((HxWVContainerActivity) pageActivity).setNavigationRightItems(jsonArray, null);
            return true;
        }
        return false;
    }
}
