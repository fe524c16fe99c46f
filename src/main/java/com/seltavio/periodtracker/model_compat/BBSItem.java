/*
 * Serializable bag of string fields for a post and two linked entries, filled through setters and
 * read through a smaller set of getters. The linked entries live in hot* and new* fields that
 * several setter families write in parallel. The First* and Post* setters both feed the hot*
 * fields, the Second* and Author* setters both feed the new* fields, and Excerpt, Category and
 * Quote feed the board fields. Whichever setter of a pair runs last decides the value a getter
 * sees.
 */
package com.seltavio.periodtracker.model_compat;

import java.io.Serializable;

public class BBSItem implements Serializable {

    /**
     * Also read and written by getId and setId, which share this one field.
     */
    private String postId;

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }


    /**
     * Counts are held as strings; the constructor seeds replyCount, viewCount, likeCount and
     * favoriteCount with "0" and every other field here with "".
     */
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

    /**
     * Returns content, which setContent writes and the constructor starts as an empty string.
     */
    public String getContent() {
        return content;
    }

    /**
     * Gives every field a non-null start, so each getter returns a non-null string until a setter
     * stores something else; a setter given null stores null.
     */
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

    /**
     * Initialized inline to empty strings, so these are non-null before any setter runs even
     * though the constructor body does not list them.
     */
    private String hotTitle = "";
    private String hotPoster = "";
    private String hotContent = "";
    private String hotViewCount = "";
    private String hotReplyCount = "";
    private String hotLink = "";
    private String hotImage = "";
    private String newTitle = "";
    private String newPoster = "";
    private String newContent = "";
    private String newViewCount = "";
    private String newReplyCount = "";
    private String newLink = "";
    private String newImage = "";
    private String boardName = "";
    private String boardLink = "";
    private String postBackgroundColor = "";
    private String postTextColor = "";
    private String authorBackgroundColor = "";
    private String authorTextColor = "";

    public String getId() {
        return postId;
    }

    public void setId(String value) {
        this.postId = value;
    }

    public String getHotTitle() {
        return hotTitle;
    }

    public String getHotPoster() {
        return hotPoster;
    }

    public String getHotContent() {
        return hotContent;
    }

    public String getHotViewCount() {
        return hotViewCount;
    }

    public String getHotReplyCount() {
        return hotReplyCount;
    }

    public String getHotLink() {
        return hotLink;
    }

    public String getNewTitle() {
        return newTitle;
    }

    public String getNewPoster() {
        return newPoster;
    }

    public String getNewContent() {
        return newContent;
    }

    public String getNewViewCount() {
        return newViewCount;
    }

    public String getNewReplyCount() {
        return newReplyCount;
    }

    public String getNewLink() {
        return newLink;
    }

    public String getBoardName() {
        return boardName;
    }

    public String getBoardLink() {
        return boardLink;
    }

    /**
     * Image getters come in pairs: getImageUrl and getPostImageUrl both return hotImage, while
     * getThumbnailUrl and getAuthorImageUrl return newImage.
     */
    public String getImageUrl() {
        return hotImage;
    }

    public String getThumbnailUrl() {
        return newImage;
    }

    public String getPostImageUrl() {
        return hotImage;
    }

    public String getAuthorImageUrl() {
        return newImage;
    }

    /**
     * The First* setters fill the hot* fields one to one, with the subtitle going into hotPoster
     * and the text into hotContent.
     */
    public void setFirstTitle(String value) {
        this.hotTitle = value;
    }

    public void setFirstSubtitle(String value) {
        this.hotPoster = value;
    }

    public void setFirstText(String value) {
        this.hotContent = value;
    }

    public void setFirstViewCount(String value) {
        this.hotViewCount = value;
    }

    public void setFirstReplyCount(String value) {
        this.hotReplyCount = value;
    }

    public void setFirstLink(String value) {
        this.hotLink = value;
    }

    public void setFirstImage(String value) {
        this.hotImage = value;
    }

    /**
     * The Second* setters mirror the First* family on the new* fields, with the subtitle landing
     * in newPoster.
     */
    public void setSecondTitle(String value) {
        this.newTitle = value;
    }

    public void setSecondSubtitle(String value) {
        this.newPoster = value;
    }

    public void setSecondText(String value) {
        this.newContent = value;
    }

    public void setSecondViewCount(String value) {
        this.newViewCount = value;
    }

    public void setSecondReplyCount(String value) {
        this.newReplyCount = value;
    }

    public void setSecondLink(String value) {
        this.newLink = value;
    }

    public void setSecondImage(String value) {
        this.newImage = value;
    }

    /**
     * Writes boardName, the same field setCategory writes; getBoardName returns whichever was set
     * last.
     */
    public void setExcerpt(String value) {
        this.boardName = value;
    }

    /**
     * Writes boardLink, which getBoardLink returns.
     */
    public void setQuote(String value) {
        this.boardLink = value;
    }

    public void setCategory(String value) {
        this.boardName = value;
    }

    /**
     * The Post* setters overwrite the same hot* fields as the First* setters; for instance
     * setFirstTitle("a") then setPostTitle("b") leaves getHotTitle returning "b". Button text goes
     * into hotPoster.
     */
    public void setPostTitle(String value) {
        this.hotTitle = value;
    }

    public void setPostButtonText(String value) {
        this.hotPoster = value;
    }

    public void setPostContent(String value) {
        this.hotContent = value;
    }

    public void setPostLinkUrl(String value) {
        this.hotLink = value;
    }

    public void setPostImageUrl(String value) {
        this.hotImage = value;
    }

    /**
     * Colors have their own fields, separate from the hot* and new* values.
     */
    public void setPostBackgroundColor(String value) {
        this.postBackgroundColor = value;
    }

    public void setPostTextColor(String value) {
        this.postTextColor = value;
    }

    /**
     * The Author* setters overwrite the new* fields, matching the Second* setters field for field,
     * with button text in newPoster.
     */
    public void setAuthorTitle(String value) {
        this.newTitle = value;
    }

    public void setAuthorButtonText(String value) {
        this.newPoster = value;
    }

    public void setAuthorContent(String value) {
        this.newContent = value;
    }

    public void setAuthorLinkUrl(String value) {
        this.newLink = value;
    }

    public void setAuthorImageUrl(String value) {
        this.newImage = value;
    }

    public void setAuthorBackgroundColor(String value) {
        this.authorBackgroundColor = value;
    }

    public void setAuthorTextColor(String value) {
        this.authorTextColor = value;
    }
}
