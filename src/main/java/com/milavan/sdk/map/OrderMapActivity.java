/*
 * Shows a map of locally stored orders with a marker at each sender's coordinates and hosts a Weex
 * page rendered inside it. onCreate renders the Weex script from a URL chosen by SDK environment.
 * It then reads all OrderNew records from LiteOrm and adds a marker per order, with an icon that
 * reflects how close the order is to its expected end time. Tapping a marker sends the order to
 * the Weex page through the global event "openOrderDetail". The activity lifecycle callbacks are
 * forwarded to the Weex instance, and the map object mAMap is inherited from MapActivity.
 */
package com.milavan.sdk.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.model.OrderNew;
import com.milavan.sdk.manager.LiteOrmManager;
import com.milavan.sdk.multi.operate.R;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单地图页
 */
public class OrderMapActivity extends MapActivity implements IWXRenderListener {
    /**
     * Milliseconds per second and per minute, used for the 30-minute warning window in getBitmap.
     */
    private final static int SECOND = 1 * 1000;
    private final static int MINUTE = SECOND*60;

    private WXSDKInstance mWXSDKInstance;
    private ViewGroup mContainer;
    /**
     * getWeexUrl appends mapUrl to either the pre-release or the release host.
     */
    private static final String V2_WEEX_HOST_PRE = "http://assets-pre.courier-assets.example/courier-products/courier-sdk-v2";
    private static final String V2_WEEX_HOST_RELEASE = "https://cdn.courier-assets.example/courier-products/courier-sdk-v2";
    private static final String mapUrl = "/6.7.01041436/order/my-order-list/order-map.js";

    /**
     * A null context is ignored, and the intent carries no extras because the page loads its data
     * itself.
     */
    public static void launch(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, OrderMapActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No content view is set here after super.onCreate, so the layout containing wx_container
        // must already be set by the superclass.
        mContainer = (ViewGroup) findViewById(R.id.wx_container);
        mWXSDKInstance = new WXSDKInstance(this);
        mWXSDKInstance.registerRenderListener(this);
        // Rendering is asynchronous and the root view arrives later in onViewCreated, so the
        // markers added next may appear before the Weex view exists.
        mWXSDKInstance.renderByUrl("order-map", getWeexUrl(),null,null, WXRenderStrategy.APPEND_ASYNC);

        showOrders();
    }

    @Override
    public void onRenderSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {

    }

    @Override
    public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
        // The Weex root is added only when it has no parent, since addView throws for a view that
        // already has one.
        if (view.getParent() == null) {
            mContainer.addView(view);
        }
        mContainer.requestLayout();

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {

    }

    @Override
    public void onException(WXSDKInstance wxsdkInstance, String s, String s1) {

    }

    private String getWeexUrl() {
        // Only the ONLINE environment uses the release host; every other environment loads from
        // the pre-release host.
        if (CourierSDK.instance().getSdkEnv() == SDKEnv.ONLINE) {
            return V2_WEEX_HOST_RELEASE + mapUrl;
        }
        else{
            return V2_WEEX_HOST_PRE + mapUrl;
        }
    }

    /**
     * 显示到末端点订单地点
     */
    private void showOrders() {
        // Queries all stored orders; a null or empty result adds no markers, but the click
        // listener is still installed.
        List<OrderNew> orderNewList = LiteOrmManager.getInstance().query(OrderNew.class);
        if (orderNewList != null && orderNewList.size() > 0) {
            for (OrderNew order : orderNewList) {
                mark(order);
            }
        }
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only markers carrying an OrderNew, as set in mark, forward an event, with the
                // order placed under the key "data". Returning true marks every marker click as
                // handled.
                Object object = marker.getObject();
                if(object!= null && object instanceof OrderNew){
                    OrderNew order = (OrderNew)object;
                    Map<String,Object> map = new HashMap<>();
                    map.put("data",order);
                    mWXSDKInstance.fireGlobalEventCallback("openOrderDetail",map);
                }
                return true;
            }
        });
    }

    /**
     * 在末端点地点标注坐标
     */
    protected void mark(OrderNew order) {
        // Orders without a sender or with a blank latitude or longitude are skipped. A non-numeric
        // coordinate throws NumberFormatException, which the catch below logs so that one bad
        // order does not stop the others.
        if (order.sender == null || TextUtils.isEmpty(order.sender.latitude) || TextUtils.isEmpty(order.sender.longitude)) {
            return;
        }
        try {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(Double.parseDouble(order.sender.latitude),Double.parseDouble(order.sender.longitude)));
            markerOptions.title(order.sender.address);
            markerOptions.draggable(true);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(getBitmap(order)));
            Marker marker = mAMap.addMarker(markerOptions);
            // Attaching the order lets the click listener recover it from the marker.
            marker.setObject(order);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Picks the icon. Orders with donePeroidEnd set, without expectPeroidEnd, or with an
     * unparsable one get the normal icon; otherwise expectPeroidEnd is read as milliseconds and
     * compared with server time. Example: server time 1,000,000 and expected end 2,500,000 leave
     * 1,500,000 ms (25 minutes), which is within 30 * MINUTE = 1,800,000, so the coming-timeout
     * icon is used. An expected end at or before server time gives the timeout icon.
     */
    private Bitmap getBitmap(OrderNew orderModel) {
        ImageView imageView = new ImageView(this);
        if (TextUtils.isEmpty(orderModel.donePeroidEnd)) {
            long serverTime = CourierSDK.instance().getServerTimeMillis();
            if (TextUtils.isEmpty(orderModel.expectPeroidEnd)) {
                imageView.setImageResource(R.drawable.cn_order_location_normal);
            } else {
                try {
                    long expectTime = Long.parseLong(orderModel.expectPeroidEnd);
                    if (serverTime >= expectTime) {
                        imageView.setImageResource(R.drawable.cn_order_location_timeout);
                    } else if (expectTime - serverTime <= 30 * MINUTE) {
                        imageView.setImageResource(R.drawable.cn_order_location_coming_timeout);
                    } else {
                        imageView.setImageResource(R.drawable.cn_order_location_normal);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    imageView.setImageResource(R.drawable.cn_order_location_normal);
                }
            }
        } else {
            imageView.setImageResource(R.drawable.cn_order_location_normal);
        }
        // The view is never attached to a window, so it is measured at its natural size and laid
        // out by hand before its drawing cache can yield a bitmap of the icon.
        imageView.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        imageView.layout(0,0,imageView.getMeasuredWidth(),imageView.getMeasuredHeight());
        imageView.buildDrawingCache();
        Bitmap bitmap = imageView.getDrawingCache();
        return bitmap;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle events are forwarded only after onCreate has created the Weex instance.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
    }
}
