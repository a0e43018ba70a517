/*
 * Builds the settings list for three fixed Weex projects and shows it in a RecyclerView through
 * RemoteVersionAdapter, reusing a layout whose header container and divider are hidden. For each
 * project it reads the current and original versions from RouterManager, and reads from
 * RemoteSPUtils whether a proxy version is stored. When the screen is destroyed it asks
 * RouterManager to update all route info, so switches and edits made here are acted on after
 * leaving.
 */
package com.milavan.tmsx.app.android.tools.remote.version;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.tmsx.app.android.component.weex.route.utils.RemoteSPUtils;

import java.util.ArrayList;
import java.util.List;

public class WeexVersionActivity extends BaseActivity {
    private static final int SCAN_REQUEST_CODE = 999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote);

        initView();
    }

    private void initView() {
        TextView textView = (TextView) findViewById(com.milavan.sdk.base.R.id.toolbar_title);
        textView.setText("代理Version设置");

        // Hides the container and divider in the layout so the project list is shown without them.
        findViewById(R.id.ll_container).setVisibility(View.GONE);
        findViewById(R.id.v_line).setVisibility(View.GONE);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_project);

        // Four parallel arrays indexed together; the loop runs to bizCodes.length, so every array
        // needs at least that many entries or the loop throws ArrayIndexOutOfBoundsException.
        final String[] bizNames = new String[]{"main", "tmsxMain", "h5Main"};
        final String[] bizCodes = new String[]{"milavan-wireless-yunpei/tms-cy-app-weex", "milavan-tmsx/tmsx-app-weex", "cntmsx/miniapp-h5"};
        final String[] platForms = new String[]{"founder", "def", "cone_non_assets"};
        // The newline splits each project name over two lines in the row's name TextView.
        final String[] projectNames = new String[]{"TMSCY\n主工程", "TMSX\n主工程", "MiniH5\n主工程"};

        List<VersionRemoteSetting> infos = new ArrayList<>();

        for (int i = 0; i < bizCodes.length; i++) {
            VersionRemoteSetting versionRemoteSetting = new VersionRemoteSetting();
            versionRemoteSetting.setProjectName(projectNames[i]);

            String bizCode = bizCodes[i];
            String bizName = bizNames[i];
            String platForm = platForms[i];
            versionRemoteSetting.setBizCode(bizCode);
            versionRemoteSetting.setBizName(bizName);
            versionRemoteSetting.setPlatForm(platForm);
            versionRemoteSetting.setVersion(RouterManager.getInstance().getWeexVersionByBizCode(bizCode));
            // The one-argument lookup fills the editable version; the call with false fills the
            // original version that the adapter shows when the proxy is off.
            versionRemoteSetting.setOriginalVersion(RouterManager.getInstance().getWeexVersionByBizCode(bizCode,false));
            // Reflects whether the adapter's switch last saved, rather than cleared, an entry for
            // this bizCode.
            versionRemoteSetting.setProxy(RemoteSPUtils.instance().hasProxyVersion(bizCode));
            infos.add(versionRemoteSetting);
        }

        RemoteVersionAdapter adapter = new RemoteVersionAdapter(this, infos);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, after the user has finished editing on this screen.
        RouterManager.getInstance().updateAllRouteInfo();
        super.onDestroy();
    }
}
