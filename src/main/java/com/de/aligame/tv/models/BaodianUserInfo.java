/*
 * Holds the user's nick, id, balance, auth code, credit and game points. It is built either from
 * explicit values or from a ChargeAndUserInfo response. isAvailable reports whether both id and
 * nick are present. buildBdUserInfo returns null for an invalid response, whereas the response
 * constructor yields an empty object instead.
 */
package com.de.aligame.tv.models;

import android.text.TextUtils;

/**
 * 宝点用户基本信息
 */
public class BaodianUserInfo {
    private String userNick;
    private String userId;
    private int baodianBalance;
    private String userAuthCode;
    private int credit;
    private int gamePoint;


    /**
     * Leaves credit and gamePoint at 0, since this constructor takes no values for them.
     */
    public BaodianUserInfo(String userNick, String userId, int baodianBalance, String userAuthCode) {
        this.userNick = userNick;
        this.userId = userId;
        this.baodianBalance = baodianBalance;
        this.userAuthCode = userAuthCode;
    }
    public BaodianUserInfo(ChargeAndUserInfo  chargeAndUserInfo){
        // On a null or invalid response, every field keeps its default of null strings and zero
        // numbers, so isAvailable returns false.
        if(chargeAndUserInfo != null && chargeAndUserInfo.isDataValid()){
            ChargeAndUserInfo.UserCoinDeposit userInfoRsp =  chargeAndUserInfo.getRespBody().getUserInfo();
            this.userNick = userInfoRsp.getUser_nick();
            this.userId = userInfoRsp.getUser_str_id();
            this.baodianBalance = userInfoRsp.getDeposit();
            this.credit = userInfoRsp.getCredit();
            this.userAuthCode = userInfoRsp.getUserAuthCode();
            gamePoint = userInfoRsp.getGamePoint();

        }
    }

    /**
     * Both id and nick must be non-empty; for example, an id with an empty nick gives false.
     */
    public boolean isAvailable() {
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userNick);
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getBaodianBalance() {
        return baodianBalance;
    }

    public void setBaodianBalance(int baodianBalance) {
        this.baodianBalance = baodianBalance;
    }

    public int getCredit() {
        return this.credit;
    }
    public int getGamePoint(){
        return gamePoint;
    }
    public void setCredit(int credit) {
        this.credit = credit;
    }

    public String getUserAuthCode() {
        return this.userAuthCode;
    }
    public void setUserAuthCode(String userAuthCode) {
        this.userAuthCode = userAuthCode;
    }

    /**
     * Validates before constructing, so invalid input gives null rather than an empty object; the
     * constructor then repeats the same check.
     */
    public static BaodianUserInfo buildBdUserInfo(ChargeAndUserInfo userInfo) {
        BaodianUserInfo baodianUserInfo = null;
        if (userInfo != null && userInfo.isDataValid())
            baodianUserInfo = new BaodianUserInfo(userInfo);
        return baodianUserInfo;
    }
}
