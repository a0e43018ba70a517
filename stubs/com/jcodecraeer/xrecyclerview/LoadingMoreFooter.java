// Stand-in for the XRecyclerView library: the list's footer row that shows loading, done or no-more.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingMoreFooter extends LinearLayout {
    public static final int STATE_LOADING = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_NOMORE = 2;

    private final ProgressBar progressBar;
    private final TextView textView;
    private String loadingHint = "Loading...";
    private String loadingDoneHint = "";
    private String noMoreHint = "";

    public LoadingMoreFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        textView = new TextView(context);
        textView.setPadding(pad, 0, 0, 0);
        addView(textView);
        setVisibility(GONE);
    }

    public void setLoadingHint(String hint) {
        loadingHint = hint;
    }

    public void setLoadingDoneHint(String hint) {
        loadingDoneHint = hint;
    }

    public void setNoMoreHint(String hint) {
        noMoreHint = hint;
    }

    public CharSequence getText() {
        return textView.getText();
    }

    /** Loading shows the progress and its hint; done hides the row; no-more shows its hint, if any. */
    public void setState(int state) {
        switch (state) {
            case STATE_LOADING:
                progressBar.setVisibility(View.VISIBLE);
                textView.setText(loadingHint);
                setVisibility(VISIBLE);
                break;
            case STATE_COMPLETE:
                progressBar.setVisibility(View.GONE);
                textView.setText(loadingDoneHint);
                setVisibility(GONE);
                break;
            default:
                progressBar.setVisibility(View.GONE);
                textView.setText(noMoreHint);
                // In this stub the done and no-more hints start empty, and an empty no-more hint
                // hides the row; XRecyclerView's footer takes its hints from its own strings and
                // always shows the no-more row.
                setVisibility(noMoreHint == null || noMoreHint.length() == 0 ? GONE : VISIBLE);
                break;
        }
    }
}
