/*
 * Builds the dialogs for transport-task events, shown over a BaseActivity. These cover intercepted
 * packages, new tasks, completed or revoked tasks, cancelled sites, arriving away from a site,
 * failure to get a location, unsealed handover and identity verification. Most dialogs are local
 * to one call. The identity dialog is kept in a static field so that showVerifyDialog,
 * hideVerifyDialog and isVerifyDialogShow all act on the same instance. The three custom-layout
 * dialogs use the same window setup: full width, content height, pinned to the top centre.
 */
package com.milavan.tmsx.app.android.utils;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.tmsx.app.android.component.account.UserManager;
import com.milavan.tmsx.app.android.data.intercept.InterceptNoticeInfo;
import com.milavan.tmsx.app.android.data.intercept.StopPointInfo;
import com.milavan.tmsx.app.android.module.common.IntentHelper;
import com.milavan.tmsx.app.android.module.common.LoadTaskHelper;
import com.milavan.tmsx.app.android.module.homepage.activity.HomePageActivity;
import com.milavan.tmsx.app.android.module.loadtask.detail.TaskDetailActivity;
import com.milavan.tmsx.app.android.module.qrcode.ScanActivity;
import com.milavan.tmsx.app.android.mtop.response.CheckVerifyResponse;
import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.app.android.ut.TmsUtConstants;
import com.milavan.tmsx.app.android.widget.dialog.ConfirmDialog;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.wireless.divine.sdk.tool.UTStatTool;

import java.util.List;

public class UiUtil {

	private static final String TAG = "UiUtil";

	/**
	 * Holds only the identity-verification dialog. It is replaced by each showVerifyDialog call
	 * and set to null by hideVerifyDialog.
	 */
	private static ConfirmDialog dialog = null;

	/**
	 * 显示拦截单弹窗
	 * @param activity
	 * @param noticeInfo
	 */
	public static void showInterceptDialog(final BaseActivity activity, final InterceptNoticeInfo noticeInfo) {
		// The local dialog is final because both button listeners below dismiss it.
		final Dialog dialog = new Dialog(activity, R.style.InterceptDialog);
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_intercept, null);
		TextView siteCount = (TextView) view.findViewById(R.id.intercept_tv_site_count);
		TextView pkgCount = (TextView) view.findViewById(R.id.intercept_tv_pkg_count);
		List<StopPointInfo> stopPoints = noticeInfo.getStopPointInfoList();
		// One stop point shows its name, and a missing name shows as an empty string. Any other
		// size shows a count. For example, 3 stop points give "3 个派送点", and an empty list gives "0
		// 个派送点".
		if (stopPoints.size() == 1) {
			StopPointInfo stopPoint = stopPoints.get(0);
			String name = stopPoint.getStopPointName();
			siteCount.setText("派送点：" + (TextUtils.isEmpty(name) ? "" : name));
		} else {
			siteCount.setText(stopPoints.size() + " 个派送点");
		}
		// Sums the unit codes of all stop points. For example, sizes 4 and 5 give 9, so the text
		// reads "9 个拦截包裹" with "9" highlighted in blue.
		int count = 0;
		for (StopPointInfo stopPoint : stopPoints){
			count +=  stopPoint.getUnitCodeSize();
		}
		LogUtil.d(TAG, "showInterceptDialog, pkgCount: " + count);
		
		String text = String.format("%d 个拦截包裹", count);
		StringUtil.highlightWords(pkgCount.getContext(), pkgCount, R.color.text_color_blue, text, String.valueOf(count));

		// Both buttons only dismiss the dialog; neither one starts any other action.
		view.findViewById(R.id.intercept_btn_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.intercept_btn_right).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		// Window attributes are set before setContentView. They make the dialog full width and as
		// tall as its content, anchored to the top centre of the screen.
		Window window = dialog.getWindow();

		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;// 新位置X坐标
		lp.y = 0;// 新位置Y坐标
		lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
		lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		window.setAttributes(lp);
		window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);

		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/*
	 * 显示新任务弹窗
	 */
	public static void showNewTaskDialog(final BaseActivity activity, final TransportTask task) {
		final Dialog dialog = new Dialog(activity, R.style.NewLoadTaskDialog);
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_new_loadtask, null);

		TextView requireTime = (TextView) view.findViewById(R.id.loadtask_tv_require_time);
		// If the formatted planned arrival time is empty, the line is hidden instead of showing a
		// bare "前到达".
		String time = LoadTaskHelper.getDateTime(task.getPlannedArriveTime());
		if (TextUtils.isEmpty(time)) {
			requireTime.setVisibility(View.GONE);
		} else {
			requireTime.setText(String.format("%s 前到达", time));
		}

		TextView title = (TextView) view.findViewById(R.id.loadtask_tv_title);
		title.setText(task.getRouteName());

		TextView siteCount = (TextView) view.findViewById(R.id.loadtask_tv_site_count);
		siteCount.setText(String.valueOf(task.getStopSiteCount()));

		TextView duration = (TextView) view.findViewById(R.id.loadtask_tv_duration);
		TextView distance = (TextView) view.findViewById(R.id.loadtask_tv_mileage);
		// Converts 10sp to pixels. resizeWords receives this size along with the unit words ("小时",
		// "分", "公里") that appear in the formatted duration and distance texts.
		int size = DisplayUtil.sp2px(TmsxApplication.getInstance(), 10);
		StringUtil.resizeWords(duration, size, LoadTaskHelper.getPlannedDuration(task.getPlannedDuration()), "小时",
				"分");
		StringUtil.resizeWords(distance, size, LoadTaskHelper.getPlannedDistance(task.getPlannedDistance()), "公里");

		Button button = (Button) view.findViewById(R.id.loadtask_btn_view);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.i(TAG, "onClick");
				dialog.dismiss();

				// Opens the task detail page. The task's product key and its shipment code are
				// passed as the load task id.
				Intent intent = IntentHelper.create(activity).target(TaskDetailActivity.class)
						.productKey(task.getProductKey()).loadTaskId(task.getShipmentCode()).build();
				activity.startActivity(intent);
			}
		});

		Window window = dialog.getWindow();

		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;// 新位置X坐标
		lp.y = 0;// 新位置Y坐标
		lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
		lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		window.setAttributes(lp);
		window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);

		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * This variant centres on the task's next site rather than the route. It has separate cancel
	 * and confirm buttons, and confirm opens the same task detail page.
	 */
	public static void showNewTaskDialogOfLst(final BaseActivity activity, final TransportTask task) {

		final Dialog dialog = new Dialog(activity, R.style.NewLoadTaskDialog);
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_new_loadtask_lst, null);

		TextView requireTime = (TextView) view.findViewById(R.id.loadtask_tv_require_time);
		TextView title = (TextView) view.findViewById(R.id.loadtask_tv_title);

		// With no next site, both the arrival time and the title are hidden, leaving only the
		// buttons and the fixed layout.
		SiteInfo nextSite = LoadTaskHelper.getNextSite(task);
		if (nextSite == null) {
			requireTime.setVisibility(View.GONE);
			title.setVisibility(View.GONE);
		} else {
			String time = LoadTaskHelper.getDateTime(nextSite.getExpectArriveTime());
			if (TextUtils.isEmpty(time)) {
				requireTime.setVisibility(View.GONE);
			} else {
				String text = String.format("%s 前到达", time);
				// Only the time part of the sentence is highlighted. For example, in "08:30 前到达"
				// just "08:30" turns blue.
				StringUtil.highlightWords(activity, requireTime, R.color.text_color_blue, text, time);
			}

			title.setText(nextSite.getSiteName());
		}

		Button button = (Button) view.findViewById(R.id.loadtask_btn_cancel);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.i(TAG, "onClickCancel");
				dialog.dismiss();
			}
		});

		// The button variable is reused for the confirm button, after the cancel listener has
		// already been attached.
		button = (Button) view.findViewById(R.id.loadtask_btn_confirm);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.i(TAG, "onClickConfirm");
				dialog.dismiss();

				Intent intent = IntentHelper.create(activity).target(TaskDetailActivity.class)
						.productKey(task.getProductKey()).loadTaskId(task.getShipmentCode()).build();
				activity.startActivity(intent);
			}
		});

		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;// 新位置X坐标
		lp.y = 0;// 新位置Y坐标
		lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
		lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		window.setAttributes(lp);
		window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);

		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	/*
	 * 显示任务完成弹窗
	 */
	public static void showTaskCompleteDialog(final BaseActivity activity) {

		// Back and outside touches are disabled below, so confirm is the only way to close it.
		// Confirm returns to HomePageActivity and finishes the current activity.
		final ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.setTitle("运输单已完成");
		dialog.setMessage("恭喜您任务已完成");
		dialog.setConfirmButtonText("知道了");
		dialog.setSingleButton(true);
		dialog.setListener(new ConfirmDialog.OnButtonClickListener() {

			@Override
			public void onConfirm(Dialog dialog) {
				dialog.dismiss();

				Intent intent = new Intent();
				intent.setClass(activity, HomePageActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}

			@Override
			public void onCancel(Dialog dialog) {
			}
		});

		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/*
	 * 显示任务删除弹窗
	 */
	public static void showTaskDeleteDialog(final BaseActivity activity) {

		// Uses the same single-button, non-cancellable flow as the completion dialog, but with
		// revocation text. Confirm also goes home and finishes the activity.
		final ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.setTitle("运输单已撤销");
		dialog.setMessage("运输单被撤销，如有问题请联系业务负责人");
		dialog.setConfirmButtonText("知道了");
		dialog.setSingleButton(true);
		dialog.setListener(new ConfirmDialog.OnButtonClickListener() {

			@Override
			public void onConfirm(Dialog dialog) {
				dialog.dismiss();

				Intent intent = new Intent();
				intent.setClass(activity, HomePageActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}

			@Override
			public void onCancel(Dialog dialog) {
			}
		});

		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/*
	 * 显示运输点任务删除弹窗
	 */
	public static void showSiteDeleteDialog(final BaseActivity activity, final SiteInfo siteInfo) {
		// The title is the cancelled site's name. The dialog cannot be closed by back or an
		// outside touch.
		final ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.setTheme(2);

		dialog.setTitle(siteInfo.getSiteName());
		dialog.setMessage("运输点任务已取消，无需前往");
		dialog.setConfirmButtonText("知道了");
		dialog.setSingleButton(true);
		dialog.setListener(new ConfirmDialog.OnButtonClickListener() {

			@Override
			public void onConfirm(Dialog dialog) {
				dialog.dismiss();
				// If the user is already on a TaskDetailActivity, the dialog just closes. From any
				// other activity, the detail of the site's shipment opens and the current activity
				// finishes.
				if (activity instanceof TaskDetailActivity) {
					LogUtil.d(TAG, "showSiteDeleteDialog, current activity is TaskDetailActivity");
					return;
				} else {
					Intent intent = IntentHelper.create(activity).target(TaskDetailActivity.class)
							.productKey(siteInfo.getProductKey()).loadTaskId(siteInfo.getShipmentCode()).build();
					
					activity.startActivity(intent);
					activity.finish();
					
				}
			}

			@Override
			public void onCancel(Dialog dialog) {
			}
		});

		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 显示出发或者到达超出运输点事件
	 * 
	 * @param activity
	 * @param info
	 */
	public static void showOutsideSiteDialog(final BaseActivity activity, final SiteInfo info) {

		// A two-button dialog that cannot be cancelled by back or an outside touch. Only the
		// confirm button has an action.
		final ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.setTheme(2);
		dialog.setTitle("到达位置异常");
		dialog.setMessage("请扫描负责人的交接二维码");
		dialog.setCancelButtonText("取消");
		dialog.setConfirmButtonText("扫描二维码");
		dialog.setSingleButton(false);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setListener(new ConfirmDialog.OnButtonClickListener() {

			@Override
			public void onConfirm(Dialog dialog) {
				// Starts the scan page for a result with request code 8194. The scanned handover
				// code therefore comes back to this activity's onActivityResult under that code.
				Intent intent = new Intent(activity, ScanActivity.class);
				intent.putExtra("key_page_title", "扫码");
				intent.putExtra("key_scan_prompt", "请扫描负责人的交接二维码");
				activity.startActivityForResult(intent, 8194);
			}

			@Override
			public void onCancel(Dialog dialog) {

			}
		});

		dialog.show();
	}

	/**
	 * 获取定位失败的情况，弹出相应的提示及跳转
	 * 
	 * @param activity
	 */
	public static void showGetLocationFail(final BaseActivity activity) {
		// Handles three cases. If location is on but the permission is missing, it shows a toast
		// and may re-request the permission. If location is on and the permission is granted, it
		// shows a failure message. If location is off, it opens the system location settings.
		boolean enabled = LocationUtil.isLocationEnabled(activity);
		if (enabled) {
			LogUtil.d(TAG, "showGetLocationFail, enabled");
			if (!BaseActivity.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
				LogUtil.e(TAG, "showGetLocationFail, no permission");
				ToastUtil.show("请打开应用的定位权限");
				// shouldShowRequestPermissionRationale returns false when the app has never asked
				// or when the user chose not to be asked again. In those cases only the toast is
				// shown.
				if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
					// 用户曾拒绝权限时，再次申请定位权限
                    LogUtil.e(TAG, "showGetLocationFail, requestPermissions");
					activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
				}
			}else{
				LogUtil.d(TAG, "showGetLocationFail, has permission but get location fail, unknown reason");
				activity.showFail("无法获取当前位置信息");
			}
		} else {
			LogUtil.e(TAG, "showGetLocationFail, disabled");
			ToastUtil.show(R.string.tip_no_location);
			// Starting the settings intent can throw, so each attempt is wrapped in a try block.
			Intent intent = IntentUtil.openLocationSetting();
			try {
				activity.startActivity(intent);
				LogUtil.d(TAG, "showGetLocationFail, openLocationSetting success");
			} catch (Exception e) {
                LogUtil.e(TAG, "showGetLocationFail, openLocationSetting fail, try to open settings");
                e.printStackTrace();
                try {
                    // The fallback reuses the same intent with its action changed to the general
                    // settings screen. If that also fails, the error is only logged.
                    intent.setAction(Settings.ACTION_SETTINGS);
                    activity.startActivity(intent);
                    LogUtil.d(TAG, "showGetLocationFail, openSetting success");
                } catch (Exception e1) {
                    LogUtil.e(TAG, "showGetLocationFail, openSetting fail");
                    e1.printStackTrace();
                }
			}
		}
	}

	/**
	 * 交接员未锁封时直接提示
	 * @param activity
	 */
	public static void showUnSealDialog(final BaseActivity activity) {
		// No listener is set, and back and outside touches are disabled. The dialog closes only
		// through ConfirmDialog's own button handling.
		final ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.setTheme(2);
		dialog.setTitle("交接员未锁封");
		dialog.setMessage("请与运输点负责人联系锁封");
		dialog.setConfirmButtonText("知道了");
		dialog.setSingleButton(true);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Reports on the stored identity dialog only. It returns false once hideVerifyDialog has
	 * cleared the field, or before any identity dialog has been shown.
	 */
	public static boolean isVerifyDialogShow() {
		if (dialog == null) {
			return false;
		}

		return dialog.isShowing();
	}

	/**
	 * 校验身份弹窗
	 */
	public static void showVerifyDialog(final BaseActivity activity, final CheckVerifyResponse.VerifyData verifyData) {
		LogUtil.d(TAG, "showVerifyDialog verifyData: " + JSON.toJSONString(verifyData));
		// A verify status of 1 means one mandatory button. Any other value, for example 0, adds a
		// cancel button and lets back and outside touches close the dialog.
		boolean singleButton = verifyData.getVerifyStatus() == 1 ? true : false;
		// Dismisses and drops any earlier identity dialog first, so only one instance is stored.
		// Errors from dismiss are printed and ignored.
		if (dialog != null) {
			try {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			dialog = null;
		}

		dialog = new ConfirmDialog(activity);
		dialog.setTheme(2);
		dialog.setTitle(activity.getString(R.string.check_verify_title));
		dialog.setMessage(activity.getString(R.string.check_verify_content));
		dialog.setConfirmButtonText(activity.getString(R.string.check_verify_positive));
		if (singleButton) {
			dialog.setSingleButton(true);
		} else {
			dialog.setCancelButtonText(activity.getString(R.string.check_verify_negative));
			dialog.setSingleButton(false);
		}
		// Cancel sends the "cancel_verify_dialog" broadcast for any receiver listening for it.
		// Confirm starts identity verification and records a click statistic.
		dialog.setListener(new ConfirmDialog.OnButtonClickListener() {
			@Override
			public void onCancel(Dialog dialog) {
				Intent intent = new Intent();
				intent.setAction("cancel_verify_dialog");
				activity.sendBroadcast(intent);
			}

			@Override
			public void onConfirm(Dialog dialog) {
				UserManager.getInstance().startVerify(activity);// 跳转启动身份校验
				UTStatTool.click(TmsUtConstants.Page.PAGE_TASK_TAB, TmsUtConstants.Click.CLICK_VERIFY_DIALOG_POSITIVE, null);
			}
		});
		dialog.setCancelable(!singleButton);// 当只有一个点击按钮时不能用“返回键”取消
		dialog.setCanceledOnTouchOutside(!singleButton);
		dialog.show();
		// The show event is recorded after show() returns, so it is logged once for each call.
		UTStatTool.event(TmsUtConstants.Page.PAGE_TASK_TAB, TmsUtConstants.Event.EVENT_SHOW_VERIFY_DIALOG, null);
	}

	/**
	 * Uses the same teardown as the start of showVerifyDialog. Afterwards the field is null, so
	 * isVerifyDialogShow returns false.
	 */
	public static void hideVerifyDialog() {
		if (dialog != null) {
			try {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			dialog = null;
		}
	}

}
