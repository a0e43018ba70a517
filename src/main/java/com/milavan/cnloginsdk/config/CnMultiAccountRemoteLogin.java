package com.milavan.cnloginsdk.config;

import com.taobao.tao.remotebusiness.login.IRemoteLogin;

/**
 * The login mtop asks for a session, per account scene: "milavan" for the account of this SDK,
 * others for the havana login.
 */
public abstract class CnMultiAccountRemoteLogin implements IRemoteLogin {
}
