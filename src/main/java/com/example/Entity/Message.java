package com.example.Entity;

import java.io.Serializable;

/**
 * A user message from getmessage (findMessage). Passed to jush.TestActivity as the Serializable extra "info".
 */
public class Message implements Serializable {
    private String id; //消息id
    private String messagetype; //imag / sys / text / 其他为网页
    private String messageInfo; //图片路径, 文字或网页路径
    private String title; //标题
    private long createtime; //时间, 毫秒
    private String isread; //1 已读, 0 未读

    public Message() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessagetype() {
        return messagetype;
    }

    public void setMessagetype(String messagetype) {
        this.messagetype = messagetype;
    }

    public String getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(String messageInfo) {
        this.messageInfo = messageInfo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }
}
