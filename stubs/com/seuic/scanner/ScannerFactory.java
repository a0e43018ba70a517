// Stand-in for the PDA laser scanner SDK: hands out the device's one scan engine.
package com.seuic.scanner;

import android.content.Context;

public class ScannerFactory {
    private static Scanner scanner;

    public static synchronized Scanner getScanner(Context context) {
        if (scanner == null) {
            scanner = new Scanner();
        }
        return scanner;
    }
}
