package com.seltavio.periodtracker.model_compat;

import java.io.Serializable;

public class BBSItem implements Serializable {

    private String postId;

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }


    private String subject;
    private String title;
    private String author;
    private String authorId;
    private String createTime;
    private String replyCount;
    private String viewCount;
    private String avatar;
    private String content;
    private String lastReply;
    private String lastReplyTime;
    private String tag;
    private String likeCount;
    private String favoriteCount;
    private String status;

    public String getContent() {
        return content;
    }

    public BBSItem() {
        super();
        this.postId = "";
        this.subject = "";
        this.title = "";
        this.author = "";
        this.authorId = "";
        this.createTime = "";
        this.replyCount = "0";
        this.viewCount = "0";
        this.avatar = "";
        this.content = "";
        this.lastReply = "";
        this.lastReplyTime = "";
        this.tag = "";
        this.likeCount = "0";
        this.favoriteCount = "0";
        this.status = "";
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;

    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLastReply(String lastReply) {
        this.lastReply = lastReply;
    }

    public void setLastReplyTime(String lastReplyTime) {
        this.lastReplyTime = lastReplyTime;
    }

    public void setTag(String tag) {
        this.tag = tag;

    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public void setFavoriteCount(String favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public void setStatus(String status) {
        this.status = status;

    }
}
