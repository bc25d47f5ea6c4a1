package com.example.been;

/**
 * A group member (groupResource / groupFollow of a free group).
 */
public class UserInfo {
    private String nickname; //昵称
    private String imgUrl; //头像

    public UserInfo() {
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
