/*
 * Lottery calls keyed by an event key, each answering through the matching ActivityService
 * listener. The state call reports whether draws remain, the info call gives the activity model,
 * and both award calls hand back the award model.
 */
package com.de.aligame.tv.bz.activity;

import com.de.aligame.tv.tvservice.ActivityService;

/**
 * 抽奖活动服务
 */
public interface ActivityManager {
    void queryState(String eventKey, ActivityService.StateListener listener);

    void queryInfo(String eventKey, ActivityService.InfoListener listener);

    void requestAward(String eventKey, String securityToken, String channel, String market,
                      String behaviorKey, ActivityService.AwardListener callback);

    void requestAwardIfAvailable(String eventKey, String securityToken, String channel, String market,
                                 String behaviorKey, ActivityService.AwardListener callback);
}
