/*
 * Shows a RecyclerView list of TransportTask cards, followed by one blank footer row that is 20dp
 * high. setData replaces the list and rebinds every row. onBindViewHolder picks one of three card
 * styles from the task's status: complete, in progress or idle. It then fills the order time, the
 * route title, the site summary from getSiteDescString and a row of tag chips. Each card's item
 * view stores its position as its tag and uses this adapter as its click listener, so onClick
 * turns the tag back into a task through getItemData and passes it to the listener set by
 * setListener.
 */
package com.milavan.tmsx.app.android.module.homepage.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.android.zpb.R;
import com.milavan.middleware.common.utils.ScreenUtils;
import com.milavan.tmsx.app.android.module.common.BizType;
import com.milavan.tmsx.app.android.module.common.LoadTaskHelper;
import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.app.android.utils.DisplayUtil;
import com.milavan.tmsx.app.android.utils.StringUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class LoadTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
  private static final String TAG = "LoadTaskAdapter";
  /**
   * Receives the tapped task; while it is null, onClick does nothing.
   */
  private OnLoadTaskClickListener mListener;
  /**
   * Holds the same list reference passed to setData, not a copy; getItemCount treats null as
   * empty.
   */
  private List<TransportTask> mTransportTasks;

  /**
   * View type for task cards, which is every position except the last.
   */
  private static final int ITME_TYPE_LOADTASK = 1;
  /**
   * View type for the footer, which is always the last position: with 3 tasks, positions 0 to 2
   * are cards and position 3 is the footer.
   */
  private static final int ITME_TYPE_FOOTER = 2;

  public void setListener(OnLoadTaskClickListener listener) {
    this.mListener = listener;
  }

  /**
   * Replaces the list reference and calls notifyDataSetChanged, so every row is bound again.
   */
  public void setData(List<TransportTask> transportTasks) {
    mTransportTasks = transportTasks;
    notifyDataSetChanged();
    LogUtil.d(TAG, "setData transportTasks: " + "\n" + LoadTaskHelper.getString4TransportTasks(transportTasks));
  }

  @Override
  public int getItemCount() {
    // Task count plus one for the footer, so a null or empty list still gives 1 row, the footer
    // alone.
    int count = mTransportTasks == null ? 0 : mTransportTasks.size();
    count += 1; // footer
    LogUtil.d(TAG, "getItemCount count: " + count);
    return count;
  }

  @Override
  public int getItemViewType(int position) {
    // The footer is found only by being the last position, not from the data.
    int count = getItemCount();
    if (position == count - 1) {
      return ITME_TYPE_FOOTER;
    } else {
      return ITME_TYPE_LOADTASK;
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder = null;
    if (ITME_TYPE_LOADTASK == viewType) {
      View view = LayoutInflater.from(parent.getContext())
              .inflate(R.layout.home_loadtask_list_item, parent, false);
      viewHolder = new LoadTaskViewHolder(view);
    } else {
      // ITME_TYPE_FOOTER
      View view = new View(parent.getContext());
      // 20dp
      view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(parent.getContext(), 20f)));
      viewHolder = new FooterViewHolder(view);
    }

    return viewHolder;
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
    // Footer holders have nothing to bind, so only card holders go on.
    if (!(holder instanceof LoadTaskViewHolder)) {
      LogUtil.d(TAG, "onBindViewHolder is not LoadTaskViewHolder");
      return;
    }

    final LoadTaskViewHolder loadTaskViewHolder = (LoadTaskViewHolder) holder;

    // Card positions equal list indexes because the footer comes after all tasks.
    final TransportTask transportTask = getItemData(position);
    LogUtil.d(TAG, "onBindViewHolder position: " + position
        + ", loadTaskId: " + transportTask.getShipmentCode()
        + ", status: " + transportTask.getTaskStatus());

    Resources res = loadTaskViewHolder.itemView.getResources();
    // Tasks whose solution code passes BizType.isZhongXiaoJianDuanbo pick their style from the
    // attend state: finish, then idle, otherwise doing. All other tasks use the task status:
    // complete, then started, otherwise idle. The chosen bind method sets only the header
    // background, the status image, the text colours and the subtitle.
    if (BizType.isZhongXiaoJianDuanbo(transportTask.getSolutionCode())) {
      if (transportTask.isAttendFinish()) {
        bindViewForComplete(loadTaskViewHolder, transportTask);
      } else if (transportTask.isAttendIdle()) {
        bindViewForIdle(loadTaskViewHolder, transportTask);
      } else {
        bindViewForDoing(loadTaskViewHolder, transportTask);
      }
    } else {
      if (transportTask.isTaskComplete()) {
        LogUtil.d(TAG, "onBindViewHolder isTaskComplete");
        bindViewForComplete(loadTaskViewHolder, transportTask);
      } else if (transportTask.isTaskStart()) {
        LogUtil.d(TAG, "onBindViewHolder isTaskStart");
        bindViewForDoing(loadTaskViewHolder, transportTask);
      } else {
        LogUtil.d(TAG, "onBindViewHolder notStart");
        bindViewForIdle(loadTaskViewHolder, transportTask);
      }
    }



    // These fields are set the same way for every style, after the style-specific bind has run.
    loadTaskViewHolder.mTvOrderTime.setText("接单时间：" + LoadTaskHelper.getDateTime(transportTask.getCreateTime()));
    loadTaskViewHolder.mTvTitle.setText(transportTask.getRouteName());
    String desc = getSiteDescString(transportTask);
    loadTaskViewHolder.mTvDesc.setText(desc);

    // onClick reads this position tag back; since one adapter instance listens to every row, the
    // tag is what tells the rows apart.
    loadTaskViewHolder.itemView.setTag(position);
    loadTaskViewHolder.itemView.setOnClickListener(this);

    // Holders are recycled, so chips left by an earlier task are removed before this task's tags
    // are added.
    loadTaskViewHolder.mLlTagContainer.removeAllViews();
    List<String> bizTags = transportTask.getBizTag();
    if (bizTags != null && bizTags.size() > 0) {
      Context context = loadTaskViewHolder.itemView.getContext();
      TextView tvBizTag = null;
      for (int i = 0; i < bizTags.size(); i++) {
        // Each chip is a fixed 60x20dp TextView with an 8dp left margin and centred 12sp text.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.width = ScreenUtils.dpToPxInt(context, 60f);
        lp.height = ScreenUtils.dpToPxInt(context, 20f);
        lp.leftMargin = ScreenUtils.dpToPxInt(context, 8f);
        tvBizTag = new TextView(context);
        tvBizTag.setGravity(Gravity.CENTER);
        tvBizTag.setText(bizTags.get(i));

        tvBizTag.setTextSize(12);
        // Chip colours follow only the task status, not the attend state used above: started tasks
        // get white chips to match the doing style, and all others get black chips.
        if (transportTask.isTaskComplete()) {
          tvBizTag.setBackgroundResource(R.drawable.shape_bg_black_tag);
          tvBizTag.setTextColor(res.getColor(R.color.text_color_black));
        } else if (transportTask.isTaskStart()) {
          tvBizTag.setBackgroundResource(R.drawable.shape_bg_white_tag);
          tvBizTag.setTextColor(res.getColor(R.color.text_color_white));
        } else {
          tvBizTag.setBackgroundResource(R.drawable.shape_bg_black_tag);
          tvBizTag.setTextColor(res.getColor(R.color.text_color_black));
        }
        loadTaskViewHolder.mLlTagContainer.addView(tvBizTag, lp);
      }
    }
  }

  /**
   * Builds the description line by joining the non-empty parts with " | ". For example, a normal
   * task with 3 stop sites and both distance D and duration T available gives "3个运输点 | 约 D(T)".
   */
  private String getSiteDescString(TransportTask transportTask) {
    List<String> list = new ArrayList<>();
    // The site count part is left out when the count is zero.
    if (transportTask.getStopSiteCount() != 0) {
      list.add(String.format("%d个运输点", transportTask.getStopSiteCount()));
    }

    // isLingShouTong tasks show either the outbound state or the package count, plus distance; all
    // other tasks show distance and duration.
    if (BizType.isLingShouTong(transportTask.getSolutionCode())) {
      // 订单数
      Boolean whOutBounded = (Boolean)LoadTaskHelper.getValue(transportTask, "whOutBounded");
      if (Boolean.FALSE.equals(whOutBounded)) {
        list.add("出库中");
      } else {
        Integer num = transportTask.getPlanPackageNum();
        // A null or zero package count adds nothing.
        if (num != null && num != 0) {
          list.add(String.format("%d 件包裹", num));
        }
      }

      // 距离
      String actualMileageStr = null;
      // Completed tasks show the actual distance, all others the planned one.
      if (transportTask.isTaskComplete()) {
        actualMileageStr = LoadTaskHelper.getActualDistance(transportTask.getActualDistance());
      } else {
        actualMileageStr = LoadTaskHelper.getPlannedDistance(transportTask.getPlannedDistance());
      }
      // A result of "--" is treated as no value and left out.
      if (!actualMileageStr.equals("--")) {
        list.add(String.format("约 %s", actualMileageStr));
      }

    } else {
      String durationStr = null;
      String distanceStr = null;
      if (transportTask.isTaskComplete()) {
        durationStr = LoadTaskHelper.getActualDuration(transportTask.getActualDuration());
        distanceStr = LoadTaskHelper.getActualDistance(transportTask.getActualDistance());
      } else {
        durationStr = LoadTaskHelper.getPlannedDuration(transportTask.getPlannedDuration());
        distanceStr = LoadTaskHelper.getPlannedDistance(transportTask.getPlannedDistance());
      }

      // Either value may be "--". With both present the part reads "约 D(T)", with one present it
      // shows only that one, and with neither nothing is added.
      boolean isDurationBlank = durationStr.equals("--");
      boolean isDistanceBlank = distanceStr.equals("--");
      if (!isDistanceBlank && !isDurationBlank) {
        list.add(String.format("约 %s(%s)", distanceStr, durationStr));
      } else if (!isDistanceBlank) {
        list.add(String.format("约 %s", distanceStr));
      } else if (!isDurationBlank) {
        list.add(String.format("约 %s", durationStr));
      }
    }

    // A separator goes only between parts, so a single part has none and an empty list gives an
    // empty string.
    StringBuilder sb = new StringBuilder();
    int len = list.size();
    for (int i = 0; i < len; i++) {
        sb.append(list.get(i));
        if (i < len - 1) {
            sb.append(" | ");
        }
    }
    return sb.toString();
  }

  /**
   * Idle style: gray header, gray texts and a subtitle with the planned arrival deadline;
   * isZhongXiaoJianAll tasks get a different idle icon.
   */
  private void bindViewForIdle(final LoadTaskViewHolder loadTaskViewHolder, final TransportTask transportTask) {
    LogUtil.d(TAG, "bindViewForIdle");
    Resources res = loadTaskViewHolder.itemView.getResources();
    boolean isZhongXiaoJian = BizType.isZhongXiaoJianAll(transportTask.getSolutionCode());
    // 未开始状态，背景为灰色
    loadTaskViewHolder.mHeader.setBackgroundResource(R.drawable.home_loadtask_list_item_header_bg_gray);
    if (isZhongXiaoJian) {
      loadTaskViewHolder.mImgState.setImageResource(R.drawable.home_loadtask_list_item_status_idle2);
    } else {
      loadTaskViewHolder.mImgState.setImageResource(R.drawable.home_loadtask_list_item_status_idle);
    }
    loadTaskViewHolder.mTvOrderTime.setTextColor(loadTaskViewHolder.mTvOrderTime.getResources().getColor(R.color.text_color_gray2));
    loadTaskViewHolder.mTvOrderTime.setAlpha(1f);
    loadTaskViewHolder.mTvTitle.setTextColor(loadTaskViewHolder.mTvTitle.getResources().getColor(R.color.text_color_gray1));// 灰色

    // Clears any leading icon that the doing style left on a recycled holder.
    loadTaskViewHolder.mTvSubTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    String plannedArriveTimeStr = LoadTaskHelper.getDateTime(transportTask.getPlannedArriveTime());
    // With no planned arrival time, the subtitle is hidden.
    if (TextUtils.isEmpty(plannedArriveTimeStr)) {
      loadTaskViewHolder.mTvSubTitle.setVisibility(View.GONE);
    } else {
      loadTaskViewHolder.mTvSubTitle.setVisibility(View.VISIBLE);
      String idleSubTitle = String.format("%s前 开始揽收/签收", plannedArriveTimeStr);
      // Only the time and the character after it are coloured blue; the rest of the subtitle keeps
      // the default colour.
      StringUtil.highlightWords(loadTaskViewHolder.mTvSubTitle.getContext(), loadTaskViewHolder.mTvSubTitle, R.color.text_color_blue, idleSubTitle, plannedArriveTimeStr+"前");

    }
  }

  /**
   * In-progress style: the blue card header, white texts with the order time at 70% alpha, and a
   * leading goto drawable before the subtitle.
   */
  private void bindViewForDoing(LoadTaskViewHolder loadTaskViewHolder, TransportTask transportTask) {
    LogUtil.d(TAG, "bindViewForDoing");
    Resources res = loadTaskViewHolder.itemView.getResources();
    loadTaskViewHolder.mHeader.setBackgroundResource(R.drawable.shape_bg_main_card_blue);

    // The next site decides the icon: a pickup site shows the going icon, while any other site, or
    // no next site, shows the delivering icon.
    SiteInfo siteInfo = LoadTaskHelper.getNextSite(transportTask);
    if (siteInfo != null && siteInfo.isPickUp()) {
      // 去揽件
      LogUtil.d(TAG, "bindViewForDoing warehouse");
      loadTaskViewHolder.mImgState.setImageResource(R.drawable.home_loadtask_list_item_status_going2);
    } else {
      // 去派件
      LogUtil.d(TAG, "bindViewForDoing stopPoint");
      loadTaskViewHolder.mImgState.setImageResource(R.drawable.home_loadtask_list_item_status_delivering2);
    }

    loadTaskViewHolder.mTvOrderTime.setTextColor(res.getColor(R.color.text_color_white));//白色,70% alpha
    loadTaskViewHolder.mTvOrderTime.setAlpha(0.7f);
    loadTaskViewHolder.mTvTitle.setTextColor(res.getColor(R.color.text_color_white));// 白色
    loadTaskViewHolder.mTvSubTitle.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.home_loadtask_list_item_goto), null, null, null);

    // The subtitle shows the next site's expected arrival time and name. It is hidden when there
    // is no next site or no time.
    if (siteInfo == null) {
        loadTaskViewHolder.mTvSubTitle.setVisibility(View.GONE);
    } else {
      String expectArriveTime = LoadTaskHelper.getDateTime(siteInfo.getExpectArriveTime());
      if (TextUtils.isEmpty(expectArriveTime)) {
        loadTaskViewHolder.mTvSubTitle.setVisibility(View.GONE);
      } else {
        loadTaskViewHolder.mTvSubTitle.setVisibility(View.VISIBLE);
        String nextSiteText = String.format("%s前 到达%s", expectArriveTime, siteInfo.getSiteName());
        // Uses plain setText, unlike the idle style's highlighted text.
        loadTaskViewHolder.mTvSubTitle.setText(nextSiteText);

      }
    }
  }

  /**
   * Complete style: gray header, complete icon and a subtitle that is always visible.
   */
  private void bindViewForComplete(LoadTaskViewHolder loadTaskViewHolder, TransportTask transportTask) {
    LogUtil.d(TAG, "bindViewForComplete");
    Resources res = loadTaskViewHolder.itemView.getResources();
    // 完成状态，背景为灰色
    loadTaskViewHolder.mHeader.setBackgroundResource(R.drawable.home_loadtask_list_item_header_bg_gray);
    loadTaskViewHolder.mImgState.setImageResource(R.drawable.home_loadtask_list_item_status_complete);
    loadTaskViewHolder.mTvOrderTime.setTextColor(loadTaskViewHolder.mTvOrderTime.getResources().getColor(R.color.text_color_gray2));
    loadTaskViewHolder.mTvOrderTime.setAlpha(1f);
    loadTaskViewHolder.mTvTitle.setTextColor(loadTaskViewHolder.mTvTitle.getResources().getColor(R.color.text_color_gray1));// 灰色

    loadTaskViewHolder.mTvSubTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    // 完成状态，副标题是结束时间 | 运输单号
    String completeTimeStr = LoadTaskHelper.getDate(transportTask.getModifyTime());
    String taskCodeStr = "运输单号: " + transportTask.getShipmentCode();
    String completeSubTitle = taskCodeStr;
    if (!TextUtils.isEmpty(completeTimeStr)) {
      completeSubTitle = String.format("%s | %s", completeTimeStr, taskCodeStr) ;
    }
    // Visibility is set explicitly because another style may have hidden the subtitle on a
    // recycled holder.
    loadTaskViewHolder.mTvSubTitle.setVisibility(View.VISIBLE);
    loadTaskViewHolder.mTvSubTitle.setText(completeSubTitle);
  }

  @Override
  public void onClick(View v) {
    // The tag is the position bound in onBindViewHolder; if the position is out of range,
    // getItemData returns null and the click is ignored.
    int position = (int) v.getTag();
    LogUtil.d(TAG, "onClick position: " + position);
    final TransportTask transportTask = getItemData(position);

    if (transportTask != null && mListener != null) {
      mListener.onLoadTaskClick(transportTask);
    }
  }

  /**
   * Bounds-checked lookup that returns null outside 0..size-1, which includes the footer position.
   */
  private TransportTask getItemData(int dataPosition) {
    if (dataPosition >= 0 && dataPosition < mTransportTasks.size()) {
      return mTransportTasks.get(dataPosition);
    }
    return null;
  }

  /**
   * Caches the card's views, looked up once for each inflated home_loadtask_list_item layout.
   */
  static class LoadTaskViewHolder extends RecyclerView.ViewHolder {

    // header
    private RelativeLayout mHeader;
    private ImageView mImgState;
    private TextView mTvOrderTime;
    private TextView mTvTitle;
    private TextView mTvSubTitle;
    private LinearLayout mLlTagContainer;

    private TextView mTvDesc;

    LoadTaskViewHolder(View itemView) {
      super(itemView);
      mHeader = (RelativeLayout) itemView.findViewById(R.id.loadtask_layout_header);
      mLlTagContainer = (LinearLayout) itemView.findViewById(R.id.ll_tag_container);
      mImgState = (ImageView) itemView.findViewById(R.id.load_task_state);
      mTvOrderTime = (TextView) itemView.findViewById(R.id.load_task_tv_order_time);
      mTvTitle = (TextView)itemView.findViewById(R.id.load_task_tv_title);
      mTvSubTitle = (TextView)itemView.findViewById(R.id.load_task_tv_sub_title);

      mTvDesc = (TextView)itemView.findViewById(R.id.load_task_tv_desc);
    }
  }

  /**
   * Holds the bare footer view; nothing is bound to it.
   */
  static class FooterViewHolder extends RecyclerView.ViewHolder {
    FooterViewHolder(View itemView) {
      super(itemView);
    }
  }


  /**
   * Called from onClick with the task of the tapped card.
   */
  public interface OnLoadTaskClickListener {
    void onLoadTaskClick(TransportTask transportTask);
  }
}
