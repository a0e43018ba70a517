// Stand-in for the mtop SDK's older name of MtopBusiness.
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopConvert;

public class RemoteBusiness extends MtopBusiness {

    protected RemoteBusiness(Mtop mtop, MtopRequest request, String ttid) {
        super(mtop, request, ttid);
    }

    public static RemoteBusiness build(IMTOPDataObject inputDo, String ttid) {
        return new RemoteBusiness(Mtop.instance(null, ttid), MtopConvert.inputDoToMtopRequest(inputDo), ttid);
    }

    public static RemoteBusiness build(MtopRequest request, String ttid) {
        return new RemoteBusiness(Mtop.instance(null, ttid), request, ttid);
    }

    public RemoteBusiness registeListener(MtopListener listener) {
        registerListener(listener);
        return this;
    }
}
