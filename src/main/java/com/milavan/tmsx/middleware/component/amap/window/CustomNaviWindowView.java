/*
 * A draggable overlay view that shows navigation info inside a floating window managed directly
 * through WindowManager. The constructor that takes window parameters builds the content: it
 * registers an info layout with the shared sync manager, forwards navigation updates to it through
 * a listener, and adds a close icon that posts a NaviCloseEvent. Touch handling moves the window
 * by rewriting the shared layout parameters and calling updateViewLayout, and a short press that
 * barely moves counts as a click. removeListener undoes the constructor's registrations and should
 * run before the view is dropped.
 */
package com.milavan.tmsx.middleware.component.amap.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amap.api.navi.model.InnerNaviInfo;
import com.amap.api.navi.view.NaviInfoLayout_P;
import com.milavan.android.zpb.R;
import com.milavan.gallery.tools.ScreenUtils;
import com.milavan.tmsx.middleware.component.amap.nav.OnSyncNaviInfoListener;
import com.milavan.tmsx.middleware.component.amap.nav.SyncNaviInfoManager;

import org.greenrobot.eventbus.EventBus;

public class CustomNaviWindowView extends RelativeLayout {

    private Context context;
    /**
     * Field initializers run after the super constructor, so getContext() already returns a usable
     * context here.
     */
    private WindowManager wm = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    private WindowManager.LayoutParams wmParams;
    private float mLastX;
    private float mLastY;
    private float mStartX;
    private float mStartY;
    private long mDownTime;
    private long mUpTime;
    private OnItemClickListener listener;

    int sW,sH;
    private float x;
    private float y;
    private float mTouchStartX;
    private float mTouchStartY;
    /**
     * Subtracted from each raw Y so the window offset is measured below the status bar.
     */
    private int statusHeight;
    private NaviInfoLayout_P mInfoLayout_p;
    private OnSyncNaviInfoListener mSyncNaviInfoListener;


    /**
     * Records whether the current gesture has moved; reset on every ACTION_DOWN.
     */
    private boolean isMove = false;

    public CustomNaviWindowView(Context context) {
        this(context, (AttributeSet) null);
    }

    public CustomNaviWindowView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CustomNaviWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor fills the view and sets wmParams, which dragging writes to.
     */
    public CustomNaviWindowView(Context context, WindowManager.LayoutParams wmParams) {
        this(context);
        this.context = context;
        this.wmParams = wmParams;
        sW = this.wmParams.width;
        sH = this.wmParams.height;
        statusHeight = getStatusHeight(context);
        mInfoLayout_p = new NaviInfoLayout_P(context);
        addView(mInfoLayout_p, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The first child of the SDK layout is cast to RelativeLayout and its height set to 114dp,
        // the same height FloatNaviTool gives the window.
        RelativeLayout naviInfoLayout_p = (RelativeLayout) mInfoLayout_p.getChildAt(0);
        ViewGroup.LayoutParams rlParam = naviInfoLayout_p.getLayoutParams();
        rlParam.height = ScreenUtils.dip2px(context, 114);
        naviInfoLayout_p.setLayoutParams(rlParam);
        // Registration is paired with removeExceptView in removeListener.
        SyncNaviInfoManager.getInstance().addExceptView(mInfoLayout_p);
        // Forwards navigation info and GPS visibility to the info layout; expand requests are
        // ignored.
        mSyncNaviInfoListener = new OnSyncNaviInfoListener() {
            @Override
            public void updateNaviInfo(InnerNaviInfo naviinfo) {
                mInfoLayout_p.updateNaviInfo(naviinfo);
            }

            @Override
            public void setGPSViewVisible(boolean isVisible) {
                mInfoLayout_p.setGPSViewVisible(isVisible);
            }

            @Override
            public void expandNaviInfo(boolean isExpand) {
            }
        };
        // The manager holds this listener, and so this view, until removeListener runs.
        SyncNaviInfoManager.getInstance().addOnSyncNaviInfoListener(mSyncNaviInfoListener);
        ImageView closeIv = new ImageView(context);
        int size = ScreenUtils.dip2px(context,20);
        closeIv.setImageResource(R.drawable.icon_close_window);
        closeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view does not close itself; closing is left to subscribers of
                // NaviCloseEvent.
                EventBus.getDefault().post(new NaviCloseEvent());
            }
        });
        // A 20dp square pinned to the top-right corner, 10dp from the top and 16dp from the right.
        RelativeLayout.LayoutParams closeParams = new LayoutParams(size,size);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.topMargin = ScreenUtils.dip2px(context,10);
        closeParams.rightMargin = ScreenUtils.dip2px(context,16);
        addView(closeIv,closeParams);
    }

    /**
     * Looks up the platform's status_bar_height resource id by reflection and converts it to
     * pixels; if any step throws, it returns -1, so raw Y values are then shifted down by one
     * pixel instead of up.
     */
    public static int getStatusHeight(Context context) {

        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        x = event.getRawX();
        y = event.getRawY() - statusHeight;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Offset of the finger inside the view, kept so the window follows the grab point
                // instead of snapping its corner to the finger.
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                mStartX = event.getRawX();
                mStartY = event.getRawY();
                mDownTime = System.currentTimeMillis();
                isMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                updateViewPosition();
                isMove = true;
                break;

            case MotionEvent.ACTION_UP:
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                mUpTime = System.currentTimeMillis();
                // A click needs under 500 ms and under 20 px of travel on each axis; a 300 ms tap
                // that drifts 8 px still fires onItemClick.
                if (mUpTime - mDownTime < 500
                        && Math.abs(mStartX - mLastX) < 20.0
                        && Math.abs(mStartY - mLastY) < 20.0) {
                    if (listener != null) {
                        listener.onItemClick();
                    }
                }
                break;
        }
        // Consuming every event keeps MOVE and UP events coming to this view.
        return true;
    }

    /**
     * 更新小悬浮窗在屏幕中的位置
     */
    private void updateViewPosition() {
        //更新浮动窗口位置参数
        wmParams.x = (int) (x - mTouchStartX);
        // Example: raw (500, 300), status bar 60 and grab offset (40, 20) give window x 460 and y
        // 220.
        wmParams.y = (int) (y - mTouchStartY);
        // Mutates the same LayoutParams object that was passed to addView.
        wm.updateViewLayout(this,wmParams);  //刷新显示
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    public interface OnItemClickListener {
        void onItemClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Unregisters the info layout and the sync listener added in the constructor.
     */
    public void removeListener() {
        SyncNaviInfoManager.getInstance().removeExceptView(mInfoLayout_p);
        SyncNaviInfoManager.getInstance().removeOnSyncNaviInfoListener(mSyncNaviInfoListener);
    }
}
