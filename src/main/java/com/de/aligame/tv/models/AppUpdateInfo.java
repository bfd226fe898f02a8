/*
 * Holds the details of an available app update: key, version name and code, download location,
 * channel, server text, update type, the isupdate value and file size. Each is mapped by fastjson
 * from an all-lowercase JSON key set by the field annotations, since the accessors carry none. It
 * does not override isDataValid; AppUpdateRsp nests it under updateinfo and checks for its
 * presence.
 */
package com.de.aligame.tv.models;

import com.alibaba.fastjson.annotation.JSONField;
import com.de.aligame.topsdk.models.BaodianRspBase;

/**
 * 应用更新详情
 */

public class AppUpdateInfo extends BaodianRspBase {
    @JSONField(name = "appkey")
    private String appkey;
    @JSONField(name = "versionname")
    private String versionname;
    @JSONField(name = "downloadurl")
    private String downloadurl;
    @JSONField(name = "channelid")
    private String channelid;
    @JSONField(name = "serverinfo")
    private String serverinfo;
    /**
     * updatetype, isupdate and versioncode are primitive ints, so a missing key reads as 0.
     * isupdate is an int, not a boolean, and must be compared to a number.
     */
    @JSONField(name = "updatetype")
    private int updatetype;
    @JSONField(name = "isupdate")
    private int isupdate;
    @JSONField(name = "versioncode")
    private int versioncode;
    /**
     * A long, so sizes beyond 2147483647, such as 3000000000, fit without overflow.
     */
    @JSONField(name = "filesize")
    private long filesize;

    public String getAppkey() {
        return appkey;
    }

    public String getVersionname() {
        return versionname;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public String getChannelid() {
        return channelid;
    }

    public String getServerinfo() {
        return serverinfo;
    }

    public int getUpdatetype() {
        return updatetype;
    }

    public int getIsupdate() {
        return isupdate;
    }

    public int getVersioncode() {
        return versioncode;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setVersionname(String versionname) {
        this.versionname = versionname;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setServerinfo(String serverinfo) {
        this.serverinfo = serverinfo;
    }

    public void setUpdatetype(int updatetype) {
        this.updatetype = updatetype;
    }

    public void setIsupdate(int isupdate) {
        this.isupdate = isupdate;
    }

    public void setVersioncode(int versioncode) {
        this.versioncode = versioncode;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }
}
