/*
 * Base Fragment that logs entry and exit around each lifecycle callback it overrides, keeps the
 * host Activity in mActivity from onAttach until onDetach, and forwards every IBaseView dialog
 * call to the hosting BaseActivity. Permission requests also go to the host BaseActivity, using
 * REQUEST_CODE_DEFAULT when the caller gives no code; onPermissionGranted and onPermissionDenied
 * are empty hooks for subclasses to fill. The page name and page parameters from IUtCustom both
 * default to null.
 */
package com.milavan.tmsx.app.android.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.tmsx.app.android.ut.IUtCustom;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.util.Map;

/**
 * 抽象的Fragment,包含一些公共方法
 *
 */

public abstract class BaseFragment extends Fragment implements IBaseView,IUtCustom {
    private static final String TAG="BaseFragment";

    /**
     * Equals 4097 in decimal and is passed as the request code whenever a caller asks for
     * permissions without giving one.
     */
    public final static int REQUEST_CODE_DEFAULT=0x1001;

    /**
     * Host Activity, set in onAttach and cleared in onDetach, so it is null before attach and
     * after detach.
     */
    protected Activity mActivity;

    /**
     * 1.onAttach：Fragment和Activity相关联时调用。可以通过该方法获取到Activity的引用，还可以通过getArguments()获取到传递的信息。
     */
    @Override
    public void onAttach(Context context) {
        // The <--- line is logged before the superclass call and the ---> line after it; every
        // lifecycle override below follows the same pattern, so a missing ---> line points at the
        // superclass call.
        LogUtil.i(TAG,"onAttach   <---");
        super.onAttach(context);
        LogUtil.i(TAG,"onAttach   --->");

        // The cast assumes the attaching context is an Activity; any other Context throws
        // ClassCastException here.
        mActivity = (Activity) context;
    }


    /**
     * 2.onCreate：Fragment被创建时调用
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.i(TAG,"onCreate   <---");
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG,"onCreate   --->");
    }


    /**
     * 3.onCreateView：当Fragment中的视图被绘制的时候调用。
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i(TAG,"onCreateView   <---");
        // Returns whatever the superclass gives, which is null unless a subclass overrides this to
        // inflate its own layout.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.i(TAG,"onCreateView   --->");
        return view;
    }


    /**
     * 该函数中最适合使用的视图初始化操作或者初始化数据操作
     */
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        LogUtil.i(TAG,"onViewCreated   <---");
        super.onViewCreated(rootView, savedInstanceState);
        LogUtil.i(TAG,"onViewCreated   --->");
    }

    /**
     * 4.onActivityCreated：当Activity的onCreate方法返回时调用。
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtil.i(TAG,"onActivityCreated   <---");
        super.onActivityCreated(savedInstanceState);
        LogUtil.i(TAG,"onActivityCreated   --->");
    }

    /**
     * 5.onStart：Fragment显示时调用。
     */
    @Override
    public void onStart() {
        LogUtil.i(TAG,"onStart   <---");
        super.onStart();

        LogUtil.i(TAG,"onStart   --->");
    }


    @Override
    public void onResume() {
        LogUtil.i(TAG,"onResume   <---");
        super.onResume();

        LogUtil.i(TAG,"onResume   --->");
    }

    @Override
    public void onPause() {
        LogUtil.i(TAG,"onPause   <---");
        super.onPause();

        LogUtil.i(TAG,"onPause   --->");
    }

    @Override
    public void onStop() {
        LogUtil.i(TAG,"onStop   <---");
        super.onStop();

        LogUtil.i(TAG,"onStop   --->");
    }

    @Override
    public void onDestroyView() {
        LogUtil.i(TAG,"onDestroyView   <---");
        super.onDestroyView();
        LogUtil.i(TAG,"onDestroyView   --->");
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG,"onDestroy   <---");
        super.onDestroy();
        LogUtil.i(TAG,"onDestroy   --->");
    }

    @Override
    public void onDetach() {
        LogUtil.i(TAG,"onDetach   <---");
        super.onDetach();
        LogUtil.i(TAG,"onDetach   --->");

        // Cleared after the superclass call so the fragment keeps no reference to an Activity it
        // has been detached from.
        mActivity = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtil.i(TAG,"onSaveInstanceState   <---");
        super.onSaveInstanceState(outState);
        LogUtil.i(TAG,"onSaveInstanceState   --->");
    }

    //show by BaseActivity
    @Override
    public void showSuccess() {
        // Each forwarding method needs the host to be a BaseActivity and the fragment to be
        // attached; otherwise getBaseActivity returns null and the call throws
        // NullPointerException.
        getBaseActivity().showSuccess();
    }

    @Override
    public void showSuccess(int resId) {
        getBaseActivity().showSuccess(resId);
    }

    @Override
    public void showSuccess(int resId, long autoCloseTime) {
        getBaseActivity().showSuccess(resId,autoCloseTime);
    }

    @Override
    public void showSuccess(String message) {
        getBaseActivity().showSuccess(message);
    }

    @Override
    public void showSuccess(String message, long autoCloseTime) {
        getBaseActivity().showSuccess(message,autoCloseTime);
    }

    @Override
    public void showFail() {
        getBaseActivity().showFail();
    }

    @Override
    public void showFail(int resId) {
        getBaseActivity().showFail(resId);
    }

    @Override
    public void showFail(int resId, long autoCloseTime) {
        getBaseActivity().showFail(resId,autoCloseTime);
    }

    @Override
    public void showFail(String message) {
        getBaseActivity().showFail(message);
    }

    @Override
    public void showFail(String message, long autoCloseTime) {
        getBaseActivity().showFail(message,autoCloseTime);
    }

    @Override
    public void showLoading() {
        getBaseActivity().showLoading();
    }

    @Override
    public void showLoading(int resId) {
        getBaseActivity().showLoading(resId);
    }

    @Override
    public void showLoading(String message) {
        getBaseActivity().showLoading(message);
    }

    @Override
    public void closeDialog() {
        getBaseActivity().closeDialog();
    }

    @Override
    public void keepDialog(long autoCloseTime) {
        getBaseActivity().keepDialog(autoCloseTime);
    }

    public void requestPermissions(String... permissions) {
        // Delegates with the default code, so a call with a single permission string goes out with
        // request code 4097.
        requestPermissions(REQUEST_CODE_DEFAULT, permissions);
    }

    public void requestPermissions(int requestCode, String... permissions) {
        // Reads the host through getActivity() rather than the mActivity field, which this local
        // name hides; the cast throws ClassCastException if the host is not a BaseActivity, and a
        // detached fragment gets null here.
        BaseActivity mActivity = (BaseActivity) getActivity();

        mActivity.requestPermissions(requestCode,permissions);
    }

    /**
     * 权限请求成功回调。
     */
    public void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * 权限请求失败回调。
     */
    public void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults) {
    }

    protected BaseActivity getBaseActivity() {
        FragmentActivity fragmentActivity = getActivity();
        // instanceof is also false when getActivity() returns null, so a detached fragment gets
        // null rather than an exception.
        if (fragmentActivity instanceof BaseActivity) {
            return (BaseActivity)fragmentActivity;
        } else {
            return null;
        }
    }

    @Override
    public String getPageName() {
        // Subclasses override this and getPageParams to report a page; the base leaves both null.
        return null;
    }

    @Override
    public Map<String, String> getPageParams() {
        return null;
    }
}
