package com.milavan.operate;

public final class R {
    private R() {
    }
}
