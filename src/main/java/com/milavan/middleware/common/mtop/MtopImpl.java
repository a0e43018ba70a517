/*
 * Runs MTOP requests synchronously and wraps them in RxJava 1 observables that report to umbra
 * listeners. syncRequest sends one request and logs the exchange; MtopSubscribeImpl calls it on
 * subscription, emitting the response on API success or an MtopMgr.MtopException otherwise. The
 * requestMtop overloads chain that source through MtopTransformer, which runs the call on the io
 * scheduler, delivers on the main thread and fires the listener's onLoading, into
 * MtopSubscriberImpl, which converts the response to the request's output class and hands it, or
 * the error, to the same listener.
 */
package com.milavan.middleware.common.mtop;

import android.os.Looper;
import android.text.TextUtils;

import com.milavan.middleware.common.XCommonManager;
import com.milavan.middleware.common.config.Config;
import com.milavan.middleware.common.utils.LogUtil;
import com.milavan.middleware.common.utils.StringUtils;
import com.milavan.middleware.mtop.AppMtopManager;
import com.milavan.middleware.mtop.XMtopRequest;
import com.milavan.umbra.common.bridge.helper.UmbraAsynStub;
import com.milavan.umbra.common.bridge.listener.IUmbraListener;
import com.milavan.umbra.common.bridge.pool.AsynEventException;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MtopImpl {

    public static MtopResponse syncRequest(XMtopRequest request) {

        //从类的生命中获取是否标记
        ProjectTag annotation = request.getClass().getAnnotation(ProjectTag.class);
        MtopResponse mtopResponse;
        // The header path runs only when Config.showLog() is true and the request class carries
        // @ProjectTag with a non-empty tag; a tag "abc" sends header EagleEye-UserData: abc on a
        // POST built directly on the shared Mtop instance. Every other request goes through
        // AppMtopManager.syncRequest.
        if (Config.showLog() && (annotation != null && !TextUtils.isEmpty(annotation.tag()))) {

            Mtop mTop = AppMtopManager.getMTop();
            MtopBuilder builder = new MtopBuilder(mTop, request, mTop.getTtid());

            //定义HTTP请求头
            Map<String, String> headerParams = new HashMap<String, String>();
            headerParams.put("EagleEye-UserData", annotation.tag());
            builder.headers(headerParams);

            //使用MtopBuilder更新后的配置项发起同步请求
            mtopResponse = builder.reqMethod(MethodEnum.POST).syncRequest();
        } else {
            mtopResponse = AppMtopManager.syncRequest(request);
        }


        String session;
        session = XCommonManager.getSession();
        if (!StringUtils.isBlank(session)) {
            session = session.substring(0, Math.min(session.length(), 8));
        }
        // Logging happens after the call returns, so a null response still reaches printReqRes,
        // which does nothing when logging is off.
        printReqRes(request, mtopResponse);
        return mtopResponse;
    }

    private static void printReqRes(IMTOPDataObject request, MtopResponse response) {
        if (Config.showLog()) {
            Gson gson = new Gson();
            String reqData = "";
            // Serialisation errors are caught and logged, so a request Gson cannot serialise still
            // gets its response logged, with an empty request string.
            try {
                reqData = gson.toJson(request);
            } catch (Throwable e) {
                LogUtil.printErr(e);
            }
            String resData = AppMtopManager.ConvertResponseToString(response);
            LogUtil.d("printmtop:__________________________________");
            LogUtil.d("printmtop:request:" + reqData);
            LogUtil.d("printmtop:reponse:" + resData);
            LogUtil.d("printmtop:__________________________________");
        }
    }

    /**
     * 将umbra事件转为rxjava处理，统一调用mtop接口和返回处理UmbraAsynStub
     *
     * @param what     umbra事件id
     * @param mObject  请求数据
     * @param listener umbra监听
     * @return rxjava subscription
     */
    public static Subscription requestMtop(int what, XMtopRequest mObject, IUmbraListener listener) {
        if (mObject == null) {
            return null;
        }
        MtopSubscribeImpl mtopSubscribe = new MtopSubscribeImpl(mObject);
        // The output class comes from the request's getApi().clazz(), and the request itself
        // becomes the object passed back in every listener callback; the transformer shares what
        // and listener, so onLoading, the result and errors reach one listener with matching
        // arguments.
        MtopSubscriberImpl subscriber = new MtopSubscriberImpl<>(what, listener);
        subscriber.mClazz = mObject.getApi().clazz();
        subscriber.mObject = mObject;
        return Observable.create(mtopSubscribe).compose(new MtopTransformer(what, listener).setObject(mObject)).subscribe(subscriber);
    }


    /**
     * 统一UmbraAsynStub参数mtop请求接口为rxjava调用方式
     *
     * @param mtopRequest 请求数据
     * @param callBack    结果回调
     * @return rxjava subscription
     */
    public static Subscription requestMtop(
            final XMtopRequest mtopRequest,
            MtopSubscriberImpl callBack) {
        if (mtopRequest == null) {
            return null;
        }
        return requestMtop(mtopRequest, new MtopSubscribeImpl(mtopRequest), callBack);
    }

    public static Subscription requestMtop(
            final XMtopRequest mtopRequest,
            MtopSubscribeImpl mtopSubscribe,
            MtopSubscriberImpl callBack) {
        // Both a callback and a request are required; a null of either returns null without
        // sending anything, so callers must null-check before unsubscribing.
        if (callBack == null || mtopRequest == null) {
            return null;
        }
        callBack.mClazz = mtopRequest.getApi().clazz();
        callBack.mObject = mtopRequest;//非umbra事件，标记为request
        // A subscribe object that already holds a request keeps it, so the request sent can differ
        // from mtopRequest, which is still the one recorded in mClazz and mObject.
        if (mtopSubscribe.mRequest == null) {
            mtopSubscribe.mRequest = mtopRequest;
        }
        // The transformer is built from the callback's own what and listener, so onLoading goes to
        // the same listener that later gets the result.
        return Observable.create(mtopSubscribe).
                compose(new MtopTransformer(callBack.mWhat, callBack.mStub.getUmbraListener()).setObject(mtopRequest)).
                subscribe(callBack);
    }

    public static String getMtopResponseMessage(AsynEventException throwable, String defaultMessage) {
        String msg;
        // Only MtopMgr.MtopException yields a message; any other exception, or a blank message,
        // falls back to defaultMessage. For an exception built from a response with empty retMsg
        // and retCode "FAIL", the result is "FAIL".
        if (throwable instanceof MtopMgr.MtopException) {
            msg = ((MtopMgr.MtopException) throwable).getErrorMsg();
        } else {
            msg = null;
        }
        if (!StringUtils.isBlank(msg)) {
            return msg;
        }
        return defaultMessage;
    }

    public static class MtopSubscribeImpl implements Observable.OnSubscribe<MtopResponse> {

        protected XMtopRequest mRequest;

        public MtopSubscribeImpl(XMtopRequest request) {
            mRequest = request;
        }

        @Override
        public void call(Subscriber<? super MtopResponse> subscriber) {
            // A missing request and a null response both report the generic network-error string
            // resource, so listeners cannot tell them apart by message.
            if (mRequest == null) {
                subscriber.onError(new MtopMgr.MtopException(com.milavan.middleware.common.R.string.err_network));
                return;
            }

            MtopResponse response = MtopImpl.syncRequest(mRequest);
            if (response == null) {
                subscriber.onError(new MtopMgr.MtopException(com.milavan.middleware.common.R.string.err_network));
                return;
            }
            // Each subscription sends one request and emits at most one item, so onNext is
            // followed directly by onCompleted.
            if (response.isApiSuccess()) {
                subscriber.onNext(response);
                subscriber.onCompleted();
            } else {//mtop接口调用失败，统一插入异常
                subscriber.onError(new MtopMgr.MtopException(response));
            }
        }
    }

    public static class MtopTransformer implements Observable.Transformer<Object, Object> {

        Object mObject;
        UmbraAsynStub mStub;
        int mWhat;

        public MtopTransformer() {

        }

        public MtopTransformer(int what, IUmbraListener listener) {
            mWhat = what;
            mStub = new UmbraAsynStub(listener);
        }

        @Override
        public Observable<Object> call(Observable<Object> observable) {
            // On the main thread onFirst runs at once, while compose builds the chain and before
            // subscribe. Off it, doOnSubscribe defers it, and the later subscribeOn(mainThread)
            // makes that action run on the main thread while the request still runs on io, because
            // in RxJava 1 the subscribeOn nearest the source decides where the source runs.
            if (Looper.getMainLooper().equals(Looper.myLooper())) {
                doOnFirst();
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                        doOnCompleted(new Action0() {
                            @Override
                            public void call() {
                                doOnCompleted();
                            }
                        }).doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        doOnError();
                    }
                });
            } else {
                return observable.subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                doOnFirst();
                            }
                        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).
                        doOnCompleted(new Action0() {
                            @Override
                            public void call() {
                                doOnCompleted();
                            }
                        }).doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        doOnError();
                    }
                });
            }
        }

        public MtopTransformer setObject(Object object) {
            mObject = object;
            return this;
        }

        /**
         * Loading is reported only when a listener was given; the no-argument constructor leaves
         * mStub null, so a transformer built that way reports nothing here.
         */
        protected void doOnFirst() {
            if (mStub != null && mStub.getUmbraListener() != null) {
                mStub.getUmbraListener().onLoading(mObject, mWhat);
            }
        }

        /**
         * Empty hooks for subclasses; they run on the main thread after observeOn, before the
         * subscriber's own onCompleted or onError.
         */
        protected void doOnCompleted() {
        }

        ;

        protected void doOnError() {
        }

        ;
    }

    public static class MtopSubscriberImpl<T extends BaseOutDo> extends Subscriber<MtopResponse> {

        Object mObject;
        UmbraAsynStub mStub;
        int mWhat;
        Class<T> mClazz;


        public MtopSubscriberImpl(int what, IUmbraListener listener) {
            mWhat = what;
            mStub = new UmbraAsynStub(listener);
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable throwable) {
            // Listener failures are caught and printed so they do not propagate out of onError.
            try {
                IUmbraListener listener = mStub.getUmbraListener();
                if (listener != null) {
                    listener.beforeHandlerMessage(mObject, mWhat);
                    AsynEventException exception;
                    // MtopException is passed on as is, keeping its response and code; anything
                    // else is wrapped in an AsynEventException with an empty message that carries
                    // the original throwable.
                    if (throwable instanceof MtopMgr.MtopException) {
                        exception = (MtopMgr.MtopException) throwable;
                    } else {
                        exception = new AsynEventException("").setCatchException(throwable);
                    }
                    listener.onError(mObject, mWhat, "", exception);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onNext(MtopResponse mtopResponse) {
            try {
                IUmbraListener listener = mStub.getUmbraListener();
                if (listener != null) {
                    listener.beforeHandlerMessage(mObject, mWhat);
                    // beforeHandlerMessage always precedes the result callback, and the result is
                    // the response converted to mClazz, which requestMtop sets from the request's
                    // API.
                    listener.onHandlerResult(mObject, mWhat, afterExecute(mtopResponse));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected Object afterExecute(MtopResponse mtopResponse) {
            return AppMtopManager.ConvertResponseToOutputResult(mtopResponse, mClazz);
        }
    }

}
