package com.milavan.tmsx.app.android.base;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Base of an mtop reply parsed by fastjson; a subclass narrows getData() to its payload type.
 */
public abstract class BaseData extends BaseOutDo {
}
