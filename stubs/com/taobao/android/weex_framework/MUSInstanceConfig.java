// Stand-in for the Weex 2 framework SDK per-instance configuration.
package com.taobao.android.weex_framework;

import com.taobao.android.weex_framework.pool.thread.IMUSHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MUSInstanceConfig {

    public enum MUSRenderType {
        MUSRenderTypeUnspecific(0),
        MUSRenderTypePlatform(1),
        MUSRenderTypeUnicorn(2);

        private final int value;

        MUSRenderType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public enum RenderMode {
        surface, texture, image
    }

    public static class WidgetConfig {

        /** Settings of a widget app shared by its instances. */
        public static class AppContext {
            public IMUSHandler workHandler;
            public final Map<String, Object> envOptions = new HashMap<>();

            public HashMap<String, Object> toMap() {
                return new HashMap<>(envOptions);
            }
        }

        /** Settings of a widget's main instance. */
        public static class MainContext {
            public Map<String, Object> envOptions = new HashMap<>();
        }
    }

    private MUSRenderType musRenderType = MUSRenderType.MUSRenderTypeUnicorn;
    private RenderMode renderMode = RenderMode.surface;
    private boolean preciseExpose = true;
    private boolean useDomAPI;
    private boolean opaque = true;
    private boolean allowInspectorEdit = true;
    private boolean recycledWhenDetached;
    private boolean preInit;
    private Float rpxPerFrame;
    private String debugIdentity;
    private IMUSOnCreateViewListener onCreateViewListener;
    private Map<String, Boolean> widgetOrangeConfig;
    private Map<String, String> engineParamMap;
    private Map<String, Long> apmStandardMap;
    private WidgetConfig.AppContext widgetAppConfig;
    private WidgetConfig.MainContext widgetMainConfig;
    private long[] unicornTraceMethods = new long[0];
    private final List<String> unicornConfigs = new ArrayList<>();

    public MUSRenderType getMusRenderType() {
        return musRenderType;
    }

    public void setMusRenderType(MUSRenderType musRenderType) {
        this.musRenderType = musRenderType;
    }

    public RenderMode getRenderMode() {
        return renderMode;
    }

    public void setRenderMode(RenderMode renderMode) {
        this.renderMode = renderMode;
    }

    public boolean isPreciseExpose() {
        return preciseExpose;
    }

    public boolean useDomAPI() {
        return useDomAPI;
    }

    public boolean isOpaque() {
        return opaque;
    }

    public boolean getAllowInspectorEdit() {
        return allowInspectorEdit;
    }

    public boolean isRecycledWhenDetached() {
        return recycledWhenDetached;
    }

    public boolean isPreInit() {
        return preInit;
    }

    public Float getRpxPerFrame() {
        return rpxPerFrame;
    }

    public String getDebugIdentity() {
        return debugIdentity;
    }

    public IMUSOnCreateViewListener getOnCreateViewListener() {
        return onCreateViewListener;
    }

    public void setOnCreateViewListener(IMUSOnCreateViewListener onCreateViewListener) {
        this.onCreateViewListener = onCreateViewListener;
    }

    public Map<String, Boolean> getWidgetOrangeConfig() {
        return widgetOrangeConfig;
    }

    public Map<String, String> getEngineParamMap() {
        return engineParamMap;
    }

    public Map<String, Long> getApmStandardMap() {
        return apmStandardMap;
    }

    public WidgetConfig.AppContext getWidgetAppConfig() {
        return widgetAppConfig;
    }

    public WidgetConfig.MainContext getWidgetMainConfig() {
        return widgetMainConfig;
    }

    public long[] getUnicornTraceMethods() {
        return unicornTraceMethods;
    }

    public void addUnicornConfig(String config) {
        unicornConfigs.add(config);
    }

    public List<String> getUnicornConfigs() {
        return unicornConfigs;
    }
}
