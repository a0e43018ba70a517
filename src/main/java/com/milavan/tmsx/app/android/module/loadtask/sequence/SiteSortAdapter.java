/*
 * Shows a reorderable list of sites in a RecyclerView. A hidden header row sits at adapter
 * position 0 and each site follows it, so adapter position p maps to site index p - 1. The
 * constructor attaches an ItemTouchHelper whose callback sends each drag step to moveItem, which
 * swaps entries in the inherited mSiteList and notifies the list. A drag starts only from a row's
 * handle, which resets changeSelect; onMove sets it, and when the drag goes idle the move listener
 * hears of a reorder only if a move was attempted. Pick-up sites show no handle and refuse every
 * swap.
 */
package com.milavan.tmsx.app.android.module.loadtask.sequence;

import android.graphics.Color;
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

import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.app.android.module.common.LoadTaskHelper;
import com.milavan.tmsx.app.android.module.common.impl.BaseTaskAdapter;
import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;
import com.milavan.tmsx.app.android.utils.StringUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.util.Collections;

public class SiteSortAdapter extends BaseTaskAdapter<RecyclerView.ViewHolder> {

    private static final String TAG = "SiteSortAdapter";
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_SITE = 2;
    private ItemMoveListener mItemMoveListener;
    private HeaderListener mHeaderListener;
    /**
     * Cleared when a handle drag starts and set by every onMove, so the idle state can tell
     * whether this drag tried to reorder anything.
     */
    private boolean changeSelect;


    public ItemTouchHelper mItemTouchHelper;

    public ItemTouchHelperCallback mCallback;

    /**
     * Builds the callback and helper once and binds them to the given list, so drag gestures there
     * feed back into moveItem; the constructor does not set itself as that list's adapter.
     */
    SiteSortAdapter(RecyclerView recyclerView) {
        mCallback = new ItemTouchHelperCallback();
        mItemTouchHelper = new ItemTouchHelper(mCallback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public void setItemMoveListener(ItemMoveListener listener) {
        mItemMoveListener = listener;
    }

    public void setHeaderListener(HeaderListener listener) {
        mHeaderListener = listener;
    }

    /**
     * Position 0 is the header and yields null, so callers must null-check or avoid it; position 3
     * returns mSiteList.get(2), and positions past the end throw from the list.
     */
    public SiteInfo getSiteInfo(int listIndex) {
        if (listIndex > 0) {
            return mSiteList.get(listIndex - 1);
        }
        return null;
    }

    /**
     * Inverse of getListIndex: adapter position 1 is site index 0, because the header takes
     * position 0.
     */
    public int getSiteIndex(int listIndex) {
        return listIndex - 1;
    }

    public int getListIndex(int siteIndex) {
        return siteIndex + 1;
    }

    @Override
    public int getItemCount() {
        // One row per site plus the header, so with zero sites the list holds only the collapsed
        // header.
        return getSiteCount() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // getItemViewType only returns these two types, so the trailing null is not reached for
        // this adapter's own positions.
        if (viewType == TYPE_HEADER) {
            View sequenceDrag = LayoutInflater.from(parent.getContext()).inflate(R.layout.loadtask_activity_sequence_drag, parent, false);
            return new HeaderViewHolder(sequenceDrag);
        } else if (viewType == TYPE_SITE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.loadtask_list_item_sequence, parent, false);
            return new SiteViewHolder(itemView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The casts hold because onCreateViewHolder created the matching holder class for the same
        // view type.
        final int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.bindViewHolder(position);
        } else if (type == TYPE_SITE) {
            SiteViewHolder siteViewHolder = (SiteViewHolder) holder;
            siteViewHolder.bindViewHolder(position);
        }
    }

    /**
     * Called from onMove with adapter positions; returning true tells ItemTouchHelper the row
     * moved, and false makes it keep the row in place.
     */
    public boolean moveItem(int fromPosition, int toPosition) {

        LogUtil.i(TAG, "moveItem, from: " + fromPosition + " to: " + toPosition);

        // getAdapterPosition returns -1 for a holder that is no longer bound, so such positions
        // are refused.
        if (fromPosition < 0 || toPosition < 0) {
            return false;
        }

        // Dropping onto the header is refused, which keeps the header fixed at position 0.
        if (toPosition == 0) {
            return false;
        }

        // A fromPosition of 0 gives a null fromModel; the exception from using it, like one from
        // an out-of-range index, is caught below and becomes a refused move.
        try {
            SiteInfo fromModel = getSiteInfo(fromPosition);
            SiteInfo toModel = getSiteInfo(toPosition);

            //取货点不可拖动
            if (fromModel.isPickUp() || toModel.isPickUp()) {
                return false;
            }

            // Both positions are converted to list indices first; dragging position 2 onto 3 swaps
            // mSiteList entries 1 and 2, and notifyItemMoved animates the row to its new slot.
            Collections.swap(mSiteList, getSiteIndex(fromPosition), getSiteIndex(toPosition));
            notifyItemMoved(fromPosition, toPosition);
            return true;
        } catch (Exception ex) {
        }
        return false;

    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every later position is a site row.
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_SITE;
    }


    /**
     * onItemDrag receives the site whose handle was pressed; onItemMoved is called once a drag
     * that attempted a move ends.
     */
    public interface ItemMoveListener {
        void onItemDrag(SiteInfo site);

        void onItemMoved();
    }

    /**
     * Receives clicks on the invert button inside the header row.
     */
    public interface HeaderListener {
        void onSortInvertClick();
    }

    class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

        /**
         * 拖拽方向只处理上下
         */
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int moveFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            // Swipe directions are declared, but isItemViewSwipeEnabled returns false, so no swipe
            // starts and onSwiped has nothing to handle.
            int swipeFlag = ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(moveFlag, swipeFlag);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView,
                              RecyclerView.ViewHolder src,
                              RecyclerView.ViewHolder target) {
            // Set before moveItem runs, so even a refused move counts as a change when the drag
            // later goes idle.
            changeSelect = true;
            return moveItem(src.getAdapterPosition(), target.getAdapterPosition());
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            LogUtil.i(TAG, "onSelectedChanged, actionState = " + actionState);
            super.onSelectedChanged(viewHolder, actionState);
            // Idle means the dragged row was released; any other state, such as an active drag,
            // highlights the row through setPressed.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                if (changeSelect) {
                    mItemMoveListener.onItemMoved();
                }
            } else {
                if (viewHolder instanceof SiteViewHolder) {
                    ((SiteViewHolder) viewHolder).setPressed(true);
                }
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Runs after the drop animation ends and restores the row's normal colours.
            super.clearView(recyclerView, viewHolder);
            if (viewHolder instanceof SiteViewHolder) {
                ((SiteViewHolder) viewHolder).setPressed(false);
            }
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }
    }

    /**
     * Holds the views of one site row; the site itself is looked up again on every bind.
     */
    public class SiteViewHolder extends RecyclerView.ViewHolder {

        private View mRootView;
        private TextView mImgSequence;
        private TextView mSiteName;
        private TextView mSiteAddress;
        private TextView mAging;
        private ImageView mHandleView;
        private TextView mTvArriveTime;
        private LinearLayout mHalfDayReachLayout;

        private SiteViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView.findViewById(R.id.root);
            mImgSequence = (TextView) itemView.findViewById(R.id.img_sequence);
            mSiteName = (TextView) itemView.findViewById(R.id.tv_site_name);
            mSiteAddress = (TextView) itemView.findViewById(R.id.tv_site_address);
            mAging = (TextView) itemView.findViewById(R.id.tv_aging);
            mHandleView = (ImageView) itemView.findViewById(R.id.handle);
            mTvArriveTime = (TextView) itemView.findViewById(R.id.tv_arrive_time);
            mHalfDayReachLayout = (LinearLayout) itemView.findViewById(R.id.half_day_reach_container);
        }

        /**
         * Only called for site rows, since listIndex 0 would give a null site and fail on the
         * first call on it.
         */
        public void bindViewHolder(int listIndex) {

            final SiteInfo siteInfo = getSiteInfo(listIndex);
            boolean isTaskComplete = siteInfo.isAllTaskComplete();

            // Shows a two-digit 1-based sequence: position 1 gives site index 0 and "01", position
            // 12 gives "12".
            mImgSequence.setText(String.format("%02d", getSiteIndex(listIndex) + 1));

            mSiteName.setText(siteInfo.getSiteName());
            if (!TextUtils.isEmpty(siteInfo.getAoiName())) {
                // The address is prefixed with the AOI name, and only that AOI part is highlighted
                // red when it is marked sensitive.
                String address = siteInfo.getAoiName() + siteInfo.getAddress();
                if (TextUtils.equals(siteInfo.getAoiSensitive(), "SENSITIVE")) {
                    //敏感区域名称标红
                    StringUtil.highlightWords(mSiteAddress.getContext(), mSiteAddress, R.color.text_color_red, address, siteInfo.getAoiName());
                } else {
                    mSiteAddress.setText(address);
                    mSiteAddress.setText(address);
                    mSiteAddress.setTextColor(mSiteAddress.getContext().getResources().getColor(R.color.text_color_gray));
                }
            } else {
                // Without an AOI name the plain address is shown in gray, the colour a site row
                // has when it is not being dragged.
                mSiteAddress.setTextColor(mSiteAddress.getContext().getResources().getColor(R.color.text_color_gray));
                mSiteAddress.setText(siteInfo.getAddress());
            }

            //预约时段
            String reserveTimeInterval = siteInfo.getReserveTimeInterval();
            // A reservation slot takes precedence over the expected arrival time, so at most one
            // of the two lines is visible.
            if (!TextUtils.isEmpty(reserveTimeInterval)) {
                mAging.setVisibility(View.VISIBLE);
                mTvArriveTime.setVisibility(View.GONE);
                String text = String.format("预约时段【%s】", reserveTimeInterval);
                StringUtil.highlightWords(mAging.getContext(), mAging, R.color.text_color_red, text, reserveTimeInterval);
            } else {
                mAging.setVisibility(View.GONE);
                // An empty formatted arrival time hides the arrival line entirely.
                String arriveTime = LoadTaskHelper.getDateTime(siteInfo.getExpectArriveTime());
                if (!TextUtils.isEmpty(arriveTime)) {
                    mTvArriveTime.setVisibility(View.VISIBLE);
                    String fullText = String.format("%s 前到达", arriveTime);
                    // Completed sites show the arrival text plainly; open ones highlight just the
                    // time in blue.
                    if (isTaskComplete) {
                        mTvArriveTime.setText(fullText);
                    } else {
                        StringUtil.highlightWords(mTvArriveTime.getContext(), mTvArriveTime, R.color.text_color_blue, fullText, arriveTime);
                    }
                } else {
                    mTvArriveTime.setVisibility(View.GONE);
                }
            }

            //半日达
            if (siteInfo.isFulfilHalfDayReachFlag()) {
                mHalfDayReachLayout.setVisibility(View.VISIBLE);
            } else {
                mHalfDayReachLayout.setVisibility(View.GONE);
            }

            // INVISIBLE keeps the handle's space so rows stay aligned, and moveItem refuses
            // pick-up sites in any case.
            if (siteInfo.isPickUp()) {
                mHandleView.setVisibility(View.INVISIBLE);
            } else {
                mHandleView.setVisibility(View.VISIBLE);
            }

            // A new listener is set on every bind, so it captures the siteInfo of the site
            // currently shown in this recycled row.
            mHandleView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // On finger down, dragging this holder starts at once, changeSelect resets for
                    // the new drag, and the listener gets the site; returning false lets other
                    // handlers still see the touch.
                    if (MotionEventCompat.getActionMasked(event) ==
                            MotionEvent.ACTION_DOWN) {
                        mItemTouchHelper.startDrag(SiteViewHolder.this);
                        changeSelect = false;
                        if (mItemMoveListener != null) {
                            mItemMoveListener.onItemDrag(siteInfo);
                        }
                    }
                    return false;
                }
            });
        }

        /**
         * true applies the drag highlight with white text; false restores a transparent
         * background, a blue-light sequence number and black and gray text.
         */
        private void setPressed(boolean flag) {
            if (flag) {
                mRootView.setBackgroundResource(R.color.bg_color_blue_light);
                mImgSequence.setTextColor(Color.WHITE);
                mSiteName.setTextColor(TmsxApplication.getInstance().getResources().getColor(R.color.text_color_white));
                mSiteAddress.setTextColor(TmsxApplication.getInstance().getResources().getColor(R.color.text_color_white));
            } else {
                mRootView.setBackgroundResource(android.R.color.transparent);
                mImgSequence.setTextColor(TmsxApplication.getInstance().getResources().getColor(R.color.bg_color_blue_light));
                mSiteName.setTextColor(TmsxApplication.getInstance().getResources().getColor(R.color.text_color_black));
                mSiteAddress.setTextColor(TmsxApplication.getInstance().getResources().getColor(R.color.text_color_gray));
            }
        }
    }


    /**
     * The header keeps its slot at position 0 for index bookkeeping, but the constructor makes it
     * GONE and zero-height, so it takes no space in the list.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        private View mIcInvert;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            itemView.setVisibility(View.GONE);
            // The layout params exist here because onCreateViewHolder inflates the header with its
            // parent and without attaching it.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = 0;
            itemView.setLayoutParams(layoutParams);
            mIcInvert = itemView.findViewById(R.id.ic_invert);
        }

        public void bindViewHolder(int listIndex) {

            // The listener is replaced on each bind and checks mHeaderListener at click time,
            // since that listener is optional.
            mIcInvert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mHeaderListener != null) {
                        mHeaderListener.onSortInvertClick();
                    }
                }
            });


        }

    }


}
