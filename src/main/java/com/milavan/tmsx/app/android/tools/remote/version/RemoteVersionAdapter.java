/*
 * Shows one row per VersionRemoteSetting with a name, a version field and a switch, and keeps each
 * row's setting and the stored proxy version in step with the user's edits. Turning the switch on
 * saves the field's trimmed text through RemoteSPUtils under the item's bizCode and copies it into
 * the setting. Turning it off clears the stored entry. updateEdit then shows either the proxy
 * version, editable, or the original version, read-only, and a text watcher keeps saving edits
 * while the proxy is on. The list comes from the caller, and its items are changed in place.
 */
package com.milavan.tmsx.app.android.tools.remote.version;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.tmsx.app.android.component.weex.route.pojo.ProjectInfo;
import com.milavan.tmsx.app.android.component.weex.route.utils.RemoteSPUtils;
import com.suke.widget.SwitchButton;

import java.util.List;

public class RemoteVersionAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied; the listeners below write proxy state and versions straight
     * into these items.
     */
    private List<VersionRemoteSetting> versionRemoteSettings;
    private Context mContext;

    public RemoteVersionAdapter(WeexVersionActivity mContext, List<VersionRemoteSetting> infos) {
        this.mContext = mContext;
        this.versionRemoteSettings = infos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout root's own layout_ attributes are not
        // resolved against the RecyclerView parent.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_remote_version_setting, null);
        RemoteHolder holder = new RemoteHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final RemoteHolder remoteHolder = (RemoteHolder) holder;
        final VersionRemoteSetting remoteSetting = versionRemoteSettings.get(position);

        remoteHolder.mTvName.setText(remoteSetting.getProjectName());
        remoteHolder.mButton.setChecked(remoteSetting.isProxy());

        // A fresh listener is set on every bind, so the switch acts on the setting at the current
        // position rather than the one the recycled holder showed before.
        remoteHolder.mButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                remoteSetting.setProxy(isChecked);

                if (isChecked) {
                    Editable text = remoteHolder.mEtVersion.getText();
                    if (text != null) {
                        // Example: if the field shows " 1.2.3 ", switching on stores "1.2.3" for
                        // the bizCode and sets "1.2.3" as the item's version.
                        RemoteSPUtils.instance().saveProxyVersion(remoteSetting.getBizCode(), text.toString().trim());
                        remoteSetting.setVersion(text.toString().trim());
                    }
                } else {
                    RemoteSPUtils.instance().clearProxyVersion(remoteSetting.getBizCode());
                }

                // Runs after the state change so the field reflects it: on shows the version just
                // saved and enables editing, off restores the original version and disables the
                // field.
                updateEdit(remoteHolder, remoteSetting);
            }
        });

        updateEdit(remoteHolder, remoteSetting);

        // The watcher is attached only once per item view; the tag marks it as attached
        if (remoteHolder.itemView.getTag() == null) {
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Edits are persisted only while the proxy is on; the setText in updateEdit
                    // also lands here, so turning the switch on writes the same trimmed version a
                    // second time.
                    if (remoteSetting.isProxy()) {
                        Editable text = remoteHolder.mEtVersion.getText();
                        if (text != null) {
                            RemoteSPUtils.instance().saveProxyVersion(remoteSetting.getBizCode(), text.toString().trim());
                            remoteSetting.setVersion(text.toString().trim());
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            remoteHolder.mEtVersion.addTextChangedListener(textWatcher);
            remoteHolder.itemView.setTag(textWatcher);
        }

    }

    private void updateRouteInfo(ProjectInfo projectInfo) {
        RouterManager.getInstance().downloadRouteInfo(projectInfo);
    }

    /**
     * Decides the field's contents and editability from isProxy alone; it is called on every bind
     * and after each toggle.
     */
    private void updateEdit(RemoteHolder remoteHolder, VersionRemoteSetting remoteSetting) {
        if (remoteSetting.isProxy()) {
            remoteHolder.mEtVersion.setText(remoteSetting.getVersion());
            remoteHolder.mEtVersion.setEnabled(true);
        } else {
            remoteHolder.mEtVersion.setText(remoteSetting.getOriginalVersion());
            remoteHolder.mEtVersion.setEnabled(false);
        }
    }

    @Override
    public int getItemCount() {
        return versionRemoteSettings.size();
    }

    /**
     * Finds the three row views once per inflated item so that later binds reuse them.
     */
    class RemoteHolder extends RecyclerView.ViewHolder {
        private final TextView mTvName;
        private final EditText mEtVersion;
        private final SwitchButton mButton;

        public RemoteHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mEtVersion = (EditText) itemView.findViewById(R.id.et_version);
            mButton = (SwitchButton) itemView.findViewById(R.id.switch_button);
        }
    }
}
