/*
 * Renders a RecyclerView list of transport tasks plus a 20dp footer spacer. Each row's layout
 * depends on the shape of its card-model data: a compatible row built from TransportTask fields
 * when there are no card models, a single-waybill card, or a combined card for several waybills.
 * setData stores the list, getItemViewType classifies each position, and onBindViewHolder sends
 * the holder to the matching bind method. The bind methods clear their containers and then create
 * label, button and body views in code, because holders are reused. Row, detail and button clicks
 * go to an OnLoadTaskClickListener; contact taps send HxNetworkSdk requests and dial a number;
 * address taps start navigation. Expand and collapse state for combined cards lives in each task's
 * UIConfig, so it survives rebinding.
 */
package com.milavan.tmsx.app.android.module.homepage.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.http.util.TextUtils;
import com.milavan.android.zpb.R;
import com.milavan.middleware.common.utils.ScreenUtils;
import com.milavan.sdk.cycommon.util.ClipboardUtil;
import com.milavan.tmsx.app.android.module.common.BizType;
import com.milavan.tmsx.app.android.module.common.LoadTaskHelper;
import com.milavan.tmsx.app.android.module.homepage.fragment.dto.AlitelDto;
import com.milavan.tmsx.app.android.module.homepage.fragment.dto.ReserveAlitelDto;
import com.milavan.tmsx.app.android.module.manager.CardModelType;
import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.app.android.utils.DisplayUtil;
import com.milavan.tmsx.app.android.utils.IntentUtil;
import com.milavan.tmsx.app.android.utils.StringUtil;
import com.milavan.tmsx.app.android.utils.ToastUtil;
import com.milavan.tmsx.middleware.component.amap.nav.INavigationAdapter;
import com.milavan.tmsx.middleware.component.amap.nav.NavigationAdapterImpl;
import com.milavan.tmsx.middleware.component.amap.nav.NavigatorOptions;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.tmsx.v2x.mobile.json.extra.BodyDetail;
import com.milavan.tmsx.v2x.mobile.json.extra.Btn;
import com.milavan.tmsx.v2x.mobile.json.extra.CardModel;
import com.milavan.tmsx.v2x.mobile.json.extra.Label;
import com.milavan.tmsx.v2x.mobile.json.extra.SkuInfo;
import com.milavan.wireless.hybridx.cpt.dialog.HxBottomSheetDialog;
import com.milavan.wireless.hybridx.ecology.api.network.HxNetworkSdk;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Also acts as a View.OnClickListener whose onClick maps a tagged view back to its task by
 * position.
 */
public class LoadWaybillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  implements View.OnClickListener{
	private static final String TAG = "LoadTaskAdapter";
	/**
	 * View-type codes returned by getItemViewType. Single and multi share one holder class and
	 * layout and differ only in the bind method. The footer code 99 is kept apart from the data
	 * types.
	 */
	private static final int ITEM_TYPE_SINGLE_WAYBILL = 0;
	private static final int ITEM_TYPE_MULTI_WAYBILL = 1;
	private static final int ITEM_TYPE_COMPATIBLE = 2;
	private static final int ITEM_TYPE_FOOTER = 99;
	/**
	 * Stored by reference from setData and read on every count, classify and bind call. When null,
	 * the list shows only the footer.
	 */
	private List<TransportTask> mTransportTasks;
	/**
	 * May be null. Every callback site checks it at click time, so clicks made before a listener
	 * is set do nothing.
	 */
	private OnLoadTaskClickListener mListener;
	/**
	 * Used to build the "more" bottom-sheet dialog; the other views are created from the item
	 * view's own context.
	 */
	private Context mContext;
	/**
	 * When false, every button container is hidden: the batch row, the per-card row and the rows
	 * inside combined unit views.
	 */
	private boolean showOperate = true;
	boolean mock = true;

	public LoadWaybillAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Pass showOperate false to get a read-only list with no action buttons.
	 */
	public LoadWaybillAdapter(Context context, boolean showOperate) {
		this.mContext = context;
		this.showOperate = showOperate;
	}

	/**
	 * The bound click handlers read mListener when clicked rather than capturing it, so a listener
	 * set after binding still receives events.
	 */
	public void setListener(OnLoadTaskClickListener listener) {
		mListener = listener;
	}

	public void setData(List<TransportTask> transportTasks) {
		mTransportTasks = transportTasks;
		// The whole list is replaced, so every row's type and content, including which position is
		// the footer, has to be recomputed.
		notifyDataSetChanged();
		LogUtil.d(TAG, "setData transportTasks: \n"+LoadTaskHelper.getString4TransportTasks(transportTasks));
	}

	public List<TransportTask> getTransportTasks() {
		return mTransportTasks;
	}

	@Override
	public int getItemCount() {
		// One extra slot is always added for the footer, e.g. 3 tasks give 4 items and a null list
		// gives 1.
		int count = mTransportTasks == null ? 0 : mTransportTasks.size();
		//foot_view
		count = count +1;

		LogUtil.d(TAG, "getItemCount count: "+count);
		return count;
	}

	@Override
	public int getItemViewType(int position) {
		// The last position is the footer; with 3 tasks, position 3 returns ITEM_TYPE_FOOTER
		// before any data lookup.
		if(position == getItemCount() - 1){
			return ITEM_TYPE_FOOTER;
		}
		TransportTask task = getItemData(position);
		// getItemData returns null outside the list bounds, which is also treated as a footer.
		if (task == null) {
			return ITEM_TYPE_FOOTER;
		}

		List<CardModel> tempCardModelList = task.getCardModels();
		// Tasks without card models use the compatible layout, which reads TransportTask fields
		// directly.
		if (tempCardModelList == null || tempCardModelList.size() == 0) {
			return ITEM_TYPE_COMPATIBLE;
		}

		CardModel tempCardModel = tempCardModelList.get(0);
		// Exactly one card with no batch buttons is SINGLE. Two or more cards, or one card that
		// carries batch buttons, is MULTI, so a single card can still get the combined layout.
		if (tempCardModelList.size() == 1 && (tempCardModel.getBatchBtnList() == null || tempCardModel.getBatchBtnList().size() == 0)) {
			return ITEM_TYPE_SINGLE_WAYBILL;
		} else {
			return ITEM_TYPE_MULTI_WAYBILL;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Both card types inflate the same layout and holder; only the bind method differs.
		if (viewType == ITEM_TYPE_SINGLE_WAYBILL || ITEM_TYPE_MULTI_WAYBILL == viewType) {
			View singleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_load_waybill_item, parent, false);
			return new LoadWaybillModelViewHolder(singleView);
		} else if (viewType == ITEM_TYPE_COMPATIBLE) {
			View groupView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_load_waybill_compatible_item, parent, false);
			return new LoadWaybillCompatibleViewHolder(groupView);
		}else {
			// The footer is a plain empty View built in code, 20dp tall, used only as bottom
			// spacing.
			View footView = new View(parent.getContext());

			footView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(parent.getContext(), 20)));
			return new FooterViewHolder(footView);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// The footer has nothing to bind.
		if (holder instanceof FooterViewHolder) {
			LogUtil.d(TAG, "onBindViewHolder is not LoadTaskViewHolder");
			return;
		}

		final TransportTask transportTask = getItemData(position);
		if (transportTask == null) {
			return;
		}

		// The view type is recomputed from the current data. The casts below rely on it matching
		// the holder created earlier, which holds while every list change goes through setData.
		int viewType = getItemViewType(position);
		if (viewType == ITEM_TYPE_COMPATIBLE) {
			bindWaybillCompatibleHolder((LoadWaybillCompatibleViewHolder) holder, transportTask, position);
		}else if (viewType == ITEM_TYPE_SINGLE_WAYBILL) {
			bindSingleWayBillModelHolder((LoadWaybillModelViewHolder) holder, transportTask, position);
		} else if (viewType == ITEM_TYPE_MULTI_WAYBILL) {
			bindIntegrateBillModelHolder((LoadWaybillModelViewHolder) holder, transportTask, position);
		} else {
			bindWaybillCompatibleHolder((LoadWaybillCompatibleViewHolder) holder, transportTask, position);
		}
	}

	private void bindWaybillCompatibleHolder(final LoadWaybillCompatibleViewHolder viewHolder, final TransportTask transportTask, final int position) {
		// Status is chosen in a fixed order. For the first solution-code category, attendance
		// finish, then attendance idle, otherwise doing. For all others, task complete, then task
		// started, otherwise idle.
		if(BizType.isZhongXiaoJianDuanbo(transportTask.getSolutionCode())){
			if(transportTask.isAttendFinish()){
				bindViewForComplete(viewHolder, transportTask);
			}else if(transportTask.isAttendIdle()){
				bindViewForIdle(viewHolder, transportTask);
			}else {
				bindViewForDoing(viewHolder, transportTask);
			}
		}else {
			if (transportTask.isTaskComplete()) {
				bindViewForComplete(viewHolder, transportTask);
			} else if (transportTask.isTaskStart()) {
				bindViewForDoing(viewHolder, transportTask);
			} else {
				bindViewForIdle(viewHolder, transportTask);
			}
		}

		//时间
		viewHolder.mTvDate.setText(LoadTaskHelper.getDateTime(transportTask.getCreateTime()));
		//路线
		viewHolder.mTvTransportName.setText(transportTask.getRouteName());
		// Summary line of stop count, package or outbound state, and distance/duration, built by
		// getSiteDescString.
		viewHolder.mTvDesc.setText(getSiteDescString(transportTask));
		//tag
		viewHolder.mLlTagContainer.removeAllViews();
		List<String> tagList = transportTask.getBizTag();
		if (tagList != null && tagList.size() > 0) {
			viewHolder.mLlTagContainer.setVisibility(View.VISIBLE);
			List<Label> labels = new ArrayList<>();
			for (String text : tagList) {
				Label label = new Label();
				// Business tags get fixed white-background, gray-bordered styling because only
				// their text comes from the task.
				label.setBackgroundColor("#FFFFFF");
				label.setBorderColor("#68717F");
				label.setFontColor("#68717F");
				label.setName(text);
				labels.add(label);
			}
			addLabels(viewHolder.itemView.getContext(), labels, viewHolder.mLlTagContainer, true);
		} else {
			viewHolder.mLlTagContainer.setVisibility(View.GONE);
		}

		// The position tag is what the adapter's own onClick reads to find the task.
		viewHolder.itemView.setTag(position);
		// The anonymous listener captures this task, and rebinding installs a new one for the new
		// task.
		viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onLoadTaskClick(transportTask);
				}
			}
		});
	}

	/**
	 * Collects the non-empty parts and joins them with " | ". For example, 3 stop sites with
	 * helper strings "12km" and "30min" give "3个运输点 | 约 12km(30min)". If nothing applies, it
	 * returns an empty string.
	 */
	private String getSiteDescString(TransportTask transportTask) {
		List<String> items = new ArrayList<>();

		// A zero stop count is left out rather than shown as "0个运输点".
		if (transportTask.getStopSiteCount() != 0) {
			items.add(String.format("%d个运输点", transportTask.getStopSiteCount()));
		}

		if(BizType.isLingShouTong(transportTask.getSolutionCode())){
			//出库信息
			Boolean whOutBounded = (Boolean) LoadTaskHelper.getValue(transportTask, "whOutBounded");
			if(Boolean.FALSE.equals(whOutBounded)){
				items.add("出库中");
			}else {
				Integer planPackageNum = transportTask.getPlanPackageNum();
				// The package count is shown only when outbound is not explicitly false and the
				// planned count is non-null and non-zero.
				if(planPackageNum != null && planPackageNum != 0){
					items.add(String.format("%d 件包裹", planPackageNum));
				}
			}

			String distance;
			// Completed tasks report the actual distance; other states report the planned
			// distance.
			if(transportTask.isTaskComplete()){
				//已完成
				distance = LoadTaskHelper.getActualDistance(transportTask.getActualDistance());
			}else {
				distance = LoadTaskHelper.getPlannedDistance(transportTask.getPlannedDistance());
			}
			// The helpers return "--" when there is no value, and that part is then dropped.
			if(!distance.equals("--")){
				items.add(String.format("约 %s", distance));
			}
		}else {
			String durationStr = null;
			String distanceStr = null;
			if (transportTask.isTaskComplete()) {
				durationStr = LoadTaskHelper.getActualDuration(transportTask.getActualDuration());
				distanceStr = LoadTaskHelper.getActualDistance(transportTask.getActualDistance());
			} else {
				durationStr = LoadTaskHelper.getPlannedDuration(transportTask.getPlannedDuration());
				distanceStr = LoadTaskHelper.getPlannedDistance(transportTask.getPlannedDistance());
			}

			// Both values present gives "约 distance(duration)". Only one present gives "约 value".
			// Both "--" adds nothing.
			boolean isDurationEmpty = durationStr.equals("--");
			boolean isDistanceEmpty = distanceStr.equals("--");
			if (!isDistanceEmpty && !isDurationEmpty) {
				items.add(String.format("约 %s(%s)", distanceStr, durationStr));
			} else if (!isDistanceEmpty) {
				items.add(String.format("约 %s", distanceStr));
			} else if (!isDurationEmpty) {
				items.add(String.format("约 %s", durationStr));
			}
		}

		StringBuilder sb = new StringBuilder();
		int size = items.size();
        // Separators go only between parts, so a single part gets no trailing " | ".
        for (int i = 0; i < size; i++) {
			sb.append(items.get(i));
			if(i < size - 1){
				sb.append(" | ");
			}
        }

		return sb.toString();
	}

	/**
	 * Idle state: header and status backgrounds use the idle drawables, and the status text is
	 * white.
	 */
	private void bindViewForIdle(LoadWaybillCompatibleViewHolder viewHolder, TransportTask transportTask){
		//状态
		Resources resources = viewHolder.itemView.getResources();
		viewHolder.mLlStatusContainer.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_load_waybill_task_header));
		viewHolder.mTvStatus.setBackgroundDrawable(resources
				.getDrawable(R.drawable.shape_load_waybill_task_idle_status));
		viewHolder.mTvStatus.setTextColor(resources.getColor(com.milavan.hunter.R.color.white));
		// The status wording depends on the solution-code category; the subtitle below is the same
		// for both.
		if(BizType.isZhongXiaoJianAll(transportTask.getSolutionCode())){
			viewHolder.mTvStatus.setText("待签到");
		}else {
			viewHolder.mTvStatus.setText("已派单");
		}
		String timeStr = LoadTaskHelper.getDateTime(transportTask.getPlannedArriveTime());

		// The subtitle icon is hidden in idle state but shown in doing state.
		viewHolder.mIvSubTitle.setVisibility(View.GONE);
		// No planned arrival time hides the whole subtitle row rather than showing a bare "前".
		if(TextUtils.isEmpty(timeStr)){
			viewHolder.mLlSubTitle.setVisibility(View.GONE);
		}else {
			viewHolder.mLlSubTitle.setVisibility(View.VISIBLE);
			String subtitle = String.format("%s前 开始揽收/签收", timeStr);
			String targetSubString = timeStr + "前";
			// For a formatted time T, the row reads "T前 开始揽收/签收" and only the "T前" prefix is drawn
			// in blue.
			StringUtil.highlightWords(viewHolder.mTvSubTitle.getContext(), viewHolder.mTvSubTitle, R.color.text_color_blue, subtitle, targetSubString);
		}
	}

	/**
	 * Doing state: the status text reflects whether the next site is a pick-up, and the subtitle
	 * targets that site.
	 */
	private void bindViewForDoing(LoadWaybillCompatibleViewHolder viewHolder, TransportTask transportTask){
		//状态
		Resources resources = viewHolder.itemView.getResources();
		viewHolder.mLlStatusContainer.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_load_waybill_task_header));
		viewHolder.mTvStatus.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_load_waybill_task_doing_status));
		viewHolder.mTvStatus.setTextColor(resources.getColor(R.color.brand1_3));
		//有运单已揽收状态，状态改为已出发
		SiteInfo nextSiteInfo = LoadTaskHelper.getNextSite(transportTask);
		if (nextSiteInfo != null && nextSiteInfo.isPickUp()) {
			LogUtil.d(TAG, "bindViewForDoing warehouse");
			viewHolder.mTvStatus.setText("已出发");
		}else {
			viewHolder.mTvStatus.setText("已在途");
		}

		// The icon is shown in doing state even if the subtitle row ends up hidden below.
		viewHolder.mIvSubTitle.setVisibility(View.VISIBLE);
		if(nextSiteInfo != null){
			String timeStr = LoadTaskHelper.getDateTime(nextSiteInfo.getExpectArriveTime());
			if(android.text.TextUtils.isEmpty(timeStr)){
				viewHolder.mLlSubTitle.setVisibility(View.GONE);
			}else {
				viewHolder.mLlSubTitle.setVisibility(View.VISIBLE);
				// Reads "T前 到达<site name>", with "T前" highlighted in the same way as the idle
				// subtitle.
				String subtitle = String.format("%s前 到达%s", timeStr, nextSiteInfo.getSiteName());
				String targetSubString = timeStr + "前";
				StringUtil.highlightWords(viewHolder.mTvSubTitle.getContext(), viewHolder.mTvSubTitle, R.color.text_color_blue, subtitle, targetSubString);
			}
		}else {
			viewHolder.mLlSubTitle.setVisibility(View.GONE);
		}
	}

	/**
	 * Completed state: uses the finish header and status drawables with gray text, and the
	 * subtitle shows when and which shipment.
	 */
	private void bindViewForComplete(LoadWaybillCompatibleViewHolder viewHolder, TransportTask transportTask){
		//状态
		Resources resources = viewHolder.itemView.getResources();
		viewHolder.mLlStatusContainer.setBackgroundDrawable(resources
				.getDrawable(R.drawable.shape_load_waybill_task_finish_header));
		viewHolder.mTvStatus.setBackgroundDrawable(resources
				.getDrawable(R.drawable.shape_load_waybill_task_finish_status));
		viewHolder.mTvStatus.setTextColor(resources.getColor(R.color.gray_status));
		viewHolder.mTvStatus.setText("已完成");

		// Uses the modify time as the completion date; an empty result drops the date part of the
		// subtitle.
		String timeStr = LoadTaskHelper.getDate(transportTask.getModifyTime());
		String shipmentStr = "运输单号: " + transportTask.getShipmentCode();
		String subTitle = shipmentStr;
		if(!android.text.TextUtils.isEmpty(timeStr)){
			// For example, date D and shipment S give "D | 运输单号: S"; with no date, just "运输单号: S".
			subTitle = String.format("%s | %s", timeStr, shipmentStr);
		}

		viewHolder.mLlSubTitle.setVisibility(View.VISIBLE);
		viewHolder.mIvSubTitle.setVisibility(View.GONE);
		viewHolder.mTvSubTitle.setText(subTitle);
	}

	/**
	 * Binds a card with exactly one card model: header, contact, address, status mark, labels,
	 * body rows, added services and buttons all come from that card.
	 */
	private void bindSingleWayBillModelHolder(final LoadWaybillModelViewHolder viewHolder, final TransportTask transportTask, int position) {
		final Context context = viewHolder.itemView.getContext();
		final Resources resources = context.getResources();
		final List<CardModel> cardModels = transportTask.getCardModels();
		// Index 0 exists because this bind runs only for the SINGLE type, which requires exactly
		// one card model.
		final CardModel cardModel = cardModels.get(0);

		// Containers are cleared first because the holder may carry views from a previous card.
		viewHolder.mLlTagContainer.removeAllViews();
		viewHolder.mLlButtonContainer.removeAllViews();

		//日期
		viewHolder.mTvDate.setText(cardModel.getTitleDetails());
		//联系人
		viewHolder.mTvContact.setText(cardModel.getTitleContacts());
		// "1" marks that contact was already made before transport. markRelationStatus sets it
		// after a successful call, so the icon persists across rebinds.
		viewHolder.mIvHasDial.setVisibility("1".equals(cardModel.getRelationBeforeTransport()) ? View.VISIBLE : View.GONE);
		// The contact text and its surrounding row both start the dial flow in callPhone.
		viewHolder.mTvContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callPhone(context, cardModels, viewHolder, position);

			}
		});

		//联系人
		viewHolder.mRlContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callPhone(context, cardModels, viewHolder, position);

			}
		});
		//地址信息
		viewHolder.mTvLocationTitle.setText(cardModel.getAddress());
		viewHolder.mTvLocationDesc.setText(cardModel.getFourLevelAddress());
		// Tapping the address row starts navigation to the card's coordinates.
		viewHolder.mRlLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				naviToDestination(cardModel, context);
			}
		});
		// The title status mark is optional. Its color strings must parse with Color.parseColor,
		// which throws on malformed values.
		Btn titlebtn = cardModel.getTitleStatusMark();
		if(titlebtn == null){
			viewHolder.mTvStatus.setVisibility(View.GONE);
		}else {
			viewHolder.mTvStatus.setVisibility(View.VISIBLE);
			GradientDrawable gradientDrawable = createShape(context,
					titlebtn.getBackgroundColor(),
					titlebtn.getBorderColor());

			viewHolder.mTvStatus.setBackground(gradientDrawable);
			viewHolder.mTvStatus.setTextColor(Color.parseColor(titlebtn.getFontColor()));
			viewHolder.mTvStatus.setText(titlebtn.getName());
		}
		// Only the completed-family statuses (completed, signed, held, intercepted, rejected) get
		// the finish header. Every other value, including unknown ones, gets the regular header.
		String status = cardModel.getStatusMark();
		if("已派单".equals(status)
				|| "待揽收".equals(status)){
			viewHolder.mLlStatusContainer.setBackgroundDrawable(resources
					.getDrawable(R.drawable.shape_load_waybill_task_header));
		}else if("已在途".equals(status)
				|| "待签收".equals(status)){
			viewHolder.mLlStatusContainer.setBackgroundDrawable(resources
					.getDrawable(R.drawable.shape_load_waybill_task_header));
		}else if("已完成".equals(status)
				|| "已签收".equals(status)
				|| "已滞留".equals(status)
				|| "已拦截".equals(status)
				|| "已拒收".equals(status)){
			viewHolder.mLlStatusContainer.setBackgroundDrawable(resources
					.getDrawable(R.drawable.shape_load_waybill_task_finish_header));
		}else {
			viewHolder.mLlStatusContainer.setBackgroundDrawable(resources
					.getDrawable(R.drawable.shape_load_waybill_task_header));
		}
		//Labels
		List<Label> labels = cardModel.getLabels();
		// Null labels and type-1 labels are dropped here, before addLabels.
		List<Label> temp = new ArrayList<>();
		if (labels != null) {
			for (Label label:labels){
				if(label != null && label.getType() != 1){
					temp.add(label);
				}
			}
		}
		viewHolder.mLlTagContainer.removeAllViews();
		if(temp.size() == 0){
			viewHolder.mLlTagContainer.setVisibility(View.GONE);
		}else {
			viewHolder.mLlTagContainer.setVisibility(View.VISIBLE);
			addLabels(context, temp, viewHolder.mLlTagContainer, true);
		}
		//Btns
		List<Btn> btnList = cardModel.getBatchBtnList();
		viewHolder.mLlIntegrateButtonContainer.removeAllViews();
		if(showOperate){
			if (btnList != null && btnList.size() > 0) {
				viewHolder.mLlIntegrateButtonContainer.setVisibility(View.VISIBLE);
				addBtns(context, btnList, viewHolder.mLlIntegrateButtonContainer,transportTask,  cardModel, true);
			} else {
				viewHolder.mLlIntegrateButtonContainer.setVisibility(View.GONE);
			}
		}else {
			viewHolder.mLlIntegrateButtonContainer.setVisibility(View.GONE);
		}

		// Tapping the detail block reports this card through onSingleDetailClick.
		viewHolder.mLlDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.onSingleDetailClick(transportTask, cardModel);
				}
			}
		});
		//BODY
		viewHolder.mLlDetailItemContainer.setVisibility(View.VISIBLE);
		viewHolder.mLlDetailItemContainer.removeAllViews();
		List<BodyDetail> body = cardModel.getBodyDetails();
		if (body != null && body.size() > 0) {
			// Body rows are added without the combined-unit flag; that flag is passed to
			// addBodyItem but its code does not read it.
			addBodyItem(context, body, viewHolder.mLlDetailItemContainer, cardModel, false);
		}

		//家电自提方案不显示详情箭头
		if ("MILAVAN_HOME_APPLIANCE_TO_CUSTOMER_PICK_UP".equals(cardModel.getSolutionCode())) {
			viewHolder.mViewDetailArrow.setVisibility(View.GONE);
		} else {
			viewHolder.mViewDetailArrow.setVisibility(View.VISIBLE);
		}

		//增值服务条件
		List<Label> addedLabels = cardModel.getAddedValueLabels();
		if (addedLabels != null && addedLabels.size() > 0) {
			viewHolder.mLLAddedServices.setVisibility(View.VISIBLE);
			addServiceLabels(context, viewHolder.mLLAddedServices, addedLabels);
		} else {
			viewHolder.mLLAddedServices.setVisibility(View.GONE);
		}

		viewHolder.mLlButtonContainer.removeAllViews();
		if(showOperate){
			// Per-card buttons use integrate=false, so their clicks report this single card.
			btnList = cardModel.getBtnList();
			if (btnList != null && btnList.size() > 0) {
				viewHolder.mLlButtonContainer.setVisibility(View.VISIBLE);
				addBtns(context, btnList, viewHolder.mLlButtonContainer,transportTask, cardModel, false);
			} else {
				viewHolder.mLlButtonContainer.setVisibility(View.GONE);
			}
		}else {
			viewHolder.mLlButtonContainer.setVisibility(View.GONE);
		}

		// A single card has nothing to expand, so the expand bar is hidden.
		viewHolder.mLlCombineSpread.setVisibility(View.GONE);
	}

	/**
	 * Adds one small TextView per label, styled from the label's own colors. It is shared by the
	 * single card and the combined unit views.
	 */
	private void addServiceLabels(Context context, LinearLayout container, List<Label> labels){
		//保留第一个子视图，移除其余旧标签
		container.removeViewsInLayout(1, container.getChildCount() - 1);
		int size = labels.size();
		for(int i = 0; i < size; i++){
			Label label = labels.get(i);
			TextView view = new TextView(context);
			view.setPadding(ScreenUtils.dpToPxInt(context, 4), 0, ScreenUtils.dpToPxInt(context, 4), 0);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPxInt(context, 15));

			// Every label after the first gets a 4dp left gap, so labels sit side by side without
			// leading space.
			if (i != 0) {
				params.leftMargin = ScreenUtils.dpToPxInt(context, 4);
			}

			GradientDrawable gradientDrawable = createShape(context,
					label.getBackgroundColor(), label.getBorderColor());

			view.setBackground(gradientDrawable);
			view.setText(label.getName());
			view.setTextSize(10);
			view.setGravity(Gravity.CENTER);
			view.setTextColor(Color.parseColor(label.getFontColor()));

			container.addView(view, params);
		}
	}

	/**
	 * Expects lonLat as "longitude,latitude". For example, "120.1,30.2" gives longitude 120.1 and
	 * latitude 30.2, and any extra parts are ignored.
	 */
	private void naviToDestination(CardModel cardModel, Context context) {
		String lonLat = cardModel.getLonLat();
		// An empty coordinate string shows a toast and never reaches the navigation component.
		if (TextUtils.isEmpty(lonLat)) {
			ToastUtil.show("位置不存在");
			return;
		}
		String[] split = lonLat.split(",");
		if (split != null && split.length >= 2) {
			// A non-numeric part makes Double.parseDouble throw; the catch shows the exception
			// message as a toast.
			try {
				INavigationAdapter navigationAdapter = new NavigationAdapterImpl();
				NavigatorOptions options = new NavigatorOptions();
				options.latitude = Double.parseDouble(split[1]);
				options.longitude = Double.parseDouble(split[0]);
				options.name = cardModel.getAddress();
				options.plateNumber = cardModel.getVehicleLicence();

				NavigatorOptions.ExtendInfo extendInfo =
						new NavigatorOptions.ExtendInfo();
				// The whole card model is handed to the navigation component through the extend
				// info.
				extendInfo.cardModel = cardModel;

				options.extendInfo = extendInfo;
				navigationAdapter.startNavigation(context, options);

			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.show(e.getMessage());
			}
		} else {
			ToastUtil.show("位置不存在");
		}
	}

	/**
	 * Binds a combined card. The header comes from the first card, while labels and finish state
	 * are merged over all cards, and the individual cards appear as unit views below.
	 */
	private void bindIntegrateBillModelHolder(final LoadWaybillModelViewHolder viewHolder, final TransportTask transportTask, final int position) {
		final Context context = viewHolder.itemView.getContext();
		final Resources resources = context.getResources();
		final List<CardModel> cardModels = transportTask.getCardModels();
		// Header fields come from the first card only; the later cards contribute through labels,
		// status and the unit list.
		final CardModel cardModel = cardModels.get(0);

		viewHolder.mLlTagContainer.removeAllViews();
		viewHolder.mLlButtonContainer.removeAllViews();

		viewHolder.mTvDate.setText(cardModel.getTitleDetails());

		viewHolder.mTvContact.setText(cardModel.getTitleContacts());
		viewHolder.mIvHasDial.setVisibility("1".equals(cardModel.getRelationBeforeTransport()) ? View.VISIBLE : View.GONE);
		viewHolder.mTvContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callPhone(context, cardModels, viewHolder, position);

			}
		});
		viewHolder.mRlContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callPhone(context, cardModels, viewHolder, position);

			}
		});

		viewHolder.mTvLocationTitle.setText(cardModel.getAddress());
		viewHolder.mTvLocationDesc.setText(cardModel.getFourLevelAddress());
		viewHolder.mRlLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				naviToDestination(cardModel, context);
			}
		});
		//批量运单去掉标签
		viewHolder.mTvStatus.setVisibility(View.GONE);

		// The header stays regular if any card is still dispatched, awaiting pickup, awaiting
		// sign-off or in transit. For example, [已签收, 已在途] keeps the regular header, while statuses
		// outside that set count as finished.
		boolean isAllFinish = true;
		for (CardModel model : cardModels) {
			String tmpStatus = model.getStatusMark();
			if("已派单".equals(tmpStatus)
					|| "待揽收".equals(tmpStatus)
					|| "待签收".equals(tmpStatus)
					|| "已在途".equals(tmpStatus)){

				isAllFinish = false;
				break;
			}
		}

		if(isAllFinish == false){
			viewHolder.mLlStatusContainer.setBackgroundDrawable(resources
					.getDrawable(R.drawable.shape_load_waybill_task_header));
		}else {
			viewHolder.mLlStatusContainer.setBackgroundDrawable(resources
					.getDrawable(R.drawable.shape_load_waybill_task_finish_header));
		}

		// Labels are merged by name across cards, keeping the first card's copy of each name and
		// skipping type 1. The HashMap gives them no stable order.
		HashMap<String, Label> labelMap = new HashMap<>();
		//遍历去除重复tag
		for (CardModel model : cardModels){
			List<Label> labels = model.getLabels();
			if(labels == null || labels.size() <= 0){
				continue;
			}

			for (Label tmpLabel: labels) {
				if(labelMap.containsKey(tmpLabel.getName()) == false && tmpLabel.getType() != 1){
					labelMap.put(tmpLabel.getName(), tmpLabel);
				}
			}
		}

		List<Label> labels = new ArrayList<>();
		for (Map.Entry<String, Label> entry:labelMap.entrySet()){
			labels.add(entry.getValue());
		}

		viewHolder.mLlTagContainer.removeAllViews();
		// The tag row is hidden when there are no labels, when the first card has batch buttons,
		// or while expanded. With more than one card, showSpreadInfo below decides this again.
		if(labels.size() == 0 || (cardModel.getBatchBtnList() != null && cardModel.getBatchBtnList().size() > 0) || transportTask.getUIConfig().isSpread()){
			viewHolder.mLlTagContainer.setVisibility(View.GONE);
		}else {
			viewHolder.mLlTagContainer.setVisibility(View.VISIBLE);
			addLabels(viewHolder.itemView.getContext(), labels, viewHolder.mLlTagContainer, true);
		}

		//Btns
		List<Btn> btnList = cardModel.getBatchBtnList();
		viewHolder.mLlIntegrateButtonContainer.removeAllViews();
		if(showOperate){
			if (btnList != null && btnList.size() > 0) {
				viewHolder.mLlIntegrateButtonContainer.setVisibility(View.VISIBLE);
				addBtns(context, btnList, viewHolder.mLlIntegrateButtonContainer,transportTask,  cardModel, true);
			} else {
				viewHolder.mLlIntegrateButtonContainer.setVisibility(View.GONE);
			}
		}else {
			viewHolder.mLlIntegrateButtonContainer.setVisibility(View.GONE);
		}

		//紧凑版布局隐藏详情和按钮
		viewHolder.mLlDetail.setVisibility(View.GONE);
		viewHolder.mLlButtonContainer.setVisibility(View.GONE);

		// This branch is reached by one card that carries batch buttons. Its unit view is shown
		// directly, with no expand bar.
		if(cardModels.size() == 1){
			viewHolder.mLlCombineSpread.setVisibility(View.GONE);
			viewHolder.mLlOrderContainer.removeAllViews();
			// Capped by the task's max unit number, so a value of 0 shows no unit view.
			int maxNum = Math.min(cardModels.size(), transportTask.getUIConfig().getMaxUnitNum());
			for (int i = 0; i < maxNum; i++){
				CardModel tmpCardModel = cardModels.get(i);
				View singleUnit = generateSingleUnitView(viewHolder.itemView.getContext(), tmpCardModel, transportTask);

				viewHolder.mLlOrderContainer.addView(singleUnit);
			}
		}else {
			showSpreadInfo(viewHolder, transportTask, cardModels, labels);
			//展开板块
			viewHolder.mLlCombineSpread.setVisibility(View.VISIBLE);

			// Expand state lives on the task's UIConfig, so it survives holder recycling and
			// rebinding.
			viewHolder.mLlCombineSpread.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TransportTask.UIConfig uiConfig = transportTask.getUIConfig();
					// Collapsed goes to expanded with 5 units. Expanded with more cards left adds
					// 5. Otherwise it collapses to 0. For 12 cards, taps give 5, 10, 15 (all 12
					// shown), then collapse.
					if(uiConfig.isSpread() == false){
						uiConfig.setSpread(true);
						uiConfig.setMaxUnitNum(5);
					}else {
						if(uiConfig.getMaxUnitNum() < cardModels.size()){
							uiConfig.setMaxUnitNum(uiConfig.getMaxUnitNum() + 5);
						}else {
							uiConfig.setMaxUnitNum(0);
							uiConfig.setSpread(false);
						}
					}

					// Updates the holder's views in place instead of notifying the adapter, so
					// only this row changes.
					showSpreadInfo(viewHolder, transportTask, cardModels, labels);
				}
			});
		}
	}

	/**
	 * Returns buttons whose name appears in the button lists as many times as there are cards,
	 * optionally limited to names in nameLimit. Buttons with null or empty names are skipped. The
	 * returned Btn is the first one seen for each name, in HashMap order.
	 */
	private List<Btn> filterWholeBtn(List<CardModel> cardModels, List<String> nameLimit){
		Map<String, Integer> countMap = new HashMap<>();
		Map<String, Btn> btnCacheMap = new HashMap<>();

		for (CardModel tmpCardModel:cardModels){
			List<Btn> tmpList = tmpCardModel.getBtnList();
			if(tmpList != null && tmpList.size() > 0){
				for (Btn tmpBtn:tmpList){
					if(tmpBtn == null || TextUtils.isEmpty(tmpBtn.getName())){
						continue;
					}

					String tmpkey = tmpBtn.getName();
					if(btnCacheMap.containsKey(tmpkey) == false){

						btnCacheMap.put(tmpkey, tmpBtn);
					}

					if(countMap.containsKey(tmpkey) == false){
						countMap.put(tmpkey, 1);
					}else {
						// Counts every occurrence across all cards, and the count is compared with
						// the number of cards below.
						countMap.put(tmpkey, countMap.get(tmpkey) + 1);
					}
				}
			}
		}

		List<Btn> result = new ArrayList<>();
		int count = cardModels.size();
		for (String key:countMap.keySet()){
			if(countMap.get(key) == count){
				// A null nameLimit means no name restriction.
				if(nameLimit != null){
					if(nameLimit.contains(key) == true){
						result.add(btnCacheMap.get(key));
					}
				}else {
					result.add(btnCacheMap.get(key));
				}
			}
		}

		return result;
	}

	/**
	 * Sets the expand bar text, arrow, tag row and unit list from the task's UIConfig. It is
	 * called on bind and again after each expand-bar tap.
	 */
	private void showSpreadInfo(LoadWaybillModelViewHolder viewHolder, TransportTask transportTask, List<CardModel> cardModels, List<Label> labels){
		boolean isSpread = transportTask.getUIConfig().isSpread();

		// Collapsed: down arrow, order count such as "3单", merged labels shown, and the unit list
		// hidden.
		if(isSpread == false){
			viewHolder.mIvArrowSpread.setImageResource(R.drawable.arrow_bottom_icon);
			viewHolder.mTvOrderNUmber.setText(cardModels.size() + "单");

			//显示label
			viewHolder.mLlOrderContainer.setVisibility(View.GONE);

			int labelSize = labels.size();
			if(labelSize > 0){
				viewHolder.mLlTagContainer.removeAllViews();
				viewHolder.mLlTagContainer.setVisibility(View.VISIBLE);
				addLabels(viewHolder.itemView.getContext(), labels, viewHolder.mLlTagContainer, true);
			}else {
				viewHolder.mLlTagContainer.setVisibility(View.GONE);
			}

			viewHolder.mTvSpread.setText("展开运单明细");
		}else {
			viewHolder.mTvOrderNUmber.setText(cardModels.size() + "单");

			//展开
			viewHolder.mLlOrderContainer.setVisibility(View.VISIBLE);

			viewHolder.mLlTagContainer.setVisibility(View.GONE);

			// If more cards remain than the current cap, the bar offers loading more; once all are
			// shown, it offers collapsing with an up arrow.
			if(transportTask.getUIConfig().getMaxUnitNum() < cardModels.size()){
				viewHolder.mTvSpread.setText("加载更多运单");
				viewHolder.mIvArrowSpread.setImageResource(R.drawable.arrow_bottom_icon);
			}else {
				viewHolder.mTvSpread.setText("收起运单明细");
				viewHolder.mIvArrowSpread.setImageResource(R.drawable.arrow_up_icon);
			}

		}

		// The unit list is rebuilt from scratch each time. For 12 cards with a cap of 10, cards
		// 0–9 are added; when collapsed, the cap of 0 adds none.
		viewHolder.mLlOrderContainer.removeAllViews();
		int maxNum = Math.min(cardModels.size(), transportTask.getUIConfig().getMaxUnitNum());
		for (int i = 0; i < maxNum; i++){
			CardModel tmpCardModel = cardModels.get(i);
			View singleUnit = generateSingleUnitView(viewHolder.itemView.getContext(), tmpCardModel, transportTask);

			viewHolder.mLlOrderContainer.addView(singleUnit);
		}
	}

	/**
	 * Dials a contact for the card group, taking the path from the first card. A reservable card
	 * gets a bound number from the server. Otherwise the contact is first recorded through
	 * markRelationStatus and then dialed directly or through a number query. The casts to Activity
	 * require the item view's context to be an Activity.
	 */
	private void callPhone(Context context, List<CardModel> cardModels, LoadWaybillModelViewHolder viewHolder, int position) {
		CardModel cardModel = cardModels.get(0);

		if (cardModel.isAllowReserve()) {
			//是否需要新增绑定关系
			MtopRequestParams requestParams = new MtopRequestParams();
			// The reserve path sends one entry per card with org id, order id and reserve status.
			requestParams.api = "mtop.milavan.tmsx.csc.driver.lockAndBindPhone";

			Map<String, Object> dict = new HashMap<String, Object>();
			List<Map<String, Object>> list = new ArrayList<>();

			for(CardModel tempCardModel : cardModels){
				Map<String, Object> temp = new HashMap<String, Object>();
				temp.put("orgId", tempCardModel.getOrgId());
				temp.put("orderId", tempCardModel.getOrderId());
				temp.put("reserveStatus", tempCardModel.getReserveStatus());

				list.add(temp);

			}

			// The list is sent as a JSON string inside the request data rather than as a nested
			// object.
			dict.put("packageListJson", JSONObject.toJSONString(list));

			requestParams.data = new JSONObject(dict);

			HxNetworkSdk.getInstance().requestMtop(requestParams, new HxRequestListener<ReserveAlitelDto, Object>() {
				@Override
				public void onFailure(String s, String errMsg, Map<String, List<String>> map, Object o) {
					ToastUtil.show(errMsg);

				}

				@Override
				public void onSuccess(ReserveAlitelDto reserveAlitelDto, Map<String, List<String>> map) {
					// A missing body or data is reported as a system error instead of dialing.
					if (reserveAlitelDto == null || reserveAlitelDto.getData() == null) {
						ToastUtil.show("系统异常，无数据");
						return;
					}

					// Dials the number the server returns; an empty result gives the same error
					// toast.
					if (!TextUtils.isEmpty(reserveAlitelDto.getData().getResult())) {
						String phone = reserveAlitelDto.getData().getResult();
						IntentUtil.callPhone((Activity) context, phone, new IntentUtil.ResultCallback() {
							@Override
							public void onSuccess() {

							}

							@Override
							public void onFailure() {

							}
						});

					} else {

						ToastUtil.show("系统异常，无数据");
					}
				}
			});

		} else {
			// Sent before dialing and independently of it, so the dial goes ahead even if
			// recording the contact fails.
			markRelationStatus(cardModels, viewHolder, cardModel);

			// This solution-code category dials the consumer phone stored on the card, with no
			// request.
			if (CardModelType.isJiaZhuang(cardModel.getSolutionCode())) {
				IntentUtil.callPhone((Activity) context, cardModel.getConsumerPhone(), new IntentUtil.ResultCallback() {
					@Override
					public void onSuccess() {

					}

					@Override
					public void onFailure() {

					}
				});

			} else {
				MtopRequestParams requestParams = new MtopRequestParams();
				requestParams.api = "mtop.milavan.tmsx.practice.homeappliance.alitel.query";

				Map<String, Object> dict = new HashMap<String, Object>();

				// The number query uses the first card's shipment and stop-point codes.
				dict.put("shipmentCode", cardModel.getShipmentCode());
				dict.put("processStopPointCode", cardModel.getStopPointCode());
				requestParams.data = new JSONObject(dict);

				HxNetworkSdk.getInstance().requestMtop(requestParams, new HxRequestListener<AlitelDto, Object>() {
					@Override
					public void onFailure(String s, String errMsg, final Map<String, List<String>> map, Object o) {
						ToastUtil.show(errMsg);

					}

					@Override
					public void onSuccess(AlitelDto alitelDto, Map<String, List<String>> headers) {
						// Falls back to the card's title contact phone when the query returns no
						// number. A request failure only shows a toast and does not dial.
						String phone = cardModel.getTitleContactsPhone();
						if (alitelDto != null && alitelDto.getData() != null && !TextUtils.isEmpty(alitelDto.getData().getTelPhone())) {
							phone = alitelDto.getData().getTelPhone();
						}

						IntentUtil.callPhone((Activity) context, phone, new IntentUtil.ResultCallback() {
							@Override
							public void onSuccess() {

							}

							@Override
							public void onFailure() {

							}
						});
					}
				});
			}
		}
	}

	/**
	 * Records that contact was made before transport. Order codes are grouped per shipment for one
	 * request, and on success the given card's flag and dial icon are updated.
	 */
	private void markRelationStatus(List<CardModel> cardModels, LoadWaybillModelViewHolder viewHolder, CardModel cardModel) {
		Map<String, String> shipmentMap = new HashMap<>();

		// Order codes are joined with commas per shipment code. For example, (S1,O1), (S1,O2),
		// (S2,O3) give S1→"O1,O2" and S2→"O3".
		for (CardModel tmp : cardModels) {
			String shipmentCode = tmp.getShipmentCode();

			if (shipmentMap.containsKey(shipmentCode) == true) {
				shipmentMap.put(shipmentCode,
						shipmentMap.get(shipmentCode) + "," + tmp.getOrderCode());
			} else {
				shipmentMap.put(shipmentCode, tmp.getOrderCode());
			}
		}

		List<Map<String, String>> reserveList = new ArrayList<>();
		for (String key : shipmentMap.keySet()) {
			Map<String, String> item = new HashMap<>();
			item.put("shipmentCode", key);
			item.put("orderCodeStr", shipmentMap.get(key));

			reserveList.add(item);
		}

		MtopRequestParams requestParams = new MtopRequestParams();
		requestParams.api = "mtop.milavan.tmsxpractice.furniture.so.relationbeforetransport";

		Map<String, Object> dict = new HashMap<String, Object>();

		// Sent as a JSON string of shipmentCode/orderCodeStr pairs, in HashMap order.
		dict.put("practiceReserveRequestList", JSONObject.toJSONString(reserveList));

		requestParams.data = new JSONObject(dict);

		HxNetworkSdk.getInstance().requestMtop(requestParams, new HxRequestListener<BaseOutDo, Object>() {
			@Override
			public void onFailure(String s, String errMsg, Map<String, List<String>> map, Object o) {
				ToastUtil.show(errMsg);

			}

			@Override
			public void onSuccess(BaseOutDo baseOutDo, Map<String, List<String>> map) {
				// Only the card passed in (the first card in callPhone) is flagged; the bind
				// methods read that flag to keep the icon visible.
				cardModel.setRelationBeforeTransport("1");
				viewHolder.mIvHasDial.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Builds one unit view for a card inside a combined card: labels, detail tap, body rows,
	 * arrow, added services and per-card buttons.
	 */
	private View generateSingleUnitView(Context context, final CardModel cardModel, final TransportTask transportTask) {
		View temp = LayoutInflater.from(context).inflate(R.layout.home_load_waybill_combine_unit, null);

		LinearLayout decoration = (LinearLayout) temp.findViewById(R.id.ll_decoration);
		LinearLayout tagContainer = (LinearLayout) temp.findViewById(R.id.ll_tag_container);
		LinearLayout detail = (LinearLayout) temp.findViewById(R.id.ll_detail);
		LinearLayout detailItemContainer = (LinearLayout) temp.findViewById(R.id.ll_detail_item_container);
		View detailArrow = temp.findViewById(R.id.iv_detail_arrow);
		LinearLayout addedServices = (LinearLayout) temp.findViewById(R.id.ll_added_services);
		LinearLayout buttonContainer = (LinearLayout) temp.findViewById(R.id.ll_button_container);
		View bottom = temp.findViewById(R.id.view_bottom);

		List<Label> labels = cardModel.getLabels();
		if(labels == null || labels.size() == 0){
			tagContainer.setVisibility(View.GONE);
		}else {
			tagContainer.setVisibility(View.VISIBLE);
			// Unlike the header rows, this passes removeType1 false, so type-1 labels are shown
			// inside unit views.
			addLabels(context, labels, tagContainer, false);
		}

		// Detail taps report this unit's card, not the whole group.
		detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener!= null){
					mListener.onSingleDetailClick(transportTask, cardModel);
				}
			}
		});
		//BODY
		detailItemContainer.setVisibility(View.VISIBLE);
		detailItemContainer.removeAllViews();
		List<BodyDetail> body = cardModel.getBodyDetails();
		if (body != null && body.size() > 0) {
			addBodyItem(context, body, detailItemContainer, cardModel, true);
		}

		//家电自提方案不显示详情箭头
		if ("MILAVAN_HOME_APPLIANCE_TO_CUSTOMER_PICK_UP".equals(cardModel.getSolutionCode())) {
			detailArrow.setVisibility(View.GONE);
		} else {
			detailArrow.setVisibility(View.VISIBLE);
		}

		//增值服务条件
		List<Label> addedLabels = cardModel.getAddedValueLabels();
		if (addedLabels != null && addedLabels.size() > 0) {
			addedServices.setVisibility(View.VISIBLE);
			addServiceLabels(context, addedServices, addedLabels);
		} else {
			addedServices.setVisibility(View.GONE);
		}

		// Buttons here use integrate=false, so each unit reports its own card.
		if(showOperate){
			List<Btn> btnList = cardModel.getBtnList();
			if (btnList != null && btnList.size() > 0) {
				buttonContainer.setVisibility(View.VISIBLE);
				addBtns(context, btnList, buttonContainer, transportTask, cardModel,false);
			} else {
				buttonContainer.setVisibility(View.GONE);
			}
		}else {
			buttonContainer.setVisibility(View.GONE);
		}


		return temp;
	}

	/**
	 * Fills a row with equal-width buttons. More than three shows the first two plus a "更多" button
	 * that opens a bottom sheet with the rest. The integrate flag decides which listener method a
	 * click reaches.
	 */
	private void addBtns(final Context context, final List<Btn> btns, LinearLayout container, final TransportTask transportTask, final CardModel cardModel, final boolean integrate) {
		if (btns == null || btns.size() <= 0) {
			return;
		}
		int size = btns.size();
		int maxSize = 3;
		// For example, 5 buttons show buttons 0 and 1 plus "更多". Exactly 3 are all shown with no
		// "更多".
		if (size > maxSize) {//多余3个就收起
			size = 2;

		}
		for (int i = 0; i < size; i++) {
			final Btn btn = btns.get(i);
			TextView view = new TextView(context);
			// Width 0 with weight 1 divides the row evenly among the buttons.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dpToPxInt(context, 0),
					ScreenUtils.dpToPxInt(context, 36));


			params.leftMargin = ScreenUtils.dpToPxInt(context, 3);
			params.rightMargin = ScreenUtils.dpToPxInt(context, 3);
			params.weight = 1;


			GradientDrawable gradientDrawable = createShape(context,
					btn.getBackgroundColor(), btn.getBorderColor());

			view.setBackground(gradientDrawable);
			view.setText(btn.getName());
			view.setTextSize(14);
			view.setGravity(Gravity.CENTER);
			view.setTextColor(Color.parseColor(btn.getFontColor()));
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener == null) {
						return;
					}

					// Integrate clicks pass all of the task's cards; single clicks pass only the
					// bound card. Both pass the button name, not the Btn.
					if(integrate){
						mListener.onIntegrateButtonClick(transportTask,
								transportTask.getCardModels(), btn.getName());
					}else {
						mListener.onSingleButtonClick(transportTask,
								cardModel, btn.getName());
					}
				}
			});

			container.addView(view, params);
		}

		// Same threshold as above, so "更多" appears only when two buttons were shown.
		if (maxSize < btns.size()) {
			TextView view = new TextView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dpToPxInt(context, 0),
					ScreenUtils.dpToPxInt(context, 36));


			params.leftMargin = ScreenUtils.dpToPxInt(context, 3);
			params.rightMargin = ScreenUtils.dpToPxInt(context, 3);
			params.weight = 1;


			GradientDrawable gradientDrawable = createShape(context,
					"#FFFFFF", "#DDDDDD");

			view.setBackground(gradientDrawable);
			view.setText("更多");
			view.setTextSize(14);
			view.setGravity(Gravity.CENTER);
			view.setTextColor(Color.parseColor("#333333"));
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HxBottomSheetDialog.Builder builder = new HxBottomSheetDialog.Builder();
					final ArrayList<String> btnTextList = new ArrayList<>();
					// Starts at 2 to list exactly the buttons left out of the row; for 5 buttons,
					// that is buttons 2, 3 and 4.
					for (int i = 2; i < btns.size(); i++) {
						btnTextList.add(btns.get(i).getName());
					}
					builder.lists(btnTextList, new HxBottomSheetDialog.OnBtnItemClickListener() {
							@Override
							public boolean onItemClick(HxBottomSheetDialog dialog, int position) {
								if (mListener != null) {

									// Sheet items report the name taken from the list, so the
									// listener identifies the action by name.
									if(integrate){
										mListener.onIntegrateButtonClick(transportTask,
												transportTask.getCardModels(), btnTextList.get(position));
									}else {
										mListener.onSingleButtonClick(transportTask,
												cardModel, btnTextList.get(position));
									}
								}
								dialog.dismiss();
								return false;
							}
						})
							.cancelText("取消", new HxBottomSheetDialog.OnBtnClickListener() {
								@Override
								public boolean onClick(HxBottomSheetDialog dialog) {
									dialog.dismiss();
									return false;
								}
							});

					// The dialog is built from the adapter's constructor context, not the item
					// view's context.
					HxBottomSheetDialog dialog = new HxBottomSheetDialog(mContext);
					dialog.setBuilder(builder);
					dialog.show(); //显示
				}
			});

			container.addView(view, params);
		}
	}

	/**
	 * Adds one row per body detail as "key: value", on a single line capped at 250dp and
	 * ellipsized at the end.
	 */
	private void addBodyItem(Context context, final List<BodyDetail> items, LinearLayout itemContainer, final CardModel cardModel, boolean isCombine) {
		if (items == null || items.size() <= 0) {
			return;
		}

		int size = items.size();
		for (int i = 0; i < size; i++) {
			final BodyDetail bodyDetail = items.get(i);
			View view = View.inflate(context, R.layout.home_load_waybill_body_item, null);;

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			params.topMargin = ScreenUtils.dpToPxInt(context, 6);
			TextView tvLeft = (TextView) view.findViewById(R.id.tv_left);
			TextView tvMark = (TextView) view.findViewById(R.id.tv_mark);

			tvLeft.setText(bodyDetail.getKey() + ": " + bodyDetail.getValue());

			tvLeft.setMaxWidth(ScreenUtils.dpToPxInt(context, 250));
			tvLeft.setSingleLine(true);
			tvLeft.setEllipsize(android.text.TextUtils.TruncateAt.END);
			// The first row is bold, and long-pressing it copies its value to the clipboard with a
			// toast.
			if(i == 0){
				tvLeft.setTypeface(Typeface.DEFAULT_BOLD);
				tvLeft.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						ClipboardUtil.copy(bodyDetail.getValue());
						ToastUtil.show(bodyDetail.getValue() + "已复制");
						return true;
					}
				});
			}

			// The goods-detail row also shows the total package count over the card's SKUs. For
			// example, pkgNum 2 and 3 show "5件"; with no SKUs, the mark is hidden.
			if("商品明细".equals(bodyDetail.getKey())){
				tvMark.setVisibility(View.VISIBLE);
				List<SkuInfo> skuInfos = cardModel.getSkuInfoList();
				if(skuInfos != null && skuInfos.size() > 0){
					StringBuilder sb = new StringBuilder();

					int count = 0;
					for (SkuInfo skuInfo:skuInfos) {
						count += skuInfo.getPkgNum();
						sb.append(skuInfo.getItemName());
						sb.append(",");
					}

					tvMark.setText(count + "件");
				}else {
					tvMark.setVisibility(View.GONE);
				}
			}else {
				tvMark.setVisibility(View.GONE);
			}
			itemContainer.addView(view, params);
		}
	}

	/**
	 * Adds one 15dp-high TextView per label with 6dp side padding, skipping type-1 labels when
	 * removeType1 is set.
	 */
	private void addLabels(Context context, List<Label> labels, LinearLayout container, boolean removeType1) {
		if (labels == null || labels.size() <= 0) {
			return;
		}

		int size = labels.size();
		for (int i = 0; i < size; i++){
			Label label = labels.get(i);

			if(removeType1 && label.getType() == 1) {
				continue;
			}

			TextView view = new TextView(context);
			view.setPadding(ScreenUtils.dpToPxInt(context, 6), 0, ScreenUtils.dpToPxInt(context, 6), 0);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ScreenUtils.dpToPxInt(context, 15));
			// The gap uses the list index, so if label 0 is skipped, the first visible label still
			// gets the 4dp left margin.
			if (i != 0) {
				params.leftMargin = ScreenUtils.dpToPxInt(context, 4);
			}

			GradientDrawable gradientDrawable = createShape(context,
					label.getBackgroundColor(), label.getBorderColor());

			view.setBackground(gradientDrawable);
			view.setText(label.getName());
			view.setTextSize(10);
			view.setGravity(Gravity.CENTER);
			view.setTextColor(Color.parseColor(label.getFontColor()));

			container.addView(view, params);
		}
	}

	/**
	 * Resolves the clicked view back to its task through the position tag and reports it as a row
	 * click.
	 */
	@Override
	public void onClick(View v) {
		// The view's tag must be the Integer position set in bindWaybillCompatibleHolder; a
		// missing tag cannot be unboxed here.
		int position = (int) v.getTag();
		LogUtil.d(TAG, "onClick position: "+position);
		TransportTask task = getItemData(position);
		if (task == null) {
			return;
		}

		if (mListener != null) {
			mListener.onLoadTaskClick(task);
		}
	}

	/**
	 * Rounded rectangle with a 3dp corner radius. Both colors must be strings Color.parseColor
	 * accepts, such as "#FFFFFF".
	 */
	private GradientDrawable createShape(Context context, String backgroundColor, String borderColor) {
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(Color.parseColor(backgroundColor));
		gradientDrawable.setCornerRadius(ScreenUtils.dpToPxInt(context, 3));
		// The stroke width is 1 pixel, not 1dp.
		gradientDrawable.setStroke(1, Color.parseColor(borderColor));
		return gradientDrawable;
	}

	/**
	 * Caches the views of the compatible row layout used for tasks without card models.
	 */
	static class LoadWaybillCompatibleViewHolder extends RecyclerView.ViewHolder {
		final LinearLayout mLlStatusContainer;
		final TextView mTvStatus;
		final TextView mTvDate;
		final LinearLayout mLlTagContainer;
		final TextView mTvTransportName;
		private final LinearLayout mLlSubTitle;
		private final ImageView mIvSubTitle;
		final TextView mTvSubTitle;
		final TextView mTvDesc;

		LoadWaybillCompatibleViewHolder(View itemView) {
			super(itemView);

			mLlStatusContainer = (LinearLayout) itemView.findViewById(R.id.ll_status_container);
			mTvStatus = (TextView) itemView.findViewById(R.id.tv_status);
			mTvDate = (TextView) itemView.findViewById(R.id.tv_date);
			mLlTagContainer = (LinearLayout) itemView.findViewById(R.id.ll_tag_container);
			mTvTransportName = (TextView) itemView.findViewById(R.id.tv_transport_name);
			mLlSubTitle = (LinearLayout) itemView.findViewById(R.id.ll_subtitle);
			mIvSubTitle = (ImageView) itemView.findViewById(R.id.iv_subtitle);
			mTvSubTitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
			mTvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
		}
	}


	/**
	 * Holds the footer spacer; onBindViewHolder returns early for it.
	 */
	static class FooterViewHolder extends RecyclerView.ViewHolder{
		FooterViewHolder(View itemView) {
			super(itemView);
		}
	}

	/**
	 * Caches the views of the card layout shared by single and combined cards. Each bind method
	 * shows or hides the parts it uses.
	 */
	static class LoadWaybillModelViewHolder extends RecyclerView.ViewHolder {
		final LinearLayout mLlStatusContainer;
		final TextView mTvStatus;
		final TextView mTvDate;

		private final RelativeLayout mRlContact;
		private final TextView mTvContact;
		private final ImageView mIvHasDial;

		private final LinearLayout mLlTagContainer;

		private final RelativeLayout mRlLocation;
		private final TextView mTvLocationTitle;
		private final TextView mTvLocationDesc;

		/**
		 * Row for batch buttons whose clicks report every card of the task.
		 */
		private final LinearLayout mLlIntegrateButtonContainer;

		private final LinearLayout mLlDetail;
		private final LinearLayout mLlDetailItemContainer;
		private final View mViewDetailArrow;
		private final LinearLayout mLLAddedServices;
		private final LinearLayout mLlButtonContainer;

		/**
		 * Holds the unit views generated per card in the combined layout.
		 */
		private final LinearLayout mLlOrderContainer;

		/**
		 * Expand bar: its text, arrow and order count are set by showSpreadInfo.
		 */
		private final LinearLayout mLlCombineSpread;
		private final ImageView mIvArrowSpread;
		private final TextView mTvSpread;
		private final TextView mTvOrderNUmber;

		LoadWaybillModelViewHolder(View itemView) {
			super(itemView);

			mLlStatusContainer = (LinearLayout) itemView.findViewById(R.id.ll_status_container);
			mTvStatus = (TextView) itemView.findViewById(R.id.tv_status);
			mTvDate = (TextView) itemView.findViewById(R.id.tv_date);
			mRlContact = (RelativeLayout) itemView.findViewById(R.id.rl_contact);
			mTvContact = (TextView) itemView.findViewById(R.id.tv_contact);
			mIvHasDial = (ImageView) itemView.findViewById(R.id.iv_has_dial);
			mLlTagContainer = (LinearLayout) itemView.findViewById(R.id.ll_tag_container);
			mRlLocation = (RelativeLayout) itemView.findViewById(R.id.rl_location);
			mTvLocationTitle = (TextView) itemView.findViewById(R.id.tv_location_title);
			mTvLocationDesc = (TextView) itemView.findViewById(R.id.tv_location_desc);

			mLlIntegrateButtonContainer = (LinearLayout) itemView.findViewById(R.id.ll_integrate_button_container);

			mLlDetail = (LinearLayout) itemView.findViewById(R.id.ll_detail);
			mLlDetailItemContainer = (LinearLayout) itemView.findViewById(R.id.ll_detail_item_container);
			mViewDetailArrow = itemView.findViewById(R.id.iv_detail_arrow);
			mLLAddedServices = (LinearLayout) itemView.findViewById(R.id.ll_added_services);
			mLlButtonContainer = (LinearLayout) itemView.findViewById(R.id.ll_button_container);

			mLlOrderContainer = (LinearLayout) itemView.findViewById(R.id.ll_order_container);

			mLlCombineSpread = (LinearLayout) itemView.findViewById(R.id.ll_combine_spread);
			mIvArrowSpread = (ImageView) itemView.findViewById(R.id.iv_arrow_spread);
			mTvSpread = (TextView) itemView.findViewById(R.id.tv_spread);
			mTvOrderNUmber = (TextView) itemView.findViewById(R.id.tv_order_number);
		}
	}

	/**
	 * Maps an adapter position to a task, or null when out of range, such as the footer position.
	 */
	private TransportTask getItemData(int position){
		TransportTask task = null;
		// The footer position equals the list size, so it fails this check and yields null.
		if (position >= 0 && position < mTransportTasks.size()) {
			task = mTransportTasks.get(position);
		}
		return task;
	}

	/**
	 * Callbacks for row taps, card detail taps and button taps. Button callbacks carry the
	 * button's display name as the action key.
	 */
	public interface OnLoadTaskClickListener{
		void onLoadTaskClick(TransportTask transportTask);

		/**
		 * Called for per-card buttons and for "更多" sheet items in single mode, with the card the
		 * button belongs to.
		 */
		void onSingleButtonClick(TransportTask transportTask,
								 CardModel cardModel, String btnText);

		void onSingleDetailClick(TransportTask transportTask, CardModel cardModel);

		/**
		 * Called for batch buttons, passing every card model of the task.
		 */
		void onIntegrateButtonClick(TransportTask transportTask,
					 				List<CardModel> cardModels, String btnText);

	}
}
