// Stand-in for the login SDK's secure storage service (app keys).
package com.ali.user.mobile.service;

public interface StorageService {

    String getAppKey(int index);
}
