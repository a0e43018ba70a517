/*
 * Empty FileProvider subclass; all of its behaviour comes from the support library class.
 */
package com.milavan.tmsx.app.android.provider;

import android.support.v4.content.FileProvider;

public class CyFileProvider extends FileProvider {
}
