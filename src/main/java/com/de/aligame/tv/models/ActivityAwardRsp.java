/*
 * Parses the lucky-draw response. fastjson maps the de_activity_luckydraw_response object into
 * ActivityAwardModel, which carries the is_lucky flag, the prize and two amounts.
 * obtainActivityAwardItem reaches through that model to the prize. isDataValid checks only that
 * the wrapper object arrived, not that a prize is present.
 */
package com.de.aligame.tv.models;

import com.alibaba.fastjson.annotation.JSONField;
import com.de.aligame.topsdk.models.BaodianRspBase;

/**
 * 抽奖信息应答
 */

public class ActivityAwardRsp extends BaodianRspBase {
    @JSONField(name = ("de_activity_luckydraw_response"))
    private ActivityAwardModel rsp;

    @Override
    public boolean isDataValid() {
        return this.rsp != null;
    }

    /**
     * Returns null both when the wrapper is missing and when it has no award_v_o, so callers must
     * null-check the result.
     */
    public ActivityAwardItem obtainActivityAwardItem() {
        if(rsp != null) {
            return rsp.getAward();
        }
        return null;
    }


    @JSONField(name = ("de_activity_luckydraw_response"))
    public ActivityAwardModel getRsp() {
        return rsp;
    }
    @JSONField(name = ("de_activity_luckydraw_response"))
    public void setRsp(ActivityAwardModel rsp) {
        this.rsp = rsp;
    }

    public static class ActivityAwardModel {

        @JSONField(name = "is_lucky" )
        private boolean lucky;
        @JSONField(name = "award_v_o" )
        private ActivityAwardItem award;
        /**
         * total_amount and access_amount are primitive ints, so missing keys read as 0.
         */
        @JSONField(name = "total_amount" )
        private int totalAmount;
        @JSONField(name = "access_amount" )
        private int accessAmount;


        /**
         * The accessors are named isResult and setResult rather than after the field; the
         * annotations keep the JSON key as is_lucky.
         */
        @JSONField(name ="is_lucky")
        public boolean isResult() {
            return lucky;
        }
        @JSONField(name ="is_lucky")
        public void setResult(boolean result) {
            lucky = result;
        }

        @JSONField(name ="award_v_o")
        public void setAward(ActivityAwardItem award) {
            this.award = award;
        }

        @JSONField(name ="award_v_o")
        public ActivityAwardItem getAward() {
            return this.award;
        }
        @JSONField(name ="total_amount" )
        public int getTotalAmount() {
            return totalAmount;
        }
        @JSONField(name ="total_amount" )
        public void setTotalAmount(int totalAmount) {
            this.totalAmount = totalAmount;
        }
        @JSONField(name ="access_amount" )
        public int getAccessAmount() {
            return accessAmount;
        }
        @JSONField(name ="access_amount" )
        public void setAccessAmount(int accessAmount) {
            this.accessAmount = accessAmount;
        }
    }

}
