// Stand-in for the Nav router: starts the Activity whose intent filter takes the URL.
package com.taobao.android.nav;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;

public class Nav {

    private final Context mContext;
    private Bundle mExtras;

    private Nav(Context context) {
        mContext = context;
    }

    public static Nav from(Context context) {
        return new Nav(context);
    }

    public Nav withExtras(Bundle extras) {
        mExtras = extras;
        return this;
    }

    /**
     * Looks up the activities of this app whose intent filters take the URL (ACTION_VIEW,
     * BROWSABLE or DEFAULT) and starts the first; returns false when there is none.
     */
    public boolean toUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return toUri(Uri.parse(url));
    }

    public boolean toUri(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (mExtras != null) {
            intent.putExtras(mExtras);
        }
        PackageManager pm = mContext.getPackageManager();
        intent.setPackage(mContext.getPackageName());
        List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
        if (matches == null || matches.isEmpty()) {
            return false;
        }
        ResolveInfo match = matches.get(0);
        intent.setClassName(match.activityInfo.packageName, match.activityInfo.name);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            mContext.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
