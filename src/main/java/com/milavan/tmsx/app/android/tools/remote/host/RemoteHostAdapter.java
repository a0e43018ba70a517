/*
 * Binds one row per ProjectRemoteSetting, showing a name, a URL and a proxy switch. With the proxy
 * off, the row shows the original URL. With it on, the row shows a URL built from the shared host
 * field and the project's port. setProxyResult shows the URL and, only when save is true, saves or
 * clears that project's proxy host in RemoteSPUtils. Toggling a switch or typing in the host field
 * calls it with save true; a plain bind only updates the display.
 */
package com.milavan.tmsx.app.android.tools.remote.host;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.http.util.TextUtils;
import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.component.weex.route.utils.RemoteSPUtils;
import com.suke.widget.SwitchButton;

import java.util.List;

public class RemoteHostAdapter extends RecyclerView.Adapter {
    private List<ProjectRemoteSetting> projectRemoteSettings;
    private Context mContext;
    /**
     * The host field belongs to the activity and is shared by every row; it is read each time a
     * URL is built.
     */
    private EditText etIp;


    public RemoteHostAdapter(WeexHostActivity context, List<ProjectRemoteSetting> projectRemoteSettings, EditText etIp) {
        this.mContext = context;
        this.projectRemoteSettings = projectRemoteSettings;
        this.etIp = etIp;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_remote_host_setting, null);
        RemoteHolder remoteHolder = new RemoteHolder(inflate);
        return remoteHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final RemoteHolder remoteHolder = (RemoteHolder) holder;
        final ProjectRemoteSetting remoteSetting = projectRemoteSettings.get(position);
        remoteHolder.mTvName.setText(remoteSetting.getProjectName());
        remoteHolder.mTvUrl.setText(remoteSetting.getOriginalUrl());
        remoteHolder.mButton.setChecked(remoteSetting.isProxy());
        // The listener is set again on every bind, so it updates the setting at the current
        // position.
        remoteHolder.mButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                remoteSetting.setProxy(isChecked);
                setProxyResult(remoteHolder, remoteSetting, true);
            }
        });
        // Display only; binding a row never writes to storage.
        setProxyResult(remoteHolder, remoteSetting);
        // The tag marks a holder that has already added a watcher to the host field, so each
        // holder adds at most one.
        if (remoteHolder.itemView.getTag() == null) {
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each keystroke saves or clears this row's proxy host, depending on its
                    // switch.
                    setProxyResult(remoteHolder, remoteSetting, true);
                    // The text is stored as typed, untrimmed, and WeexHostActivity reads it back
                    // into the field on its next start.
                    RemoteSPUtils.instance().putString("proxy_url", s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            etIp.addTextChangedListener(textWatcher);
            remoteHolder.itemView.setTag(textWatcher);
        }
    }

    private void setProxyResult(RemoteHolder remoteHolder, ProjectRemoteSetting remoteSetting) {
        setProxyResult(remoteHolder, remoteSetting, false);
    }

    private void setProxyResult(RemoteHolder remoteHolder, ProjectRemoteSetting remoteSetting, boolean save) {
        if (!remoteSetting.isProxy()) {
            remoteHolder.mTvUrl.setText(remoteSetting.getOriginalUrl());
            if (save) {
                RemoteSPUtils.instance().clearProxyHost(remoteSetting.getBizCode());
            }
        } else {
            String url = "";
            Editable text = etIp.getText();
            // The blank test uses the trimmed text, but the URL is built from the text as typed.
            if (text != null && !TextUtils.isEmpty(text.toString().trim())) {
                url = text.toString();
                if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                    url = "http://" + url;
                }
            }
            url = url + ":" + remoteSetting.getPort();
            remoteHolder.mTvUrl.setText(url);
            if (save) {
                RemoteSPUtils.instance().saveProxyHost(remoteSetting.getBizCode(), url);
            }
        }
    }


    @Override
    public int getItemCount() {
        return projectRemoteSettings.size();
    }

    class RemoteHolder extends RecyclerView.ViewHolder {
        private final TextView mTvName;
        private final TextView mTvUrl;
        private final SwitchButton mButton;

        public RemoteHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvUrl = (TextView) itemView.findViewById(R.id.tv_url);
            mButton = (SwitchButton) itemView.findViewById(R.id.switch_button);
        }
    }
}
