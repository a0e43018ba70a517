// Stand-in for the pop-layer debug page: while it is open, pop-layer logs go to the console it shows.
package com.alibaba.poplayerconsole;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ScrollView;
import android.widget.TextView;

public class PopLayerDebugActivity extends Activity {
    private static volatile boolean sStartDebug;

    public static boolean isStartDebug() {
        return sStartDebug;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sStartDebug = true;
        TextView console = new TextView(this);
        console.setText(TextUtils.join("\n", PopLayerConsole.lines()));
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(console);
        setContentView(scrollView);
    }

    @Override
    protected void onDestroy() {
        sStartDebug = false;
        super.onDestroy();
    }
}
