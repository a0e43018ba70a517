/*
 * Checks the driver's contract list with an MTOP request and offers a dialog that opens a contract
 * detail page. checkContract starts the request. onEvent passes the response data to
 * invokeCallbackData, or null when the event or its data is missing. A caller can give that data
 * to shouldShowContract and, if an item comes back, pass it to showSignContractDialog, which keeps
 * at most one dialog from this instance on screen.
 */
package com.milavan.tmsx.app.android.mtop.business;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.tmsx.app.android.mtop.request.SignContractRequest;
import com.milavan.tmsx.app.android.mtop.response.SignContractResponse;
import com.milavan.tmsx.middleware.mtop.BaseBusinessListener;
import com.milavan.tmsx.middleware.mtop.BaseMTopBusiness;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.wireless.hybridx.ecology.cpt.dialog.HxConfirmDialog;

import java.util.List;

/**
 * @decription 签约检查
 */
public class SignContractBusiness extends BaseMTopBusiness {

  private static final String TAG = SignContractBusiness.class.getSimpleName();

  private Context mContext;
  /**
   * Kept in a field so that the next call to showSignContractDialog can dismiss the dialog it
   * replaces.
   */
  private HxConfirmDialog contractDialog;

  /**
   * The base class gets a listener built on the application instance. The passed context is kept
   * for strings, for the dialog and for starting the detail activity.
   */
  public SignContractBusiness(Context context) {
    super(new BaseBusinessListener(TmsxApplication.getInstance()));
    mContext = context;
  }

  public void checkContract() {
    SignContractRequest request = new SignContractRequest();
    startRequest(request, SignContractResponse.class);
    LogUtil.d(TAG, "SignContract, request: " + JSON.toJSONString(request));
  }

  /**
   * Returns the first item whose sceneId is "14" and whose contractState is "2". It returns null
   * when data is null, when the list is null or empty, or when nothing matches. TextUtils.equals
   * lets a null field count as no match instead of throwing.
   */
  public SignContractResponse.ContractItem shouldShowContract(SignContractResponse.ContractData data) {
    if (data == null) {
      return null;
    }

    List<SignContractResponse.ContractItem> driverContractList = data.getResult().getDriverContractList();
    if (driverContractList == null || driverContractList.isEmpty()) {
      return null;
    }

    int size = driverContractList.size();
    for (int i = 0; i < size; i++) {
      SignContractResponse.ContractItem item = driverContractList.get(i);
      if (TextUtils.equals(item.getSceneId(), "14") && TextUtils
          .equals(item.getContractState(), "2")) {
        return item;
      }
    }
    return null;
  }

  public void showSignContractDialog(SignContractResponse.ContractItem item) {
    // A dialog that is still showing is dismissed first, because the field is overwritten next and
    // would otherwise lose track of it.
    if (contractDialog != null && contractDialog.isShowing()) {
      contractDialog.dismiss();
    }
    contractDialog = new HxConfirmDialog(mContext);
    HxConfirmDialog.Builder builder = new HxConfirmDialog.Builder();
    builder.title(mContext.getString(R.string.sign_contract_dialog_title))
        .desc(mContext.getString(R.string.sign_contract_dialog_content))
        .descMaxLines(5)
        .btnLeft(mContext.getString(R.string.sign_contract_dialog_cancel), dialog -> {
          dialog.dismiss();
          return true;
        })
        .btnRight(mContext.getString(R.string.sign_contract_dialog_confirm), dialog -> {
          // The query is filled from the item in order. For example, name A, state 2 and number C1
          // give
          // "user/userinfo/contract/detail/index.js?contractName=A&contractStatus=2&contractNo=C1".
          String url =
              "user/userinfo/contract/detail/index.js" + String.format("?contractName=%1$s&contractStatus=%2$s&contractNo=%3$s",
                  item.getContractName(), item.getContractState(), item.getContractNo());
          Intent intent =
              RouterManager.getInstance().openUrl(dialog.getContext(), url, "milavan-tmsx/tmsx-app-weex");
          // When the router finds no page, the click only logs and returns false without
          // dismissing the dialog.
          if (intent == null) {
            LogUtil.d(TAG, "未找到合同详情页面");
            return false;
          }
          // The extra is set to false before launch. The activity is started from the stored
          // context, not the dialog's, and the dialog is closed afterwards.
          intent.putExtra("key_slide_back", false);
          mContext.startActivity(intent);
          dialog.dismiss();
          return true;
        });
    contractDialog.setBuilder(builder);
    // Both the back press and a touch outside the dialog can close it.
    contractDialog.setCancelable(true);
    contractDialog.setCanceledOnTouchOutside(true);
    contractDialog.show();
  }

  /**
   * A null event and an event without data take the same failure path, so the callback must handle
   * a null value.
   */
  public void onEvent(SignContractResponse event) {
    LogUtil.d(TAG, "SignContract onEvent, event:" + JSON.toJSONString(event));
    if (event != null) {
      SignContractResponse.ContractData response = event.getData();
      if (response != null) {
        LogUtil.i(TAG, "SignContract onEvent success");
        invokeCallbackData(response);
      } else {
        LogUtil.e(TAG, "SignContract onEvent failed");
        invokeCallbackData(null);
      }
    } else {
      LogUtil.e(TAG, "SignContract onEvent failed");
      invokeCallbackData(null);
    }
  }
}
