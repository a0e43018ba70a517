/*
 * Binds task entries to RecyclerView items, each with an icon, a title and an optional count
 * badge, and reports item clicks to an OnTaskClickListener. It keeps two lists: tasks from setData
 * and badges from updateBadgeInfo. Each bind looks up the task's badge by matching function code.
 * setData only swaps the list, so the caller must notify the adapter afterwards, while
 * updateBadgeInfo refreshes every item itself.
 */
package com.milavan.tmsx.app.android.module.homepage.fragment.homepage;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.milavan.android.zpb.CApplication;
import com.milavan.android.zpb.R;
import com.milavan.middleware.common.utils.DimensUtils;
import com.milavan.tmsx.app.android.module.homepage.fragment.homepage.pojo.badge.BadgeResult;
import com.milavan.tmsx.app.android.module.homepage.fragment.homepage.pojo.task.TaskResult;

import java.util.ArrayList;
import java.util.List;

public class HomeTaskListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Starts empty so getItemCount works before setData. setData keeps the caller's list reference
     * rather than copying it.
     */
    private List<TaskResult> mData = new ArrayList<>();

    /**
     * Replaced, not merged, on each badge update, and scanned linearly for every bound item.
     */
    private List<BadgeResult> mBadgeResult = new ArrayList<>();


    public void setData(List<TaskResult> data) {
        mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_tab_task_item, viewGroup, false);
        return new TaskViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (getItemCount() == 0) {
            return;
        }
        TaskViewHolder holder = (TaskViewHolder) viewHolder;
        TaskResult data = mData.get(i);
        // 给 icon 赋值 ..
        if (TextUtils.isEmpty(data.getIconUrl())) {
            holder.mIcon.setImageResource(R.drawable.home_task_holder_img);
        } else {

            Glide.with(holder.mIcon.getContext()).load(data.getIconUrl()).apply(new RequestOptions()
                    .placeholder(R.drawable.home_task_holder_img)
                    .error(R.drawable.home_task_holder_img)
                    .dontAnimate()
                    .centerCrop()).into(holder.mIcon);
        }
        holder.mTitle.setText(data.getFunName());

        // badge case
        int size = mBadgeResult.size();
        // The badge is hidden first because holders are reused. Without this, a recycled item
        // would keep the badge of the task it showed before.
        holder.mBadge.setVisibility(View.GONE);
        // The first badge whose funCode matches wins and the loop breaks. A task with no match
        // keeps its badge hidden.
        for (int j = 0; j < size; j++) {
            BadgeResult badgeResult = mBadgeResult.get(j);
            if (TextUtils.equals(data.getFunCode(), badgeResult.getFunCode())) {
                // 值有效
                holder.mBadge.setVisibility(View.VISIBLE);
                // 定位该view
                holder.mBadge.setLayoutParams(getCustomLayoutParams(16, 16, 16, 4));
                holder.mBadge.setBackgroundResource(R.drawable.home_tab_task_item_circle_badge_bg);
                // The size is reset to 10 on every match because a reused holder may still carry
                // the size 8 set for "99+".
                holder.mBadge.setTextSize(10);
                try {
                    int tipsCount = Integer.parseInt(badgeResult.getTips());
                    // For example, tips of "150" show "99+" in the smaller size and "42" shows
                    // "42". A non-numeric value reaches the catch below and is shown exactly as
                    // received.
                    if (tipsCount > 99) {
                        holder.mBadge.setText("99+");
                        holder.mBadge.setTextSize(8);
                    } else {
                        holder.mBadge.setText(badgeResult.getTips());
                    }
                }  catch (NumberFormatException e) {
                    holder.mBadge.setText(badgeResult.getTips());
                }
                break;
            }

        }

        // A new listener is attached on every bind. It reads mListener only at click time, so
        // setListener must be called before the user clicks, and it uses the position i captured
        // at bind time.
        holder.itemView.setOnClickListener((View v) -> {
            mListener.onClickTask(mData.get(i));
        });
    }

    public List<BadgeResult> getBadgeResult() {
        return mBadgeResult;
    }

    public void setBadgeResult(List<BadgeResult> badgeResult) {
        mBadgeResult = badgeResult;
    }
    /**
     * Builds a width by height box, centered horizontally, with the given left and top margins and
     * zero right and bottom margins. All four values are in dp and are converted to pixels through
     * the application instance.
     */
    private FrameLayout.LayoutParams getCustomLayoutParams(int width, int height, int ml, int mt) {

        CApplication instance = CApplication.getInstance();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DimensUtils.dp2px(instance, width), DimensUtils.dp2px(instance, height));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.setMargins(DimensUtils.dp2px(instance, ml), DimensUtils.dp2px(instance, mt),  0, 0);

        return params;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Null is replaced by an empty list so the badge loop in onBindViewHolder can call size().
     * notifyDataSetChanged then rebinds every item so badges appear or disappear together.
     */
    public void updateBadgeInfo(List<BadgeResult> result) {
        if (result == null) {
            setBadgeResult(new ArrayList<>());
        } else {
            setBadgeResult(result);
        }
        notifyDataSetChanged();
    }

    private static class TaskViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIcon;
        private TextView mTitle;
        private TextView mBadge;


        /**
         * Looks up the three child views once per holder, so each bind uses the cached references
         * instead of searching the layout again.
         */
        public TaskViewHolder(View itemView) {
            super(itemView);
            mIcon = (ImageView) itemView.findViewById(R.id.home_tab_task_icon);
            mTitle = (TextView) itemView.findViewById(R.id.home_tab_task_name);
            mBadge = (TextView) itemView.findViewById(R.id.home_tab_task_badge);

        }
    }

    public interface OnTaskClickListener{
        void onClickTask(TaskResult route);
    }

    private OnTaskClickListener mListener;

    public void setListener(OnTaskClickListener listener) {
        mListener = listener;
    }
}
