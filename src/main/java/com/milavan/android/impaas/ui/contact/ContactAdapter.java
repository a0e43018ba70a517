/*
 * Lists contacts by name with a text avatar. Tapping a contact asks the SDK to create a one-to-one
 * conversation between the current user and that contact, and opens the chat screen on success.
 * The list is set only through refresh and is null until then, which getItemCount reports as zero
 * rows. Creation is asynchronous: the result arrives in a listener that shows a toast for either
 * outcome.
 */
package com.milavan.android.impaas.ui.contact;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.alibaba.android.ark.AIMConvCreateSingleConvListener;
import com.alibaba.android.ark.AIMConvCreateSingleConvParam;
import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMUserId;
import com.alibaba.fastjson.JSON;
import com.milavan.android.impaas.IM;
import com.milavan.android.impaas.R;
import com.milavan.android.impaas.ui.chat.ChatActivity;
import com.milavan.android.impaas.ui.model.SimpleUserInfo;
import com.milavan.android.impaas.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.BaseViewHolder> {

    private Context mContext;

    /**
     * No copy is made; rows read straight from the list last passed to refresh.
     */
    private List<SimpleUserInfo> mList;

    public ContactAdapter(Context context) {
        mContext = context;
    }

    public void refresh(List<SimpleUserInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_contact, parent, false);
        BaseViewHolder holder = new BaseViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        SimpleUserInfo user = mList.get(position);
        // The same name feeds both the avatar, which setIcon shortens, and the label.
        holder.setIcon(user.name);
        holder.setName(user.name);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {

        private AvatarImageView iv_icon;
        private TextView tv_name;

        public BaseViewHolder(View itemView) {
            super(itemView);
            iv_icon = (AvatarImageView) itemView.findViewById(R.id.iv_icon);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            // The listener is set once per holder, and holders are reused for other rows. Reading
            // getLayoutPosition at tap time picks the contact the holder shows now, not the one it
            // was built for.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = getLayoutPosition();
                    SimpleUserInfo user = mList.get(index);

                    AIMUserId self = IM.getInstance().getCurrentUid();
                    // The other participant's id uses the "milavan" tag. The current user's id
                    // comes from IM as is.
                    AIMUserId other = new AIMUserId(user.uid, "milavan");
                    ArrayList<AIMUserId> AIMUserIdList = new ArrayList<>();
                    AIMUserIdList.add(self);
                    AIMUserIdList.add(other);

                    // Each participant's uid maps to a JSON-serialised SimpleUserInfo: the other
                    // user's entry carries the contact name and the current user's entry a fixed
                    // label. If both uids are equal, the second put replaces the first.
                    HashMap<String, String> userInfoMap = new HashMap<>();
                    userInfoMap.put(user.uid, JSON.toJSONString(new SimpleUserInfo(user.name)));//other
                    userInfoMap.put(self.getUid(), JSON.toJSONString(new SimpleUserInfo("自己")));//self

                    AIMConvCreateSingleConvParam param = new AIMConvCreateSingleConvParam("",
                            "im",
                            userInfoMap,
                            AIMUserIdList,
                            new HashMap<String, String>(),
                            false,
                            null,
                            null);
                    IM.getInstance().getCurrentManager().GetConvService().CreateSingleConversation(param, new AIMConvCreateSingleConvListener() {
                        @Override
                        public void OnSuccess(AIMConversation aimConversation) {
                            ToastUtil.show(mContext, "创建成功");
                            ChatActivity.launch(mContext, aimConversation);
                        }

                        @Override
                        public void OnFailure(AIMError aimError) {

                            // Error code 19 gets its own toast; any other error shows the error's
                            // string form.
                            if (aimError.getCode() == 19) {
                                ToastUtil.show(mContext, "创建失败，该会话已存在");
                            } else {
                                ToastUtil.show(mContext, "创建失败，code:" + aimError);
                            }
                        }
                    }, new HashMap<String, String>());
                }
            });
        }

        /**
         * The avatar shows at most the first two characters: "Alice" shows "Al", and "Bo" stays
         * "Bo". An empty or null name is passed through as it is.
         */
        public void setIcon(String name) {
            int defaultColor = ContextCompat.getColor(mContext, R.color.ui_common_blue_color);
            String icon = name;
            if (!TextUtils.isEmpty(name) && name.length() > 2) {
                icon = name.substring(0, 2);
            }
            iv_icon.setTextAndColor(icon, defaultColor);

        }

        public void setName(String msg) {
            tv_name.setText(msg);
        }
    }
}
