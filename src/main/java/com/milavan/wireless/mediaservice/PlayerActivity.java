/*
 * Full-screen VideoView player driven by Intent extras: the URL, the title, the orientation,
 * auto-finish, and whether seeking controls are shown. It takes its callback out of
 * MediaService.callbacks by "callback_id". It reports success with status "complete" on completion
 * and "close" on destroy. An error calls onError once and clears the callback, so nothing more is
 * reported after it.
 */
package com.milavan.wireless.mediaservice;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.milavan.wireless.hybridx.ecology.api.media.bean.MediaCallbackBean;
import com.milavan.wireless.hybridx.framework.he.CallBack;

/**
 * Full-screen video player for media.play; reports the end or an error to the caller's callback.
 */
public class PlayerActivity extends Activity {

    /**
     * Null when the id was unknown or after an error. Every report checks for null first.
     */
    private CallBack<MediaCallbackBean> callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("page_title"));
        // Portrait unless the extra is explicitly false.
        setRequestedOrientation(getIntent().getBooleanExtra("video_play_is_port", true)
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // remove, rather than get, detaches the callback from the shared map, so this activity
        // alone reports to it. An unknown or missing id gives null.
        callback = MediaService.callbacks.remove(getIntent().getStringExtra("callback_id"));
        final boolean autoFinish = getIntent().getBooleanExtra("video_play_auto_finish", false);

        VideoView videoView = new VideoView(this);
        FrameLayout root = new FrameLayout(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        // Without a MediaController the user has no seek bar or play/pause controls. Only the
        // extra set to true hides them.
        if (!getIntent().getBooleanExtra("video_forbid_slide_forward_", false)) {
            MediaController controller = new MediaController(this);
            controller.setAnchorView(videoView);
            videoView.setMediaController(controller);
        }
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The callback is kept after "complete", so leaving the screen later also reports
                // "close". A normal run therefore gives two onSuccess calls.
                report("complete");
                if (autoFinish) {
                    finish();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (callback != null) {
                    // Passes the MediaPlayer "what" code as the error code.
                    callback.onError(what, "播放失败");
                    // Cleared so that the "close" report in onDestroy is not sent after a failure.
                    callback = null;
                }
                // Returning false leaves VideoView's own error handling in place. Because the
                // callback is already null, any completion that follows reports nothing.
                return false;
            }
        });
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        videoView.start();
    }

    private void report(String status) {
        if (callback != null) {
            MediaCallbackBean bean = new MediaCallbackBean();
            bean.status = status;
            bean.success = true;
            callback.onSuccess(bean);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports "close" on every destroy, including after completion or finish(), unless an
        // error cleared the callback.
        report("close");
        callback = null;
    }
}
