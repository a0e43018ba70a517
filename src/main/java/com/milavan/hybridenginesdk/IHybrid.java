/*
 * The bound on the classes CNHBridEngineer.register accepts; each class also receives activity
 * results through this hook.
 */
package com.milavan.hybridenginesdk;

import android.content.Intent;

/**
 * A class of JS-callable methods registered with CNHBridEngineer.
 */
public interface IHybrid {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
