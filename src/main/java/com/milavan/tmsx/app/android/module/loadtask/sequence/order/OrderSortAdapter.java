/*
 * Backs a drag-to-reorder list in which each row shows one transport task through the first card
 * model of that task: its position, consignee, address, reservation time, planned arrival time and
 * an optional label. The constructor attaches an ItemTouchHelper and registers an event listener,
 * and destroy removes that listener, so the two calls bracket the adapter's life. A drag starts
 * only from a row's handle. Each step of the drag swaps tasks in the shared list, and the
 * ItemMoveListener hears about the drag start and, after the drop, about any change in order.
 * Tapping an address opens an address-select web page, whose result comes back as an event that
 * updates the card's coordinates and asks the activity to redraw its route. Tapping the contact
 * runs an MTOP request chain that ends in the system dialer or a SIP call.
 */
package com.milavan.tmsx.app.android.module.loadtask.sequence.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.unit.SpecialImageUnit;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.milavan.android.zpb.R;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.middleware.common.config.Config;
import com.milavan.middleware.common.utils.ScreenUtils;
import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.app.android.component.account.UserManager;
import com.milavan.tmsx.app.android.component.amap.location.LocationManagerSingleton;
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.tmsx.app.android.module.common.impl.BaseTaskAdapter;
import com.milavan.tmsx.app.android.module.homepage.fragment.dto.AlitelDto;
import com.milavan.tmsx.app.android.module.homepage.fragment.dto.ReserveAlitelDto;
import com.milavan.tmsx.app.android.module.manager.CardModelType;
import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.app.android.sip.SipCallActivity;
import com.milavan.tmsx.app.android.utils.IntentUtil;
import com.milavan.tmsx.app.android.utils.ToastUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.tmsx.middleware.utils.StageUtil;
import com.milavan.tmsx.v2x.mobile.json.extra.BodyDetail;
import com.milavan.tmsx.v2x.mobile.json.extra.CardModel;
import com.milavan.tmsx.v2x.mobile.json.extra.Label;
import com.milavan.wireless.hybridx.ecology.api.event.HxEventSdk;
import com.milavan.wireless.hybridx.ecology.api.event.callback.EventListener;
import com.milavan.wireless.hybridx.ecology.api.network.HxNetworkSdk;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

public class OrderSortAdapter extends BaseTaskAdapter<RecyclerView.ViewHolder> {

    /**
     * Log tag for the drag and move messages written by this adapter.
     */
    private static final String TAG = "SiteSortAdapter";

    /**
     * The only view type; getItemViewType returns it for every position, so onBindViewHolder
     * always takes this case.
     */
    private static final int TYPE_SITE = 2;

    /**
     * Holds the OrderSortActivity given to the constructor; updateMapRoute casts it back to that
     * class, and the call paths cast it to Activity.
     */
    private Context mContext;

    /**
     * Built in the constructor and attached to the RecyclerView; each row's handle calls startDrag
     * on it to begin a drag.
     */
    public ItemTouchHelper mItemTouchHelper;

    public ItemTouchHelperCallback mCallback;

    /**
     * Told when a handle drag begins and, once the drag ends, when the order changed; may be null
     * until setItemMoveListener is called.
     */
    private ItemMoveListener mItemMoveListener;

    /**
     * Cleared when a handle is pressed and set by each onMove, so at drag end it tells whether
     * anything actually moved.
     */
    private boolean changeSelect;

    /**
     * Starts empty so getItemCount returns 0 before any data arrives; after setTransportTasks it
     * is the caller's own list, which moveItem then reorders in place.
     */
    private List<TransportTask> mTransportTasks = new ArrayList<>();

    /**
     * Wires the touch helper to the given RecyclerView and subscribes to the coordinate-change
     * event under the listener id "modifyReceiverLonLatSuccess1", which destroy uses to
     * unsubscribe.
     */
    OrderSortAdapter(OrderSortActivity activity, RecyclerView recyclerView) {
        mContext = activity;
        mCallback = new ItemTouchHelperCallback();
        mItemTouchHelper = new ItemTouchHelper(mCallback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
        HxEventSdk.getInstance().onEvent("modifyReceiverLonLatSuccess", "modifyReceiverLonLatSuccess", new EventListener() {
            @Override
            public String getId() {
                return "modifyReceiverLonLatSuccess1";
            }

            @Override
            public void onEvent(Object eventObj) {
                // Only JSONObject payloads are handled; the event supplies the new longitude,
                // latitude and the order code as "externCode", matching the parameter sent by
                // openSelectAddressH5.
                if (eventObj instanceof JSONObject) {
                    JSONObject json = (JSONObject)eventObj;
                    double lng = json.getDouble("lng");
                    double lat = json.getDouble("lat");
                    String orderCode = json.getString("externCode");
                    updateMapRoute(orderCode, lat, lng);
                }
            }
        });
    }

    /**
     * set data source
     * @param transportTasks
     */
    public void setTransportTasks(List<TransportTask> transportTasks) {
        // A null list is ignored, leaving the current rows on screen.
        if (transportTasks == null) {
            return;
        }
        mTransportTasks = transportTasks;
        notifyDataSetChanged();
    }

    /**
     * Finds the task whose first card has the given order code, stores the new point in both the
     * string and the parsed form, and passes the whole list to the activity to redraw the route. A
     * latitude or longitude of exactly 0 is treated as missing and nothing changes. Only the first
     * card of each task is compared, and only the first match is updated. Example: lng 120.1 and
     * lat 30.2 give the string "120.1,30.2" and the array {120.1, 30.2}, longitude first in both.
     */
    private void updateMapRoute(String orderCode, double lat, double lng) {
        if (mTransportTasks == null || orderCode == null || lat == 0 || lng == 0) {
            return;
        }
        for (TransportTask task : mTransportTasks) {
            CardModel cardModel = task.getCardModels().get(0);
            String cardOrderCode = cardModel.getOrderCode();
            if (orderCode.equals(cardOrderCode)) {
                cardModel.setLonLat(String.valueOf(lng) + "," + String.valueOf(lat));
                cardModel.setParseLonLat(new double[] {lng, lat});
                ((OrderSortActivity)mContext).updateCardModelRoute(mTransportTasks);
                return;
            }
        }
    }

    public void setItemMoveListener(ItemMoveListener itemMoveListener) {
        mItemMoveListener = itemMoveListener;
    }

    /**
     * Reads from mSiteList, which is declared outside this file, not from mTransportTasks.
     */
    public SiteInfo getSiteInfo(int adapterPosition) {
        return mSiteList.get(adapterPosition);
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_SITE;
    }

    /**
     * Positions map one to one onto list indexes because every row is a task row with no headers.
     */
    public int getSiteIndex(int position) {
        return position;
    }

    public int getListIndex(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mTransportTasks.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is not consulted.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loadtask_list_item_order_sequence, parent, false);
        return new SiteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_SITE:
                ((SiteViewHolder)holder).bindViewHolder(position);
                break;
        }
    }

    /**
     * Configures drags to be vertical and started only by the handle's touch listener; swipes
     * never start because swiping is turned off.
     */
    class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

        /**
         * Long-press dragging is off, so the only way to start a drag is the handle's ACTION_DOWN
         * calling startDrag.
         */
        @Override public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override public int getMovementFlags(RecyclerView recyclerView,
                                              RecyclerView.ViewHolder viewHolder) {
            //首先回调的方法 返回int表示是否监听该方向
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                                        RecyclerView.ViewHolder target) {
            //滑动或者拖动的item将要变化时候的时候调用
            changeSelect = true;
            // Called for each step of a drag; returning moveItem's result lets the helper continue
            // only when a real swap took place.
            return moveItem(source.getAdapterPosition(), target.getAdapterPosition());
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder,
                                      int actionState) {//设置拖动与不拖动的样式区别
            // Logs every state change so drag start and end show in the log.
            LogUtil.i(TAG, "onSelectedChanged, actionState = " + actionState);
            super.onSelectedChanged(viewHolder, actionState);
            // At the end of a drag, onItemMoved fires only if onMove ran since the handle was
            // pressed, so a press with no movement does not report a reorder. This assumes a
            // listener has been set. Any other state marks the row as pressed.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                if (changeSelect)
                    mItemMoveListener.onItemMoved();
            } else {
                if (viewHolder instanceof SiteViewHolder) {
                    ((SiteViewHolder) viewHolder).setPressed(true);
                }
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Undoes the pressed colouring once the helper releases the row.
            if (viewHolder instanceof SiteViewHolder) {
                ((SiteViewHolder) viewHolder).setPressed(false);
            }
        }
    }

    /**
     * Swaps the two tasks in the list and tells the RecyclerView about the move. Negative
     * positions (such as NO_POSITION) and equal positions are rejected with false. The smaller
     * position is always passed as the source, which gives the same order for adjacent positions:
     * dragging row 3 onto row 2 swaps them and reports a move from 2 to 3.
     */
    public boolean moveItem(int fromPosition, int toPosition) {
        LogUtil.i(TAG, "moveItem, from: " + fromPosition + " to: " + toPosition);
        if (fromPosition < 0 || toPosition < 0 || fromPosition == toPosition) {
            return false;
        }

        Collections.swap(mTransportTasks, fromPosition, toPosition);

        if (fromPosition < toPosition)
            notifyItemMoved(fromPosition, toPosition);
        else
            notifyItemMoved(toPosition, fromPosition);
        return true;
    }

    /**
     * Implemented by the screen that owns the adapter: onItemDrag receives the task whose handle
     * was pressed, and onItemMoved signals that the order changed after the drop.
     */
    public interface ItemMoveListener{
        void onItemMoved();
        void onItemDrag(TransportTask task);
    }

    /**
     * Binds one task row; the text colours it sets in bindViewHolder are recomputed by
     * setPressed(false) after a drag.
     */
    public class SiteViewHolder extends RecyclerView.ViewHolder {

        private View mRootView;
        private TextView mTvSequence;
        private TextView mTvContactName;
        private TextView mTvSiteAddress;
        private TextView mTvBookTime;
        private TextView mTvPlanArriveTime;
        private ImageView mIvHandle;
        private LinearLayout mLlContact;
        private TextView mLabels;

        private SiteViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView.findViewById(R.id.root);
            mTvSequence = itemView.findViewById(R.id.tv_sequence);
            mTvContactName = itemView.findViewById(R.id.tv_contact_name);
            mTvSiteAddress = itemView.findViewById(R.id.tv_site_address);
            mTvBookTime = itemView.findViewById(R.id.tv_book_time);
            mTvPlanArriveTime = itemView.findViewById(R.id.tv_plan_arrive_time);
            mIvHandle = itemView.findViewById(R.id.iv_handle);
            mLlContact = itemView.findViewById(R.id.ll_contact);
            mLabels = itemView.findViewById(R.id.tv_label);
        }

        /**
         * Pressed rows get a light blue background with white text. On release the normal colours
         * are rebuilt. The reservation time turns red when the label view is showing, and bind
         * shows that view only when the card has a type 8 label. The planned arrival time turns
         * red only for a labelled card whose reservation end is positive, earlier than the planned
         * arrival, and both times are positive.
         */
        private void setPressed(boolean pressed) {
            if (pressed) {
                mRootView.setBackgroundResource(R.color.bg_color_blue_light);
                mTvSequence.setTextColor(Color.WHITE);
                mTvContactName.setTextColor(TmsxApplication.getInstance().getResources().getColor(R.color.text_color_white));
                mTvSiteAddress.setTextColor(TmsxApplication.getInstance().getResources().getColor(R.color.text_color_white));
                mTvPlanArriveTime.setTextColor(TmsxApplication.getInstance().getResources().getColor(R.color.text_color_white));
                mTvBookTime.setTextColor(TmsxApplication.getInstance().getResources().getColor(R.color.text_color_white));
            } else {
                mRootView.setBackgroundResource(android.R.color.transparent);
                mTvSequence.setTextColor(TmsxApplication.getInstance().getResources().getColor(R.color.text_color_blue_dark));
                mTvContactName.setTextColor(TmsxApplication.getInstance().getResources().getColor(R.color.text_color_blue_dark));
                mTvSiteAddress.setTextColor(TmsxApplication.getInstance().getResources().getColor(R.color.text_color_gray3));
                if (mLabels.isShown()) {
                    mTvBookTime.setTextColor(TmsxApplication.getInstance().getResources().getColor(com.milavan.sdk.base.R.color.red));
                } else {
                    mTvBookTime.setTextColor(TmsxApplication.getInstance().getResources().getColor(R.color.text_color_blue));
                }
                // The row may already be unbound or out of range when released, so the card lookup
                // is guarded and falls back to the blue arrival colour.
                int pos = getAdapterPosition();
                CardModel card = pos >= 0 && pos < mTransportTasks.size() ? mTransportTasks.get(pos).getCardModels().get(0) : null;
                if (card != null && hasLabels(card) && card.getReserveEndTimeMillis() > 0 && card.getPlanArriveInTimeMillis() > 0
                        && card.getReserveEndTimeMillis() < card.getPlanArriveInTimeMillis()) {
                    mTvPlanArriveTime.setTextColor(TmsxApplication.getInstance().getResources().getColor(com.milavan.sdk.base.R.color.red));
                } else {
                    mTvPlanArriveTime.setTextColor(TmsxApplication.getInstance().getResources().getColor(R.color.text_color_blue));
                }
            }
        }

        public void bindViewHolder(int position) {
            // Each row shows only the first card of its task.
            final TransportTask task = mTransportTasks.get(position);
            final CardModel cardModel = task.getCardModels().get(0);

            // Shows the one-based position padded to two digits: position 0 gives "01", position
            // 11 gives "12", and position 99 gives "100".
            mTvSequence.setText(String.format("%02d", position + 1));

            mTvContactName.setText(cardModel.getConsumerName());

            // The call flow receives a one-element list, so callPhone's grouping and request lists
            // hold just this card.
            mLlContact.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    List<CardModel> list = new ArrayList<>();
                    list.add(cardModel);
                    callPhone(mContext, list);
                }
            });

            // set address
            SimplifySpanBuild simplifySpanBuild = new SimplifySpanBuild();
            // Adds a 12 dp edit icon after the address text, separated by a space, to mark the
            // address as tappable.
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.edit_blue);
            int edge = ScreenUtils.dpToPxInt(mContext, 12);
            SpecialImageUnit imageUnit = new SpecialImageUnit(mContext, bitmap, edge, edge, 3);
            simplifySpanBuild.append(cardModel.getAddress() + " ")
                             .append(imageUnit);
            mTvSiteAddress.setText(simplifySpanBuild.build());
            mTvSiteAddress.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    openSelectAddressH5(cardModel);
                }
            });

            // set book time
            String bookTime = cardModel.getReserveTime();
            // An empty or null reservation time hides the row; otherwise the text is red for a
            // card with a type 8 label and blue for any other card.
            if (!TextUtils.isEmpty(bookTime)) {
                mTvBookTime.setVisibility(View.VISIBLE);
                String text = String.format("预约时间 %s", bookTime);
                mTvBookTime.setText(text);
                if (hasLabels(cardModel)) {
                    mTvBookTime.setTextColor(mContext.getResources().getColor(com.milavan.sdk.base.R.color.red));
                } else {
                    mTvBookTime.setTextColor(mContext.getResources().getColor(R.color.text_color_blue));
                }
            } else {
                mTvBookTime.setVisibility(View.GONE);
            }

            // set plan arrive time
            String planArriveTime = cardModel.getPlanArriveInTime();
            // An empty planned arrival time hides the row; the red or blue colour set here may be
            // replaced below once the label's times are compared.
            if (!TextUtils.isEmpty(planArriveTime)) {
                mTvPlanArriveTime.setVisibility(View.VISIBLE);
                String text = String.format("预计送达时间 %s", planArriveTime);
                mTvPlanArriveTime.setText(text);
                if (hasLabels(cardModel)) {
                    mTvPlanArriveTime.setTextColor(mContext.getResources().getColor(com.milavan.sdk.base.R.color.red));
                } else {
                    mTvPlanArriveTime.setTextColor(mContext.getResources().getColor(R.color.text_color_blue));
                }
            } else {
                mTvPlanArriveTime.setVisibility(View.GONE);
            }

            // set labels

            if (hasLabels(cardModel)) {
                mLabels.setVisibility(View.VISIBLE);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(3.0f);

                final Label label = getLabels(cardModel);
                if (label != null) {
                    gradientDrawable.setStroke(1, Color.parseColor(label.getBorderColor()));
                    gradientDrawable.setColor(Color.parseColor(label.getBackgroundColor()));
                    mLabels.setBackground(gradientDrawable);
                    mLabels.setText(label.getName());
                    int fontColor = Color.parseColor(label.getFontColor());
                    mLabels.setTextColor(fontColor);

                    long startMilliseconds = cardModel.getReserveEndTimeMillis();
                    long endMilliseconds = cardModel.getPlanArriveInTimeMillis();
                    if (startMilliseconds > 0 && endMilliseconds > 0 && startMilliseconds < endMilliseconds) {
                        mTvPlanArriveTime.setTextColor(mTvPlanArriveTime.getResources().getColor(com.milavan.sdk.base.R.color.red));
                    } else {
                        mTvPlanArriveTime.setTextColor(mTvPlanArriveTime.getResources().getColor(R.color.text_color_blue));
                    }
                }
            } else {
                mLabels.setVisibility(View.GONE);
            }

            // A finger down on the handle starts the drag, clears the moved flag and reports the
            // task to the listener. Returning false leaves the touch event unconsumed.
            mIvHandle.setOnTouchListener(new View.OnTouchListener() {
                @Override public boolean onTouch(View v, MotionEvent event) {
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                        mItemTouchHelper.startDrag(SiteViewHolder.this);
                        changeSelect = false;

                        if (mItemMoveListener != null)
                            mItemMoveListener.onItemDrag(task);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Builds the address-select page URL, choosing the host from the current stage. The two
     * address values and the __webview_options__ value are URL-encoded; "showTitleBar=YES"
     * contains '=' and must stay a single parameter value.
     */
    private void openSelectAddressH5(CardModel cardModel) {
        // Builds the query from the card's shipment, order, organisation and coordinates, plus the
        // account id and app key. The current device location is appended only when one is known,
        // written as longitude then latitude. The page's result returns through the event
        // registered in the constructor.
        StageUtil.Stage curStage = StageUtil.getStage();
        String url = "";
        if (curStage == StageUtil.Stage.ONLINE) {
            url = "https://transport.example/rax/driver/address-select";
        } else {
            url = "https://pre-transport.example/rax/driver/address-select";
        }
        url += "?wh_nb=true";
        url += "&shipmentCode="+cardModel.getShipmentCode();
        url += "&driverAccount=" + UserManager.getInstance().getAccountId();
        url += "&appKey=" + Config.getAppKey(mContext);
        url += "&externCode=" + cardModel.getOrderCode();
        url += "&detailAddress=" + URLEncoder.encode(String.valueOf(cardModel.getAddress()));
        url += "&fullAddress=" + URLEncoder.encode(String.valueOf(cardModel.getFourLevelAddress()));
        url += "&lonLat=" + cardModel.getLonLat();
        url += "&orgId=" + cardModel.getOrgId();
        url += "&showHeader=YES";
        url += "&__webview_options__=" + URLEncoder.encode("showTitleBar=YES");
        url += "&isAutoSearch=true";
        AMapLocation lastKnownLocation = LocationManagerSingleton.getInstance().getLastKnownLocation();
        if (lastKnownLocation != null) {
            url += "&currentLonLat=" + lastKnownLocation.getLongitude() + "," + lastKnownLocation.getLatitude();
        }
        // The router may return null for the URL, in which case nothing is started.
        Intent intent = RouterManager.getInstance().openUrl(mContext, url, (String) null);
        if (intent != null) {
            mContext.startActivity(intent);
        }
    }

    /**
     * Removes the listener registered in the constructor, using the same event names and id.
     * Without this call the listener stays subscribed and keeps a reference to the adapter.
     */
    public void destroy() {
        HxEventSdk.getInstance().offEvent("modifyReceiverLonLatSuccess",
                "modifyReceiverLonLatSuccess", "modifyReceiverLonLatSuccess1");
    }

    /**
     * Returns the first card of the task that has a type 8 label, or the task's first card when
     * none does. The task must hold at least one card because get(0) runs first.
     */
    public CardModel getShowingCardModel(TransportTask task) {
        CardModel defaultModel = task.getCardModels().get(0);
        int size = task.getCardModels().size();
        for (int i = 0; i < size; i++) {
            CardModel cardModel = task.getCardModels().get(i);

            if (hasLabels(cardModel)) {
                return cardModel;
            }
        }
        return defaultModel;
    }

    /**
     * True when any label on the card has type 8; null cards and empty or null label lists give
     * false.
     */
    private boolean hasLabels(CardModel cardModel) {
        if (cardModel == null) return false;
        List<Label> labels = cardModel.getLabels();
        if (labels != null && labels.size() > 0) {
            int size = labels.size();
            for (int i = 0; i < size; i++) {
                int type = labels.get(i).getType();
                if (type == 8) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as hasLabels, but returns the first type 8 label itself, or null when none is
     * found.
     */
    private Label getLabels(CardModel cardModel) {
        if (cardModel == null) return null;
        List<Label> labels = cardModel.getLabels();
        if (labels != null && labels.size() > 0) {
            int size = labels.size();
            for (int i = 0; i < size; i++) {
                Label label = labels.get(i);
                int type = label.getType();
                if (type == 8) {
                    return label;
                }
            }
        }
        return null;
    }

    // 打电话
    private void callPhone(final Context context, final List<CardModel> list) {
        // The first card decides which branch runs. Cards that allow reservation ask the server to
        // lock and bind a number for every card in the list and then call the result. Any other
        // card first triggers markRelationStatus, then either queries a number for the stop point
        // or calls the consumer's phone directly.
        final CardModel firstModelInList = list.get(0);
        if (firstModelInList.isAllowReserve()) {
            MtopRequestParams requestParams = new MtopRequestParams();
            // MTOP 接口标识
            requestParams.api = "mtop.milavan.tmsx.csc.driver.lockAndBindPhone";
            // 构造请求参数
            Map<String, Object> params = new HashMap<String, Object>();
            // One entry per card with organisation, order id and reservation status, sent as a
            // single JSON string field.
            List<Map<String, Object>> paramList = new ArrayList<>();
            for (CardModel cardModel : list) {
                Map<String, Object> map = new HashMap<>();
                map.put("orgId", cardModel.getOrgId());
                map.put("orderId", cardModel.getOrderId());
                map.put("reserveStatus", cardModel.getReserveStatus());
                paramList.add(map);
            }
            params.put("packageListJson", JSONObject.toJSONString(paramList));
            requestParams.data = new JSONObject(params);
            // 发送请求
            HxNetworkSdk.getInstance().requestMtop(requestParams,
                    new HxRequestListener<ReserveAlitelDto, Object>() {
                        @Override public void onSuccess(ReserveAlitelDto reserveAlitelDto,
                                                        Map<String, List<String>> map) {
                            // A missing response, missing data or empty result number all end with
                            // the same toast and no call.
                            if (reserveAlitelDto == null || reserveAlitelDto.getData() == null) {
                                ToastUtil.show("系统异常，无数据");
                                return;
                            }
                            if (!TextUtils
                                    .isEmpty(reserveAlitelDto.getData().getResult())) {
                                networkCall(reserveAlitelDto.getData().getResult(), context,
                                        firstModelInList);
                            } else {
                                ToastUtil.show("系统异常，无数据");
                            }
                        }

                        @Override public void onFailure(String errorCode, String errorMsg,
                                                        Map<String, List<String>> map, Object data) {
                            ToastUtil.show(errorMsg);
                        }
                    });
        } else {
            // Fired without waiting for its result; the call below proceeds whether or not marking
            // succeeds.
            markRelationStatus(list, firstModelInList);
            if (!CardModelType.isDaDian(firstModelInList.getSolutionCode())) {
                MtopRequestParams requestParams = new MtopRequestParams();
                // MTOP 接口标识
                requestParams.api = "mtop.milavan.tmsx.practice.homeappliance.alitel.query";
                // 构造请求参数
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("shipmentCode", firstModelInList.getShipmentCode());
                params.put("processStopPointCode", firstModelInList.getAliPhoneStopPointCode());
                requestParams.data = new JSONObject(params);
                // 发送请求
                HxNetworkSdk.getInstance().requestMtop(requestParams,
                        new HxRequestListener<AlitelDto, Object>() {
                            @Override
                            public void onSuccess(AlitelDto alitelDto, Map<String, List<String>> map) {
                                // The title contact's phone is the fallback when the query returns
                                // no number, so a successful response always leads to a call
                                // attempt.
                                String number = firstModelInList.getTitleContactsPhone();
                                if (alitelDto != null && alitelDto.getData() != null && !TextUtils.isEmpty(alitelDto.getData().getTelPhone())) {
                                    number = alitelDto.getData().getTelPhone();
                                }
                                IntentUtil.callPhone((Activity) context, number);
                            }

                            @Override public void onFailure(String errorCode, String errorMsg,
                                                            Map<String, List<String>> map, Object data) {
                                ToastUtil.show(errorMsg);
                            }
                        });
            } else {
                // Cards for which CardModelType.isDaDian returns true skip the number query and
                // use the consumer phone with networkCall's routing.
                networkCall(firstModelInList.getConsumerPhone(), context, firstModelInList);
            }
        }
    }

    // 打电话
    private static void networkCall(String phone, Context context, CardModel cardModel) {
        // Cards whose solution code is empty or lacks the "MILAVAN_HOME_APPLIANCE" prefix use the
        // plain dialer. Cards with that prefix go to a SIP call carrying a lead structure and
        // business parameters. The context must be an Activity for either path.
        String solutionCode = cardModel.getSolutionCode();

        if (TextUtils.isEmpty(solutionCode) || !solutionCode.startsWith("MILAVAN_HOME_APPLIANCE")) {
            IntentUtil.callPhone((Activity) context, phone);
        } else {
            String appChannel = "";
            String bizGroup = "";
            if (solutionCode.startsWith("MILAVAN_HOME_APPLIANCE")) {
                appChannel = "CNJD-APP";
                bizGroup = "DD";
            } else {
                appChannel = "CNJZ-APP";
                bizGroup = "JZ";
            }

            // The organisation id fills both the cpCode and orgId fields, and the chosen group
            // code fills both type and bizGroup.
            JSONObject clueStruct = new JSONObject();
            clueStruct.put("cpCode", cardModel.getOrgId());
            clueStruct.put("orgId", cardModel.getOrgId());
            clueStruct.put("type", bizGroup);
            clueStruct.put("bizGroup", bizGroup);
            clueStruct.put("userId", String.valueOf(CNLoginManager.getCnAccountId()));
            clueStruct.put("shipmentCode", cardModel.getShipmentCode());
            clueStruct.put("stopPointCode", cardModel.getStopPointCode());

            JSONObject bizParam = new JSONObject();
            bizParam.put("calleeName", cardModel.getTitleContacts());
            bizParam.put("address", cardModel.getAddress());
            bizParam.put("bizOrderCode", cardModel.getOrderCode());
            // Only the first body detail keyed as goods detail or goods name is sent as "goods";
            // later matches are ignored.
            List<BodyDetail> bodyDetails = cardModel.getBodyDetails();
            if (bodyDetails != null && bodyDetails.size() > 0) {
                int size = bodyDetails.size();
                for (int i = 0; i < size; i++) {
                    BodyDetail detail = bodyDetails.get(i);
                    if (TextUtils.equals(detail.getKey(), "商品明细")
                            || TextUtils.equals(detail.getKey(), "商品名称")) {
                        bizParam.put("goods", detail.getValue());
                        break;
                    }
                }
            }

            SipCallActivity.launchCall((Activity) context, phone, appChannel, clueStruct, bizParam);
        }
    }

    // mark relation status
    private void markRelationStatus(List<CardModel> cardModels, final CardModel cardModelInList) {
        // Groups order codes by shipment code, joining them with commas. Example: cards (S1, O1),
        // (S1, O2) and (S2, O3) produce S1 -> "O1,O2" and S2 -> "O3". The entries are sent in
        // HashMap iteration order.
        Map<String, String> map = new HashMap<>();
        for (CardModel cardModel : cardModels) {
            String shipmentCode = cardModel.getShipmentCode();
            if (map.containsKey(shipmentCode)) {
                String val = map.get(shipmentCode);
                map.put(shipmentCode, val + "," + cardModel.getOrderCode());
            } else {
                map.put(shipmentCode, cardModel.getOrderCode());
            }
        }

        List<Map<String, String>> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            Map<String, String> param = new HashMap<>();
            param.put("shipmentCode", entry.getKey());
            param.put("orderCodeStr", entry.getValue());
            list.add(param);
        }

        MtopRequestParams requestParams = new MtopRequestParams();
        // MTOP 接口标识
        requestParams.api = "mtop.milavan.tmsxpractice.furniture.so.relationbeforetransport";
        // 构造请求参数
        Map<String, Object> params = new HashMap<>();
        params.put("practiceReserveRequestList", JSONObject.toJSONString(list));
        requestParams.data = new JSONObject(params);
        // 发送请求
        HxNetworkSdk.getInstance().requestMtop(requestParams,
                new HxRequestListener<BaseOutDo, Object>() {
                    @Override public void onSuccess(BaseOutDo outDo, Map<String, List<String>> map) {
                        // On success only the card passed in as cardModelInList is flagged with
                        // "1", even when the request covered several cards.
                        cardModelInList.setRelationBeforeTransport("1");
                    }

                    @Override public void onFailure(String errorCode, String errorMsg,
                                                    Map<String, List<String>> map, Object data) {
                        ToastUtil.show(errorMsg);
                    }
                });
    }
}
