/*
 * Injects the IBleService routed at "/hx_ble/ble" into an HxBleSdk instance through ARouter, after
 * fetching ARouter's SerializationService; the object passed to inject must be an HxBleSdk for the
 * cast to succeed.
 */
package com.milavan.wireless.hybridx.ecology.api.ble;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HxBleSdk$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HxBleSdk substitute = (HxBleSdk)target;
    substitute.iBleService = (IBleService) ARouter.getInstance().build("/hx_ble/ble").navigation();
  }
}
