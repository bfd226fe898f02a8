package com.taobao.de.aligame.http;

import com.alibaba.fastjson.JSON;
import com.de.aligame.topsdk.models.BaodianRspBase;

/**
 * Turns a gateway answer into its model, or into the TopErrorRsp of an "error_response" answer.
 */
public class ResponseParser {
    private final String name;
    private final Class<? extends BaodianRspBase> modelClass;

    public ResponseParser(String name, Class<? extends BaodianRspBase> modelClass) {
        this.name = name;
        this.modelClass = modelClass;
    }

    public String getName() {
        return name;
    }

    public Object parse(String body) {
        BaodianRspBase model = JSON.parseObject(body, modelClass);
        if (!model.isTopSuccess()) {
            return model.getErrorRsp();
        }
        return model;
    }
}
