/*
 * Hosts a laser-only barcode scan view as a Weex component and sends each scanned barcode to the
 * JS side as an "inputresult" event. Barcodes arrive through the scan callback, are posted to the
 * view's message queue and then go through fireEvent, which puts the value into both the
 * dom-change map and the attrs-change map. Start failures are shown as a toast. Statistic hits are
 * forwarded to the tracking SDK under a page name resolved from the hosting container activity.
 * The scanView field is assigned only in initComponentHostView, so autofocus and focus have no
 * effect until the host view exists.
 */
package com.milavan.tmsx.app.android.component.weex.component;

import android.content.Context;
import android.view.KeyEvent;

import com.milavan.hunter.base.FlexPlan;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.sdk.base.utils.PDADeviceUtils;
import com.milavan.tmsx.app.android.component.weex.base.WeexContainerActivity;
import com.milavan.tmsx.app.android.component.weex.utils.WeexPageNameUtil;
import com.milavan.wireless.android.sdk.omnipotent.IOmnipotentScanCallback;
import com.milavan.wireless.android.sdk.omnipotent.IPDAChecker;
import com.milavan.wireless.android.sdk.omnipotent.OmnipotentConfig;
import com.milavan.wireless.android.sdk.omnipotent.OmnipotentScanResult;
import com.milavan.wireless.android.sdk.omnipotent.OmnipotentScanView;
import com.milavan.wireless.android.sdk.omnipotent.component.LaserScanWrapper;
import com.milavan.wireless.android.sdk.omnipotent.component.ScanComponentStrategy;
import com.milavan.wireless.android.sdk.omnipotent.statistic.StatisticInterface;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.HxUiComponentSdk;
import com.milavan.wireless.sdk.laser.view.LaserView;
import com.milavan.wireless.sdk.laser.view.OnKeyDownCallback;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * 任务扫码
 *
 */
public class WeexScanInputComponent extends WXComponent<OmnipotentScanView> {

	/**
	 * Stays null until initComponentHostView runs, which is why setAutofocus and focus check it
	 * first.
	 */
	private OmnipotentScanView scanView;

	/**
	 * Answers the PDA question on every call, using the application context of the component's
	 * current context.
	 */
	IPDAChecker pdaChecker = new IPDAChecker() {
		@Override
		public boolean isPDA() {
			return PDADeviceUtils.getInstance().isPDA(getContext()
				.getApplicationContext());
		}
	};

	public WeexScanInputComponent(WXSDKInstance instance, WXVContainer parent, String type, boolean lazy, BasicComponentData basicComponentData) {
		super(instance, parent, type, lazy, basicComponentData);
	}

	public WeexScanInputComponent(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
		super(instance, parent, lazy, basicComponentData);
	}

	@WXComponentProp(name = "autoReset")
	public void setAutoReset() {
	    //no op
    }

	@WXComponentProp(name = "showSoftInputWhenFocus")
	public void setShowSoftInputWhenFocus(boolean showSoftInputWhenFocus) {
	    //no op
    }

	/**
	 * The order matters: the config and callbacks are installed first, then the strategy is
	 * switched to LASER_ONLY, and only after that is the scan component read to attach the key
	 * callback.
	 */
	@Override
	protected OmnipotentScanView initComponentHostView(Context context) {
		scanView = new OmnipotentScanView(context);

		//激光配置
		OmnipotentConfig config = new OmnipotentConfig();
		config.laserConfig.interval = 200L;
		// This is the initial value; a later "autofocus" prop rewrites it through setAutofocus.
		config.laserConfig.autoSeizeFocus = true;
		config.autoPermission = true;
		config.autoStart = true;

		scanView.setConfig(config);
		scanView.setScanCallback(new IOmnipotentScanCallback() {
			@Override
			public void onScanStartSuccess(String s) {

			}

			@Override
			public void onScanStartFail(String s) {
				// A null failure message is replaced by a fixed default, so the toast always has
				// text.
				if (s == null) {
					s = "扫描组件启动失败";
				}
				HxUiComponentSdk.getInstance().toast(s);
			}

			@Override
			public void onScanResult(OmnipotentScanResult omnipotentScanResult) {
				// The event is fired from a Runnable posted on the scan view, so fireEvent runs on
				// the thread that owns the view rather than in the callback's own call.
				scanView.post(new Runnable() {
					@Override
					public void run() {
						// Results without a result object, barcode result or barcode string are
						// dropped and no event is fired.
						if (omnipotentScanResult == null
							|| omnipotentScanResult.getBarcodeResult() == null
							|| omnipotentScanResult.getBarcodeResult().getBarcode() == null) {
							return;
						}
						fireEvent("inputresult", omnipotentScanResult.getBarcodeResult().getBarcode());
					}
				});
			}
		});
		scanView.setStatisticInterface(new StatisticInterface() {
			@Override
			public void customHit(String omnipotent_scan_page, String eventId, Map<String, String> properties) {
				//页面名处理下
				String pageName = omnipotent_scan_page;
				// Outside a WeexContainerActivity the page name supplied by the scan SDK is kept
				// unchanged.
				if (getContext() instanceof WeexContainerActivity) {
					pageName = WeexPageNameUtil.getWeexPageName(((WeexContainerActivity)getContext()).getRealPageName());
				}
				// This writes into the caller's map, overwriting any existing
				// "omnipotent_scan_page" entry before the copy is made.
				properties.put("omnipotent_scan_page", pageName);

				//统计点
				HashMap map = new HashMap<>(properties);
				HunterTrack.getInstance().hit(eventId, null, map, new FlexPlan[]{FlexPlan.UT});

			}

			@Override
			public Map<String, String> collectCustomProperties() {
				Map<String, String> result = new HashMap<>();
				// Unlike pdaChecker, this passes the component context directly rather than its
				// application context.
				boolean pda = PDADeviceUtils.getInstance().isPDA(getContext());
				result.put("isPDA", String.valueOf(pda));
				return result;
			}
		});
		// The switch has to come before getScanComponent, because the instanceof check below
		// depends on the component chosen here.
		scanView.switchScanComponent(ScanComponentStrategy.LASER_ONLY);

		// If the active component is not a LaserScanWrapper, no key-down callback is attached.
		if (scanView.getScanComponent() instanceof LaserScanWrapper) {
			LaserView laserView = (LaserView) ((LaserScanWrapper) scanView.getScanComponent()).getView();
			laserView.setOnKeyDownCallback(new OnKeyDownCallback() {
				@Override
				public void onKeyDown(KeyEvent event) {
					// Key-up and other actions are ignored, so each physical press is handled
					// once.
					if (event.getAction() != KeyEvent.ACTION_DOWN) {
						return;
					}


					int keyCode = event.getKeyCode();
					if (keyCode == KeyEvent.KEYCODE_ENTER) {

					} else {

					}
				}
			});
		}


		return scanView;
	}

	/**
	 * A null type fires nothing. The value is sent twice: flat under "value" with a millisecond
	 * timestamp, and nested as attrs.value.
	 */
	private void fireEvent(String type, String value){
		if (type != null) {
			// The capacity of 2 matches the two entries put below.
			Map<String , Object> domChanges = new HashMap<String , Object>(2);
			domChanges.put("value", value);
			domChanges.put("timeStamp", System.currentTimeMillis());
			Map<String , Object> attrsChanges = new HashMap<>();
			Map<String , Object> detail = new HashMap<>();
			detail.put("value", value);
			attrsChanges.put("attrs", detail);
			WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), type, domChanges, attrsChanges);
		}
	}

	@Override
	public void onActivityResume() {
		super.onActivityResume();
	}

	@Override
	public void onActivityPause() {
		super.onActivityPause();
	}

	/**
	 * The current config is read, changed and re-applied. If this runs before the host view
	 * exists, the value is dropped and the initial true stays in force.
	 */
	@WXComponentProp(name = "autofocus")
	public void setAutofocus(boolean autofocus){
		if(scanView == null){
			return;
		}
		OmnipotentConfig config = scanView.getConfig();
		config.laserConfig.autoSeizeFocus = autofocus;
		scanView.setConfig(config);
	}


	//提供 weex 手动取焦点
	@JSMethod
	public void focus() {
		if(scanView == null){
			return;
		}
		scanView.resume();
	}

	/**
	 * These four text-input keys are reported as handled without calling super, so the base class
	 * never applies them; any other key goes to the base implementation.
	 */
	@Override
	protected boolean setProperty(String key, Object param) {

		if(key.equals("type")){//输入类型
			return true;
		}
		else if(key.equals("returnKeyType")){ //Enter键类型，指的是右下角键盘的按键
			return true;
		}
		else if(key.equals("placeholder")){//输入框提示信息
			return true;
		}
		else if(key.equals("value")){//设置初始值
			return true;
		}
		return super.setProperty(key, param);
	}


}
