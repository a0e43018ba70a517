package com.milavan.sdk.cycommon.util;

/**
 * Callbacks a web page host provides: navigation, closing and login completion.
 */
public interface IWVWebviewView {

    void gotoUrlPage(String url, String title);



    void finishPage();


    void loginSuccess();
}
