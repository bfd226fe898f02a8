/*
 * Holds the parser, named "SYNC_SERVER", that parses server-date answers into SyncServerRspData.
 */
package com.de.aligame.topsdk.parser;

import com.de.aligame.topsdk.models.SyncServerRspData;
import com.taobao.de.aligame.http.ResponseParser;

public final class TopSdkResponses {
    public static final ResponseParser SERVER_DATE = new ResponseParser("SYNC_SERVER", SyncServerRspData.class);

    private TopSdkResponses() {
    }
}
