package com.taobao.de.aligame.http.api.request;

import com.taobao.de.aligame.http.ResponseParser;

import java.util.Map;

/**
 * One call to the TOP gateway: where it goes, its signed params and the parser of its answer.
 */
public class TopRequest {
    private final String url;
    private ResponseParser parser;
    private Map<String, String> params;

    public TopRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public ResponseParser getParser() {
        return parser;
    }

    public void setParser(ResponseParser parser) {
        this.parser = parser;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
