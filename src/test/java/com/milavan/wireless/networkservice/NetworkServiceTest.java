/*
 * Runs real mtop requests from HxNetworkSdk and BaseService against MtopGateway, a gateway on this
 * machine that records each call. The checks cover what a request carries once the host adapter
 * has added its common params, headers and page name, and what the callbacks get for success and
 * error replies. NetworkService.netWorkServiceAdapter is a static slot shared by all tests, so
 * setUp saves whatever adapter is installed and tearDown puts it back after a test swaps in
 * HostAdapter.
 */
package com.milavan.wireless.networkservice;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.MtopGateway;
import com.milavan.wireless.baseservice.BaseService;
import com.milavan.wireless.hybridx.Initer;
import com.milavan.wireless.hybridx.ecology.api.base.callback.ServerTimeCallBack;
import com.milavan.wireless.hybridx.ecology.api.network.HxNetworkSdk;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import static org.junit.Assert.assertEquals;

/**
 * The app's native mtop path (HxNetworkSdk.requestMtop with the host's adapter) and the server
 * time, against a gateway on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkServiceTest {

    /**
     * The adapter found in the static slot before the test; tearDown restores it.
     */
    private INetWorkServiceAdapter appAdapter;

    @Before
    public void setUp() {
        appAdapter = NetworkService.netWorkServiceAdapter;
    }

    @After
    public void tearDown() {
        NetworkService.netWorkServiceAdapter = appAdapter;
    }

    /** What the app installs at start-up: common params and headers, page names, monitoring. */
    static class HostAdapter implements INetWorkServiceAdapter {
        /**
         * One entry per finished request, made of the api name and the return code, appended by
         * onRequestResult.
         */
        final List<String> outcomes = new ArrayList<>();

        @Override
        public void onRequestResult(MtopRequest request, MtopResponse response, long startTime) {
            outcomes.add(request.getApiName() + " " + response.getRetCode());
        }

        @Override
        public Map<String, String> getCommonParams(MtopRequestParams params) {
            Map<String, String> common = new HashMap<>();
            common.put("appVersion", "9.9");
            // Page 0 here clashes with the caller's page 2; the test expects the request's own
            // value, 2, to win.
            common.put("page", "0");
            return common;
        }

        @Override
        public Map<String, String> getCommonHeaders(MtopRequestParams params) {
            return Collections.singletonMap("x-biz", "zpb");
        }

        @Override
        public String getTtid() {
            return "zpb@android";
        }

        @Override
        public String getPageName(Context context) {
            // An Activity context gives that activity's simple class name, which the test expects
            // back in the pageName header.
            return context.getClass().getSimpleName();
        }
    }

    @Test
    public void nativeRequestCarriesCommonParamsAndHeadersAndReturnsTheData() throws Exception {
        // The app is set up against this test's application before any request; the null arguments
        // leave the rest unset.
        Initer.initApp(RuntimeEnvironment.getApplication(), null, null);
        HostAdapter adapter = new HostAdapter();
        NetworkService.netWorkServiceAdapter = adapter;
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        try (MtopGateway gateway = new MtopGateway()) {
            // The gateway answers this api with the given JSON as its data until the try block
            // closes it.
            gateway.succeed("mtop.tms.car.list", "{\"cars\":[\"A1\"]}");
            MtopRequestParams params = new MtopRequestParams();
            params.api = "mtop.tms.car.list";
            params.ecode = 0;
            params.data.put("page", 2);
            params.headers.put("h1", "v1");
            final List<JSONObject> answers = new ArrayList<>();

            HxNetworkSdk.getInstance().requestMtop(page, params, new HxRequestListener<JSONObject, JSONObject>() {
                @Override
                public void onSuccess(JSONObject data, Map<String, List<String>> headers) {
                    answers.add(data);
                }

                @Override
                public void onFailure(String code, String msg, Map<String, List<String>> headers, JSONObject data) {
                    // A failure is folded into a JSON holding only the code, so the wait still
                    // ends and the data lookup below fails on it.
                    answers.add(JSONObject.parseObject("{\"code\":\"" + code + "\"}"));
                }
            });
            MtopGateway.await(() -> !answers.isEmpty());

            // The reply JSON sits under data in what onSuccess receives.
            assertEquals("A1", answers.get(0).getJSONObject("data").getJSONArray("cars").getString(0));
            MtopGateway.Call call = gateway.calls.get(0);
            // call.data is the request data as the gateway received it, with the common params
            // merged in beside the caller's own.
            JSONObject sent = JSONObject.parseObject(call.data);
            assertEquals(2, sent.getIntValue("page"));
            assertEquals("9.9", sent.getString("appVersion"));
            // The adapter's common header and the caller's own header must both arrive.
            assertEquals("zpb", call.headers.get("x-biz").get(0));
            assertEquals("v1", call.headers.get("h1").get(0));
            assertEquals(page.getClass().getSimpleName(), call.headers.get("pageName").get(0));
            assertEquals("mtop.tms.car.list SUCCESS", adapter.outcomes.get(0));
        }
    }

    @Test
    public void serverTimeComesFromTheTimestampApiOrReportsItsError() throws Exception {
        final List<String> got = new ArrayList<>();
        ServerTimeCallBack callBack = new ServerTimeCallBack() {
            @Override
            public void onGetServerTime(long time) {
                got.add(String.valueOf(time));
            }

            @Override
            public void onGetServerTimeError(String code, String msg) {
                got.add(code);
            }
        };
        try (MtopGateway gateway = new MtopGateway()) {
            gateway.succeed("mtop.common.getTimestamp", "{\"t\":\"1700000000123\"}");
            // Each getServerTime call is awaited before the gateway is switched to fail, so the
            // success and the error land in got in that order.
            new BaseService().getServerTime(callBack);
            MtopGateway.await(() -> got.size() == 1);
            gateway.fail("mtop.common.getTimestamp", "FAIL_SYS_SERVICE_TIMEOUT", "timeout");
            new BaseService().getServerTime(callBack);
            MtopGateway.await(() -> got.size() == 2);
        }

        // The string t in the reply becomes the long handed to onGetServerTime.
        assertEquals("1700000000123", got.get(0));
        assertEquals("FAIL_SYS_SERVICE_TIMEOUT", got.get(1));
    }
}
