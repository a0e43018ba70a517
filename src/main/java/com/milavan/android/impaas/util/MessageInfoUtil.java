/*
 * Builds ready-to-send AIM message objects for text and for a local image file. Both builders fill
 * the content, attach an extension map carrying the corp id, and set the conversation id. Only
 * when a peer id is given do they list both the peer and the current user as receivers.
 */
package com.milavan.android.impaas.util;

import com.alibaba.android.ark.AIMMsgContent;
import com.alibaba.android.ark.AIMMsgContentType;
import com.alibaba.android.ark.AIMMsgImageCompressType;
import com.alibaba.android.ark.AIMMsgImageContent;
import com.alibaba.android.ark.AIMMsgImageFileType;
import com.alibaba.android.ark.AIMMsgSendMessage;
import com.alibaba.android.ark.AIMMsgTextContent;
import com.alibaba.android.ark.AIMUserId;
import com.milavan.android.impaas.IM;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 消息载体创建
 * */
public class MessageInfoUtil {
    /**
     *
     * 创建文本消息载体
     * */
    public static AIMMsgSendMessage buildTextMessage(String text,
                                                     AIMUserId userId,
                                                     String conversationId,
                                                     String corpId) {
        // The content type must match the filled sub-content: TEXT with textContent here, and
        // IMAGE with imageContent below.
        AIMMsgContent content = new AIMMsgContent();
        /**
         * 消息内容类型：文本消息
         * */
        content.contentType = AIMMsgContentType.CONTENT_TYPE_TEXT;
        content.textContent = new AIMMsgTextContent();
        content.textContent.text = text;
        HashMap<String, String> map = new HashMap<String, String>();
        // A null corpId is still stored, since HashMap accepts null values.
        map.put("corpId", corpId);
        content.textContent.extension = map;

        AIMMsgSendMessage sendMessage = new AIMMsgSendMessage();
        sendMessage.cid = conversationId;
        sendMessage.content = content;

        // With a null userId the receivers field is not touched, and only cid and content are set.
        if( userId != null ){ // 接收者为对方和自己
            ArrayList<AIMUserId> receivers = new ArrayList<AIMUserId>();
            receivers.add(userId);
            // The current user is read from the IM singleton when the message is built.
            receivers.add(IM.getInstance().getCurrentUid());
            sendMessage.receivers = receivers;
        }

        return sendMessage;
    }

    /**
     *
     * 创建图片消息载体
     * */
    public static AIMMsgSendMessage buildImageMessage(String filepath,
                                                      AIMUserId userId,
                                                      String conversationId,
                                                      String corpId) {
        AIMMsgImageContent imageContent = new AIMMsgImageContent();
        imageContent.localPath = filepath;
        // Compression type, file type and MIME type are fixed to original-size JPEG, and only the
        // path comes from the caller.
        imageContent.type = AIMMsgImageCompressType.IMAGE_COMPRESS_TYPE_ORIGINAL;
        imageContent.fileType = AIMMsgImageFileType.IMAGE_FILE_TYPE_JPG;
        imageContent.mimeType = "image/jpeg";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("corpId", corpId);
        imageContent.extension = map;

        AIMMsgContent content = new AIMMsgContent();
        content.contentType = AIMMsgContentType.CONTENT_TYPE_IMAGE;
        content.imageContent = imageContent;

        AIMMsgSendMessage sendMessage = new AIMMsgSendMessage();
        sendMessage.cid = conversationId;
        sendMessage.content = content;
        // Same receiver rule as the text builder.
        if( userId != null ){ // 接收者为对方和自己
            ArrayList<AIMUserId> receivers = new ArrayList<AIMUserId>();
            receivers.add(userId);
            receivers.add(IM.getInstance().getCurrentUid());
            sendMessage.receivers = receivers;
        }

        return sendMessage;
    }

}
