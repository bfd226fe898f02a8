package com.de.aligame.topsdk.service;

/**
 * The gateway environments. The gateway URL names the environment; requests go to the endpoint,
 * which the system property "mc.gateway.endpoint" points elsewhere (e.g. a gateway on this machine).
 */
public enum TopEvnConfig {
    TOP_ENV_CONFIG_ONLINE("http://gw.online.example/router/rest", "online"),
    TOP_ENV_CONFIG_PRE("http://gw.pre.example/router/rest", "pre"),
    TOP_ENV_CONFIG_DAILY("http://gw.daily.example/router/rest", "daily");

    public static final String ENDPOINT_PROPERTY = "mc.gateway.endpoint";

    private final String gatewayUrl;
    private final String appId;

    TopEvnConfig(String gatewayUrl, String appId) {
        this.gatewayUrl = gatewayUrl;
        this.appId = appId;
    }

    public String getGatewayUrl() {
        return gatewayUrl;
    }

    public String getEndpoint() {
        return System.getProperty(ENDPOINT_PROPERTY, gatewayUrl);
    }

    public String getAppId() {
        return appId;
    }
}
