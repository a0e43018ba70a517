/*
 * A loading indicator view that reads url, image, orientation and msg attributes from XML,
 * inflates a horizontal or vertical layout into itself, and fills the icon and text from those
 * attributes. The three attribute-taking constructors call initTypeArray before initView, because
 * initView chooses the layout and the initial content from the fields that initTypeArray sets.
 * After construction, setIcon and setMsg change the shown content, and setIcon(String) loads the
 * image through Glide.
 */
package com.milavan.wireless.hybridx.cpt.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.milavan.wireless.sdk.hybridX.cpt.R;

public class HxLoading extends RelativeLayout {
    private TextView mTextView;
    private ImageView mImageView;
    private View view;
    private String url;
    /**
     * Holds "0" for horizontal, and any other non-empty value selects the vertical layout;
     * initTypeArray overwrites this default, with null when the attribute is absent from XML.
     */
    private String orientation = "0";
    private Drawable drawable;
    private String msg;

    public HxLoading(Context context) {
        super(context);
    }

    public HxLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeArray(context, attrs);
        initView(context);
    }

    public HxLoading(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTypeArray(context, attrs);
        initView(context);
    }

    public HxLoading(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initTypeArray(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        // no orientation attribute means horizontal
        if (TextUtils.isEmpty(orientation)) {
            orientation = "0";
        }
        // Example: orientation "1" from XML is not "0", so the vertical layout is used; a missing
        // attribute was reset to "0" just above and gives the horizontal one.
        int layout = TextUtils.equals(orientation, "0") ? R.layout.hx_horizatal_loading_layout : R.layout.hx_vertical_loading_layout;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate adds the layout as children of this view and returns
        // this view, so the id lookups below search the inflated children.
        view = layoutInflater.inflate(layout, this, true);
        mTextView = view.findViewById(R.id.text);
        mImageView = view.findViewById(R.id.image);

        if (!TextUtils.isEmpty(url)) {
            setIcon(url);
        }
        // Runs after the url branch, so when both attributes are given the drawable is set
        // directly after the Glide request has been started.
        if (drawable != null) {
            setIcon(drawable);
        }
        if (!TextUtils.isEmpty(msg)) {
            setMsg(msg);
        }

    }

    private void initTypeArray(Context context, AttributeSet attrs) {
        // getString returns null for attributes absent from XML, and recycle releases the array
        // once the four values have been copied into fields.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.hx_loading);
        url = typedArray.getString(R.styleable.hx_loading_url);
        drawable = typedArray.getDrawable(R.styleable.hx_loading_image);
        orientation = typedArray.getString(R.styleable.hx_loading_orientation);
        msg = typedArray.getString(R.styleable.hx_loading_msg);
        typedArray.recycle();

    }

    public void setIcon(String url) {
        // Needs the layout to be inflated already so that mImageView is set; the image is loaded
        // through Glide using the image view's own context.
        Glide.with(mImageView.getContext())
                .load(url)
                .into(mImageView);
    }

    public void setIcon(Drawable drawable) {
        mImageView.setImageDrawable(drawable);
    }

    public void setMsg(String msg) {
        mTextView.setText(msg);
    }

    public void setOrientation(String orientation) {
        mTextView.setText(msg);
    }


}
