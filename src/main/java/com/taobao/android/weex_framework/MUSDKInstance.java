/*
 * Wraps one native rendering instance, bound once in the constructor through
 * MUSInstanceNativeBridge.bindInstance and addressed afterwards by nativePtr. Public calls use the
 * caller's thread only to check the destroyed and invalid flags, record monitor data and build a
 * task, then post the native work to workHandler, while listener notifications and view work
 * return through mainHandler. A page normally goes prepare (bytecode, given directly or after a
 * template download) → render → refresh. execute, fireEvent and register calls wait in
 * executeTasks or registerMap until prepare has started, and initWithURL makes a render wait in
 * renderTask until prepareSuccess. Callback entry points such as prepareSuccess, renderSuccess and
 * the *Fail methods update the rendered, invalid and phase state and notify listeners on the main
 * thread. destroy cancels token-tagged tasks, tears the native instance down on the work thread
 * and finishes module, monitor and component cleanup on the main thread.
 */
package com.taobao.android.weex_framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.android.alimuise.MUSTemplateManager;
import com.taobao.android.riverlogger.RVLLog;
import com.taobao.android.riverlogger.RVLRemoteInfo;
import com.taobao.android.riverlogger.inspector.Inspector;
import com.taobao.android.riverlogger.inspector.InspectorSession;
import com.taobao.android.weex_framework.adapter.IMUSImageAdapter;
import com.taobao.android.weex_framework.adapter.IWeex2ExceptionAdapter;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.bridge.NativeInvokeHelper;
import com.taobao.android.weex_framework.bridge.SimpleMUSCallback;
import com.taobao.android.weex_framework.chrome.XSDebugger;
import com.taobao.android.weex_framework.common.expection.WXExceptionManager;
import com.taobao.android.weex_framework.devtool.MUSDevtoolAgent;
import com.taobao.android.weex_framework.devtool.TagDrawable;
import com.taobao.android.weex_framework.devtool.WeexInspector;
import com.taobao.android.weex_framework.downloader.IMUSTemplateManager;
import com.taobao.android.weex_framework.jni.MUSCommonNativeBridge;
import com.taobao.android.weex_framework.jni.MUSInstanceNativeBridge;
import com.taobao.android.weex_framework.listeners.IWeexReportInfoListener;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.module.MUSModuleManager;
import com.taobao.android.weex_framework.monitor.MUSMonitor;
import com.taobao.android.weex_framework.performance.IApmGenerator;
import com.taobao.android.weex_framework.performance.WMInstanceApm;
import com.taobao.android.weex_framework.pool.thread.AsyncHandler;
import com.taobao.android.weex_framework.pool.thread.IMUSHandler;
import com.taobao.android.weex_framework.pool.thread.MainHandler;
import com.taobao.android.weex_framework.ui.GestureConsumptionTouchListener;
import com.taobao.android.weex_framework.ui.GestureStateListener;
import com.taobao.android.weex_framework.ui.IMUSRenderManager;
import com.taobao.android.weex_framework.ui.IMUSView;
import com.taobao.android.weex_framework.ui.INode;
import com.taobao.android.weex_framework.ui.IRenderComponent;
import com.taobao.android.weex_framework.ui.MUSTouchInterceptWrapperView;
import com.taobao.android.weex_framework.ui.MUSViewManager;
import com.taobao.android.weex_framework.util.MUSConfigUtil;
import com.taobao.android.weex_framework.util.MUSJSValueUtil;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.android.weex_framework.util.MUSSizeUtil;
import com.taobao.android.weex_framework.util.MUSThreadUtil;
import com.taobao.android.weex_framework.util.MUSUtils;
import com.taobao.android.weex_framework.util.RunnableEx;
import com.taobao.android.weex_framework.util.WeexLog;
import com.taobao.android.weex_framework.util.WeexWatchUtil;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Entry points that check isDestroyed or isInvalid return without posting work once either flag is
 * set, so calls made after destroy, a failed bind or a fatal error are dropped without any notice
 * to the caller.
 */
public class MUSDKInstance implements MUSInstance {

  /**
   * Process-wide counter shared by all instances; incrementAndGet starts from 0, so the first
   * instance gets 1, the second 2, and ids are not reused while the process lives. The id also
   * appears in inspector session names such as "Weex_1".
   */
  private static final AtomicInteger INSTANCE_ID_COUNTER = new AtomicInteger(0);

  public static final String KEY_BUNDLE_URL = "bundleUrl";

  /**
   * Module objects added through addModule and looked up by name with getModule. destroy copies
   * and clears this map on the work thread, then calls destroy on each copied module on the main
   * thread; onActivityResult walks its values to forward activity results.
   */
  private final Map<String, MUSModule> modules = new HashMap<>();
  private final MUSContext context;
  /**
   * Handler for every native bridge call. It is the widget app's own handler when the config
   * supplies one, otherwise a fresh AsyncHandler owned by this instance; destroy releases it only
   * in the second case, so a shared widget handler keeps running after this instance is gone.
   */
  private final IMUSHandler workHandler;
  /**
   * Main-thread handler that carries listener callbacks, view work and template-download
   * follow-ups back from other threads.
   */
  private final IMUSHandler mainHandler = new MainHandler();
  private volatile IMUSRenderManager renderManager;
  private final boolean incremental;
  /**
   * Non-null only between beginUpdate and endUpdate. While set, enqueueTask and enqueueTaskToJS
   * append here instead of running or posting, and endUpdate swaps the list out to null before
   * running it, so tasks added during the run start a new path rather than joining the running
   * batch.
   */
  private List<Runnable> batchTasks;
  private volatile IMUSRenderListener renderListener;
  private volatile IMUSExecuteListener executeListener;

  private boolean viewAppear = false;
  /**
   * Set to true synchronously at the start of prepare, before the native prepare actually runs on
   * workHandler, and never reset. execute, fireEvent and register read it to decide between
   * queueing their work and posting it behind the prepare task on the same handler.
   */
  private boolean prepared;
  /**
   * Set by initWithURL. While it is true and prepare has not been called, render keeps its task in
   * renderTask instead of posting it, and prepareSuccess later runs that saved task, so the render
   * cannot reach the work thread ahead of the prepare.
   */
  private boolean shouldSaveRenderTask;
  private Runnable renderTask;
  /**
   * Tasks from execute and fireEvent that arrived before prepare. The template download success
   * paths post each one to workHandler after calling prepare and then null the list; a prepare
   * called directly does not flush it, and destroy drops whatever is left.
   */
  private ArrayList<RunnableEx> executeTasks;
  /**
   * Global event deliveries held back by fireGlobalEvent while the first render is pending;
   * renderSuccess posts them to workHandler and nulls the list.
   */
  private ArrayList<RunnableEx> simpleCallbackTasks;
  /**
   * Event name to JS callback, one callback per name, so adding a second callback for the same
   * name replaces the first. destroy clears and nulls the map, after which addEventListener and
   * removeEventListener do nothing.
   */
  private Map<String, MUSCallback> globalEventMap = new HashMap<>();
  /**
   * Closure stored on the work thread through setExecuteContext and attached to every
   * SimpleMUSCallback that callJSBridge builds for success, fail and complete.
   */
  private Object executeContext;
  /**
   * Registrations made before prepare, keyed by JS module name with the serialised JSON array as
   * value; a second register for the same module before prepare replaces the first. The next
   * execute takes the whole map and clears the field.
   */
  private Map<String, String> registerMap;

  /**
   * Set by render. Until then refresh only stores its arguments, and the activity pause and resume
   * paths skip the visibilitychange messages.
   */
  private boolean renderCalled;

  private boolean mUseDomAPI;
  private boolean mForceQuickJS;

  /**
   * Set once inspect has opened remote logging, so destroy knows it must close it again.
   */
  private boolean needCloseInspect;
  /**
   * Decided in the constructor, for Unicorn rendering only, by comparing the device SDK level with
   * a remotely configured minimum. When false, onPreRendering and onScreenRendering return at once
   * and offScreenRendering only unbinds the container context.
   */
  private boolean enabledPreRender;
  /**
   * True from onPreRendering or offScreenRendering until the next onScreenRendering;
   * bindRenderComponent reads it to give the component the stored viewport size before its view is
   * created.
   */
  private boolean isOffScreenRendering;

  public boolean isIncremental() {
    return incremental;
  }

  public boolean isPreciseExpose() {
    return preciseExpose;
  }

  private final boolean preciseExpose;

  private final int instanceId = INSTANCE_ID_COUNTER.incrementAndGet();

  /**
   * Tag that postTask attaches to every task it posts, so destroy can cancel those pending tasks
   * on both handlers with removeCallbacksAndMessages(token).
   */
  private final Object token = new Object();
  /**
   * String environment of the instance, such as bundleUrl, instanceId, layoutDirection,
   * instanceInfo and the container size in dp; getInstanceEnv turns a missing key into "".
   */
  private final Map<String, String> instanceEnv = new ConcurrentHashMap<>();
  private final Map<String, Object> extraObject = new ConcurrentHashMap<>();
  /**
   * Union of every options map passed to prepare, init, render and refresh; putAll means a later
   * call overwrites keys set by earlier ones. getExtConfig and getExtConfigs read from it.
   */
  private final Map<String, Object> extEnv = new ConcurrentHashMap<>();
  /**
   * Written only on the main thread, which updateNativeState enforces by throwing elsewhere; each
   * write is pushed to the observers registered for that key in nativeStateObservers.
   */
  private final Map<String, String> nativeState = new HashMap<>();
  /**
   * Bridge objects created lazily by callJSBridge, one per bridge name, and reused by every later
   * call with that name on this instance.
   */
  private final Map<String, IWeexJSBridge> jsBridges = new HashMap<>();
  /**
   * Optional per-bridge factories for a call context object that callJSBridge passes to the
   * bridge; setting a null factory removes the entry.
   */
  private final Map<String, IWeexJSBridgeInvokeContextFactory> jsBridgesContextFactory =
      new ConcurrentHashMap<>();
  /**
   * Per-bridge environment maps handed to the bridge factory when callJSBridge first creates that
   * bridge; replacing the map later through setJSBridgeEnv does not pass the new map to a bridge
   * already cached in jsBridges.
   */
  private final Map<String, Map<String, Object>> jsBridgesEnv = new ConcurrentHashMap<>();
  /**
   * Listener sets keyed by state key or event name. HashSet makes registering the same listener
   * twice a no-op, and registration, removal and dispatch all throw off the main thread.
   */
  private final Map<String, Set<MUSInstance.OnNativeStateChangeListener>> nativeStateObservers =
      new HashMap<>();
  private final Map<String, Set<MUSInstance.NativeEventCallback>> nativeEventObservers =
      new HashMap<>();
  /**
   * Handle returned by bindInstance. 0 means binding failed, and the constructor then marks the
   * instance destroyed, natively destroyed and invalid; getNativePtr also reports 0 once destroy
   * has torn the native side down.
   */
  private final long nativePtr;
  private final NativeInvokeHelper invokeHelper = new NativeInvokeHelper(this);
  private final MUSMonitorInfo monitorInfo = new MUSMonitorInfo();
  private final MUSMonitor monitor;
  /**
   * Filled by reportScreenInfo with first-screen values and handed to weexReportInfoListener when
   * one is registered.
   */
  private Map<String, Object> reportInfo = new HashMap<>();

  /**
   * 0 while idle, 1 from render until renderSuccess or renderFail, 2 from refresh until
   * refreshSuccess or refreshFail; the template download failure handlers also put it back to 0.
   */
  private volatile int mCurrentPhase = 0;

  /**
   * Receives the outermost root view once it exists, from the constructor for platform rendering
   * or from bindRenderComponent for Unicorn rendering; resetCorePropsOnPreInit can swap it for a
   * new host.
   */
  private volatile IMUSOnCreateViewListener onCreateViewListener;

  private volatile int rootHeight = 0;
  private volatile int rootWidth = 0;
  /**
   * Scale handed to the native updateBaseFontSize; starts at 1 and is replaced by the config's
   * rpx-per-frame value in the constructor or by each updateBaseFontSize call.
   */
  private float rpxPerRem = 1;
  private final MUSPerformance performance;
  /**
   * Arguments of a refresh requested before render. render or prepareSuccess replays the latest
   * pair once and then clears both fields, so only the last early refresh survives.
   */
  private volatile JSONObject refreshData = null;
  private volatile Map<String, Object> refreshOptions = null;
  private Map<String, Boolean> mWidgetOrangeConfig;
  private MUSInstanceConfig instanceConfig;
  /**
   * One listener object per instance, so destroy can remove exactly the listener that was added to
   * the root view.
   */
  private RootViewLayoutChangeListener mRootViewLayoutChangeListener;
  // for gesture dispatch
  private GestureStateListener mGestureStateListener;
  /**
   * Created only for Unicorn rendering in the constructor; it intercepts touches on the root view
   * or its wrapper and forwards gesture state to mGestureStateListener.
   */
  private GestureConsumptionTouchListener mGestureConsumptionTouchListener;
  private IRenderComponent.OverscrollListener mOverscrollListener;

  /**
   * Native visibility is true only when both flags are true: windowVisible follows activity resume
   * and pause, viewVisible follows root view attach and detach. The view starts detached, so the
   * instance counts as hidden until it is attached.
   */
  private boolean windowVisible = true;
  private boolean viewVisible = false;

  /**
   * View from the platform view manager or the Unicorn component, or a blank View fallback;
   * getRenderRoot returns the touch-intercept wrapper around it instead whenever one exists.
   */
  private View rootView;
  /**
   * True after renderSuccess or refreshSuccess and false while a render task runs or after
   * switchToBackground; getCurrentHandler uses it to pick the main handler over the work handler.
   * renderSuccessed flips true only on the main thread and gates viewappear on resume, while
   * isRenderedCalled only records that render was called.
   */
  private volatile boolean rendered;
  private volatile boolean renderSuccessed;
  private boolean isRenderedCalled;

  /**
   * Exceptions are reported only when this adapter is non-null and the render type is Unicorn.
   */
  private IWeex2ExceptionAdapter mExceptionAdapter;
  private WXExceptionManager exceptionManager;

  /**
   * APM recorder created only for Unicorn rendering with a generator configured; addWeexStats,
   * reportApmStage and the APM steps in destroy and renderFail do nothing while it is null.
   */
  private IApmGenerator apmGenerator;
  private WMInstanceApm mApmForInstance;

  private static final String TRACE_CATEGORY = "WeexFramework";
  private static final String TRACE_PAGE_INFO = "PageInfo";
  private static final String TRACE_PAGE_INFO_BUNDLE_URL = "BundleUrl";
  private static final String TRACE_PAGE_INFO_SCRIPT_URL = "ScriptUrl";
  private static final String TRACE_JS_PREPARE = "JSPrepare";
  private static final String TRACE_JS_EXECUTE = "JSExec";
  private static final String TRACE_JS_DOWNLOAD = "JSDownload";
  private static final String TRACE_JS_PREPARE_POST = "JSPreparePost";
  private static final String TRACE_JS_EXECUTE_POST = "JSExecPost";
  private static final String TRACE_CREATE_INSTANCE = "CreateInstance";
  private static final String TRACE_CREATE_INSTANCE_CREATE_TIME = "CreateTime";
  private static final String TRACE_RENDER_TYPE = "RenderType";
  private static final String TRACE_RENDER_TYPE_DOM = "dom";

  /**
   * Indices into the nine-entry array from getUnicornTraceMethods, one per trace wrapper; every
   * wrapper skips the native call unless that array has exactly nine entries.
   */
  private static final int UNICORN_TRACE_EVENT0 = 0;
  private static final int UNICORN_TRACE_EVENT1 = 1;
  private static final int UNICORN_TRACE_EVENT2 = 2;
  private static final int UNICORN_TRACE_END = 3;
  private static final int UNICORN_TRACE_ASYNC_BEGIN0 = 4;
  private static final int UNICORN_TRACE_ASYNC_END0 = 5;
  private static final int UNICORN_TRACE_ASYNC_BEGIN1 = 6;
  private static final int UNICORN_TRACE_ASYNC_END1 = 7;
  private static final int UNICORN_TRACE_INSTANT1 = 8;

  /**
   * Shared across instances so each async begin and its matching end, issued on different threads,
   * carry the same unique id.
   */
  public static AtomicLong sTraceAsyncId = new AtomicLong(0);

  /**
   * Remote config group read for the Unicorn engine switches, the pre-render SDK threshold, the
   * load event switch and the fire-event queue switch.
   */
  public static final String UNICORN_CONFIG_GROUP = "weexv2_option_abconfig";
  public static final String UNICORN_WHITE_SCREEN_CONFIG_GROUP = "unicorn_ws_pixel_threshold";
  private static final String UNICORN_CONFIG_PREFIX = "--";
  private static final String UNICORN_PRE_RENDER_CONFIG = "enable-pre-render-sdk-version";
  /**
   * Each entry becomes an engine flag of the form --name=value, where value comes from
   * UNICORN_CONFIG_GROUP and defaults to "true".
   */
  private static final String[] UNICORN_TRUE_CONFIGS = {
      "enable-scroller-v2",
      "enable-list-v2",
      "enable-nested-v2",
      "enable-loading-indicator-v2",
      "enable-waterfall-v2",
      "enable-overflow-v2",
      "enable-hybrid-plus",
      "enable-hittest-opt",
      "enable-partial-repaint",
      "enable-pixel-check",
      "enable-blur-shared-texture",
      "enable-position-auto-width-v2",
      "enable-new-blur"
  };
  private static final String UNICORN_CONFIG_SCREENSHOT_PIXEL_CHECK_DURATION =
      "screenshot-pixel-check-duration";

  private volatile boolean isForeground;
  private volatile boolean isDestroyed;
  private boolean isNativeDestroyed;
  /**
   * Set by a failed bind, a fatal error code, reportFatalError and a failed initWithURL download;
   * the entry points that guard on it then stop posting work.
   */
  private volatile boolean invalid;
  /**
   * Frame around rootView created by bindRenderComponent only when a gesture consumption view was
   * set before binding; non-null only in that case.
   */
  private ViewGroup touchInterceptWrapperView;
  /**
   * Template URL from initWithUrl; reload downloads it again before falling back to mLastBytes.
   */
  private String mLastWlmUrl;
  // fallback
  private byte[] mLastBytes;
  private String mLastData;
  /**
   * Options from the last prepare made with the inspector connected, or from initWithURL; reload
   * serialises them to JSON, sending "" when null.
   */
  private Map<String, Object> mLastOptions;
  /**
   * True only when the remote enable-load-event value is exactly "true"; with the DOM API it
   * enables the load event after render success and the unload event on destroy.
   */
  private boolean mIsABTestForWindowEvent;

  /**
   * Wall-clock start of construction; the create-time trace and every first-screen duration logged
   * by reportScreenInfo subtract it.
   */
  private final long mInstanceCreateStart;

  /**
   * Root view size in dp at the last layout, compared by the layout listener so resize fires only
   * when the size actually changes.
   */
  private float mLastRootViewWidth;
  private float mLastRootViewHeight;

  /**
   * True for non-DOM rendering; otherwise beginUpdate and endUpdate return at once and enqueueTask
   * runs or posts each task immediately.
   */
  private boolean mIsForceLayoutInBatch;
  private InspectorSession mInspectorSession;

  private boolean ignoreWhiteScreenReport;
  /**
   * Held weakly so the instance does not keep the host's view alive; non-null once
   * setGestureConsumptionView has been called with a view.
   */
  private WeakReference<View> mConsumedView;
  private volatile IWeexReportInfoListener weexReportInfoListener;
  private IRenderComponent unicornComponent;
  /**
   * Held weakly so belonging to a group does not keep the group alive; getWeexInstanceGroup
   * returns null after the group is collected.
   */
  private WeakReference<WeexInstanceGroup> mWeexInstanceGroup;

  /**
   * Attaches a Unicorn component and builds the root view from it. onAttach and onActivityCreated
   * run first, a stored pre-render viewport reaches onPreRendering before onCreateView so the
   * first frame uses that size, and stored overscroll and gesture settings are applied to the
   * fresh view. Without a component, or when it returns no view, a blank View stands in. The host
   * then receives the wrapper or the root through onCreateViewListener, and setUpDebugView
   * installs visibility tracking.
   */
  @Override
  public void bindRenderComponent(IRenderComponent component) {
    if (component != null) {
      this.unicornComponent = component;

      component.onAttach(getUIContext());
      unicornComponent.onActivityCreated();
      if (isOffScreenRendering) {
        // viewportSize is set only by an earlier onPreRendering; if that never happened the
        // component starts without a pre-render size.
        if (viewportSize != null) {
          unicornComponent.onPreRendering(viewportSize[0], viewportSize[1]);
        }
      }
      rootView = unicornComponent.onCreateView();
      unicornTraceEventInstant1(
          TRACE_CATEGORY, TRACE_RENDER_TYPE, TRACE_RENDER_TYPE_DOM, useDomAPI() ? "true" : "false");

      if (mOverscrollListener != null) {
        unicornComponent.setOnOverscrollListener(mOverscrollListener);
      }

      // A gesture state listener registered before binding is applied now, because
      // setGestureStateListener could only update the touch listener while unicornComponent was
      // still null.
      if (mGestureStateListener != null) {
        unicornComponent.setEventConsumptionMode(true, mGestureConsumptionTouchListener);
      }

      // A consumption view registered earlier also routes root view touches through the shared
      // touch listener.
      if (mConsumedView != null && rootView != null) {
        unicornComponent.setEventConsumptionMode(true, mGestureConsumptionTouchListener);
        rootView.setOnTouchListener(mGestureConsumptionTouchListener);
      }

      // Links this instance id with the engine id in the exception manager; destroy later calls
      // instanceDestroy with the same instance id.
      exceptionManager.instanceCreate(instanceId, component.getUnicornEngineId());
    }
    if (rootView == null) {
      rootView = new View(getUIContext());
    }

    // The wrapper holds rootView at full size, becomes what getRenderRoot and onCreateView return,
    // and is handed to the touch listener as the view it intercepts on.
    if (mConsumedView != null) {
      touchInterceptWrapperView = new MUSTouchInterceptWrapperView(getUIContext());
      touchInterceptWrapperView.addView(
          rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      mGestureConsumptionTouchListener.setInterceptView(touchInterceptWrapperView);
    }

    rootView.addOnLayoutChangeListener(mRootViewLayoutChangeListener);
    if (onCreateViewListener != null) {
      onCreateViewListener.onCreateView(
          touchInterceptWrapperView == null ? rootView : touchInterceptWrapperView);
    }
    // RTL layout direction needs API 17 (JELLY_BEAN_MR1); older devices keep the default
    // direction.
    if (MUSEnvironment.isLayoutDirectionRTL() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      rootView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }
    // Reports the milliseconds from the constructor's start to binding; a start of 1000 and a
    // current time of 1250 give "250".
    unicornTraceEventInstant1(
        TRACE_CATEGORY,
        TRACE_CREATE_INSTANCE,
        TRACE_CREATE_INSTANCE_CREATE_TIME,
        String.valueOf(System.currentTimeMillis() - mInstanceCreateStart));

    setUpDebugView();
  }

  @Override
  public IRenderComponent getRenderComponent() {
    return this.unicornComponent;
  }

  /**
   * Called from both the constructor and bindRenderComponent, since either may produce the root
   * view. The attach listener drives viewVisible and therefore native visibility, and the instance
   * id tag is drawn when either debug hint switch is on.
   */
  private void setUpDebugView() {
    if (rootView == null) {
      return;
    }
    rootView.addOnAttachStateChangeListener(
        new View.OnAttachStateChangeListener() {
          @Override
          public void onViewAttachedToWindow(View v) {
            viewVisible = true;
            triggerVisibleChange();
          }

          @Override
          public void onViewDetachedFromWindow(View v) {
            viewVisible = false;
            triggerVisibleChange();
          }
        });

    if (MUSDevtoolAgent.getInstance().isShowDebugHint() || WeexInspector.showDebugHint()) {
      debugShowInstIdTag();
    }
  }

  @Override
  public void setRenderManager(IMUSRenderManager renderManager) {
    this.renderManager = renderManager;
  }

  /**
   * Combines both flags on the calling thread and sends the result to native on the work thread.
   * With the activity resumed but the view detached it sends false; with both true it sends true.
   * Nothing is sent once destroyed or invalid.
   */
  private void triggerVisibleChange() {
    if (isDestroyed() || isInvalid()) {
      return;
    }
    final boolean visible = windowVisible && viewVisible;
    workHandler.post(
        new RunnableEx() {
          @Override
          public void safeRun() throws Exception {
            MUSInstanceNativeBridge.setVisible(MUSDKInstance.this, visible);
          }
        });
  }

  /**
   * Draws an overlay label on the root view such as "instanceId: 3, prebuild, mem: 1.50MB";
   * View.setForeground needs API 23. The prebuild suffix takes precedence over the local one, and
   * memory is the last mem_size sample divided by 1024 twice, so 1572864 shows as 1.50.
   */
  public void debugShowInstIdTag() {
    if (Build.VERSION.SDK_INT >= 23) {
      if (rootView != null) {
        String tagText = "instanceId: " + getInstanceId();
        String suffix = null;
        if (monitorInfo.isPreBuild()) {
          suffix = ", prebuild";
        } else if (MUSTemplateManager.getInstance().isLocalReplace(monitorInfo)) {
          suffix = ", local";
        }

        MUSMonitor.Count m = getMonitor().getDetailSummary().get("mem_size");
        if (suffix != null) {
          tagText += suffix;
        }
        if (m != null) {
          tagText += String.format(Locale.ENGLISH, ", mem: %.2fMB", m.last() / 1024.0 / 1024.0);
        }
        rootView.setForeground(new TagDrawable(tagText, -13261794, 25));
      }
    }
  }

  /**
   * Removes the overlay drawn by debugShowInstIdTag, under the same API 23 requirement.
   */
  public void debugHideInstIdTag() {
    if (Build.VERSION.SDK_INT >= 23) {
      if (rootView != null) {
        rootView.setForeground(null);
      }
    }
  }

  /**
   * The shorter constructors pass null for the config and group, which selects the defaults of the
   * full constructor.
   */
  MUSDKInstance(Context context) {
    this(context, null);
  }

  MUSDKInstance(Context context, MUSInstanceConfig config) {
    this(context, config, null);
  }

  /**
   * Builds the instance in a fixed order: environment, monitor and exception manager first, then
   * the render-type specific root view or Unicorn engine flags, then the work handler, and only
   * then bindInstance, which needs the final config values. Throws IllegalStateException when the
   * engine has not finished initialising. A failed bind still registers the object with the
   * manager but leaves it destroyed and invalid.
   */
  MUSDKInstance(Context context, MUSInstanceConfig config, WeexInstanceGroup weexInstanceGroup) {
    mInstanceCreateStart = System.currentTimeMillis();

    if (MUSEnvironment.sApp == null || !MUSEngine.isInitDone()) {
      throw new IllegalStateException("Muise Init not done when create MUSInstance");
    }

    // 触发JNI库加载
    MUSCommonNativeBridge.loadSo();

    // Layout parameters and delayed native registrations are refreshed from this context before
    // any native call is made for the instance.
    MUSEngine.updateLayoutParams(context);
    MUSEngine.updateDelayedNativeRegister();
    this.context = new MUSContext(context);
    performance = new MUSPerformance();
    addInstanceEnv("layoutDirection", MUSEnvironment.isLayoutDirectionRTL() ? "rtl" : "ltr");

    addInstanceEnv("instanceId", String.valueOf(getInstanceId()));
    monitor = new MUSMonitor(this);
    mExceptionAdapter = MUSDKManager.getInstance().getExceptionAdapter();
    exceptionManager = new WXExceptionManager();

    MUSInstanceConfig.MUSRenderType renderType =
        MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnspecific;
    final boolean useDomApi;
    boolean preciseExpose = true;
    // A null config means no DOM API, precise exposure on and an unspecified render type.
    if (config == null) {
      useDomApi = false;
      incremental = false;
    } else {
      preciseExpose = config.isPreciseExpose();
      incremental = false;
      if (config.getRpxPerFrame() != null) {
        setRpxPerRem(config.getRpxPerFrame());
      }
      renderType = config.getMusRenderType();
      useDomApi = config.useDomAPI();
      onCreateViewListener = config.getOnCreateViewListener();
      mWidgetOrangeConfig = config.getWidgetOrangeConfig();
    }
    // Non-DOM rendering always batches update tasks between beginUpdate and endUpdate.
    if (!useDomApi) {
      mIsForceLayoutInBatch = true;
    }
    this.preciseExpose = preciseExpose;
    this.mUseDomAPI = useDomApi;
    monitor.setMusRenderType(renderType);
    monitorInfo.setRenderType(renderType);
    monitorInfo.setInstanceId(getInstanceId());
    this.instanceConfig = config;

    setWeexInstanceGroup(weexInstanceGroup);
    mRootViewLayoutChangeListener = new RootViewLayoutChangeListener();

    // For Unicorn rendering the config, created when absent, collects engine flags in this order:
    // the fixed switches, then the caller's engine params, then the pixel check duration. With
    // nothing configured remotely, "enable-list-v2" yields "--enable-list-v2=true" and the
    // duration yields "--screenshot-pixel-check-duration=3000".
    if (renderType == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn) {
      if (this.instanceConfig == null) {
        this.instanceConfig = new MUSInstanceConfig();
      }

      for (String option : UNICORN_TRUE_CONFIGS) {
        this.instanceConfig.addUnicornConfig(
            UNICORN_CONFIG_PREFIX
                + option
                + '='
                + MUSConfigUtil.getInstance().getConfig(UNICORN_CONFIG_GROUP, option, "true"));
      }
      // Caller engine params become flags the same way, e.g. an entry foo → 1 adds "--foo=1".
      if (this.instanceConfig.getEngineParamMap() != null) {
        for (Map.Entry<String, String> item : this.instanceConfig.getEngineParamMap().entrySet()) {
          this.instanceConfig.addUnicornConfig(
              UNICORN_CONFIG_PREFIX + item.getKey() + '=' + item.getValue());
        }
      }

      this.instanceConfig.addUnicornConfig(
          UNICORN_CONFIG_PREFIX
              + UNICORN_CONFIG_SCREENSHOT_PIXEL_CHECK_DURATION
              + '='
              + MUSConfigUtil.getInstance()
                  .getConfig(UNICORN_CONFIG_GROUP, UNICORN_CONFIG_SCREENSHOT_PIXEL_CHECK_DURATION, "3000"));

      // enable pre-render
      try {
        // The threshold defaults to "29": API 30 then enables pre-render and API 28 does not. A
        // value of "0", or text that fails to parse, leaves pre-render disabled.
        int configOpenPreRenderSdkVersion =
            Integer.parseInt(
                MUSConfigUtil.getInstance()
                    .getConfig(UNICORN_CONFIG_GROUP, UNICORN_PRE_RENDER_CONFIG, "29"));
        if (configOpenPreRenderSdkVersion != 0) {
          // if SDK >= configOpenPreRenderSdkVersion
          enabledPreRender = Build.VERSION.SDK_INT >= configOpenPreRenderSdkVersion;
        }
      } catch (Exception e) {
        // ignore
      }
      // Without pre-render, an image render mode is switched to texture mode.
      if (!enabledPreRender) {
        if (config.getRenderMode() == MUSInstanceConfig.RenderMode.image) {
          this.instanceConfig.setRenderMode(MUSInstanceConfig.RenderMode.texture);
        }
      }

      String enableLoadEvent =
          MUSConfigUtil.getInstance().getConfig(UNICORN_CONFIG_GROUP, "enable-load-event", "true");
      mIsABTestForWindowEvent = "true".equals(enableLoadEvent);
      // The gesture touch listener exists only for Unicorn rendering, so the gesture setters
      // further down rely on this branch having run.
      mGestureConsumptionTouchListener = new GestureConsumptionTouchListener();

    } else if (renderType == MUSInstanceConfig.MUSRenderType.MUSRenderTypePlatform) {
      // Platform rendering always ends up with a root view, a blank View when the manager returns
      // none, and reports it to onCreateViewListener right away.
      rootView = MUSViewManager.getInstance().createMUSView(this);
      if (rootView == null) {
        rootView = new View(getUIContext());
      }
      rootView.addOnLayoutChangeListener(mRootViewLayoutChangeListener);
      if (onCreateViewListener != null) {
        onCreateViewListener.onCreateView(rootView);
      }
    } else if (renderType == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnspecific) {
      // Unspecified rendering leaves rootView null when the view manager returns none, and the
      // later root-view steps skip it.
      rootView = MUSViewManager.getInstance().createMUSView(this);
      if (rootView != null) {
        rootView.addOnLayoutChangeListener(mRootViewLayoutChangeListener);
        if (onCreateViewListener != null) {
          onCreateViewListener.onCreateView(rootView);
        }
      }
    }
    if (MUSEnvironment.isLayoutDirectionRTL() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      if (rootView != null) {
        rootView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
      }
    }

    // Only views implementing IMUSView can be told to recycle when detached.
    if (config != null) {
      if (rootView instanceof IMUSView) {
        ((IMUSView) rootView).setRecycleWhenDetach(config.isRecycledWhenDetached());
      }
    }

    MUSInstanceConfig.WidgetConfig.AppContext appCfg = null;
    if (config != null) {
      appCfg = config.getWidgetAppConfig();
    }

    // 微件有自己的线程模型
    if (appCfg != null && appCfg.workHandler != null) {
      workHandler = appCfg.workHandler;
    } else {
      workHandler = new AsyncHandler();
    }

    boolean isDarkMode;
    if (config == null) {
      isDarkMode = true;
    } else {
      isDarkMode = config.isOpaque();
    }

    boolean allowInspectorEdit;
    // Inspector edits are allowed unless a config turns them off.
    if (config == null || config.getAllowInspectorEdit()) {
      allowInspectorEdit = true;
    } else {
      allowInspectorEdit = false;
    }

    // The debug identity is sent as "" when there is no config or it is empty; a null render type
    // is sent as 0.
    if (config == null || TextUtils.isEmpty(config.getDebugIdentity())) {
      nativePtr =
          MUSInstanceNativeBridge.bindInstance(
              this,
              getInstanceId(),
              "",
              renderType == null ? 0 : renderType.value(),
              useDomApi,
              isDarkMode,
              allowInspectorEdit,
              MUSConfigUtil.getABSettingMapConfig(mWidgetOrangeConfig));
    } else {
      nativePtr =
          MUSInstanceNativeBridge.bindInstance(
              this,
              getInstanceId(),
              config.getDebugIdentity(),
              renderType == null ? 0 : renderType.value(),
              useDomApi,
              isDarkMode,
              allowInspectorEdit,
              MUSConfigUtil.getABSettingMapConfig(mWidgetOrangeConfig));
    }

    // APM tracking exists only for Unicorn rendering with a generator configured; it records the
    // construction start and the moment the container became ready.
    if (renderType == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn
        && MUSDKManager.getInstance().getWeex2ApmGenerator() != null) {
      apmGenerator = MUSDKManager.getInstance().getWeex2ApmGenerator();
      mApmForInstance = new WMInstanceApm(String.valueOf(getInstanceId()), getApmGenerator());
      addWeexStats("wxRecordStart", mInstanceCreateStart);
      addWeexStats("wxContainerReady", System.currentTimeMillis());
    }
    // A zero handle leaves the instance unusable: every guarded entry point returns early and
    // getNativePtr reports 0.
    if (nativePtr == 0) {
      // 构造时创建native对象应该不会失败
      WeexLog.e(instanceId, "bindInstance", "Invalid Instance native ptr 0");
      isDestroyed = true;
      isNativeDestroyed = true;
      invalid = true;
    }
    // The manager registration happens even after a failed bind; destroy removes it again.
    MUSDKManager.getInstance().registerInstance(this);
    MUSLog.i(this, "Instance created");

    // Covers the platform and unspecified paths, whose root view already exists at this point.
    setUpDebugView();
  }

  public void setForceQuickJS(boolean quickJS) {
    mForceQuickJS = quickJS;
  }

  /**
   * Records the bytecode and options, then hands the native prepare to the work thread. prepared
   * is set at once, so calls that follow post behind this task instead of queueing. A destroyed
   * instance or null bytecode makes it a no-op that leaves prepared false.
   */
  @Override
  public void prepare(final byte[] bytecode, final Map<String, Object> options) {
    if (isDestroyed()) {
      return;
    }
    if (bytecode == null) {
      WeexLog.e(instanceId, "prepare", "prepare of null bytes");
      return;
    }
    // Keeps the bytecode reachable through getTag("fileBytes").
    this.setTag("fileBytes", bytecode);
    if (WeexInspector.showDebugHint()) {
      debugShowInstIdTag();
    }

    // Bytes and options are kept for reload only while an inspector is connected.
    if (Inspector.connected()) {
      mLastBytes = bytecode;
      mLastOptions = options;
    }

    if (MUSTemplateManager.getInstance().isLocalReplace(monitorInfo)) {
      monitorInfo.setLocalReplace(true);
    }

    this.prepared = true;
    // Phase 0 timers cover prepare; prepareSuccess later ends main_time_all for phase 0.
    monitor.start(0, "main_time_all");

    String _scriptUrl = getMonitorInfo().getScriptUrl();
    unicornTraceEventInstant1(
        TRACE_CATEGORY, TRACE_PAGE_INFO, TRACE_PAGE_INFO_BUNDLE_URL, getMonitorInfo().getBundleUrl());
    unicornTraceEventInstant1(
        TRACE_CATEGORY, TRACE_PAGE_INFO, TRACE_PAGE_INFO_SCRIPT_URL, _scriptUrl);
    // Without a script URL the native prepare gets "<default>" and an error is logged.
    if (TextUtils.isEmpty(_scriptUrl)) {
      WeexLog.e(
          instanceId,
          "prepare",
          "No scriptUrl, please fill info to instance.getMonitorInfo() right after create.");
      _scriptUrl = "<default>";
    }
    final String scriptUrl = _scriptUrl;
    // Options merge in increasing precedence: options matched from config by script URL, then the
    // caller's options, then the forced quickjs flag. Config {a: 1} with caller options {a: 2}
    // sends a = 2.
    Map<String, Object> optionsOfMUSInstanceConfig = MUSConfigUtil.matchPrepareOptions(scriptUrl);
    Map<String, Object> finalOptions = new HashMap<>();
    if (optionsOfMUSInstanceConfig != null) {
      finalOptions.putAll(optionsOfMUSInstanceConfig);
    }
    // Widget settings are written into the caller's own options map, so the caller sees the added
    // key; with null options they are not sent at all.
    if (instanceConfig != null && options != null) {
      if (instanceConfig.getWidgetMainConfig() != null) {
        options.put("widgetMainConfig", instanceConfig.getWidgetMainConfig().envOptions);
      } else if (instanceConfig.getWidgetAppConfig() != null) {
        options.put("widgetAppConfig", instanceConfig.getWidgetAppConfig().toMap());
      }
    }
    if (options != null) {
      finalOptions.putAll(options);
    }
    if (mForceQuickJS) {
      finalOptions.put("quickjs", "true");
    }

    addWeexStats("wxStartLoadBundle", System.currentTimeMillis());

    // The async trace spans from posting to the start of the work-thread task, measuring how long
    // the task waited in the queue.
    final long asyncId = sTraceAsyncId.incrementAndGet();
    unicornTraceEventAsyncBegin0(TRACE_CATEGORY, TRACE_JS_PREPARE_POST, asyncId);
    workHandler.post(
        new RunnableEx() {
          @Override
          public void safeRun() {
            unicornTraceEventAsyncEnd0(TRACE_CATEGORY, TRACE_JS_PREPARE_POST, asyncId);
            unicornTraceEvent0(TRACE_CATEGORY, TRACE_JS_PREPARE);
            // Options reach extEnv before the native prepare runs, so getExtConfig can read them
            // from then on.
            addToExtEnv(finalOptions);
            WeexWatchUtil.recordInput(instanceId, "prepare", bytecode, scriptUrl, finalOptions);
            long start = System.currentTimeMillis();
            MUSInstanceNativeBridge.prepare(
                MUSDKInstance.this,
                bytecode,
                scriptUrl,
                finalOptions == null
                    ? ""
                    : JSON.toJSONString(
                        finalOptions, SerializerFeature.DisableCircularReferenceDetect));
            WeexWatchUtil.recordInput(
                instanceId, "environment", instanceEnv, MUSEnvironment.getWXConfig());
            // duration covers only the native prepare call and is committed as the phase 0
            // bg_time_all.
            long duration = System.currentTimeMillis() - start;

            monitor.commitTime(0, "bg_time_all", duration);
            addWeexStats("wxEndLoadBundle", System.currentTimeMillis());
            addWeexStats("wxRenderTimeOrigin", System.currentTimeMillis());
          }
        });

    // One inspector session per instance; setDebugInfo opens it too when none exists, and
    // whichever call runs first names its URL.
    if (mInspectorSession == null) {
      String sessionName = "Weex_" + getInstanceId();
      mInspectorSession = new InspectorSession(sessionName, getInstanceEnv(KEY_BUNDLE_URL), "weex v2");
      HashSet<String> aspects = new HashSet<>();
      aspects.add("Weex");
      Inspector.openSession(mInspectorSession, aspects);
    }
  }

  public void executeScript(final byte[] script, final String fileName) {
    executeScript(script, fileName, "");
  }

  /**
   * Runs an extra script on the work thread without waiting for prepare. A null or empty script is
   * ignored and an empty file name becomes "DefaultFileName".
   */
  public void executeScript(final byte[] script, final String fileName, final String config) {
    if (isDestroyed()) {
      return;
    }
    if (script != null && script.length > 0) {
      workHandler.post(
          new RunnableEx() {
            @Override
            public void safeRun() {
              String nameForPrepare = "";
              if (!TextUtils.isEmpty(fileName)) {
                nameForPrepare = fileName;
              } else {
                nameForPrepare = "DefaultFileName";
              }
              MUSInstanceNativeBridge.executeScript(
                  MUSDKInstance.this, script, nameForPrepare, config);
            }
          });
    }
  }

  /**
   * Sends options to the native init on the work thread, with the same widget config injection as
   * prepare, then handles the debugUrl and debugServerUrl options on the calling thread.
   */
  public void init(final Map<String, Object> options) {
    if (isDestroyed()) {
      return;
    }
    if (instanceConfig != null && options != null) {
      if (instanceConfig.getWidgetMainConfig() != null) {
        options.put("widgetMainConfig", instanceConfig.getWidgetMainConfig().envOptions);
      } else if (instanceConfig.getWidgetAppConfig() != null) {
        options.put("widgetAppConfig", instanceConfig.getWidgetAppConfig().toMap());
      }
    }
    workHandler.post(
        new RunnableEx() {
          @Override
          public void safeRun() {
            addToExtEnv(options);
            MUSInstanceNativeBridge.init(
                MUSDKInstance.this,
                options == null
                    ? ""
                    : JSON.toJSONString(options, SerializerFeature.DisableCircularReferenceDetect));
          }
        });
    setDebugInfo(options);
  }

  /**
   * debugServerUrl opens remote inspection through inspect; debugUrl becomes the bundleUrl
   * environment entry and names a new inspector session when none is open yet.
   */
  private void setDebugInfo(Map<String, Object> params) {
    if (params == null) {
      return;
    }

    Object debugUrl = params.get("debugUrl");
    Object debugServerUrl = params.get("debugServerUrl");
    if (debugServerUrl != null) {
      inspect(String.valueOf(debugServerUrl));
    }

    if (debugUrl != null) {
      addInstanceEnv(KEY_BUNDLE_URL, String.valueOf(debugUrl));
      if (mInspectorSession == null) {
        String sessionName = "Weex_" + getInstanceId();
        mInspectorSession = new InspectorSession(sessionName, String.valueOf(debugUrl), "weex v2");
        HashSet<String> aspects = new HashSet<>();
        aspects.add("Weex");
        Inspector.openSession(mInspectorSession, aspects);
      }
    }
  }

  /**
   * Serialises the widget app config on the work thread and passes it to native; without a widget
   * app config the map stays empty and is sent as "{}".
   */
  public void createAppContext() {
    workHandler.post(
        new RunnableEx() {
          @Override
          public void safeRun() {
            MUSInstanceConfig.WidgetConfig.AppContext appCfg =
                getInstanceConfig().getWidgetAppConfig();
            HashMap<String, Object> config = new HashMap<>();
            if (appCfg != null) {
              config = appCfg.toMap();
            }
            MUSInstanceNativeBridge.createAppContext(
                MUSDKInstance.this,
                config == null
                    ? ""
                    : JSON.toJSONString(config, SerializerFeature.DisableCircularReferenceDetect));
          }
        });
  }

  public void registerJSPlugin(final String libPath, final String libName) {
    workHandler.post(
        new RunnableEx() {
          @Override
          public void safeRun() {
            MUSInstanceNativeBridge.registerJSPlugin(MUSDKInstance.this, libPath, libName);
          }
        });
  }

  /**
   * Skipped once destroyed or invalid; otherwise the plugin handle and bundle URL are passed to
   * native on the work thread.
   */
  @Override
  public void registerJSBindingPlugin(final long plugin, final String jsBundleUrl) {
    if (isDestroyed() || isInvalid()) {
      return;
    }

    workHandler.post(
        new RunnableEx() {
          @Override
          public void safeRun() {
            MUSInstanceNativeBridge.registerJSBindingPlugin(MUSDKInstance.this, plugin, jsBundleUrl);
          }
        });
  }

  @Override
  public void execute(final MUSValue[] args) {
    if (isDestroyed() || isInvalid()) {
      return;
    }
    // The pending register map is taken and cleared here on the calling thread, so each stored
    // registration is sent exactly once, just before this execute's native call, even when the
    // task itself waits in executeTasks.
    final Map<String, String> finalMap = registerMap;
    if (registerMap != null) {
      registerMap = null;
    }
    RunnableEx task =
        new RunnableEx() {
          @Override
          public void safeRun() {
            // Null arguments reach native as an empty array.
            MUSValue[] finalArgs = args == null ? new MUSValue[0] : args;
            if (finalMap != null) {
              for (Map.Entry<String, String> item : finalMap.entrySet()) {
                MUSInstanceNativeBridge.register(
                    MUSDKInstance.this, item.getValue(), item.getKey());
              }
            }
            MUSInstanceNativeBridge.execute(MUSDKInstance.this, finalArgs);
          }
        };

    // Before prepare the task waits in executeTasks until a template download success path posts
    // it; a direct prepare does not flush the queue.
    if (prepared) {
      workHandler.post(task);
    } else {
      if (executeTasks == null) {
        executeTasks = new ArrayList<>();
      }
      executeTasks.add(task);
    }
  }

  /**
   * Starts phase 1: marks render as called, starts its timers and builds a task that serialises
   * data and options and calls native render on the work thread. The task is either saved for
   * prepareSuccess or posted, and a refresh stored before render is replayed right after posting
   * so it queues behind the render.
   */
  @Override
  public void render(final JSONObject data, final Map<String, Object> options) {
    if (isDestroyed() || isInvalid()) {
      return;
    }

    if (monitorInfo.isPreBuild()) {
      MUSAppMonitor.reportAvailableDowngradeUsePreBuild(getMonitorInfo(), "");
    }
    renderCalled = true;
    monitor.start(1, "thread_delay_time_before");
    monitor.start(1, "main_time_all");
    addWeexStats("wxCreateInstanceStart", System.currentTimeMillis());
    mCurrentPhase = 1;
    isRenderedCalled = true;
    final long asyncId = sTraceAsyncId.incrementAndGet();
    unicornTraceEventAsyncBegin0(TRACE_CATEGORY, TRACE_JS_EXECUTE_POST, asyncId);

    RunnableEx task =
        new RunnableEx() {
          @Override
          public void safeRun() {
            unicornTraceEventAsyncEnd0(TRACE_CATEGORY, TRACE_JS_EXECUTE_POST, asyncId);
            unicornTraceEvent0(TRACE_CATEGORY, TRACE_JS_EXECUTE);
            monitor.end(1, "thread_delay_time_before");
            // Cleared when the task starts, so getCurrentHandler targets the work handler until
            // renderSuccess sets it again.
            rendered = false;
            addToExtEnv(options);
            long start = System.currentTimeMillis();
            // Null data is sent as "{}" and null options as "".
            String dataString =
                data == null
                    ? "{}"
                    : JSON.toJSONString(data, SerializerFeature.DisableCircularReferenceDetect);
            WeexWatchUtil.recordInput(instanceId, "render", dataString, options);
            MUSInstanceNativeBridge.render(
                MUSDKInstance.this,
                dataString,
                options == null
                    ? ""
                    : JSON.toJSONString(
                        options, SerializerFeature.DisableCircularReferenceDetect));
            long duration = System.currentTimeMillis() - start;

            monitor.commitTime(1, "bg_time_all", duration);
            addWeexStats("wxEndExecuteBundle", System.currentTimeMillis());
            addWeexStats("wxCreateInstanceEnd", System.currentTimeMillis());
            unicornTraceEnd(TRACE_JS_EXECUTE);
          }
        };
    // shouldSaveRenderTask作用就是保证requestRender与prepare切换时push task到jsThread的有序性
    if (!prepared && shouldSaveRenderTask) {
      // Only the latest render is kept; a second render before prepareSuccess replaces the first
      // task.
      renderTask = task;
    } else {
      workHandler.post(task);
      if (refreshData != null || refreshOptions != null) {
        refresh(refreshData, refreshOptions);
        refreshData = null;
        refreshOptions = null;
      }
    }
  }

  /**
   * Downloads, or loads from cache, the template at url, then prepares and renders it on the main
   * thread with merged options. bundleUrl is the page address used for the environment, monitor
   * and cache decisions, while url is the template fetched. A destroyed or invalid instance, an
   * empty url or a missing HTTP adapter stops it early, but environment entries written before the
   * adapter check remain.
   */
  @Override
  public void renderByUrl(
      final String url,
      final String bundleUrl,
      final JSONObject data,
      final Map<String, Object> options) {
    if (isDestroyed() || isInvalid()) {
      return;
    }
    if (TextUtils.isEmpty(url)) {
      WeexLog.e(instanceId, "renderByUrl", "[renderByUrl] url is empty!");
      return;
    }
    WeexLog.i(instanceId, "init", "url:" + (bundleUrl == null ? "" : bundleUrl));
    addInstanceEnv(KEY_BUNDLE_URL, bundleUrl);

    if (mExceptionAdapter != null && isUnicornRender()) {
      mExceptionAdapter.setCrashUrl(bundleUrl);
    }

    JSONObject instanceInfoJson = new JSONObject();
    instanceInfoJson.put("url", url);
    instanceInfoJson.put("bundleUrl", bundleUrl);
    addInstanceEnv("instanceInfo", instanceInfoJson.toJSONString());

    if (MUSDKManager.getInstance().getHttpAdapter() == null) {
      WeexLog.e(instanceId, "renderByUrl", "[renderByUrl] httpAdapter is null");
      return;
    }
    monitorInfo.setScriptUrl(url);
    monitorInfo.setBundleUrl(bundleUrl);
    final long renderStartTS = System.currentTimeMillis();
    // The mus_unicorn_render timer started here is closed by reportScreenInfo with the
    // first-screen end timestamp.
    if (instanceConfig != null
        && instanceConfig.getMusRenderType() == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn) {
      monitor.start(1, "mus_unicorn_render");
    }
    // A bundle path such as "/muise_dev/page" or "/muise_scan/page", or a weex_cache_disabled=true
    // query, bypasses the cache; any other bundle URL may be served from it.
    boolean forceFetch = false;
    final HashMap<String, Object> finalOptions = new HashMap<>();
    try {
      Uri uri = Uri.parse(bundleUrl);
      String path = uri.getPath();
      if (path != null
          && (path.startsWith("/muise_scan_dev")
              || path.startsWith("/muise_dev")
              || path.startsWith("/muise_scan"))) {
        forceFetch = true;
      }
      if ("true".equals(uri.getQueryParameter("weex_cache_disabled"))) {
        forceFetch = true;
      }
      // Options from the _wx_option query go in first and explicit options overwrite them, so
      // _wx_option=a:1 with options {a: 2} sends a = 2. A parse error is logged and leaves only
      // the explicit options.
      HashMap<String, Object> muiseOption = extractWxOption(uri);
      if (muiseOption != null) {
        finalOptions.putAll(muiseOption);
      }
    } catch (Throwable throwable) {
      WeexLog.e(instanceId, "renderByUrl", "parse bundleUrl error" + MUSLog.exceptionToMsg(throwable));
    }
    if (options != null) {
      finalOptions.putAll(options);
    }
    addWeexStats("wxStartDownLoadBundle", renderStartTS);
    addWeexStats("NavigationStart", renderStartTS);
    final long asyncId = sTraceAsyncId.incrementAndGet();
    unicornTraceEventAsyncBegin0(TRACE_CATEGORY, TRACE_JS_DOWNLOAD, asyncId);
    MUSTemplateManager.getInstance()
        .downloadOrLoadCache(
            url,
            null,
            null,
            forceFetch,
            monitorInfo,
            new IMUSTemplateManager.DownloadCallback() {
              @Override
              public void onSuccess(final IMUSTemplateManager.TemplateFile templateFile) {
                // Download time is recorded only for network fetches, not for cache hits.
                if (!templateFile.isCache()) {
                  setMonitorDetailTime(
                      "page_wlm_download", (System.currentTimeMillis() - renderStartTS));
                  WeexLog.v(
                      instanceId,
                      "download",
                      String.valueOf(System.currentTimeMillis() - renderStartTS));
                }
                setMonitorDetailDims(
                    "page_download_cache", String.valueOf(templateFile.isCache()));
                unicornTraceEventAsyncEnd0(TRACE_CATEGORY, TRACE_JS_DOWNLOAD, asyncId);
                // prepare and render run on the main thread in that order, so prepared is already
                // true when render posts its task. Tasks queued in executeTasks then follow the
                // render task on workHandler, but only while disable_fire_event_queue is "false",
                // its default.
                mainHandler.post(
                    new RunnableEx() {
                      @Override
                      public void safeRun() throws Exception {
                        prepare(templateFile.getBinary(), finalOptions);
                        render(data, finalOptions);
                        // Type 1 performance is the total milliseconds from this request to here,
                        // download included.
                        addPerformance(
                            1,
                            (System.currentTimeMillis() - renderStartTS));
                        if ("false"
                            .equals(
                                MUSConfigUtil.getInstance()
                                    .getConfig(
                                        UNICORN_CONFIG_GROUP, "disable_fire_event_queue", "false"))) {
                          if (executeTasks != null && executeTasks.size() > 0) {
                            for (RunnableEx task : executeTasks) {
                              workHandler.post(task);
                            }
                            executeTasks = null;
                          }
                        }
                      }
                    });
                // APM stage data is recorded on the download callback thread, before the posted
                // prepare runs.
                reportApmStage(bundleUrl, templateFile);
              }

              @Override
              public void onFailed(final String errorMsg) {
                WeexLog.e(instanceId, "RenderByUrl/Download", "error Msg:" + errorMsg);
                // On failure the phase is reset, the template error is reported and the render
                // listener gets code 2 flagged fatal, while the exception adapter gets code 16.
                mainHandler.post(
                    new RunnableEx() {
                      @Override
                      public void safeRun() throws Exception {
                        mCurrentPhase = 0;
                        MUSAppMonitor.reportAvailableTemplateError(getMonitorInfo(), "not download");
                        if (renderListener != null) {
                          renderListener.onRenderFailed(MUSDKInstance.this, 2, errorMsg, true);
                        }
                        reportErrorToExceptionAdapter(16, errorMsg);
                      }
                    });
              }
            });
  }

  /**
   * Sends an error to the exception adapter only for Unicorn rendering with an adapter set, and
   * only when sampling hits: code 13 uses the destroy error sample rate, every other code the
   * general error sample rate.
   */
  private void reportErrorToExceptionAdapter(final int errorCode, String errorMsg) {
    if (mExceptionAdapter != null
        && instanceConfig != null
        && instanceConfig.getMusRenderType() == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn) {
      if (errorCode == 13) {
        if (!MUSConfigUtil.getDestroyErrorReportSampleRateHit()) {
          return;
        }
      } else {
        if (!MUSConfigUtil.getErrorReportSampleRateHit()) {
          return;
        }
      }

      mExceptionAdapter.onJSException(
          this,
          errorCode,
          errorMsg);
    }
  }

  /**
   * Same Unicorn and adapter condition as above, but routed through the exception manager without
   * sampling.
   */
  private void reportErrorToExceptionManager(int code, String messageId, String arg, String info) {
    if (mExceptionAdapter != null
        && instanceConfig != null
        && instanceConfig.getMusRenderType() == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn) {
      exceptionManager.reportException(code, messageId, arg, info, "", this);
    }
  }

  /**
   * Prepares the given bytecode directly with no download and empty options. With null data
   * nothing happens, not even the environment updates.
   */
  @Override
  public void initWithData(byte[] data, Uri bundle) {
    if (data != null) {
      if (XSDebugger.getInstance().isDefTemplateDebug()) {
        // In template debug mode the original bytes are stored under the inspect_breakpt_key query
        // value; when that key maps to a debug template URL, the call is redirected to initWithUrl
        // with it as _mus_tpl, leaving the stored bytes as its fallback.
        String inspect_breakpt_key = bundle.getQueryParameter("inspect_breakpt_key");
        String wlmURL = XSDebugger.getInstance().getDefTemplateMap().get(inspect_breakpt_key);
        XSDebugger.getInstance().setDxOriginalMap(inspect_breakpt_key, data);
        if (!TextUtils.isEmpty(wlmURL)) {
          Uri.Builder uriBuilder = bundle.buildUpon();
          bundle = uriBuilder.appendQueryParameter("_mus_tpl", wlmURL).build();
          initWithUrl(bundle);
          return;
        }
      }
      // The script URL is the _mus_tpl query value, or the whole bundle string when that is
      // absent; prepare runs synchronously before instanceInfo is written.
      String bundleStr = "";
      String wlmUrl = "";
      bundleStr = bundle == null ? "" : bundle.toString();
      wlmUrl = bundle == null ? "" : bundle.getQueryParameter("_mus_tpl");
      if (TextUtils.isEmpty(wlmUrl)) {
        wlmUrl = bundleStr;
      }
      addInstanceEnv(KEY_BUNDLE_URL, bundleStr);
      getMonitorInfo().setBundleUrl(bundleStr);
      getMonitorInfo().setScriptUrl(wlmUrl);
      prepare(data, new HashMap<String, Object>());
      JSONObject instanceInfoJson = new JSONObject();
      instanceInfoJson.put("url", wlmUrl);
      instanceInfoJson.put("bundleUrl", bundleStr);
      addInstanceEnv("instanceInfo", instanceInfoJson.toJSONString());
    }
  }

  @Deprecated
  @Override
  public void initWithUrl(final Uri bundle) {
    // Downloads the template named only by the _mus_tpl query and prepares it with null options;
    // it never renders, leaving render to the caller.
    if (bundle != null) {

      String bundleStr = bundle == null ? "" : bundle.toString();
      final String wlmUrl = bundle == null ? "" : bundle.getQueryParameter("_mus_tpl");

      addInstanceEnv(KEY_BUNDLE_URL, bundleStr);
      getMonitorInfo().setBundleUrl(bundleStr);
      getMonitorInfo().setScriptUrl(wlmUrl);

      JSONObject instanceInfoJson = new JSONObject();
      instanceInfoJson.put("url", wlmUrl);
      instanceInfoJson.put("bundleUrl", bundleStr);
      addInstanceEnv("instanceInfo", instanceInfoJson.toJSONString());

      if (MUSDKManager.getInstance().getHttpAdapter() == null) {
        WeexLog.e(instanceId, "initWithUrl", "[renderByUrl] httpAdapter is null");
        return;
      }
      // Without _mus_tpl there is nothing to download; the environment and monitor entries written
      // above stay set.
      if (wlmUrl == null) {
        return;
      }
      mLastWlmUrl = wlmUrl;
      final long renderStartTS = System.currentTimeMillis();
      // The cache is bypassed whenever the app is debuggable.
      MUSTemplateManager.getInstance()
          .downloadOrLoadCache(
              wlmUrl,
              null,
              null,
              MUSEnvironment.isDebuggable(),
              monitorInfo,
              new IMUSTemplateManager.DownloadCallback() {
                @Override
                public void onSuccess(final IMUSTemplateManager.TemplateFile templateFile) {
                  if (!templateFile.isCache()) {
                    setMonitorDetailTime(
                        "page_wlm_download",
                        (System.currentTimeMillis() - renderStartTS));
                  }
                  setMonitorDetailDims(
                      "page_download_cache",
                      String.valueOf(templateFile.isCache()));
                  mainHandler.post(
                      new RunnableEx() {
                        @Override
                        public void safeRun() throws Exception {
                          prepare(templateFile.getBinary(), null);
                          // Queued tasks are flushed here whatever the fire-event queue setting
                          // is, unlike renderByUrl.
                          if (executeTasks != null && executeTasks.size() > 0) {
                            for (RunnableEx task : executeTasks) {
                              workHandler.post(task);
                            }
                            executeTasks = null;
                          }
                          addPerformance(
                              1,
                              (System.currentTimeMillis() - renderStartTS));
                        }
                      });
                }

                @Override
                public void onFailed(final String errorMsg) {
                  WeexLog.e(instanceId, "InitWithUrl/Download", "error Msg:" + errorMsg);
                  // In template debug mode the first map entry pointing at this URL is removed and
                  // the bytes that initWithData stored under its key are prepared instead. The
                  // fatal notification posted below still goes out whether or not this fallback
                  // ran.
                  if (XSDebugger.getInstance().isDefTemplateDebug()) {
                    for (Map.Entry<String, String> kv :
                        XSDebugger.getInstance().getDefTemplateMap().entrySet()) {
                      if (kv.getValue().equals(wlmUrl)) {
                        XSDebugger.getInstance().getDefTemplateMap().remove(kv.getKey());
                        final String finalKeyStr = kv.getKey();
                        try {
                          mainHandler.post(
                              new RunnableEx() {
                                @Override
                                public void safeRun() throws Exception {
                                  if (XSDebugger.getInstance().getDxOriginalMap() != null
                                      && XSDebugger.getInstance().getDxOriginalMap().get(finalKeyStr)
                                          != null) {
                                    prepare(
                                        XSDebugger.getInstance().getDxOriginalMap().get(finalKeyStr),
                                        null);
                                    if (executeTasks != null && executeTasks.size() > 0) {
                                      for (RunnableEx task : executeTasks) {
                                        workHandler.post(task);
                                      }
                                      executeTasks = null;
                                    }

                                    addPerformance(
                                        1,
                                        (System.currentTimeMillis() - renderStartTS));
                                  }
                                }
                              });
                        } catch (Exception e) {
                          WeexLog.e(instanceId, "Download", MUSLog.exceptionToMsg(e));
                        }
                        break;
                      }
                    }
                  }
                  mainHandler.post(
                      new RunnableEx() {
                        @Override
                        public void safeRun() throws Exception {
                          mCurrentPhase = 0;
                          MUSAppMonitor.reportAvailableTemplateError(getMonitorInfo(), "not download");
                          if (renderListener != null) {
                            renderListener.onFatalException(MUSDKInstance.this, 12, errorMsg);
                          }
                        }
                      });
                }
              });
    }
  }

  @Override
  public void initWithURL(final Uri bundleUrl) {
    // Downloads the template and prepares it; a render call made meanwhile is held in renderTask
    // so it reaches the work thread after the prepare. A null URI does nothing.
    if (bundleUrl != null) {
      shouldSaveRenderTask = true;
      String bundleStr = bundleUrl.toString();
      String wlmUrl = "";
      // Template lookup order is _mus_tpl, then _wx_tpl, then the whole bundle string; opaque URIs
      // skip both query lookups.
      wlmUrl = bundleUrl.isHierarchical() ? bundleUrl.getQueryParameter("_mus_tpl") : "";
      if (TextUtils.isEmpty(wlmUrl)) {
        wlmUrl = bundleUrl.isHierarchical() ? bundleUrl.getQueryParameter("_wx_tpl") : "";
      }
      final HashMap<String, Object> finalOptions = extractWxOption(bundleUrl);
      if (TextUtils.isEmpty(wlmUrl)) {
        wlmUrl = bundleStr;
      }
      addInstanceEnv(KEY_BUNDLE_URL, bundleStr);

      if (mExceptionAdapter != null && isUnicornRender()) {
        mExceptionAdapter.setCrashUrl(bundleStr);
      }

      JSONObject instanceInfoJson = new JSONObject();
      instanceInfoJson.put("url", wlmUrl);
      instanceInfoJson.put("bundleUrl", bundleStr);
      addInstanceEnv("instanceInfo", instanceInfoJson.toJSONString());

      if (MUSDKManager.getInstance().getHttpAdapter() == null) {
        WeexLog.e(instanceId, "initWithURL", "[initWithURL] httpAdapter is null");
        return;
      }
      final String finalWlmUrl = wlmUrl;
      getMonitorInfo().setScriptUrl(finalWlmUrl);
      getMonitorInfo().setBundleUrl(bundleStr);
      final long renderStartTS = System.currentTimeMillis();
      if (instanceConfig != null
          && instanceConfig.getMusRenderType() == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn) {
        monitor.start(1, "mus_unicorn_render");
      }
      boolean forceFetch = false;
      try {
        Uri uri = Uri.parse(bundleStr);
        String path = uri.getPath();
        if (path != null
            && (path.startsWith("/muise_scan_dev")
                || path.startsWith("/muise_dev")
                || path.startsWith("/muise_scan"))) {
          forceFetch = true;
        }
        if ("true".equals(uri.getQueryParameter("weex_cache_disabled"))) {
          forceFetch = true;
        }
      } catch (Throwable throwable) {
        WeexLog.e(
            instanceId, "initWithURL", "parse bundleUrl error" + MUSLog.exceptionToMsg(throwable));
      }
      addWeexStats("wxStartDownLoadBundle", renderStartTS);
      addWeexStats("NavigationStart", renderStartTS);
      final long asyncId = sTraceAsyncId.incrementAndGet();
      unicornTraceEventAsyncBegin0(TRACE_CATEGORY, TRACE_JS_DOWNLOAD, asyncId);
      // Kept for reload, which serialises them again.
      mLastOptions = finalOptions;
      MUSTemplateManager.getInstance()
          .downloadOrLoadCache(
              finalWlmUrl,
              null,
              null,
              forceFetch,
              monitorInfo,
              new IMUSTemplateManager.DownloadCallback() {
                @Override
                public void onSuccess(final IMUSTemplateManager.TemplateFile templateFile) {
                  if (!templateFile.isCache()) {
                    setMonitorDetailTime(
                        "page_wlm_download",
                        (System.currentTimeMillis() - renderStartTS));
                  }
                  setMonitorDetailDims(
                      "page_download_cache",
                      String.valueOf(templateFile.isCache()));
                  unicornTraceEventAsyncEnd0(TRACE_CATEGORY, TRACE_JS_DOWNLOAD, asyncId);
                  mainHandler.post(
                      new RunnableEx() {
                        @Override
                        public void safeRun() throws Exception {
                          prepare(templateFile.getBinary(), finalOptions);
                          if (executeTasks != null && executeTasks.size() > 0) {
                            for (RunnableEx task : executeTasks) {
                              workHandler.post(task);
                            }
                            executeTasks = null;
                          }
                          addPerformance(
                              1,
                              (System.currentTimeMillis() - renderStartTS));
                        }
                      });
                  reportApmStage(bundleStr, templateFile);
                }

                @Override
                public void onFailed(final String errorMsg) {
                  WeexLog.e(instanceId, "InitWithURL/Download", "error Msg:" + errorMsg);
                  // Marked invalid on the callback thread at once, so calls made before the posted
                  // failure handler runs are already ignored.
                  invalid = true;
                  mainHandler.post(
                      new RunnableEx() {
                        @Override
                        public void safeRun() throws Exception {
                          mCurrentPhase = 0;
                          MUSAppMonitor.reportAvailableTemplateError(getMonitorInfo(), "not download");
                          if (renderListener != null) {
                            renderListener.onRenderFailed(MUSDKInstance.this, 2, errorMsg, true);
                          }
                          reportErrorToExceptionAdapter(16, errorMsg);
                        }
                      });
                }
              });
    }
  }

  // extract option from uri, _wx_option
  private HashMap<String, Object> extractWxOption(final Uri bundleUrl) {
    // Parses the _wx_option query, formatted as key:value pairs joined by commas, into string
    // values. "a:1,,b:,c:2:3,d:4" gives {a: "1", d: "4"}: empty elements, missing values and extra
    // colons are skipped. Returns null when the query is absent or empty or the URI is opaque.
    String muiseOptionStr = bundleUrl.isHierarchical() ? bundleUrl.getQueryParameter("_wx_option") : "";
    final HashMap<String, Object> finalOptions;
    if (!TextUtils.isEmpty(muiseOptionStr)) {
      finalOptions = new HashMap<>();
      String[] optionsElements = muiseOptionStr.split(",");
      for (int i = 0; i < optionsElements.length; ++i) {
        if (TextUtils.isEmpty(optionsElements[i])) {
          continue;
        }
        String[] kv = optionsElements[i].split(":");
        if (kv.length == 2 && !TextUtils.isEmpty(kv[0]) && !TextUtils.isEmpty(kv[1])) {
          finalOptions.put(kv[0], kv[1]);
        }
      }
    } else {
      finalOptions = null;
    }
    return finalOptions;
  }

  @Override
  public void updateContainerSize(final float width, final float height, final boolean rtl) {
    // Sizes are passed to native unchanged on the work thread; the two-argument form takes the RTL
    // flag from the environment.
    if (isDestroyed() || isInvalid()) {
      return;
    }
    workHandler.post(
        new RunnableEx() {
          @Override
          public void safeRun() {
            MUSInstanceNativeBridge.updateSize(MUSDKInstance.this, width, height, rtl);
          }
        });
  }

  @Override
  public void updateContainerSize(final float width, final float height) {
    updateContainerSize(width, height, MUSEnvironment.isLayoutDirectionRTL());
  }

  /** 更新Rem基准 */
  @Override
  public void updateBaseFontSize(final float rem) {
    if (isDestroyed() || isInvalid()) {
      return;
    }
    workHandler.post(
        new RunnableEx() {
          @Override
          public void safeRun() {
            // rpxPerRem is updated on the work thread just before the native call, so each native
            // update gets the value from its own call.
            setRpxPerRem(rem);
            MUSInstanceNativeBridge.updateBaseFontSize(MUSDKInstance.this, rpxPerRem);
          }
        });
  }

  public boolean isUnicornRender() {
    boolean ret = false;
    if (instanceConfig != null
        && instanceConfig.getMusRenderType() == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn) {
      ret = true;
    }
    return ret;
  }

  private void setRpxPerRem(float rpxPerRem) {
    this.rpxPerRem = rpxPerRem;
  }

  public float getRpxPerRem() {
    return rpxPerRem;
  }

  @Override
  public void refresh(final JSONObject data, final Map<String, Object> options) {
    // Before render has been called the arguments are only stored, and a later store replaces an
    // earlier one; render or prepareSuccess replays them. Otherwise phase 2 starts and the
    // serialised data ("{}" when null) and options ("" when null) go to native on the work thread.
    if (isDestroyed() || isInvalid()) {
      return;
    }
    if (!renderCalled) {
      refreshData = data;
      refreshOptions = options;
      return;
    }

    if (monitorInfo.isPreBuild()) {
      MUSAppMonitor.reportAvailableDowngradeUsePreBuild(getMonitorInfo(), "");
    }

    monitor.start(2, "main_time_all");
    monitor.start(2, "thread_delay_time_before");
    mCurrentPhase = 2;
    workHandler.post(
        new RunnableEx() {
          @Override
          public void safeRun() {
            monitor.end(2, "thread_delay_time_before");
            addToExtEnv(options);
            long start = System.currentTimeMillis();
            MUSInstanceNativeBridge.refresh(
                MUSDKInstance.this,
                data == null
                    ? "{}"
                    : JSON.toJSONString(data, SerializerFeature.DisableCircularReferenceDetect),
                options == null
                    ? ""
                    : JSON.toJSONString(
                        options, SerializerFeature.DisableCircularReferenceDetect));
            long duration = System.currentTimeMillis() - start;

            monitor.commitTime(2, "bg_time_all", duration);
          }
        });
  }

  @Override
  public void invokeCallback(final int callbackId, final MUSValue[] args, final boolean keepAlive) {
    if (isDestroyed() || isInvalid()) {
      return;
    }
    workHandler.post(
        new RunnableEx() {
          @Override
          public void safeRun() {
            MUSInstanceNativeBridge.invokeCallback(MUSDKInstance.this, callbackId, args, keepAlive);
          }
        });
  }

  @Override
  public void invokeCallbackSync(final int callbackId, final MUSValue[] args, final boolean keepAlive) {
    if (isDestroyed() || isInvalid()) {
      return;
    }
    // Runs the native callback on the calling thread instead of posting, so it finishes before
    // returning and is not ordered behind tasks still waiting on workHandler.
    MUSInstanceNativeBridge.invokeCallback(MUSDKInstance.this, callbackId, args, keepAlive);
  }

  @Override
  public void addInstanceEnv(final String key, final String value) {
    // The backing ConcurrentHashMap rejects null keys and values, so both must be non-null.
    instanceEnv.put(key, value);
  }

  @Override
  public void setTag(String key, Object value) {
    this.extraObject.put(key, value);
  }

  @Override
  public Object getTag(String key) {
    return this.extraObject.get(key);
  }

  @Override
  public boolean isPrepared() {
    return prepared;
  }

  @Override
  public boolean isUIReady() {
    return rendered;
  }

  @Override
  public boolean isRenderCalled() {
    return isRenderedCalled;
  }

  @Override
  public boolean isInvalid() {
    return invalid;
  }

  @Override
  public void switchToBackground() {
    // rendered is cleared on the work thread, behind tasks already queued there, after which
    // getCurrentHandler targets the work handler; an IMUSView root is released at once on the
    // calling thread.
    if (isDestroyed()) {
      return;
    }
    postTaskToJs(
        new RunnableEx() {
          @Override
          public void safeRun() throws Exception {
            rendered = false;
          }
        });
    if (rootView instanceof IMUSView) {
      ((IMUSView) rootView).release(true);
    }
  }

  /*
   * current is not accurate, fake interface
   */
  @Override
  public boolean isDisplayed() {
    return false;
  }

  /*
   * current is not accurate, fake interface
   */
  @Override
  public boolean switchToForeground() {
    return true;
  }

  @Override
  public View getRenderRoot() {
    // The wrapper, when present, is what the host must add to its layout, since rootView is
    // already its child.
    return touchInterceptWrapperView == null ? rootView : touchInterceptWrapperView;
  }

  @Override
  public boolean isDestroyed() {
    return isDestroyed;
  }

  public boolean isNativeDestroyed() {
    return isNativeDestroyed;
  }

  @Override
  public void destroy() {
    // Second and later calls return at once, so destroy runs its teardown exactly once per
    // instance.
    if (isDestroyed()) {
      return;
    }

    // The unload event must be fired before isDestroyed is set, because fireEvent returns early on
    // a destroyed instance.
    if (mIsABTestForWindowEvent && useDomAPI()) {
      fireEvent(0, "unload", new JSONObject());
    }

    MUSDKManager.getInstance().unregisterInstance(instanceId);
    if (MUSDKManager.getInstance().getWeexWatchAdapter() != null) {
      MUSDKManager.getInstance().getWeexWatchAdapter().clearInstance(instanceId);
    }
    if (rootView instanceof IMUSView) {
      ((IMUSView) rootView).release(true);
    }
    // Set before the queues and handlers are cleared, so tasks that still run see the flag and
    // stop, and later public calls return early.
    isDestroyed = true;

    executeTasks = null;
    simpleCallbackTasks = null;
    if (globalEventMap != null) {
      globalEventMap.clear();
      globalEventMap = null;
    }

    // Only tasks posted through postTask carry the token, so these calls cancel batched and
    // enqueued tasks, not work posted with plain post.
    workHandler.removeCallbacksAndMessages(token);
    mainHandler.removeCallbacksAndMessages(token);
    if (rootView != null) {
      rootView.removeOnLayoutChangeListener(mRootViewLayoutChangeListener);
    }

    // Native teardown runs on the work thread after the work queued there. Unicorn performance
    // measures are read before destroyInstance, and modules are copied and cleared so their
    // destroy can run on the main thread. The main-thread step then reports first-screen data, the
    // monitor and APM, notifies the listener and detaches the component.
    workHandler.post(
        new RunnableEx() {
          @Override
          public void safeRun() {
            HashMap<String, Double> unicornLowLevelMeasuresF = null;
            if (instanceConfig != null
                && instanceConfig.getMusRenderType() == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn) {
              unicornLowLevelMeasuresF =
                  MUSInstanceNativeBridge.nativeUnicornGetPerformanceMeasures(nativePtr);
            }
            final HashMap<String, Double> unicornMeasuresF = unicornLowLevelMeasuresF;
            final Map<String, MUSModule> copy = new HashMap<>(modules);
            modules.clear();
            MUSInstanceNativeBridge.destroyInstance(nativePtr);
            isNativeDestroyed = true;
            mainHandler.post(
                new RunnableEx() {
                  @Override
                  public void safeRun() {
                    for (MUSModule module : copy.values()) {
                      module.destroy();
                    }
                    reportScreenInfo(unicornMeasuresF);
                    exceptionManager.instanceDestroy(instanceId);
                    monitor.report();
                    if (renderListener != null) {
                      renderListener.onDestroyed(MUSDKInstance.this);
                    }
                    addWeexStats("wxDestroy", System.currentTimeMillis());
                    if (mApmForInstance != null) {
                      // Script and bytecode versions are added to APM only when the monitor
                      // recorded them.
                      String jsBundleVersion = monitor.getDim("js_version_info");
                      if (!TextUtils.isEmpty(jsBundleVersion)) {
                        mApmForInstance.addProperty("wxJSBundleVersion", jsBundleVersion);
                      }
                      String byteCodeVersion = monitor.getDim("bytecode");
                      if (!TextUtils.isEmpty(byteCodeVersion)) {
                        mApmForInstance.addProperty("wxBytecodeVersion", byteCodeVersion);
                      }
                      mApmForInstance.onEnd();
                    }
                    if (unicornComponent != null) {
                      unicornComponent.onDestroyView();
                      unicornComponent.onDetach();
                    }
                  }
                });
          }
        });
    // The handler is released only when this instance created it; a widget app's shared handler is
    // left running.
    MUSInstanceConfig cfg = getInstanceConfig();
    if (cfg == null || cfg.getWidgetAppConfig() == null
        || cfg.getWidgetAppConfig().workHandler != workHandler) {
      workHandler.release();
    }

    if (mInspectorSession != null) {
      mInspectorSession.close();
      mInspectorSession = null;
    }

    if (needCloseInspect) {
      RVLLog.closeRemote();
    }
  }

  /**
   * Turns the Unicorn component's first-screen info into monitor timings, APM stages, white-screen
   * reports and a summary for weexReportInfoListener. Values arrive as strings; timestamps that
   * fail to parse become -1 and are skipped, and each recorded duration is measured from
   * mInstanceCreateStart.
   */
  private void reportScreenInfo(HashMap<String, Double> unicornLowLevelMeasuresF) {
    if (instanceConfig != null
        && instanceConfig.getMusRenderType() == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn
        && unicornComponent != null) {
      HashMap<String, String> unicornFirstScreenInfo = unicornComponent.getFirstScreenInfo(getInstanceId());
      String endTimeStamp = unicornFirstScreenInfo.get("end_time_stamp");
      if (!TextUtils.isEmpty(endTimeStamp)) {
        long endTime = -1;
        try {
          endTime = Long.valueOf(endTimeStamp);
        } catch (NumberFormatException nfe) {
          // ignore;
        }
        // Only positive timestamps close the mus_unicorn_render timer and reach APM, so a parse
        // failure records nothing.
        if (endTime > 0) {
          monitor.endWithTimestamp(1, "mus_unicorn_render", endTime);
          addWeexStats("wxInteraction", endTime);
          WeexLog.v(instanceId, "interaction", String.valueOf(endTime));
          Log.e(
              "MUSDKInstance",
              "unicorn fsp end timestamp:"
                  + endTime
                  + ", duration:"
                  + (endTime - mInstanceCreateStart));
        }
      }
      String optFSPString = unicornFirstScreenInfo.get("end_time_stamp_opt");
      if (!TextUtils.isEmpty(optFSPString)) {
        long optFSP = -1;
        try {
          optFSP = Long.parseLong(optFSPString);
        } catch (NumberFormatException nfe) {
          // ignore
        }
        if (optFSP > 0) {
          monitor.endWithTimestamp(1, "mus_unicorn_render_opt", optFSP);
          addWeexStats("wxInteractionOpt", optFSP);
          WeexLog.v(instanceId, "interactionOpt", optFSPString);
          Log.e(
              "MUSDKInstance",
              "unicorn fsp end timestamp opt:"
                  + optFSP
                  + ", duration:"
                  + (optFSP - mInstanceCreateStart));
        }
      }
      String optRasterFSPString = unicornFirstScreenInfo.get("raster_end_time_stamp_opt");
      if (!TextUtils.isEmpty(optRasterFSPString)) {
        long optRasterFSP = -1;
        try {
          optRasterFSP = Long.parseLong(optRasterFSPString);
        } catch (NumberFormatException nfe) {
          // ignore
        }
        if (optRasterFSP > 0) {
          monitor.endWithTimestamp(1, "mus_unicorn_render_raster_opt", optRasterFSP);
          addWeexStats("wxInteractionRasterOpt", optRasterFSP);
          WeexLog.v(instanceId, "interactionRasterOpt", optRasterFSPString);
          Log.e(
              "MUSDKInstance",
              "unicorn fsp end timestamp raster opt:"
                  + optRasterFSP
                  + ", duration:"
                  + (optRasterFSP - mInstanceCreateStart));
        }
      }
      String areaCoverage = unicornFirstScreenInfo.get("area_coverage");
      if (!TextUtils.isEmpty(areaCoverage)) {
        long areaCoverageValue = -1;
        try {
          areaCoverageValue = Long.valueOf(areaCoverage);
        } catch (NumberFormatException nfe) {
          // ignore
        }
        // Coverage from 0 to 10 inclusive is reported to the exception adapter with code 17. A
        // parse failure leaves -1, which is not reported but is still recorded in APM and stats.
        if (areaCoverageValue >= 0 && areaCoverageValue <= 10) {
          reportErrorToExceptionAdapter(17, "white screen area coverage:"+areaCoverageValue);
        }
        if (mApmForInstance != null) {
          mApmForInstance.addProperty(
              "wxUnicornAreaCoverage", String.valueOf(areaCoverageValue));
          WeexLog.v(instanceId, "area", String.valueOf(areaCoverageValue));
        }
        addWeexStats("wxUnicornAreaCoverage", areaCoverageValue);
        Log.e(
                "MUSDKInstance",
                "unicorn fsp area coverage:"+areaCoverageValue);
      }

      String pixelCheckInfo = unicornComponent.getScreenshotPixelCheckInfo();
      double success = 0;
      // With the platform view check on, the result blends the check over the rendered area with
      // white platform views. For frame_size 1000, account_for 40 and views of area 100 (white)
      // and 200 (not white), the white share is 100/1000 = 0.1, the views cover 300, and the
      // result is (700 × 40)/1000 + 0.1 × 100 = 28 + 10 = 38. A frame size of 0 or less gives 0;
      // with the check off, account_for is used as is.
      if (!TextUtils.isEmpty(pixelCheckInfo)) {
        try {
          JSONObject pixelCheckInfoJSON = JSON.parseObject(pixelCheckInfo);
          double accountFor = pixelCheckInfoJSON.getDouble("account_for");
          // add for platform view whitescreen
          if (MUSConfigUtil.isOpenCheckPlatformViewWhiteScreen()){
            JSONArray viewRects = pixelCheckInfoJSON.getJSONArray("platform_view_rects");
            double platformViewWhiteScreen = 0;
            double platformViewRectValue = 0;
            double screenFrameSize = pixelCheckInfoJSON.getDouble("frame_size");
            if (screenFrameSize > 0){
              if (viewRects != null){
                for (int index = 0; index < viewRects.size(); index++){
                  JSONObject viewRectJSON = viewRects.getJSONObject(index);
                  boolean isViewWhiteScreen = getPlatformViewWhiteScreen(viewRectJSON.getInteger("view_id"));
                  double viewRectSize = viewRectJSON.getDouble("area");
                  platformViewWhiteScreen += isViewWhiteScreen ? (viewRectSize/screenFrameSize) : 0;
                  platformViewRectValue  += viewRectSize;
                }
              }
              // 整屏白屏率为渲染区检查出的同色块加上平台view本身存在的白色块
              success = ((screenFrameSize - platformViewRectValue) * accountFor)/screenFrameSize + (platformViewWhiteScreen*100);
            } else {
              success = 0;
            }
          } else {
            success = accountFor;
          }

          if (success > 0 && mApmForInstance != null) {
            // The stat is truncated to a whole number, so 38.7 is recorded as 38.
            addWeexStats("wxSamePixelMaxCount", Double.valueOf(success).longValue());
            WeexLog.v(
                instanceId, "samePixelMaxCount", String.valueOf(success));
          }
          // The threshold comes from config for this bundle URL; setIgnoreWhiteScreenReport(true)
          // suppresses both reports but not the stat above.
          if (success >=
                  MUSConfigUtil.getFirstScreenSamePixelsMaxCountThreshold(
                      getInstanceEnv(KEY_BUNDLE_URL))
              && !ignoreWhiteScreenReport) {
            reportErrorToExceptionAdapter(18, "white screen pixel check account for:"+success);
            reportErrorToExceptionManager(10018, "WHITE", "DEFAULT","white screen pixel check account for:"+success);
          }
        } catch (Throwable throwable) {
            // A malformed pixel check JSON only prints the stack trace; success keeps whatever
            // value was reached before the failure.
            throwable.printStackTrace();
        }
      }

        String endTimeStampRaster = unicornFirstScreenInfo.get("raster_end_time_stamp");
        if (!TextUtils.isEmpty(endTimeStampRaster)) {
          long endTime = -1;
          try {
            endTime = Long.valueOf(endTimeStampRaster);
          } catch (NumberFormatException nfe) {
            // ignore;
          }
          if (endTime > 0) {
            addWeexStats("wxInteractionRaster", endTime);
            Log.e(
                "MUSDKInstance",
                "unicorn fsp end timestamp raster:"
                    + endTime
                    + ", duration:"
                    + (endTime - mInstanceCreateStart));
          }
        }

      // The timeline is a JSON object of named entries; each entry whose timestamp parses as a
      // BigDecimal is recorded as "wxUni" plus its key, e.g. key "Layout" becomes "wxUniLayout".
      String unicornTimeLine = unicornFirstScreenInfo.get("timeline");
      if (!TextUtils.isEmpty(unicornTimeLine)) {
        try {
          if (!TextUtils.isEmpty(unicornTimeLine)) {
            JSONObject jsonObject = JSON.parseObject(unicornTimeLine);
            if (jsonObject != null) {
              for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                if (entry.getValue() instanceof JSONObject) {
                  Object ts = ((JSONObject) entry.getValue()).get("timestamp");
                  if (ts instanceof BigDecimal) {
                    addWeexStats(
                        "wxUni" + entry.getKey(), ((BigDecimal) ts).longValue());
                  }
                }
              }
            }
          }
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }

      // 上报初始化统计信息
      if (unicornLowLevelMeasuresF != null && !unicornLowLevelMeasuresF.isEmpty()) {
        for (Map.Entry<String, Double> entry : unicornLowLevelMeasuresF.entrySet()) {
          addWeexStats(entry.getKey(), entry.getValue().longValue());
        }
      }
      // The listener receives the raw area coverage and end timestamp strings, which may be null,
      // plus the pixel check result as a double.
      if (weexReportInfoListener != null) {
        reportInfo.put("wxUnicornAreaCoverage", areaCoverage);
        reportInfo.put("wxInteraction", endTimeStamp);
        reportInfo.put("wxSamePixelMaxCount", success);
        weexReportInfoListener.reportInfo(reportInfo);
      }
    }

  }

  /**
   * Returns false when no component is bound.
   */
  private boolean getPlatformViewWhiteScreen(int viewId){
    return this.unicornComponent != null ? this.unicornComponent.checkPlatformViewWhiteScreen(viewId) : false;
  }

  /**
   * Opens remote logging whose command filter accepts only commands for this instance's session,
   * named "Weex_" plus the id, and marks the connection for closing on destroy.
   */
  @Override
  public void inspect(String url) {
    final String currentSessionId = "Weex_" + instanceId;
    RVLLog.openRemote(
        new RVLRemoteInfo(
            url,
            new RVLRemoteInfo.CommandFilter() {
              @Override
              public boolean filter(String command, String sessionId) {
                return currentSessionId.equals(sessionId);
              }
            }),
        null);
    needCloseInspect = true;
  }

  /** Identifier of this Weex instance. Used to distinguish the information from different container */
  @Override
  public int getInstanceId() {
    return instanceId;
  }

  /** Starts collecting update tasks into a batch. */
  public void beginUpdate() {
    if (isDestroyed()) {
      return;
    }
    // Calling it again while a batch is open keeps the same list, so nested begin calls share one
    // batch that the first endUpdate runs.
    if (!mIsForceLayoutInBatch) {
      return;
    }
    if (batchTasks == null) {
      batchTasks = new ArrayList<>();
    }
  }

  /** Runs the batched update tasks and requests a layout when on the main thread. */
  public void endUpdate() {
    if (isDestroyed()) {
      return;
    }
    if (!mIsForceLayoutInBatch) {
      return;
    }
    // The batch runs on the main handler once rendered is true, otherwise on the work handler:
    // inline when the caller is already on that looper, else posted with the token so destroy can
    // cancel it. requestLayout happens only when the batch actually runs on the main thread.
    if (batchTasks != null) {
      final List<Runnable> tasks = batchTasks;
      batchTasks = null;
      final IMUSHandler handler = getCurrentHandler();
      final Runnable runnable =
          new RunnableEx() {
            @Override
            public void safeRun() {
              // Checked again because a posted batch can run after destroy.
              if (isDestroyed()) {
                return;
              }
              for (Runnable task : tasks) {
                task.run();
              }
              if (Looper.myLooper() == Looper.getMainLooper() && rootView != null) {
                rootView.requestLayout();
              }
            }
          };
      if (handler.getLooper() == Looper.myLooper()) {
        runnable.run();
      } else {
        postTask(handler, runnable, token);
      }
    }
  }

  /*
   * batch task should be in UI thread in normal.
   */
  public void enqueueTask(Runnable runnable) {
    if (isDestroyed()) {
      return;
    }
    // An open batch takes precedence, so the task later runs on whichever handler endUpdate picks.
    // Without a batch the handler again depends on rendered: the work handler before the first
    // render succeeds, the main handler afterwards.
    if (batchTasks != null) {
      batchTasks.add(runnable);
    } else {
      IMUSHandler handler = getCurrentHandler();
      if (handler.getLooper() == Looper.myLooper()) {
        runnable.run();
      } else {
        postTask(handler, runnable, token);
      }
    }
  }

  /*
   * batch task should be in JS thread in normal.
   */
  public void enqueueTaskToJS(Runnable runnable) {
    if (isDestroyed()) {
      return;
    }
    if (batchTasks != null) {
      batchTasks.add(runnable);
    } else {
      // Without a batch this always targets the work handler, running inline when already on it.
      IMUSHandler handler = workHandler;
      if (handler.getLooper() == Looper.myLooper()) {
        runnable.run();
      } else {
        postTask(handler, runnable, token);
      }
    }
  }

  public IMUSHandler getWorkHandler() {
    return workHandler;
  }

  public IMUSImageAdapter getImageAdapter() {
    return MUSDKManager.getInstance().getImgLoadAdapter();
  }

  public IMUSActivityNav getActivityNav() {
    return MUSDKManager.getInstance().getActivityNav();
  }

  @Override
  public MUSContext getContext() {
    return context;
  }

  @Override
  public Context getUIContext() {
    return this.context.getUIContext();
  }

  @Override
  public void registerRenderListener(IMUSRenderListener listener) {
    this.renderListener = listener;
  }

  @Override
  public void registerExecuteListener(IMUSExecuteListener listener) {
    this.executeListener = listener;
  }

  @Override
  public IMUSRenderListener getRenderListener() {
    return renderListener;
  }

  @Override
  public void removeRenderListener() {
    renderListener = null;
  }

  /**
   * Invokes the JS callback registered for the event name. When the global event switch is on and
   * the first render has not finished, the call is deferred to simpleCallbackTasks and looks the
   * callback up again when it runs; otherwise it runs on the calling thread. Empty names and
   * destroyed instances are ignored.
   */
  public void fireGlobalEvent(final String eventName, final Object... params) {
    if (globalEventMap == null || TextUtils.isEmpty(eventName)) {
      return;
    }
    if (MUSConfigUtil.isOpenFireGlobalEvent() && !rendered) {
      RunnableEx task =
          new RunnableEx() {
            @Override
            public void safeRun() {
              MUSCallback callback = globalEventMap.get(eventName);
              if (callback != null) {
                callback.invokeAndKeepAlive(params);
              }
            }
          };
      if (simpleCallbackTasks == null) {
        simpleCallbackTasks = new ArrayList<>();
      }
      simpleCallbackTasks.add(task);
    } else {
      MUSCallback callback = globalEventMap.get(eventName);
      if (callback != null) {
        callback.invokeAndKeepAlive(params);
      }
    }
  }

  /**
   * Posts the event to native on the work thread with the name and JSON data; an empty name is
   * logged and dropped.
   */
  @Override
  public void fireEvent(final int target, final String eventName, final JSONObject data) {
    if (isDestroyed() || isInvalid()) {
      return;
    }
    if (TextUtils.isEmpty(eventName)) {
      WeexLog.e(instanceId, "fireEvent", "fireEvent of emtpy eventName");
      return;
    }
    RunnableEx task =
        new RunnableEx() {
          @Override
          public void safeRun() {
            MUSInstanceNativeBridge.fireEvent(
                MUSDKInstance.this,
                target,
                MUSValue.ofString(eventName),
                MUSValue.ofJSON(data));
          }
        };
    // queue events until prepared unless the queue is disabled by config
    if ("false"
        .equals(
            MUSConfigUtil.getInstance()
                .getConfig(UNICORN_CONFIG_GROUP, "disable_fire_event_queue", "false"))) {
      // Queueing applies only when the remote value is exactly "false", the default. Queued events
      // are posted by the template download success paths; any other value posts at once, even
      // before prepare.
      if (!prepared) {
        if (executeTasks == null) {
          executeTasks = new ArrayList<>();
        }
        executeTasks.add(task);
      } else {
        workHandler.post(task);
      }
    } else {
      workHandler.post(task);
    }
  }

  @Override
  public void fireEventOnNode(int nodeId, String eventName, JSONObject data) {
    fireEventOnNode(nodeId, eventName, data, false);
  }

  /**
   * With useFieldMethod the JSON data is converted to a native JS value on the work thread and
   * passed by pointer; otherwise it is wrapped as a JSON value.
   */
  @Override
  public void fireEventOnNode(
      final int nodeId, final String eventName, final JSONObject data, final boolean useFieldMethod) {
    if (isDestroyed() || isInvalid()) {
      return;
    }
    if (TextUtils.isEmpty(eventName)) {
      WeexLog.e(instanceId, "fireEventOnNode", "fireEventOnNode of emtpy eventName");
      return;
    }
    workHandler.post(
        new RunnableEx() {
          @Override
          public void safeRun() {
            if (useFieldMethod) {
              long dataPtr = MUSJSValueUtil.convertJavaToJS(MUSDKInstance.this, data);
              MUSInstanceNativeBridge.fireEventOnNodeDataPtr(
                  MUSDKInstance.this, nodeId, MUSValue.ofString(eventName), dataPtr);
            } else {
              MUSInstanceNativeBridge.fireEventOnNode(
                  MUSDKInstance.this, nodeId, MUSValue.ofString(eventName), MUSValue.ofJSON(data));
            }
          }
        });
  }

  /**
   * Posts a named message with JSON data to a native target; the two-argument form targets
   * "window". An empty event name is logged and dropped.
   */
  @Override
  public void sendInstanceMessage(
      final String target, final String eventName, final JSONObject data) {
    if (isDestroyed() || isInvalid()) {
      return;
    }
    if (TextUtils.isEmpty(eventName)) {
      WeexLog.e(instanceId, "sendInstanceMessage", "sendWindowMessage of emtpy eventName");
      return;
    }
    workHandler.post(
        new RunnableEx() {
          @Override
          public void safeRun() {
            MUSInstanceNativeBridge.sendInstanceMessage(
                MUSDKInstance.this, target, eventName, MUSValue.ofJSON(data));
          }
        });
  }

  @Override
  public void sendInstanceMessage(final String eventName, final JSONObject data) {
    sendInstanceMessage("window", eventName, data);
  }

  @Override
  public void onActivityStart() {
    if (unicornComponent != null) {
      unicornComponent.onStart();
    }
  }

  @Override
  public void onActivityStop() {
    if (unicornComponent != null) {
      unicornComponent.onStop();
    }
  }

  /**
   * Order on resume: crash URL restored, native visibility recomputed, render manager resumed once
   * the UI is ready, visibilitychange sent as visible after render was called, the app-active
   * global event fired, viewappear fired after a successful render, and the watch adapter
   * notified.
   */
  @Override
  public void onActivityResume() {
    if (isDestroyed()) {
      return;
    }

    if (mExceptionAdapter != null && isUnicornRender()) {
      mExceptionAdapter.setCrashUrl(getMonitorInfo().getBundleUrl());
    }

    windowVisible = true;
    triggerVisibleChange();
    if (isUIReady() && renderManager != null) {
      renderManager.activityResume();
    }
    if (renderCalled) {
      sendVisibilityChange(false);
    }
    if (globalEventMap != null) {
      MUSCallback callback = globalEventMap.get("WXApplicationDidBecomeActiveEvent");
      if (callback != null) {
        callback.invokeAndKeepAlive();
      }
    }
    if (renderSuccessed) {
      onViewAppearEvent();
    }
    if (MUSDKManager.getInstance().getWeexWatchAdapter() != null) {
      MUSDKManager.getInstance().getWeexWatchAdapter().onInstanceResume(instanceId);
    }
  }

  /**
   * The viewAppear flag keeps viewappear from firing twice in a row, whether it comes from resume,
   * renderSuccess or reloadSuccess; the component is resumed together with the first firing.
   */
  private void onViewAppearEvent() {
    if (viewAppear) {
      return;
    }
    fireEvent(2, "viewappear", null);
    if (unicornComponent != null) {
      unicornComponent.onResume();
    }
    viewAppear = true;
  }

  /**
   * Fires only when viewappear fired before, so each disappear pairs with one appear.
   */
  private void onViewDisappearEvent() {
    if (!viewAppear) {
      return;
    }
    fireEvent(2, "viewdisappear", null);
    viewAppear = false;
  }

  /**
   * Mirrors resume: crash URL cleared, native visibility recomputed, component and render manager
   * paused, visibilitychange sent as hidden, the resign-active global event fired and
   * viewdisappear fired.
   */
  @Override
  public void onActivityPause() {
    if (isDestroyed()) {
      return;
    }

    if (mExceptionAdapter != null && isUnicornRender()) {
      mExceptionAdapter.setCrashUrl("");
    }

    windowVisible = false;
    triggerVisibleChange();
    if (unicornComponent != null) {
      unicornComponent.onPause();
    }
    if (isUIReady() && renderManager != null) {
      renderManager.activityPause();
    }
    if (renderCalled) {
      sendVisibilityChange(true);
    }
    if (globalEventMap != null) {
      MUSCallback callback = globalEventMap.get("WXApplicationWillResignActiveEvent");
      if (callback != null) {
        callback.invokeAndKeepAlive();
      }
    }
    onViewDisappearEvent();
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    // Hops to the work thread and then back to the main thread once per module, so each module
    // receives the result on the main thread after work already queued on the work thread; both
    // hops stop once destroyed.
    postTaskToJs(
        new RunnableEx() {
          @Override
          public void safeRun() {
            if (isDestroyed()) {
              return;
            }

            for (final MUSModule module : modules.values()) {
              postTaskToMain(
                  new RunnableEx() {
                    @Override
                    public void safeRun() {
                      if (isDestroyed()) {
                        return;
                      }
                      module.onActivityResult(requestCode, resultCode, data);
                    }
                  });
            }
          }
        });
  }

  /**
   * Sends the change on two channels: a "document" message with a boolean hidden field, and a
   * visibilitychange event on target 1 with visibilityState "hidden" or "visible".
   */
  private void sendVisibilityChange(boolean hidden) {
    JSONObject data = new JSONObject();
    data.put("hidden", hidden);
    sendInstanceMessage("document", "visibilitychange", data);

    JSONObject eventData = new JSONObject();
    if (hidden) {
      eventData.put("visibilityState", "hidden");
    } else {
      eventData.put("visibilityState", "visible");
    }
    fireEvent(1, "visibilitychange", eventData);
  }

  public IMUSRenderManager getRenderManager() {
    return renderManager;
  }

  /**
   * Without a render manager the root node is dropped; otherwise the manager also receives this
   * instance's incremental and precise exposure settings.
   */
  public void setRootNode(INode root) {
    if (renderManager != null) {
      renderManager.setRootNode(root);
      renderManager.setIncrementalMountEnabled(incremental);
      renderManager.setPreciseExposeEnabled(preciseExpose);
    }
  }

  /**
   * Marks the UI ready on the calling thread, which switches getCurrentHandler to the main
   * handler, posts deferred global events to the work thread, and finishes on the main thread with
   * the load event, viewappear, timers, monitor report and listener callback.
   */
  public void renderSuccess() {
    rendered = true;
    if (renderManager != null) {
      renderManager.preAllocate(getUIContext());
    }

    if (MUSDKManager.getInstance().getWeexWatchAdapter() != null) {
      MUSDKManager.getInstance().getWeexWatchAdapter().setInstance(this);
    }

    monitor.start(1, "thread_delay_time_after");
    if (MUSConfigUtil.isOpenFireGlobalEvent()) {
      if (simpleCallbackTasks != null && simpleCallbackTasks.size() > 0) {
        for (RunnableEx task : simpleCallbackTasks) {
          workHandler.post(task);
        }
        simpleCallbackTasks = null;
      }
    }
    mainHandler.post(
        new RunnableEx() {
          @Override
          public void safeRun() {
            renderSuccessed = true;
            if (mIsABTestForWindowEvent && useDomAPI()) {
              fireEvent(0, "load", new JSONObject());
            }

            onViewAppearEvent();

            monitor.end(1, "thread_delay_time_after");
            if (renderManager == null) {
              if (!useDomAPI()) {
                WeexLog.e(instanceId, "renderSuccess", "render not called correctly after renderSuccess");
              }
            } else {
              renderManager.onRenderSuccess(MUSDKInstance.this);
            }
            mCurrentPhase = 0;
            monitor.end(1, "main_time_all");

            // page_render_time is the average of the recorded phase 1 main_time_all samples, cast
            // to whole milliseconds.
            MUSMonitor.Count count = monitor.getRenderSummary().get("main_time_all");
            double mainTime = count.avg();
            setMonitorDetailTime("page_render_time", (long) mainTime);
            reportSuccess();
            if (renderListener != null) {
              renderListener.onRenderSuccess(MUSDKInstance.this);
            }
          }
        });
  }

  /**
   * Clearing viewAppear first makes onViewAppearEvent fire viewappear again after a reload.
   */
  public void reloadSuccess() {
    mainHandler.post(
        new RunnableEx() {
          @Override
          public void safeRun() throws Exception {
            viewAppear = false;
            onViewAppearEvent();
          }
        });
  }

  private void reportSuccess() {
    workHandler.post(
        new RunnableEx() {
          @Override
          public void safeRun() throws Exception {
            MUSAppMonitor.reportAvailableSuccess(getMonitorInfo());
          }
        });
  }

  /**
   * Ends the prepare trace, notifies the listener on the main thread and runs a render saved by
   * initWithURL on the calling thread instead of posting it. A refresh stored before render is
   * posted to the main thread so it starts after that saved render.
   */
  public void prepareSuccess() {
    unicornTraceEnd(TRACE_JS_PREPARE);
    mainHandler.post(
        new RunnableEx() {
          @Override
          public void safeRun() {
            monitor.end(0, "main_time_all");
            if (renderListener != null) {
              renderListener.onPrepareSuccess(MUSDKInstance.this);
            }
          }
        });

    if (renderTask != null) {
      renderTask.run();
      renderTask = null;
      mainHandler.post(
          new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
              if (refreshData != null || refreshOptions != null) {
                refresh(refreshData, refreshOptions);
                refreshData = null;
                refreshOptions = null;
              }
            }
          });
    }
  }

  /**
   * Marks the UI ready again and reports phase 2 success on the main thread, resetting the phase
   * and notifying the render listener.
   */
  public void refreshSuccess() {
    rendered = true;
    monitor.start(2, "thread_delay_time_after");
    mainHandler.post(
        new RunnableEx() {
          @Override
          public void safeRun() {
            monitor.end(2, "thread_delay_time_after");
            if (renderManager != null) {
              renderManager.onRenderSuccess(MUSDKInstance.this);
            }
            mCurrentPhase = 0;
            monitor.end(2, "main_time_all");
            reportSuccess();
            if (renderListener != null) {
              renderListener.onRefreshSuccess(MUSDKInstance.this);
            }
          }
        });
  }

  public void executeSuccess() {
    mainHandler.post(
        new RunnableEx() {
          @Override
          public void safeRun() {
            if (executeListener != null) {
              executeListener.onExecuteSuccess(MUSDKInstance.this);
            }
          }
        });
  }

  /**
   * A fatal code marks the instance invalid right away, so later guarded calls are ignored even
   * before the listener hears about the failure.
   */
  public void executeFail(final int code, final String error) {
    WeexLog.e(instanceId, "ExecuteFail", "error Msg:" + error);
    if (MUSError.isFatal(code)) {
      invalid = true;
    }
    reportErrorToExceptionAdapter(code, error);
    mainHandler.post(
        new RunnableEx() {
          @Override
          public void safeRun() throws Exception {
            if (executeListener != null) {
              executeListener.onExecuteFailed(MUSDKInstance.this, code, error, MUSError.isFatal(code));
            }
          }
        });
  }

  /**
   * Besides the listener callback, the failure is stored in APM and closes the inspector session
   * with the error text.
   */
  public void renderFail(final int code, final String error) {
    WeexLog.e(instanceId, "RenderFail", "error Msg:" + error);
    if (MUSError.isFatal(code)) {
      invalid = true;
    }
    reportErrorToExceptionAdapter(code, error);
    mainHandler.post(
        new RunnableEx() {
          @Override
          public void safeRun() throws Exception {
            mCurrentPhase = 0;
            MUSAppMonitor.reportRenderError(getMonitorInfo(), String.valueOf(code), error);
            if (mApmForInstance != null) {
              mApmForInstance.addProperty("wxErrorCode", String.valueOf(code));
            }

            if (renderListener != null) {
              renderListener.onRenderFailed(MUSDKInstance.this, code, error, MUSError.isFatal(code));
            }
            if (mInspectorSession != null) {
              mInspectorSession.close(error);
              mInspectorSession = null;
            }
          }
        });
  }

  public void refreshFail(final int code, final String error) {
    WeexLog.e(instanceId, "RefreshFail", "error Msg:" + error);
    if (MUSError.isFatal(code)) {
      invalid = true;
    }
    reportErrorToExceptionAdapter(code, error);
    mainHandler.post(
        new RunnableEx() {
          @Override
          public void safeRun() throws Exception {
            mCurrentPhase = 0;
            MUSAppMonitor.reportRefreshError(getMonitorInfo(), String.valueOf(code), error);
            if (renderListener != null) {
              renderListener.onRefreshFailed(MUSDKInstance.this, code, error, MUSError.isFatal(code));
            }
          }
        });
  }

  /**
   * Unlike the fail methods, a JS exception never marks the instance invalid.
   */
  public void reportJsException(final int code, final String error) {
    WeexLog.e(instanceId, "JsException", "error Msg:" + error);
    reportErrorToExceptionAdapter(code, error);
    mainHandler.post(
        new RunnableEx() {
          @Override
          public void safeRun() throws Exception {
            MUSAppMonitor.reportJSError(getMonitorInfo(), String.valueOf(code), error);
            if (renderListener != null) {
              renderListener.onJSException(MUSDKInstance.this, code, error);
            }
          }
        });
  }

  /**
   * Every fatal error marks the instance invalid, whatever its code.
   */
  public void reportFatalError(final int code, final String error) {
    WeexLog.e(instanceId, "FatalError", "error Msg:" + error);
    invalid = true;
    reportErrorToExceptionAdapter(code, error);
    mainHandler.post(
        new RunnableEx() {
          @Override
          public void safeRun() throws Exception {
            MUSAppMonitor.reportFatalError(getMonitorInfo(), String.valueOf(code), error);
            if (renderListener != null) {
              renderListener.onFatalException(MUSDKInstance.this, code, error);
            }
          }
        });
  }

  /**
   * Routes a JS call to a named native bridge. The bridge is created once per name from the
   * registry with its env and cached; a missing factory, a null bridge or a creation exception is
   * logged and the call is dropped. Each JS function among success, fail and complete becomes a
   * callback bound to the current execute context, and any error thrown by the bridge is logged.
   */
  public void callJSBridge(
      MUSDKInstance instance,
      MUSValue bridgeName,
      MUSValue methodName,
      MUSValue callContext,
      MUSValue callParams,
      MUSValue success,
      MUSValue fail,
      MUSValue complete) {
    if (MUSValue.isNill(bridgeName) || !bridgeName.isString()) {
      MUSLog.w(this, "[MUSDKInstance] callJSBridge bridge name is empty or not string");
      return;
    }

    String bridgeNameStr = bridgeName.getStringValue();
    IWeexJSBridge jsBridge = jsBridges.get(bridgeNameStr);
    if (jsBridge == null) {
      IWeexJSBridgeFactory factory = null;
      try {
        factory = WeexJSBridgeRegistry.get(bridgeNameStr);
        if (factory == null) {
          WeexLog.e(
              instanceId,
              "callJSBridge",
              "[MUSDKInstance] callJSBridge no factory for: " + bridgeNameStr);
          return;
        }
        jsBridge = factory.create(jsBridgesEnv.get(bridgeNameStr), this);
        if (jsBridge == null) {
          WeexLog.e(
              instanceId,
              "callJSBridge",
              "[MUSDKInstance] callJSBridge factory make null bridge: " + bridgeNameStr);
          return;
        }
        jsBridges.put(bridgeNameStr, jsBridge);
      } catch (Exception e) {
        WeexLog.e(
            instanceId,
            "callJSBridge",
            "[MUSDKInstance] callJSBridge make bridge exception" + MUSLog.exceptionToMsg(e));
        return;
      }
    }

    IWeexJSBridgeInvokeContextFactory contextFactory =
        jsBridgesContextFactory.get(bridgeNameStr);
    String methodNameString = null;
    if (methodName != null) {
      methodNameString = methodName.convertToString();
    }
    // The string form of callContext is what the context factory sees and what the bridge receives
    // as its params string, while callParams is passed through as the raw value.
    String callParamsStr = null;
    if (callContext != null) {
      callParamsStr = callContext.convertToString();
    }
    Object ccObj = null;
    try {
      if (contextFactory != null) {
        ccObj = contextFactory.create(methodNameString, callParamsStr);
      }
    } catch (Exception e) {
      WeexLog.e(
          instanceId,
          "callJSBridge",
          "[MUSDKInstance] callJSBridge make call context exception" + MUSLog.exceptionToMsg(e));
      return;
    }

    SimpleMUSCallback successCallback = null;
    if (success != null && success.isFunction()) {
      successCallback =
          new SimpleMUSCallback(MUSDKInstance.this, success.getFunctionId(), getExecuteContext());
    }

    SimpleMUSCallback failCallback = null;
    if (fail != null && fail.isFunction()) {
      failCallback =
          new SimpleMUSCallback(MUSDKInstance.this, fail.getFunctionId(), getExecuteContext());
    }

    SimpleMUSCallback completeCallback = null;
    if (complete != null && complete.isFunction()) {
      completeCallback =
          new SimpleMUSCallback(MUSDKInstance.this, complete.getFunctionId(), getExecuteContext());
    }
    try {
      jsBridge.callAsync(
          bridgeNameStr,
          methodNameString,
          callParamsStr,
          ccObj,
          callParams,
          successCallback,
          failCallback,
          completeCallback);
    } catch (Throwable throwable) {
      WeexLog.e(
          instanceId,
          "callJSBridge",
          "[MUSDKInstance] callJSBridge call error" + MUSLog.exceptionToMsg(throwable));
    }
  }

  /**
   * Calls a named method on a named module through the module manager, records the call for
   * monitoring and converts a non-null result to a MUSValue. An empty method name returns null
   * without calling anything.
   */
  public MUSValue callModuleMethod(MUSValue module, MUSValue methodName, MUSValue[] params) {
    if (methodName == null || TextUtils.isEmpty(methodName.getStringValue())) {
      MUSLog.w(this, "[MUSDKInstance] callModuleMethod methodName is empty");
      return null;
    }

    // When a module method is intercepted for recording or replay, the interceptor's result is
    // returned and the real module is not called.
    if (WeexWatchUtil.isInterceptModuleMethod(module, methodName, params)) {
      return WeexWatchUtil.exportInvoke(params);
    }

    WeexWatchUtil.recordInput(instanceId, "callModuleMethod", module, methodName, params);

    Object result =
        MUSModuleManager.callModuleMethod(
            MUSDKInstance.this,
            module.getStringValue(),
            methodName.getStringValue(),
            params,
            invokeHelper);

    MUSMonitor.reportModuleInvoke(
        module.getStringValue(), methodName.getStringValue(), getInstanceEnv(KEY_BUNDLE_URL));

    if (result == null) {
      return null;
    } else {
      return MUSUtils.castToMUSValue(result);
    }
  }

  /**
   * Only acts while an inspector is connected. The component is torn down on the main thread, then
   * native reload runs on the work thread with bytecode re-downloaded from mLastWlmUrl, falling
   * back to mLastBytes when the download fails or no URL is known.
   */
  public void reload() {
    if (!Inspector.connected()) {
      return;
    }
    mainHandler.post(
        new RunnableEx() {
          @Override
          public void safeRun() throws Exception {
            if (unicornComponent != null) {
              unicornComponent.onDestroyView();
              unicornComponent.onDetach();
            }
          }
        });
    if (mLastWlmUrl != null) {
      boolean forceFetch = false;
      try {
        Uri lastWlmUri = Uri.parse(mLastWlmUrl);
        // Only weex_cache_disabled=true forces a fresh download here; the dev path prefixes used
        // by renderByUrl are not checked.
        if ("true".equals(lastWlmUri.getQueryParameter("weex_cache_disabled"))) {
          forceFetch = true;
        }
      } catch (Throwable throwable) {
        WeexLog.e(instanceId, "reload", "parse bundleUrl error" + MUSLog.exceptionToMsg(throwable));
      }
      final IMUSTemplateManager.DownloadCallback downloadCallback =
          new IMUSTemplateManager.DownloadCallback() {
            @Override
            public void onSuccess(final IMUSTemplateManager.TemplateFile templateFile) {
              workHandler.post(
                  new RunnableEx() {
                    @Override
                    public void safeRun() throws Exception {
                      MUSInstanceNativeBridge.reload(
                          MUSDKInstance.this,
                          templateFile.getBinary(),
                          getMonitorInfo().getScriptUrl(),
                          mLastData,
                          mLastOptions == null
                              ? ""
                              : JSON.toJSONString(
                                  mLastOptions, SerializerFeature.DisableCircularReferenceDetect));
                    }
                  });
            }

            @Override
            public void onFailed(final String errorMsg) {
              workHandler.post(
                  new RunnableEx() {
                    @Override
                    public void safeRun() throws Exception {
                      MUSInstanceNativeBridge.reload(
                          MUSDKInstance.this,
                          mLastBytes,
                          getMonitorInfo().getScriptUrl(),
                          mLastData,
                          mLastOptions == null
                              ? ""
                              : JSON.toJSONString(
                                  mLastOptions, SerializerFeature.DisableCircularReferenceDetect));
                    }
                  });
            }
          };
      MUSTemplateManager.getInstance()
          .downloadOrLoadCache(
              mLastWlmUrl, null, null, forceFetch, monitorInfo, downloadCallback);
    } else {

      workHandler.post(
          new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
              MUSInstanceNativeBridge.reload(
                  MUSDKInstance.this,
                  mLastBytes,
                  getMonitorInfo().getScriptUrl(),
                  mLastData,
                  mLastOptions == null
                      ? ""
                      : JSON.toJSONString(
                          mLastOptions, SerializerFeature.DisableCircularReferenceDetect));
            }
          });
    }
  }

  /**
   * Reports 0 once the native instance has been destroyed, so callers can tell a dead handle apart
   * from a live one.
   */
  public long getNativePtr() {
    if (isNativeDestroyed()) {
      return 0;
    }
    return nativePtr;
  }

  /**
   * Returns "" when the key is absent.
   */
  public String getExtConfig(String key) {
    String rslt = (String) extEnv.get(key);
    return rslt == null ? "" : rslt;
  }

  public Set<String> getExtConfigs() {
    return extEnv.keySet();
  }

  public Set<String> getInstanceEnvs() {
    return instanceEnv.keySet();
  }

  public String getInstanceEnv(String key) {
    String rslt = instanceEnv.get(key);
    return rslt == null ? "" : rslt;
  }

  public Map<String, String> getInstanceEnv() {
    return instanceEnv;
  }

  public Map<String, Object> getExtEnv() {
    return extEnv;
  }

  /**
   * Main handler once the UI is ready, work handler while a render is running or before the first
   * render.
   */
  private IMUSHandler getCurrentHandler() {
    return rendered ? mainHandler : workHandler;
  }

  public void postTaskToJs(Runnable r) {
    workHandler.post(r);
  }

  public void postTaskToMain(Runnable r) {
    mainHandler.post(r);
  }

  public void postTaskToMainDelay(Runnable r, long delay) {
    mainHandler.postDelayed(r, delay);
  }

  private void addToExtEnv(Map<String, Object> env) {
    if (env != null && !env.isEmpty()) {
      extEnv.putAll(env);
    }
  }

  /**
   * postAtTime with the current uptime runs the task as soon as possible while attaching the token
   * that destroy uses for cancellation.
   */
  private static void postTask(IMUSHandler handler, Runnable task, Object token) {
    handler.postAtTime(task, token, SystemClock.uptimeMillis());
  }

  public MUSModule getModule(String name) {
    return modules.get(name);
  }

  public int getCurrentPhase(){
    return mCurrentPhase;
  }

  public MUSMonitor getMonitor() {
    return monitor;
  }

  public void addModule(String name, MUSModule module) {
    modules.put(name, module);
  }

  @Override
  public int getRootHeight() {
    return rootHeight;
  }

  @Override
  public int getRootWidth() {
    return rootWidth;
  }

  /**
   * Throws off the main thread; listeners for the key are called synchronously, in set order,
   * before this returns.
   */
  @Override
  public void updateNativeState(final String key, final String value) {
    if (!MUSThreadUtil.isMainThread()) {
      throw new RuntimeException("please update native state in main thread");
    }
    nativeState.put(key, value);
    notifyNativeStateChange(key, value);
  }

  @Override
  public String getNativeState(final String key) {
    return nativeState.get(key);
  }

  private void notifyNativeStateChange(final String key, final String value) {
    Set<MUSInstance.OnNativeStateChangeListener> listeners = nativeStateObservers.get(key);
    if (listeners != null && !listeners.isEmpty()) {
      for (MUSInstance.OnNativeStateChangeListener listener : listeners) {
        listener.onNativeStateChange(key, value);
      }
    }
  }

  @Override
  public void registerNativeStateListener(
      final String key, final MUSInstance.OnNativeStateChangeListener listener) {
    if (!MUSThreadUtil.isMainThread()) {
      throw new RuntimeException("please register native state listener in main thread");
    }
    // The listener set for a key is created on first registration and stays in the map even after
    // its last listener is removed.
    Set<MUSInstance.OnNativeStateChangeListener> listeners = nativeStateObservers.get(key);
    if (listeners == null) {
      listeners = new HashSet<>();
      nativeStateObservers.put(key, listeners);
    }
    listeners.add(listener);
  }

  @Override
  public void unregisterNativeStateListener(
      final String key, final MUSInstance.OnNativeStateChangeListener listener) {
    if (!MUSThreadUtil.isMainThread()) {
      throw new RuntimeException("please unregister native state listener in main thread");
    }
    Set<MUSInstance.OnNativeStateChangeListener> listeners = nativeStateObservers.get(key);
    if (listeners != null && !listeners.isEmpty()) {
      listeners.remove(listener);
    }
  }

  @Override
  public void registerNativeEventCallback(String key, MUSInstance.NativeEventCallback callback) {
    if (!MUSThreadUtil.isMainThread()) {
      throw new RuntimeException("please register native state listener in main thread");
    }
    Set<MUSInstance.NativeEventCallback> callbacks = nativeEventObservers.get(key);
    if (callbacks == null) {
      callbacks = new HashSet<>();
      nativeEventObservers.put(key, callbacks);
    }
    callbacks.add(callback);
  }

  @Override
  public void removeNativeEventCallback(String key, MUSInstance.NativeEventCallback callback) {
    if (!MUSThreadUtil.isMainThread()) {
      throw new RuntimeException("please unregister native state listener in main thread");
    }
    Set<MUSInstance.NativeEventCallback> listeners = nativeEventObservers.get(key);
    if (listeners != null && !listeners.isEmpty()) {
      listeners.remove(callback);
    }
  }

  /**
   * Throws off the main thread; callbacks registered under the event name receive it
   * synchronously.
   */
  @Override
  public void fireNativeEvent(String eventName, String detail) {
    if (!MUSThreadUtil.isMainThread()) {
      throw new RuntimeException("please fireNativeEvent on mainThread");
    }
    Set<MUSInstance.NativeEventCallback> listeners = nativeEventObservers.get(eventName);
    if (listeners != null && !listeners.isEmpty()) {
      for (MUSInstance.NativeEventCallback listener : listeners) {
        listener.onNativeEvent(eventName, detail);
      }
    }
  }

  void addPerformance(int type, double diff) {
    performance.addPerformance(type, diff);
  }

  @Override
  public double getPerformance(int type) {
    return performance.getPerformance(type);
  }

  @Override
  public MUSMonitorInfo getMonitorInfo() {
    return monitorInfo;
  }

  @Override
  public void setMonitorDetailTime(String key, long durationMS) {
    monitor.setDetailTime(key, durationMS);
  }

  @Override
  public void setMonitorDetailDims(String key, String value) {
    monitor.setDetailDims(key, value);
  }

  /**
   * The context is stored on the work thread, so callbacks built after queued work has run see the
   * new value.
   */
  @Override
  public void setExecuteContext(final Object object) {
    postTaskToJs(
        new Runnable() {
          @Override
          public void run() {
            setExecuteContextInternal(object);
          }
        });
  }

  @Override
  public void register(JSONArray object, String jsModule) {
    // Before prepare the registration is only stored and sent by the next execute; with a null
    // array the stored value is "[]".
    if (!isPrepared()) {
      if (registerMap == null) {
        registerMap = new HashMap<>();
      }
      registerMap.put(jsModule,
              object == null
                      ? "[]"
                      : JSON.toJSONString(object, SerializerFeature.DisableCircularReferenceDetect));
      return;
    }
    if (isDestroyed() || isInvalid()) {
      return;
    }
    workHandler.post(
      new RunnableEx() {
        @Override
        public void safeRun() {
          MUSInstanceNativeBridge.register(
                  MUSDKInstance.this,
                  object == null
                          ? "[]"
                          : JSON.toJSONString(object, SerializerFeature.DisableCircularReferenceDetect),
                  jsModule);
        }
      });
  }

  public void setExecuteContextInternal(Object closure) {
    this.executeContext = closure;
  }

  @Override
  public Object getExecuteContext() {
    return executeContext;
  }

  @Override
  public void dispatchEvent(final String event, final MUSValue param) {
    if (isDestroyed() || isInvalid()) {
      return;
    }
    if (TextUtils.isEmpty(event)) {
      WeexLog.e(instanceId, "dispatchEvent", "dispatchEvent of empty eventName");
      return;
    }
    workHandler.post(
        new RunnableEx() {
          @Override
          public void safeRun() {
            MUSInstanceNativeBridge.dispatchEvent(MUSDKInstance.this, event, param);
          }
        });
  }

  @Override
  public Map<String, Object> getInstanceTags() {
    return extraObject;
  }

  /**
   * One callback per event name; ignored after destroy has nulled the map.
   */
  @Override
  public void addEventListener(String event, MUSCallback callback) {
    if (globalEventMap != null) {
      globalEventMap.put(event, callback);
    }
  }

  @Override
  public void removeEventListener(String event) {
    if (globalEventMap != null) {
      globalEventMap.remove(event);
    }
  }

  /** export native ui node */
  @Override
  public void callNativeUINode(int uiNode, final String method, final MUSValue[] params) {
    // Calls native on the calling thread without a destroyed check or any posting.
    MUSInstanceNativeBridge.callNativeNode(MUSDKInstance.this, uiNode, method, params);
  }

  public boolean useDomAPI() {
    return mUseDomAPI;
  }

  public INode findNodeById(int id) {
    if (renderManager == null) {
      return null;
    }
    return renderManager.findNodeById(id);
  }

  public void setRootHeight(int height) {
    this.rootHeight = height;
  }

  public void setRootWidth(int width) {
    this.rootWidth = width;
  }

  private String tempTagName;

  public void setJustCreateTagName(String tagName) {
    tempTagName = tagName;
  }

  public String getJustCreateTagName() {
    return tempTagName;
  }

  public void removeTaskFromMain(Runnable work) {
    mainHandler.removeCallbacks(work);
  }

  public IApmGenerator getApmGenerator() {
    return apmGenerator;
  }

  /**
   * Does nothing unless APM tracking exists for this instance.
   */
  public void addWeexStats(String stageKey, long stageTime) {
    if (mApmForInstance != null) {
      mApmForInstance.addStage(stageKey, stageTime);
    }
  }

  public MUSInstanceConfig getInstanceConfig() {
    return instanceConfig;
  }

  /**
   * Without a config the array is empty, which disables every trace wrapper below.
   */
  private long[] getUnicornTraceMethods() {
    if (instanceConfig != null) {
      return instanceConfig.getUnicornTraceMethods();
    }
    return new long[0];
  }

  @Override
  public void unicornTraceEvent0(String category, String event) {
    if (instanceConfig != null
        && instanceConfig.getMusRenderType() == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn) {
      // Tracing needs exactly nine method entries, one per UNICORN_TRACE_* index 0 to 8; any other
      // length turns every wrapper into a no-op.
      if (getUnicornTraceMethods().length == 9) {
        MUSInstanceNativeBridge.unicornTraceEvent0(
            category, event, getUnicornTraceMethods()[UNICORN_TRACE_EVENT0]);
      }
    }
  }

  @Override
  public void unicornTraceEvent1(String category, String event, String key, String value) {
    if (instanceConfig != null
        && instanceConfig.getMusRenderType() == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn) {
      if (getUnicornTraceMethods().length == 9) {
        MUSInstanceNativeBridge.unicornTraceEvent1(
            category, event, key, value, getUnicornTraceMethods()[UNICORN_TRACE_EVENT1]);
      }
    }
  }

  @Override
  public void unicornTraceEvent2(
      String category, String event, String key, String value, String key2, String value2) {
    if (instanceConfig != null
        && instanceConfig.getMusRenderType() == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn) {
      if (getUnicornTraceMethods().length == 9) {
        MUSInstanceNativeBridge.unicornTraceEvent2(
            category, event, key, value, key2, value2, getUnicornTraceMethods()[UNICORN_TRACE_EVENT2]);
      }
    }
  }

  @Override
  public void unicornTraceEnd(String category) {
    if (instanceConfig != null
        && instanceConfig.getMusRenderType() == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn) {
      if (getUnicornTraceMethods().length == 9) {
        MUSInstanceNativeBridge.unicornTraceEnd(
            category, getUnicornTraceMethods()[UNICORN_TRACE_END]);
      }
    }
  }

  @Override
  public void unicornTraceEventAsyncBegin0(String category, String event, long id) {
    if (instanceConfig != null
        && instanceConfig.getMusRenderType() == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn) {
      if (getUnicornTraceMethods().length == 9) {
        MUSInstanceNativeBridge.unicornTraceEventAsyncBegin0(
            category, event, id, getUnicornTraceMethods()[UNICORN_TRACE_ASYNC_BEGIN0]);
      }
    }
  }

  @Override
  public void unicornTraceEventAsyncEnd0(String category, String event, long id) {
    if (instanceConfig != null
        && instanceConfig.getMusRenderType() == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn) {
      if (getUnicornTraceMethods().length == 9) {
        MUSInstanceNativeBridge.unicornTraceEventAsyncEnd0(
            category, event, id, getUnicornTraceMethods()[UNICORN_TRACE_ASYNC_END0]);
      }
    }
  }

  @Override
  public void unicornTraceEventAsyncBegin1(
      String category, String event, long id, String key, String value) {
    if (instanceConfig != null
        && instanceConfig.getMusRenderType() == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn) {
      if (getUnicornTraceMethods().length == 9) {
        MUSInstanceNativeBridge.unicornTraceEventAsyncBegin1(
            category, event, id, key, value, getUnicornTraceMethods()[UNICORN_TRACE_ASYNC_BEGIN1]);
      }
    }
  }

  @Override
  public void unicornTraceEventAsyncEnd1(
      String category, String event, long id, String key, String value) {
    if (instanceConfig != null
        && instanceConfig.getMusRenderType() == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn) {
      if (getUnicornTraceMethods().length == 9) {
        MUSInstanceNativeBridge.unicornTraceEventAsyncEnd1(
            category, event, id, key, value, getUnicornTraceMethods()[UNICORN_TRACE_ASYNC_END1]);
      }
    }
  }

  @Override
  public void unicornTraceEventInstant1(String category, String event, String key, String value) {
    if (instanceConfig != null
        && instanceConfig.getMusRenderType() == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn) {
      if (getUnicornTraceMethods().length == 9) {
        MUSInstanceNativeBridge.unicornTraceEventInstant1(
            category, event, key, value, getUnicornTraceMethods()[UNICORN_TRACE_INSTANT1]);
      }
    }
  }

  @Override
  public void registerCSSRule(String rule, JSONObject config) {
    // Only Unicorn rendering accepts CSS rules; other render types ignore the call.
    if (instanceConfig != null
        && instanceConfig.getMusRenderType() == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn) {
      MUSInstanceNativeBridge.nativeRegisterCSSRule(MUSDKInstance.this, MUSValue.ofString(rule), MUSValue.ofJSON(config));
    }
  }

  @Override
  public void setOnOverscrollListener(IRenderComponent.OverscrollListener listener) {
    // Stored so bindRenderComponent can apply it to a component bound later.
    this.mOverscrollListener = listener;

    if (unicornComponent != null) {
      unicornComponent.setOnOverscrollListener(listener);
    }
  }

  @Override
  public void setGestureStateListener(GestureStateListener mGestureStateListener) {
    // Stored for bindRenderComponent; only Unicorn rendering has a touch listener to update now.
    this.mGestureStateListener = mGestureStateListener;
    if (mGestureConsumptionTouchListener != null) {
      mGestureConsumptionTouchListener.setGestureStateListener(mGestureStateListener);
      if (unicornComponent != null) {
        unicornComponent.setEventConsumptionMode(true, mGestureConsumptionTouchListener);
      }
    }
  }

  @Override
  public WMInstanceApm getWeexInstanceApm() {
    return mApmForInstance;
  }

  public boolean enabledPreRender() {
    return enabledPreRender;
  }

  private int[] viewportSize;

  @Override
  public void onPreRendering(final int width, final int height) {
    // Ignored without pre-render; non-positive sizes throw. The stored size reaches the component
    // only when bindRenderComponent runs afterwards.
    if (!enabledPreRender) return;
    if (width <= 0 || height <= 0)
      throw new IllegalArgumentException("Illegal width or height");
    isOffScreenRendering = true;
    if (viewportSize == null) {
      viewportSize = new int[2];
    }
    viewportSize[0] = width;
    viewportSize[1] = height;
  }

  @Override
  public void onScreenRendering() {
    // Leaves off-screen mode only when it was entered, telling the component to render on screen.
    if (!enabledPreRender) return;
    if (!isOffScreenRendering) return;
    isOffScreenRendering = false;

    if (unicornComponent != null) {
      unicornComponent.onScreenRendering();
    }
  }

  @Override
  public void offScreenRendering() {
    // The container context is unbound even when pre-render is disabled, since this runs before
    // the checks.
    unbindContainerContext();
    if (!enabledPreRender) return;
    if (isOffScreenRendering) return;
    isOffScreenRendering = true;
    if (unicornComponent != null) {
      unicornComponent.offScreenRendering();
    }
  }

  public void setIgnoreWhiteScreenReport(boolean isIgnore) {
    ignoreWhiteScreenReport = isIgnore;
  }

  @Override
  public void registerReportInfoListener(IWeexReportInfoListener weexReportInfoListener) {
    this.weexReportInfoListener = weexReportInfoListener;
  }

  @Override
  public void setGestureConsumptionView(View gestureConsumptionView) {
    // Null is ignored. The view is held weakly and, when a component and root view already exist,
    // touches are routed through the shared listener at once; otherwise bindRenderComponent wires
    // it later.
    if (gestureConsumptionView == null) {
      return;
    }

    mConsumedView = new WeakReference<>(gestureConsumptionView);
    mGestureConsumptionTouchListener.setGestureConsumptionView(mConsumedView);
    if (unicornComponent != null && rootView != null) {
      unicornComponent.setEventConsumptionMode(true, mGestureConsumptionTouchListener);
      rootView.setOnTouchListener(mGestureConsumptionTouchListener);
    }
  }

  @Override
  public void setJSBridgeInvokeContextFactory(String bridgeName, IWeexJSBridgeInvokeContextFactory factory) {
    // A null factory removes the entry for the bridge name.
    if (factory == null) {
      jsBridgesContextFactory.remove(bridgeName);
    } else {
      jsBridgesContextFactory.put(bridgeName, factory);
    }
  }

  @Override
  public void setJSBridgeEnv(String bridgeName, Map<String, Object> env) {
    // A null env removes the entry for the bridge name.
    if (env == null) {
      jsBridgesEnv.remove(bridgeName);
    } else {
      jsBridgesEnv.put(bridgeName, env);
    }
  }

  @Override
  public Map<String, Object> getJSBridgeEnv(String bridgeName) {
    return jsBridgesEnv.get(bridgeName);
  }

  private void setWeexInstanceGroup(WeexInstanceGroup group) {
    if (group == null) {
      return;
    }
    // The weak reference is replaced only when a different group is given or the old one was
    // collected.
    if (mWeexInstanceGroup == null || mWeexInstanceGroup.get() != group) {
      mWeexInstanceGroup =
          new WeakReference<WeexInstanceGroup>(group);
    }
  }

  public void dumpEngine() {
    MUSInstanceNativeBridge.dumpEngine(this);
  }

  public String getOriginURLString() {
    String bundleUrl = instanceEnv.get("bundleUrl");
    if (TextUtils.isEmpty(bundleUrl)) {
      return "";
    }
    Uri bundleUri = Uri.parse(bundleUrl);
    StringBuilder url = new StringBuilder("");
    if (bundleUri.isHierarchical()) {
      url.append(bundleUri.getScheme());
      url.append("://");
      url.append(bundleUri.getAuthority());
    }

    return url.toString();
  }
  public WeexInstanceGroup getWeexInstanceGroup() {
    if (mWeexInstanceGroup != null) {
      return mWeexInstanceGroup.get();
    }
    return null;
  }

  /**
   * Converts each root view layout to dp, stores the container size in the environment and, with
   * the DOM API, fires a resize event when the size changed, e.g. a first layout at 360 × 640 dp
   * differs from the initial 0 × 0 and fires once.
   */
  private class RootViewLayoutChangeListener implements View.OnLayoutChangeListener {

    @Override
    public void onLayoutChange(
        View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
        int oldBottom) {

      Application app = MUSEnvironment.sApp;
      if (app != null) {
        //fire resize
        float newWidth = MUSSizeUtil.px2dipf(app, right - left);
        float newHeight = MUSSizeUtil.px2dipf(app, bottom - top);
        addInstanceEnv("containerWidth", String.valueOf(newWidth));
        addInstanceEnv("containerHeight", String.valueOf(newHeight));

        if (useDomAPI()) {
          if ((mLastRootViewWidth != newWidth) || (mLastRootViewHeight != newHeight)) {
            fireEvent(0, "resize", new JSONObject());
          }

          mLastRootViewWidth = newWidth;
          mLastRootViewHeight = newHeight;
        }
      }
    }
  }

  /**
   * Records download end and page properties in APM; the container name is the activity class
   * name, or "unKnowContainer" when the UI context is not an activity. Entries from the config's
   * APM map with null values are skipped.
   */
  private void reportApmStage(String bundleUrl, IMUSTemplateManager.TemplateFile template){
    if (mApmForInstance != null) {
      addWeexStats("wxEndDownLoadBundle", System.currentTimeMillis());
      mApmForInstance.setPageName(bundleUrl);
      mApmForInstance.addProperty("wxInstanceType", "page");
      mApmForInstance.addProperty("wxBundleUrl", bundleUrl);
      mApmForInstance.addProperty(
              "wxContainerName",
              context.getUIContext() instanceof Activity
                      ? context.getUIContext().getClass().getSimpleName()
                      : "unKnowContainer");
      mApmForInstance.addProperty("wxRenderType", "weexv2");
      mApmForInstance.addProperty("wxRequestType", template.getRequestType());

      if (instanceConfig != null && instanceConfig.getApmStandardMap() != null) {
        for(Map.Entry<String, Long> entry: instanceConfig.getApmStandardMap().entrySet()){
          Long apmValue = entry.getValue();
          if (apmValue != null){
            addWeexStats(entry.getKey(), apmValue);
          }
        }
      }
    }
  }

  /**
   * Reuses a pre-initialised instance in a new host: swaps the container context, installs and
   * immediately calls the new onCreateViewListener with the current render root, and replays
   * onRenderSuccess when the UI is already ready. Returns false and changes nothing for instances
   * not configured as pre-init.
   */
  @Override
  public boolean resetCorePropsOnPreInit(IMUSOnCreateViewListener onCreateViewListener, Context context) {
    if (instanceConfig != null && instanceConfig.isPreInit()) {
      if (context != null) {
        getContext().setContainerContext(context);
      }
      if (onCreateViewListener != null) {
        instanceConfig.setOnCreateViewListener(onCreateViewListener);
        this.onCreateViewListener = onCreateViewListener;
        if (getRenderRoot() != null) {
          onCreateViewListener.onCreateView(getRenderRoot());
        }
      }
      if (isUIReady() && renderListener != null) {
        renderListener.onRenderSuccess(this);
      }
      return true;
    }
    return false;
  }

  /**
   * Clears the container context so an off-screen instance stops referring to its old host.
   */
  private void unbindContainerContext(){
    getContext().setContainerContext(null);
  }
}
