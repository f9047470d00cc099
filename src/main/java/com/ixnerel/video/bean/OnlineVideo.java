package com.ixnerel.video.bean;

/**
 * One online video as the lists show it: its name, poster, id, author, play address and cover.
 */
public class OnlineVideo {

    private String name;
    private String posterfid;
    private String id;
    private String userId;
    private String uploadUrl;
    private String uploadimg;

    public OnlineVideo(String name, String posterfid, String id, String userId, String uploadUrl,
                       String uploadimg) {
        this.name = name;
        this.posterfid = posterfid;
        this.id = id;
        this.userId = userId;
        this.uploadUrl = uploadUrl;
        this.uploadimg = uploadimg;
    }

    public String getName() {
        return name;
    }

    /** The poster the grids show. */
    public String getPosterfid() {
        return posterfid;
    }

    public String getId() {
        return id;
    }

    /** The author's id. */
    public String getUserId() {
        return userId;
    }

    /** The cover image's address. */
    public String getUploadimg() {
        return uploadimg;
    }
}
