/*
 * Passes IM engine events to the rest of the app once login has authenticated. IM calls onLogin
 * when the connection reaches CS_AUTHED; onLogin takes the current manager and attaches listeners
 * to its conversation and message services. Conversation add and refresh events and message add
 * and remove events are posted as named messages on broadcast channels and also passed to the
 * static listener sets that other code registers here, while unread-count changes are only
 * broadcast. The class also keeps the latest server cookie reported by IM, and after login it
 * swaps Glide's URL loader for one backed by OkHttp.
 */
package com.milavan.android.impaas;

import android.content.Context;

import com.alibaba.android.ark.AIMConvChangeListener;
import com.alibaba.android.ark.AIMConvListListener;
import com.alibaba.android.ark.AIMConvService;
import com.alibaba.android.ark.AIMConvTypingCommand;
import com.alibaba.android.ark.AIMConvTypingMessageContent;
import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMManager;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgChangeListener;
import com.alibaba.android.ark.AIMMsgListener;
import com.alibaba.android.ark.AIMMsgSendMediaProgress;
import com.alibaba.android.ark.AIMMsgService;
import com.alibaba.android.ark.AIMNewMessage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.milavan.pigeon.Broadcast;
import com.milavan.pigeon.BroadcastChannel;
import com.milavan.pigeon.Message;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import okhttp3.OkHttpClient;

public class IMInner {

    /**
     * Registered through registerLoginListener; IM calls onSuccess on each entry after
     * authentication.
     */
    public interface OnLoginListener {
        void onSuccess();
        void onFail();
    }

    /**
     * Signal with no payload: receivers are not told which conversations were added or refreshed.
     */
    public interface OnConvChangeListener {
        void onChange();
    }

    /**
     * Signal with no payload, fired for both message additions and removals.
     */
    public interface OnMsgChangeListener {
        void onChange();
    }

    /**
     * Static HashSets: registering the same object twice keeps one entry, iteration order is not
     * defined, and each listener stays referenced until it is unregistered.
     */
    private static Set<OnLoginListener> onLoginListenerHashSet = new HashSet<>();
    private static Set<OnConvChangeListener> onConvChangeListenerSet = new HashSet<>();
    private static Set<OnMsgChangeListener> onMsgChangeListenerSet = new HashSet<>();

    public static void registerLoginListener(OnLoginListener onLoginListener) {
        onLoginListenerHashSet.add(onLoginListener);
    }

    public static void unRegisterLoginListener(OnLoginListener onLoginListener) {
        onLoginListenerHashSet.remove(onLoginListener);
    }

    public static void registerConvChangeListener(OnConvChangeListener onConvChangeListener) {
        onConvChangeListenerSet.add(onConvChangeListener);
    }

    public static void unRegisterConvChangeListener(OnConvChangeListener onConvChangeListener) {
        onConvChangeListenerSet.remove(onConvChangeListener);
    }

    public static void registerMsgChangeListener(OnMsgChangeListener onMsgChangeListener) {
        onMsgChangeListenerSet.add(onMsgChangeListener);
    }

    public static void unRegisterMsgChangeListener(OnMsgChangeListener onMsgChangeListener) {
        onMsgChangeListenerSet.remove(onMsgChangeListener);
    }

    /**
     * Returns the live set rather than a copy, and IM iterates it directly.
     */
    public static Set<OnLoginListener> getLoginListener() {
        return onLoginListenerHashSet;
    }

    /**
     * Last value reported through OnMainServerCookieRefresh; null until the first refresh.
     */
    private static String cookie;

    public static String getCookie() {
        return cookie;
    }

    public static void setCookie(String cookie) {
        IMInner.cookie = cookie;
    }

    /**
     * Requires the IM manager to exist: if getCurrentManager returns null, the GetConvService call
     * throws NullPointerException. Each call adds a fresh set of listeners to the services.
     */
    public static void onLogin() {
        AIMManager manager = IM.getInstance().getCurrentManager();
        AIMConvService convService = manager.GetConvService();
        AIMConvListListener aimConvListListener = new AIMConvListListener() {
            @Override
            public void OnAddedConversations(ArrayList<AIMConversation> addConvArray) {
                System.out.println("=====================OnAddedConversations");
                // The channel name and the message name are both im_conversation, so receivers
                // tell add from refresh only by the data field.
                BroadcastChannel bc = Broadcast.getInstance().getChannel("im_conversation");
                Message message = new Message();
                message.name = "im_conversation";
                message.data = "add";
                bc.postMessage(message);

                // An empty set skips notification; the broadcast has already been posted before
                // any onChange runs.
                if (onConvChangeListenerSet != null && onConvChangeListenerSet.size() > 0) {
                    for (OnConvChangeListener onConvChangeListener : onConvChangeListenerSet) {
                        onConvChangeListener.onChange();
                    }
                }
            }

            @Override
            public void OnRemovedConversations(ArrayList<String> delConvArray) {
                // Removal is only printed: it posts no broadcast and calls no listener.
                System.out.println("=====================OnRemovedConversations");
            }

            @Override
            public void OnRefreshedConversations(ArrayList<AIMConversation> refreshConvArray) {
                System.out.println("=====================OnRefreshedConversations");
                BroadcastChannel bc = Broadcast.getInstance().getChannel("im_conversation");
                Message message = new Message();
                message.name = "im_conversation";
                message.data = "refresh";
                bc.postMessage(message);
                if (onConvChangeListenerSet != null && onConvChangeListenerSet.size() > 0) {
                    for (OnConvChangeListener onConvChangeListener : onConvChangeListenerSet) {
                        onConvChangeListener.onChange();
                    }
                }
            }
        };
        //注册AIMConvListListener监听器
        convService.AddConvListListener(aimConvListListener);
        //注册AIMConvChangeListener监听器
        AIMConvChangeListener aimConvChangeListener = new AIMConvChangeListener() {
            @Override
            public void OnConvUnreadCountChanged(ArrayList<AIMConversation> convArray) {
                // Unread changes use their own im_conversation_unread channel with data unread,
                // and they do not reach OnConvChangeListener.
                BroadcastChannel bc = Broadcast.getInstance().getChannel("im_conversation_unread");
                Message message = new Message();
                message.name = "im_conversation_unread";
                message.data = "unread";
                bc.postMessage(message);
            }
            @Override
            public void OnConvStatusChanged(ArrayList<AIMConversation> convArray) {
            }
            @Override
            public void OnConvDraftChanged(ArrayList<AIMConversation> convArray) {

            }
            @Override
            public void OnConvTypingEvent(String cid, AIMConvTypingCommand aimConvTypingCommand, AIMConvTypingMessageContent aimConvTypingMessageContent) {

            }
            @Override
            public void OnConvLastMessageChanged(ArrayList<AIMConversation> convArray) {

            }
            @Override
            public void OnConvNotificationChanged(ArrayList<AIMConversation> convArray) {

            }
            @Override
            public void OnConvBizTypeChanged(ArrayList<AIMConversation> convArray) {

            }
            @Override
            public void OnConvTopChanged(ArrayList<AIMConversation> convArray) {

            }
            @Override
            public void OnConvClearMessage(ArrayList<AIMConversation> convArray) {

            }
            @Override
            public void OnConvExtensionChanged(ArrayList<AIMConversation> convArray) {

            }
            @Override
            public void OnConvUserExtensionChanged(ArrayList<AIMConversation> convArray) {

            }
            @Override
            public void OnConvLocalExtensionChanged(ArrayList<AIMConversation> convArray) {

            }
            @Override
            public void OnConvUTagsChanged(ArrayList<AIMConversation> convArray) {

            }
        };
        convService.AddConvChangeListener(aimConvChangeListener);

        //获取消息服务，管理添加消息、删除消息
        AIMMsgService msgService = IM.getInstance().getCurrentManager().GetMsgService();
        //注册AIMMsgListener监听器，监听消息的增删
        AIMMsgListener aimMsgListener = new AIMMsgListener() {
            @Override
            public void OnAddedMessages(ArrayList<AIMNewMessage> arrayList) {
                System.out.println("=============OnAddedMessages");
                // Additions and removals share the im_message channel and differ only in data, add
                // or remove.
                BroadcastChannel bc = Broadcast.getInstance().getChannel("im_message");
                Message message = new Message();
                message.name = "im_message";
                message.data = "add";
                bc.postMessage(message);

                if (onMsgChangeListenerSet != null && onMsgChangeListenerSet.size() > 0) {
                    for (OnMsgChangeListener onMsgChangeListener : onMsgChangeListenerSet) {
                        onMsgChangeListener.onChange();
                    }
                }
            }

            @Override
            public void OnRemovedMessages(ArrayList<AIMMessage> arrayList) {
                System.out.println("=============OnRemovedMessages");
                BroadcastChannel bc = Broadcast.getInstance().getChannel("im_message");
                Message message = new Message();
                message.name = "im_message";
                message.data = "remove";
                bc.postMessage(message);

                if (onMsgChangeListenerSet != null && onMsgChangeListenerSet.size() > 0) {
                    for (OnMsgChangeListener onMsgChangeListener : onMsgChangeListenerSet) {
                        onMsgChangeListener.onChange();
                    }
                }
            }

            // Stored messages raise neither a broadcast nor a listener call.
            @Override
            public void OnStoredMessages(ArrayList<AIMMessage> arrayList) {
            }
        };
        msgService.AddMsgListener(aimMsgListener);
        AIMMsgChangeListener aimMsgChangeListener = new AIMMsgChangeListener() {
            @Override
            public void OnMsgSendMediaProgressChanged(AIMMsgSendMediaProgress aimMsgSendMediaProgress) {

            }

            @Override
            public void OnMsgReadStatusChanged(ArrayList<AIMMessage> arrayList) {
            }

            @Override
            public void OnMsgStatusChanged(ArrayList<AIMMessage> arrayList) {
            }

            @Override
            public void OnMsgRecalled(ArrayList<AIMMessage> arrayList) {
            }

            @Override
            public void OnMsgUnreadCountChanged(ArrayList<AIMMessage> arrayList) {
                // Per-message unread changes go to im_message_unread only, skipping the
                // OnMsgChangeListener set.
                BroadcastChannel bc = Broadcast.getInstance().getChannel("im_message_unread");
                Message message = new Message();
                message.name = "im_message_unread";
                message.data = "unread";
                bc.postMessage(message);
            }

            @Override
            public void OnMsgExtensionChanged(ArrayList<AIMMessage> arrayList) {
            }

            @Override
            public void OnMsgUserExtensionChanged(ArrayList<AIMMessage> arrayList) {
            }

            @Override
            public void OnMsgLocalExtensionChanged(ArrayList<AIMMessage> arrayList) {
            }
        };
        msgService.AddMsgChangeListener(aimMsgChangeListener);

        // Glide is reconfigured last, using the context kept by IM.init.
        initGlide(IM.getInstance().getContext());
    }

    /**
     * Replaces the GlideUrl-to-InputStream loader so that image URLs are fetched through OkHttp;
     * any exception is printed and then ignored, and onLogin continues.
     */
    private static void initGlide(Context context) {
        try {
            Glide.get(context).getRegistry().replace(GlideUrl.class, InputStream.class,
                    new OkHttpUrlLoader.Factory(getSSLOkHttpClient()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new client with builder defaults on every call; the throws clause lets initGlide
     * catch any failure.
     */
    private static OkHttpClient getSSLOkHttpClient() throws Exception {
        // 使用系统默认的证书校验和主机名校验
        OkHttpClient client = new OkHttpClient.Builder()
                .build();
        return client;
    }

}
