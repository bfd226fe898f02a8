/*
 * Parses the nested "server_time" value, and makes the nested object required, so
 * checkRspException throws "invalid-data" when the answer lacks it.
 */
package com.de.aligame.topsdk.models;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Answer of taobao.baodian.server.date.get: the gateway's clock in epoch milliseconds.
 */
public class SyncServerRspData extends BaodianRspBase {
    @JSONField(name = "baodian_server_date_get_response")
    private ServerDate rsp;

    public long getServerTime() {
        // Returns 0 when the nested object is missing.
        return rsp == null ? 0 : rsp.serverTime;
    }

    @Override
    public boolean isDataValid() {
        return rsp != null;
    }

    public static class ServerDate {
        @JSONField(name = "server_time")
        private long serverTime;
    }
}
