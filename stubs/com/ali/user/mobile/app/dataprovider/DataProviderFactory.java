// Stand-in for the login SDK's holder of the app settings and the application context.
package com.ali.user.mobile.app.dataprovider;

import android.content.Context;

public final class DataProviderFactory {

    private static volatile DataProvider dataProvider = new DataProvider();

    private DataProviderFactory() {
    }

    public static void setDataProvider(DataProvider provider) {
        if (provider != null) {
            dataProvider = provider;
        }
    }

    /** The provider given to Login.init, or defaults until then. */
    public static DataProvider getDataProvider() {
        return dataProvider;
    }

    public static Context getApplicationContext() {
        return dataProvider.getContext();
    }
}
