package com.de.aligame.tv.net;

/**
 * 网络请求回调接口
 */
public interface NetCallback {
    /**
     * 调用成功的回调
     *
     * @param object 返回结果
     */
    public void onSuccess(Object object);

    /**
     * 调用失败的回调
     *
     * @param statusCode  错误码
     * @param description 错误描述
     */
    public void onFailure(String statusCode, String description);

    /**
     * 权限失效的回调
     */
    public void onAuthExpired();
}
