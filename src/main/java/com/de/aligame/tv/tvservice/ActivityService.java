/*
 * Non-instantiable holder whose three listener types all extend ErrorListener. StateListener gets
 * only a boolean (hasTimes), InfoListener the whole activity model, and AwardListener the inner
 * award model rather than the full ActivityAwardRsp.
 */
package com.de.aligame.tv.tvservice;

import com.de.aligame.tv.models.ActivityAwardRsp;
import com.de.aligame.tv.models.ActivityInfoModel;
import com.de.aligame.tv.models.ErrorListener;

/**
 * Listeners of the lottery activity calls.
 */
public final class ActivityService {
    private ActivityService() {
    }

    public interface StateListener extends ErrorListener {
        void onStateResult(boolean hasTimes);
    }

    public interface InfoListener extends ErrorListener {
        void onInfoResult(ActivityInfoModel info);
    }

    public interface AwardListener extends ErrorListener {
        void onAwardResult(ActivityAwardRsp.ActivityAwardModel award);
    }
}
