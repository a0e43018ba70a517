/*
 * A pop-up with two actions, remove and pin. It reports the tapped one to a single listener and
 * closes itself either way, and it is stretched to full screen width each time it is shown.
 */
package com.milavan.android.impaas.ui.session;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.milavan.android.impaas.R;

public class SessionDialog extends Dialog {

    private TextView tv_remove;
    private TextView tv_top;

    private OnItemClickListener mOnItemClickListener;

    public SessionDialog(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_session);
        tv_remove = (TextView) findViewById(R.id.tv_remove);
        tv_top = (TextView) findViewById(R.id.tv_top);
        tv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener may be unset; the dialog still dismisses.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onRemove();
                }
                dismiss();
            }
        });
        tv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onTop();
                }
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The size is applied after super.show() on every show: full width, with height following
        // the content.
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(params);
    }

    /**
     * Receives the tapped action. Both callbacks run before the dialog dismisses.
     */
    public interface OnItemClickListener {
        void onTop();
        void onRemove();
    }
}
