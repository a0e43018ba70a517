/*
 * Offers a second way to run MTOP requests with RxJava 1, reusing MtopImpl's request source but
 * reporting to abstract callbacks instead of umbra listeners. requestMtop chains an
 * OnMtopSubscribe through a caller-supplied transformer into an MtopSubscriber, which converts the
 * response to the request's output class and calls onResult, or passes failures with the setTag
 * object to its two-argument onError. MtopException carries either a failed response or a string
 * resource id, and createMtopSubscription emits the converted output object directly.
 */
package com.milavan.middleware.common.mtop;

import android.os.Looper;

import com.milavan.middleware.common.XCommonManager;
import com.milavan.middleware.common.utils.LogUtil;
import com.milavan.middleware.common.utils.StringUtils;
import com.milavan.middleware.mtop.AppMtopManager;
import com.milavan.middleware.mtop.MtopApi;
import com.milavan.middleware.mtop.XMtopRequest;
import com.milavan.umbra.common.bridge.pool.AsynEventException;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MtopMgr {
    public static final String RET_SUCCESS = "SUCCESS";
    public static final String RET_FAIL_BIZ_WARN_SITE_ERROR = "FAIL_BIZ_WARN_SITE_ERROR";

    public static Subscription requestMtop(
            final OnMtopSubscribe onSubscribe, Observable.Transformer opOnMainThread,
            MtopSubscriber callBack) {
        // All three arguments are required; any null returns null and sends nothing. The output
        // class is always taken from the request's API, overwriting any mClazz the callback had,
        // while mObject keeps a tag already set through setTag and otherwise falls back to the
        // request.
        if (onSubscribe == null || opOnMainThread == null || callBack == null) {
            return null;
        }
        callBack.mClazz = onSubscribe.mRequest.getApi().clazz();
        if (callBack.mObject == null)
            callBack.mObject = onSubscribe.mRequest;
        return Observable.create(onSubscribe).
                compose(opOnMainThread).
                subscribe(callBack);
    }

    public static String getErrMsgFromMtopException(Throwable throwable) {
        String result = null;
        // Unlike MtopException.getErrorMsg, this reads only the response's retMsg: it returns null
        // for other throwables, for an exception built from a string resource id, and when retMsg
        // itself is null, with no fallback to the ret code.
        if (throwable != null && throwable instanceof MtopException) {
            MtopResponse response = ((MtopException) throwable).getMtopResponse();
            if (response == null) {
                return result;
            }
            result = response.getRetMsg();
            LogUtil.d("responseMsg:" + response.getRetMsg() + " code:" + response.getRetCode());
        }
        return result;
    }

    public abstract static class MtopSubscriber<T extends BaseOutDo> extends Subscriber<MtopResponse> {
        protected Class<T> mClazz;
        protected Object mObject;

        public MtopSubscriber setTag(Object object) {
            mObject = object;
            return this;
        }

        @Override
        public void onCompleted() {
        }

        /**
         * Declared final so every error, including the one raised from onNext, reaches the
         * two-argument onError with mObject; anything that method throws is caught and printed.
         */
        @Override
        public final void onError(Throwable throwable) {
            try {
                onError(throwable, mObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onNext(MtopResponse mtopResponse) {
            // The class set by requestMtop wins; getResponseClazz is consulted only while mClazz
            // is null, and its result is cached in mClazz. With neither, the subscriber gets an
            // MtopException with no response and no string id, whose getErrorMsg returns null.
            Class<T> clazz = mClazz != null ? mClazz : getResponseClazz();
            mClazz = clazz;
            if (mClazz == null) {
                onError(new MtopException(null));
                return;
            }
            // An exception from conversion or from onResult is caught and printed here, so it does
            // not reach onError.
            try {
                T data = (T) AppMtopManager.ConvertResponseToOutputResult(mtopResponse, mClazz);
                onResult(data, mObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected abstract void onResult(T data, Object object);

        protected abstract void onError(Throwable throwable, Object object);

        public Class<T> getResponseClazz() {
            return null;
        }
    }

    public static class OnMtopSubscribe extends MtopImpl.MtopSubscribeImpl {
        public OnMtopSubscribe(XMtopRequest request) {
            super(request);
        }


    }

    public static class MtopException extends AsynEventException {
        private MtopResponse mMtopResponse;
        private int mErrStrId;

        public MtopException(MtopResponse mtopResponse) {
            // Both constructors pass -1 to AsynEventException; at most one of mMtopResponse and
            // mErrStrId is set, and mErrStrId stays 0 when built from a response.
            super(-1);
            mMtopResponse = mtopResponse;
        }

        public MtopException(int errStrId) {
            super(-1);
            mErrStrId = errStrId;
        }

        public String getErrorMsg() {
            // The message is chosen in order: response retMsg if not blank, otherwise response
            // retCode; without a response, the string resource for a non-zero id, otherwise null.
            // A failed response with blank retMsg and retCode "FAIL_BIZ_WARN_SITE_ERROR" returns
            // that code.
            if (mMtopResponse == null) {
                if (mErrStrId != 0)
                    return XCommonManager.getString(mErrStrId);
                return null;
            } else {
                if (!StringUtils.isBlank(mMtopResponse.getRetMsg()))
                    return mMtopResponse.getRetMsg();
                return mMtopResponse.getRetCode();
            }
        }

        public MtopResponse getMtopResponse() {
            return mMtopResponse;
        }

        public String getRetCode() {
            if (mMtopResponse != null) {
                return mMtopResponse.getRetCode();
            }
            return null;
        }

        public String getRetMsg() {
            if (mMtopResponse != null) {
                return mMtopResponse.getRetMsg();
            }
            return null;
        }

        public String getApi() {
            if (mMtopResponse != null) {
                return mMtopResponse.getApi();
            }
            return null;
        }

        public int getErrStringId() {
            return mErrStrId;
        }
    }

    public static class MtopTransformer implements Observable.Transformer<MtopResponse, MtopResponse> {

        public MtopTransformer() {
        }

        @Override
        public Observable<MtopResponse> call(Observable<MtopResponse> observable) {
            // Same threading as MtopImpl.MtopTransformer: the request on io, delivery on main,
            // onFirst on the main thread either immediately or at subscribe time; here all three
            // hooks are empty, so subclasses must override them to show progress.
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

        protected void doOnFirst() {
        }

        protected void doOnCompleted() {
        }

        protected void doOnError() {
        }

    }

    public static Subscription createMtopSubscription(final XMtopRequest req, Subscriber subscriber) {

        return Observable.create(new Observable.OnSubscribe<BaseOutDo>() {
            @Override
            public void call(Subscriber<? super BaseOutDo> subscriber) {
                MtopResponse response = MtopImpl.syncRequest(req);
                if (response == null) {
                    subscriber.onError(new MtopException(com.milavan.middleware.common.R.string.err_network));
                } else if (response.isApiSuccess()) {
                    BaseOutDo temp = AppMtopManager.ConvertResponseToOutputResult(response, req.getClass().getAnnotation(MtopApi.class).clazz());
                    subscriber.onNext(temp);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new MtopException(response));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

}
