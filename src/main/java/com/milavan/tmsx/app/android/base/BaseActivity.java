/*
 * Abstract activity base that wires a shared toolbar, a timed tip dialog, runtime permission
 * requests, result forwarding to a Weex JS callback and page analytics for its subclasses. Every
 * setContentView overload looks up the toolbar views again and restyles the status bar, and
 * toolbar clicks go to overridable hooks. One WaitingDialog serves success, fail and loading tips,
 * and a main-looper Handler message closes it after a delay; keepDialog blocks all dialog calls
 * for a while. requestPermissions asks only for missing permissions through the system or
 * PermissionChecker, and every outcome ends in onPermissionGranted or onPermissionDenied, which
 * pass it on to GetPhoto.
 */
package com.milavan.tmsx.app.android.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.milavan.android.login.activity.SplashEnterHelper;
import com.milavan.android.login.activity.privacy.PrivacyHelper;
import com.milavan.android.zpb.R;
import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.tmsx.app.android.base.swipeback.SlideBackActivity;
import com.milavan.tmsx.app.android.component.getphoto.GetPhoto;
import com.milavan.tmsx.app.android.component.statusbar.StatusBar;
import com.milavan.tmsx.app.android.ut.IUtCustom;
import com.milavan.tmsx.app.android.widget.dialog.WaitingDialog;
import com.milavan.tmsx.app.android.widget.popupmenu.PopupMenu;
import com.milavan.tmsx.app.android.widget.popupmenu.PopupMenuItem;
import com.milavan.tmsx.app.android.widget.popupmenu.PopupMenuListener;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.wireless.divine.sdk.tool.UTStatTool;
import com.taobao.weex.bridge.JSCallback;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Subclasses customise behaviour by overriding the toolbar click hooks, onPopupMenuClick, the
 * permission callbacks, isResultSuccess, ignoreSplashEnterDetect and the page name and params used
 * for analytics.
 */
public abstract class BaseActivity extends SlideBackActivity
        implements IBaseView, IUtCustom {

    private static final String TAG = "BaseActivity";

    /**
     * Default display time in milliseconds for success and fail tips: 2000 ms, so a tip closes
     * after two seconds unless a duration is passed.
     */
    private static final long DURATION = 2000;
    /**
     * The Handler message "what" that mHandlerCb turns into a closeDialog call.
     */
    private static final int MSG_CLOSE_DIALOG = 1;

    /**
     * The only request code for which onActivityResult forwards a successful result to
     * navigatorJSCallback.
     */
    public static final int REQ_CODE_COMMON = 1;

    /**
     * A custom result code that isResultSuccess accepts as success, alongside RESULT_OK.
     */
    public static final int RESULT_SUCCESS = 10001;
    /**
     * isResultSuccess does not accept this code, so a result with it is not forwarded to the JS
     * callback.
     */
    public static final int RESULT_FAILURE = 10002;

    /**
     * Toolbar root found by R.id.toolbar_layout; it anchors the popup menu and is null when the
     * layout has no such view.
     */
    protected View mToolBar;

    /**
     * Each toolbar view stays null when the current layout lacks its id, so every setter checks
     * for null first.
     */
    protected TextView mToolBarLeft;
    protected TextView mToolBarTitle;
    protected TextView mToolBarRight;

    /**
     * A second button on the right, handled the same way as mToolBarRight.
     */
    protected TextView mToolBarRightSecond;

    /**
     * Gets the "key_result_data" string extra when a REQ_CODE_COMMON activity result counts as
     * success.
     */
    protected JSCallback navigatorJSCallback;

    /**
     * One dialog reused by every success, fail and loading call; it is created lazily on the first
     * use.
     */
    private WaitingDialog mDialog;
    /**
     * While true, every show and close method returns at once; keepDialog sets it and a delayed
     * runnable clears it.
     */
    private boolean mKeepDialog = false;
    /**
     * Returns true for every message, marking it handled even when it is not MSG_CLOSE_DIALOG.
     */
    private Handler.Callback mHandlerCb = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == MSG_CLOSE_DIALOG) {
                closeDialog();
            }
            return true;
        }
    };

    /**
     * Created in onCreate, so the dialog methods and keepDialog need onCreate to have run first.
     */
    protected Handler mMainHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.i(TAG, "onCreate   <---");
        super.onCreate(savedInstanceState);

        mMainHandler = new Handler(Looper.getMainLooper(), mHandlerCb);

        // In the usual order a subclass sets its layout after super.onCreate, so these lookups can
        // find nothing here; the setContentView overrides repeat them.
        initToolBar();

        // The screen stays on while this activity runs; onDestroy clears the flag again.
        keepScreenOn(true);

        LogUtil.i(TAG, "onCreate   --->");

        // When SplashEnterHelper reports no splash entry and the subclass does not opt out, the
        // activity finishes and System.exit(0) then ends the whole process, not only this screen.
        if (!SplashEnterHelper.isSplashActivityEnter() && !ignoreSplashEnterDetect()){
            finish();
            System.exit(0);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // The toolbar lookup must follow the super call, because the views only exist once the new
        // layout is attached.
        super.setContentView(layoutResID);
        initToolBar();

        initStatusBar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initToolBar();

        initStatusBar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initToolBar();

        initStatusBar();
    }

    @Override
    protected void onStart() {
        LogUtil.i(TAG, "onStart   <---");
        super.onStart();
        LogUtil.i(TAG, "onStart   --->");
    }

    @Override
    protected void onResume() {
        LogUtil.i(TAG, "onResume   <---");
        super.onResume();
        // getPageName and getPageParams return null unless a subclass overrides them, so by
        // default the page is reported without a name or params.
        UTStatTool.pageAppear(this, getPageName(), getPageParams());
        LogUtil.i(TAG, "onResume   --->");
    }

    @Override
    protected void onPause() {
        LogUtil.i(TAG, "onPause   <---");
        super.onPause();
        // Pairs with pageAppear in onResume, so each visible period is reported as one page view.
        UTStatTool.pageDisAppear(this, getPageParams());
        LogUtil.i(TAG, "onPause   --->");
    }

    @Override
    protected void onStop() {
        LogUtil.i(TAG, "onStop   <---");
        super.onStop();
        LogUtil.i(TAG, "onStop   --->");
    }

    @Override
    protected void onDestroy() {
        LogUtil.i(TAG, "onDestroy   <---");
        super.onDestroy();
        closeDialog();

        // Clears the keep-screen-on flag that onCreate set.
        keepScreenOn(false);

        LogUtil.i(TAG, "onDestroy   --->");
    }

    /**
     * Looks up each toolbar view by a fixed id and gives all of them one shared click listener;
     * any view that is missing stays null and is skipped.
     */
    private void initToolBar() {
        mToolBar = findViewById(R.id.toolbar_layout);
        mToolBarLeft = (TextView) findViewById(R.id.toolbar_btn_left);
        if (mToolBarLeft != null) {
            mToolBarLeft.setOnClickListener(mToolBarClickListener);
        }
        // The title id comes from a different R class than the buttons, and the click listener
        // matches the same id.
        mToolBarTitle = (TextView) findViewById(com.milavan.sdk.base.R.id.toolbar_title);
        if (mToolBarTitle != null) {
            mToolBarTitle.setOnClickListener(mToolBarClickListener);
        }
        mToolBarRight = (TextView) findViewById(R.id.toolbar_btn_right);
        if (mToolBarRight != null) {
            mToolBarRight.setOnClickListener(mToolBarClickListener);
        }
        mToolBarRightSecond = (TextView) findViewById(R.id.toolbar_btn_right_second);
        if(mToolBarRightSecond != null){
            mToolBarRightSecond.setOnClickListener(mToolBarClickListener);
        }
    }

    /**
     * After the text changes, setToolBarTextViewVisibility shows or hides the button based on its
     * text and drawables.
     */
    public void setToolBarLeftText(CharSequence text) {
        if (mToolBarLeft != null) {
            mToolBarLeft.setText(text);
            setToolBarTextViewVisibility(mToolBarLeft);
        }
    }

    public void setToolBarLeftText(@StringRes int textId) {
        if (mToolBarLeft != null) {
            mToolBarLeft.setText(textId);
            setToolBarTextViewVisibility(mToolBarLeft);
        }
    }

    /**
     * 设置左侧Toolbar的icon，在左边
     * @param iconResId：
     *                 传：R.drawable.ico_xx ——》在指定位置显示icon
     *                 传：0 ——》主要用于在特殊情况下动态地取消显示icon
     */
    public void setToolBarLeftIcon(@DrawableRes int iconResId) {
        if (mToolBarLeft != null) {
            // 0 clears the left drawable. The call replaces all four compound drawables, so any
            // top, right or bottom drawable is removed too.
            mToolBarLeft.setCompoundDrawablesWithIntrinsicBounds(iconResId == 0 ? null :
                            getResources().getDrawable(iconResId),
                    null, null, null);
            setToolBarTextViewVisibility(mToolBarLeft);
        }
    }

    /**
     * May return null when the layout has no title view.
     */
    public TextView getToolBarTitle() {
        return mToolBarTitle;
    }

    public void setToolBarTitle(CharSequence text) {
        if (mToolBarTitle != null) {
            mToolBarTitle.setText(text);
            setToolBarTextViewVisibility(mToolBarTitle);
        }
    }

    public void setToolBarTitle(@StringRes int textId) {
        if (mToolBarTitle != null) {
            mToolBarTitle.setText(textId);
            setToolBarTextViewVisibility(mToolBarTitle);
        }
    }

    /**
     * 设置Toolbar title的icon，在右边
     * @param iconResId：
     *                 传：R.drawable.ico_xx ——》在指定位置显示icon
     *                 传：0 ——》主要用于在特殊情况下动态地取消显示icon
     */
    public void setToolBarTitleIcon(@DrawableRes int iconResId) {
        if (mToolBarTitle != null) {
            // 0 removes every drawable; after that, the title stays visible only while it has
            // text.
            if(iconResId == 0){
                mToolBarTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }else{
                // Puts the icon to the right of the title text.
                mToolBarTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(iconResId), null);
            }
            setToolBarTextViewVisibility(mToolBarTitle);
        }
    }

    public void setToolBarRightText(CharSequence text) {
        if (mToolBarRight != null) {
            mToolBarRight.setText(text);
            setToolBarTextViewVisibility(mToolBarRight);
        }
    }

    public void setToolBarRightText(@StringRes int textId) {
        if (mToolBarRight != null) {
            mToolBarRight.setText(textId);
            setToolBarTextViewVisibility(mToolBarRight);
        }
    }

    /**
     * 设置右侧Toolbar的icon，在右边
     * @param iconResId：
     *                 传：R.drawable.ico_xx ——》在指定位置显示icon
     *                 传：0 ——》隐藏该按钮
     */
    public void setToolBarRightIcon(@DrawableRes int iconResId) {
        if (mToolBarRight != null) {
            // Unlike the text setters, an icon of 0 hides the button with GONE, so it takes up no
            // space, and returns before the visibility check.
            if(iconResId == 0){
                mToolBarRight.setVisibility(View.GONE);
                return;
            }else{
                // Forces the button visible first, because an earlier call with 0 may have set it
                // to GONE.
                mToolBarRight.setVisibility(View.VISIBLE);
                mToolBarRight.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        iconResId == 0 ? null : getResources().getDrawable(iconResId), null);
            }
            setToolBarTextViewVisibility(mToolBarRight);
        }
    }

    /**
     * 设置右侧Toolbar第二个btn的文本
     */
    public void setToolBarRightSecondText(CharSequence text) {
        if (mToolBarRightSecond != null) {
            mToolBarRightSecond.setText(text);
            setToolBarTextViewVisibility(mToolBarRightSecond);
        }
    }

    public void setToolBarRightSecondText(@StringRes int textId) {
        if (mToolBarRightSecond != null) {
            mToolBarRightSecond.setText(textId);
            setToolBarTextViewVisibility(mToolBarRightSecond);
        }
    }

    /**
     * 设置右侧Toolbar第二个btn的icon，在右边
     * @param iconResId：
     *                 传：R.drawable.ico_xx ——》在指定位置显示icon
     *                 传：0 ——》隐藏该按钮
     */
    public void setToolBarRightSecondIcon(@DrawableRes int iconResId) {
        if (mToolBarRightSecond != null) {
            // Same rule as setToolBarRightIcon: 0 gives GONE and returns at once; any other value
            // makes the button visible with the icon on its right.
            if(iconResId == 0){
                mToolBarRightSecond.setVisibility(View.GONE);
                return;
            }else{
                mToolBarRightSecond.setVisibility(View.VISIBLE);
                mToolBarRightSecond.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        iconResId == 0 ? null : getResources().getDrawable(iconResId), null);
            }
            setToolBarTextViewVisibility(mToolBarRightSecond);
        }
    }

    /**
     * 根据当前TextView的内容和drawables设置visibility
     */
    private void setToolBarTextViewVisibility(TextView textView){
        // Uses INVISIBLE, not GONE, so an empty button keeps its space and the title does not
        // shift. For example, text "" with no drawables gives INVISIBLE, and text "Save" gives
        // VISIBLE.
        if(textView == null){
            return;
        }
        Drawable[] drawables = textView.getCompoundDrawables();
        boolean shouldHide = TextUtils.isEmpty(textView.getText()) && drawables[0] == null
                && drawables[1] == null && drawables[2] == null && drawables[3] == null;
        textView.setVisibility(shouldHide ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Sends each click to the hook that matches the view id; any other id does nothing.
     */
    private View.OnClickListener mToolBarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.toolbar_btn_left:
                    // The back button finishes the activity unless the hook returns true to take
                    // over.
                    if (!onToolBarLeftClick()) {
                        finish();
                    }
                    break;
                case com.milavan.sdk.base.R.id.toolbar_title:
                    onToolBarTitleClick();
                    break;
                case R.id.toolbar_btn_right:
                    onToolBarRightClick();
                    break;
                case R.id.toolbar_btn_right_second:
                    onToolBarRightSecondClick();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 点击左侧btn的回调
     *
     * @return true-默认行为不进行finish
     */
    protected boolean onToolBarLeftClick() {
        return false;
    }

    /**
     * Empty by default; subclasses override it to react to title clicks.
     */
    protected void onToolBarTitleClick() {

    }

    protected void onToolBarRightClick() {

    }

    protected void onToolBarRightSecondClick() {

    }

    /**
     * Kept between calls and reused by showPopupMenu until closePopupMenu sets it back to null.
     */
    protected PopupMenu mPopupMenu;

    /**
     * Clicks go to mPopupMenuListener, which calls the overridable onPopupMenuClick.
     */
    public void showPopupMenu(List<PopupMenuItem> items) {
        showPopupMenu(items, mPopupMenuListener);
    }

    /**
     * Each call replaces the items and listener of the menu being reused and anchors it under the
     * toolbar root.
     */
    public void showPopupMenu(List<PopupMenuItem> items, PopupMenuListener listener) {
        if (mPopupMenu == null) {
            mPopupMenu = new PopupMenu(this);
        }
        mPopupMenu.setItems(items);
        mPopupMenu.setListener(listener);
        mPopupMenu.show(mToolBar);
    }

    public void closePopupMenu() {
        if (mPopupMenu != null) {
            mPopupMenu.close();
            // Dropping the reference means the next showPopupMenu builds a new PopupMenu.
            mPopupMenu = null;
        }
    }

    /**
     * The default logs the item as JSON and closes the menu; an override that does not call super
     * leaves the menu open.
     */
    protected void onPopupMenuClick(int position, PopupMenuItem item) {
        LogUtil.d(TAG, "onPopupMenuClick, position:" + position
                + ", item: " + JSON.toJSONString(item));

        closePopupMenu();
    }

    /**
     * Forwards to the outer method so that subclasses can override it.
     */
    private PopupMenuListener mPopupMenuListener = new PopupMenuListener() {
        @Override
        public void onPopupMenuClick(int position, PopupMenuItem item) {
            BaseActivity.this.onPopupMenuClick(position, item);
        }
    };


    @Override
    public void showSuccess() {
        // Each overload fills in a default tip text or duration, and they all end in
        // showSuccess(String, long).
        showSuccess(R.string.common_success);
    }

    @Override
    public void showSuccess(@StringRes int tipsResId) {
        showSuccess(tipsResId, DURATION);
    }

    @Override
    public void showSuccess(@StringRes int tipsResId, long duration) {
        showSuccess(getString(tipsResId), duration);
    }

    @Override
    public void showSuccess(String tips) {
        showSuccess(tips, DURATION);
    }

    @Override
    public void showSuccess(String tips, long duration) {
        // While keepDialog is active, the tip is dropped and not queued for later.
        if (mKeepDialog) {
            return;
        }

        if (mDialog == null) {
            mDialog = new WaitingDialog(this);
        }
        // success type
        mDialog.setType(1);
        mDialog.setTitle(tips);
        mDialog.show();

        // Removes any pending close before scheduling a new one. For example, if showSuccess is
        // followed one second later by showFail, the fail tip still gets its full 2000 ms, not the
        // one second left from the first timer.
        mMainHandler.removeMessages(MSG_CLOSE_DIALOG);
        mMainHandler.sendEmptyMessageDelayed(MSG_CLOSE_DIALOG, duration);
    }

    @Override
    public void showFail() {
        // Each overload fills in a default text or duration, and they all end in showFail(String,
        // long).
        showFail(R.string.common_fail);
    }

    @Override
    public void showFail(@StringRes int tipsResId) {
        showFail(tipsResId, DURATION);
    }

    @Override
    public void showFail(@StringRes int tipsResId, long duration) {
        showFail(getString(tipsResId), duration);
    }

    @Override
    public void showFail(String tips) {
        showFail(tips, DURATION);
    }

    @Override
    public void showFail(String tips, long duration) {
        if (mKeepDialog) {
            return;
        }

        if (mDialog == null) {
            mDialog = new WaitingDialog(this);
        }
        // fail type
        mDialog.setType(2);
        mDialog.setTitle(tips);
        mDialog.show();

        mMainHandler.removeMessages(MSG_CLOSE_DIALOG);
        mMainHandler.sendEmptyMessageDelayed(MSG_CLOSE_DIALOG, duration);
    }

    @Override
    public void showLoading() {
        // A loading dialog has no timer; it stays until closeDialog or another tip replaces it.
        showLoading(R.string.common_loading);
    }

    @Override
    public void showLoading(@StringRes int tipsResId) {
        showLoading(getString(tipsResId));
    }

    @Override
    public void showLoading(String tips) {
        if (mKeepDialog) {
            return;
        }

        if (mDialog == null) {
            mDialog = new WaitingDialog(this);
        }
        // Does nothing if a dialog is already showing, so a success or fail tip on screen keeps
        // its type and close timer. It also skips a finishing or destroyed activity.
        if (!isFinishing() && !mDialog.isShowing() && !isDestroyed()) {
            // loading type
            mDialog.setType(3);
            mDialog.setTitle(tips);
            mDialog.show();

            // Cancels any earlier close timer so that it cannot dismiss this loading dialog.
            mMainHandler.removeMessages(MSG_CLOSE_DIALOG);
        }
    }

    @Override
    public void closeDialog() {
        if (mKeepDialog) {
            return;
        }

        // Skips a finishing or destroyed activity; otherwise it cancels the pending close and
        // dismisses the dialog if it is showing.
        if (!isFinishing() && !isDestroyed()) {
            mMainHandler.removeMessages(MSG_CLOSE_DIALOG);
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    @Override
    public void keepDialog(long duration) {
        // Later show and close calls are ignored until the runnable runs. With keepDialog(3000)
        // followed by keepDialog(5000) one second later, the first runnable clears the flag at
        // three seconds.
        mKeepDialog = true;
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mKeepDialog = false;
                // Runs after the flag is cleared, so closeDialog is not blocked.
                closeDialog();
            }
        }, duration);
    }

    /**
     * Determine if authorization has been obtained
     */
    public static boolean hasPermission(Context context, String permission) {
        // Below Android M, or when the app targets an SDK below M, it returns true without
        // checking; otherwise the result comes from checkSelfPermission.
        boolean hasPermission;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                LogUtil.i(TAG, "hasPermission, highApi");
                hasPermission = ActivityCompat.checkSelfPermission(context, permission)
                        == PackageManager.PERMISSION_GRANTED;
            } else {
                LogUtil.i(TAG, "hasPermission, "
                        + "For targetSdkVersion < Android M, just do it without request");
                hasPermission = true;
            }
        } else {
            LogUtil.i(TAG, "hasPermission, "
                    + "For Android < Android M, self permissions are always granted");
            hasPermission = true;
        }

        LogUtil.i(TAG, "hasPermission, permission: " + permission + "， hasPermission: " + hasPermission);

        return hasPermission;
    }

    public void requestPermissions(String... permissions) {
        // An empty description and request code 4097 send the request through the system
        // permission dialog.
        requestPermissions("", 4097, permissions);
    }

    public void requestPermissions(int requestCode, String... permissions) {
        LogUtil.i(TAG, "requestPermissions, requestCode = " + requestCode + ", permissions = " + Arrays.toString(permissions));
        requestPermissions("", requestCode, permissions);
    }

    public void requestPermissions(String desc, int requestCode, String... permissions) {
        LogUtil.i(TAG, "requestPermissions, requestCode = " + requestCode + ", permissions = " + Arrays.toString(permissions));

        // An empty array throws InvalidParameterException; a null array fails on .length.
        if (permissions.length <= 0) {
            throw new InvalidParameterException("参数不能为空");
        }

        List<String> noPermissions = new ArrayList<>();
        // Keeps only the permissions that are not yet granted, so the system or PermissionChecker
        // is asked only for those.
        for (String permission : permissions) {
            if (!hasPermission(this, permission)) {
                noPermissions.add(permission);
            }
        }
        LogUtil.i(TAG, "requestPermissions, noPermissions = " + JSON.toJSONString(noPermissions));

        if (noPermissions.isEmpty()) {
            //for < android M or have permissions
            int[] grantResults = new int[permissions.length];
            Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
            onPermissionGranted(requestCode, permissions, grantResults);
        } else {
            // Without a description, the answer arrives later through onRequestPermissionsResult
            // with the same request code.
            if (TextUtils.isEmpty(desc)) {
                String[] noPermissionArray = new String[noPermissions.size()];
                ActivityCompat.requestPermissions(this, noPermissions.toArray(noPermissionArray), requestCode);
            } else {
                String[] noPermissionArray = new String[noPermissions.size()];
                noPermissionArray = noPermissions.toArray(noPermissionArray);

                // With a description, PermissionChecker handles the request, and its callback gets
                // only the missing permissions and null grantResults.
                PermissionTrigger trigger = new PermissionTrigger();
                trigger.setPerms(noPermissionArray);
                trigger.setDesc(desc);

                final String[] finalNoPermissionArray = noPermissionArray;
                PermissionChecker.doCheckAndRequest(this, trigger, new IPermissionCheck() {
                    @Override
                    public void onCheckResult(boolean result, PermissionTrigger trigger) {
                        if (result) {
                            onPermissionGranted(requestCode, finalNoPermissionArray, null);
                        } else {
                            onPermissionDenied(requestCode, finalNoPermissionArray, null);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.i(TAG, "onRequestPermissionsResult,"
                + " requestCode = " + requestCode
                + ", permissions = " + Arrays.toString(permissions)
                + ", grantResults = " + Arrays.toString(grantResults));

        // All-or-nothing: a single result that is not granted sends the whole request to
        // onPermissionDenied.
        boolean granted = true;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            onPermissionGranted(requestCode, permissions, grantResults);
        } else {
            onPermissionDenied(requestCode, permissions, grantResults);
        }
    }

    /**
     * grantResults is null when the result came through PermissionChecker; an override that does
     * not call super stops GetPhoto from seeing the grant.
     */
    public void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults) {
        GetPhoto.onPermissionGranted(requestCode, permissions, grantResults);
    }

    public void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults) {
        GetPhoto.onPermissionDenied(requestCode, permissions, grantResults);
        // After GetPhoto is told, it opens a settings dialog listing the denied permissions.
        PrivacyHelper.showPermissionSettingDialog(this, permissions);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.v(TAG, "onActivityResult requestCode: " + requestCode + " resultCode: " + resultCode);

        // GetPhoto sees every activity result, whatever its request code.
        GetPhoto.onActivityResult(requestCode, resultCode, data);

        //RESULT_OK为标识成功，自定义的业务可使用自己的错误码
        if(requestCode == REQ_CODE_COMMON && isResultSuccess(resultCode)){
            // The result string is null when the Intent or its "key_result_data" extra is missing,
            // and the callback is then invoked with null.
            String result = data != null ? data.getStringExtra("key_result_data") : null;
            Log.v(TAG, "onActivityResult, extra = " + result);
            if(navigatorJSCallback != null){
                navigatorJSCallback.invoke(result);
            }
        }

    }

    protected boolean isResultSuccess(int resultCode){
        // RESULT_OK or the custom RESULT_SUCCESS counts as success; subclasses can widen this for
        // their own codes.
        return resultCode == RESULT_OK || resultCode == RESULT_SUCCESS;
    }

    public void setNavigatorJSCallback(JSCallback navigatorJSCallback) {
        // Replaces any earlier callback; only the last one set receives the next result.
        this.navigatorJSCallback = navigatorJSCallback;
    }

    public JSCallback getNavigatorJSCallback() {
        return navigatorJSCallback;
    }

    private void initStatusBar(){
        // White background, and white passed to light mode as the text colour.
        int textColor = Color.WHITE;
        int bgcColor = Color.WHITE;
        StatusBar.setStatusBarColor(BaseActivity.this, bgcColor);
        StatusBar.setStatusBarLightMode(BaseActivity.this, textColor);
    }

    /**
     * 子类返回true,忽略闪屏页进入异常检测
     */
    protected boolean ignoreSplashEnterDetect(){
        return false;
    }

    /**
     * Sets or clears FLAG_KEEP_SCREEN_ON on this activity's window only.
     */
    public void keepScreenOn(boolean isOn) {
        if (isOn) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void finish() {
        // Logs every finish, including the one from the toolbar's left button and the one from the
        // splash check in onCreate.
        Log.d(TAG, "finish: 被调用 ");
        super.finish();
    }

    @Override
    public String getPageName() {
        // Null by default, and this value goes to UTStatTool.pageAppear; subclasses return their
        // own page name.
        return null;
    }

    @Override
    public Map<String, String> getPageParams() {
        // Null by default, and it is passed to both pageAppear and pageDisAppear.
        return null;
    }
}
