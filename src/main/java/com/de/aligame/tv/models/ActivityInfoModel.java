/*
 * Parses the activity-info response and exposes its nested activity list. The JSON path
 * de_activity_info_get_response, then activities, then activity_v_o is mapped through
 * ActivityInfoRspBody and Activities. obtainActivities walks that path, returning null at the
 * first missing level. isDataValid, the lookup by id and the first-item accessor all build on that
 * walk, so a change to the nesting needs updating only there.
 */
package com.de.aligame.tv.models;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.de.aligame.topsdk.models.BaodianRspBase;

import java.util.ArrayList;

/**
 * 活动信息应答
 */

public class ActivityInfoModel extends BaodianRspBase {
	@JSONField(name = ("de_activity_info_get_response"))
	private ActivityInfoRspBody respBody;
	@JSONField(name = ("de_activity_info_get_response"))
	public ActivityInfoRspBody getRespBody() {
		return respBody;
	}
	@JSONField(name = ("de_activity_info_get_response"))
	public void setRespBody(ActivityInfoRspBody respBody) {
		this.respBody = respBody;
	}
	/**
	 * 是否有活动数据
	 */
	public boolean isActivitisAvailable() {
		// Gives the same answer as isDataValid: true only when the list exists and has at least
		// one entry.
		return isDataValid();
	}

	@Override
	public boolean isDataValid() {
		// An empty list counts as invalid just like a missing one, so a response with zero
		// activities fails validation.
		ArrayList<ActivityInfoItem> list = obtainActivities();
		return list != null && list.size() > 0;
	}

	/**
	 * 获取活动列表
	 */
	public ArrayList<ActivityInfoItem> obtainActivities() {
		ArrayList<ActivityInfoItem> list = null;
		if (respBody != null) {
			if (respBody.activities != null) {
				// Reads the private field directly, which the enclosing class may do for its
				// nested static class.
				list = respBody.activities.activityInfoItemList;
			}
		}
		return list;

	}

    /**
     * 获取对应id的活动实体
     */
    public ActivityInfoItem obtainActivityItemById(String id){
	    ActivityInfoItem activityInfoItem = null;
        // A null or empty id returns null before the list is touched, so such an id never matches
        // any activity.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
		ArrayList<ActivityInfoItem> list = obtainActivities();
		if (list != null) {
            // A linear scan that stops at the first match, so with duplicate ids the earliest
            // entry wins. An item whose id is null never matches, because equals is called on the
            // argument.
            for (int i = 0, size = list.size(); i < size; i++) {
                ActivityInfoItem activityInfo = list.get(i);
                if (id.equals(activityInfo.getActivityId())) {
	                activityInfoItem = activityInfo ;
                    break;
                }
            }

		}
	    return activityInfoItem;
    }

	/**
	 * 获取队列中的第一个活动
	 */
	public ActivityInfoItem obtainFirstActivityItem() {

		ActivityInfoItem activityInfoItem = null;
		ArrayList<ActivityInfoItem> list = obtainActivities();
		// Returns null for both a missing list and an empty one.
		if (list != null && list.size() > 0) {
			activityInfoItem = list.get(0);
		}
		return activityInfoItem;
	}

	public static class Activities {
		@JSONField(name = ("activity_v_o"))
		private ArrayList<ActivityInfoItem> activityInfoItemList = null;
		@JSONField(name = ("activity_v_o"))
		public ArrayList<ActivityInfoItem> getActivityInfoItemList() {
			return activityInfoItemList;
		}
		@JSONField(name = ("activity_v_o"))
		public void setActivityInfoItemList(ArrayList<ActivityInfoItem> activityInfoItemList) {
			this.activityInfoItemList = activityInfoItemList;
		}
	}

	public static class ActivityInfoRspBody {
		@JSONField(name = "activities")
		private Activities activities;
		@JSONField(name = "activities")
		public Activities getActivities() {
			return activities;
		}
		@JSONField(name = "activities")
		public void setActivities(Activities activities) {
			this.activities = activities;
		}
	}
}
