package com.milavan.tmsx.app.android.sdk;

public final class R {
    private R() {
    }
}
