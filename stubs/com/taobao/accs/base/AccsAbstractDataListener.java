// Stand-in for the push channel SDK's in-process data listener for one service id.
package com.taobao.accs.base;

public abstract class AccsAbstractDataListener {
    public abstract void onData(String serviceId, String userId, String dataId, byte[] data, TaoBaseService.ExtraInfo info);

    public abstract void onSendData(String serviceId, String dataId, int errorCode, TaoBaseService.ExtraInfo info);

    public abstract void onResponse(String serviceId, String dataId, int errorCode, byte[] response, TaoBaseService.ExtraInfo info);

    public abstract void onBind(String serviceId, int errorCode, TaoBaseService.ExtraInfo info);

    public abstract void onUnbind(String serviceId, int errorCode, TaoBaseService.ExtraInfo info);
}
