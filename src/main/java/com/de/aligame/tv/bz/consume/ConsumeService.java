package com.de.aligame.tv.bz.consume;

import com.de.aligame.tv.tvservice.ConsumeListener;
import com.de.aligame.tv.tvservice.ConsumeType;

/**
 * 支付服务接口定义
 */
public interface ConsumeService {

    /**
     * 创建订单，获得consumetoken
     *
     * @param amount    消费百点数
     * @param title
     * @param orderId
     * @param callback
     */
    void createOrder(int amount, String title, String orderId, String callbackUrl, ConsumeListener.OrderCallback callback);

    /**
     * 用coupon购买百点
     *
     * @param quota     消费点数
     * @param token
     *
     * @param userNick
     * @param callback
     */
    void charge(long quota, String token, String userNick,
                ConsumeListener.ChargeCallback callback);

    /**
     * consume coupon
     *
     * @param token
     * @param consumeType 消费方式
     * @param userNick   透传字段，如没有传空字符串
     *
     * @param callback
     */
    void consume(String token, ConsumeType consumeType, String userNick,
                 ConsumeListener.ConsumeCallback callback);

    /**
     * 订单结果查询
     *
     * @param token
     * @param callback
     */
    void queryConsumeResult(String token, ConsumeListener.ConsumeResultCallback callback);

}
