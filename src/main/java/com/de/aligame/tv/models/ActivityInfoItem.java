/*
 * Describes one activity from the activity-info response: its id, name, time window, description,
 * two amounts, lucky type and awards, each mapped from a snake_case JSON key by fastjson. The
 * awards sit one level deeper than the key name suggests: the awards key holds an object whose
 * award_v_o key holds the list, which the AwardsList wrapper mirrors.
 */
package com.de.aligame.tv.models;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * 活动信息实体类
 */

public class ActivityInfoItem {
	@JSONField(name ="activity_id" )
	private String activityId;
	@JSONField(name ="name" )
	private String name;
	/**
	 * start_time and end_time are kept as raw strings, with no parsing and no check that one comes
	 * before the other.
	 */
	@JSONField(name ="start_time" )
	private String startTime;
	@JSONField(name ="end_time" )
	private String endTime;
	@JSONField(name ="description" )
	private String description;
	/**
	 * access_amount and consume_amount are strings, so arithmetic on them needs parsing first.
	 */
	@JSONField(name ="access_amount" )
	private String accessAmount;
	@JSONField(name ="consume_amount" )
	private String consumeAmount;
	/**
	 * The only numeric field in this class; as a primitive int, a missing lucky_type reads as 0.
	 */
	@JSONField(name ="lucky_type" )
	private int luckyType;
	@JSONField(name ="awards" )
	private AwardsList awards;


	@JSONField(name ="activity_id" )
	public String getActivityId() {
		return activityId;
	}
	@JSONField(name ="activity_id" )
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	@JSONField(name ="name" )
	public String getName() {
		return name;
	}
	@JSONField(name ="name" )
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * The getter is named getStart_time while the setter is setStartTime. The annotation on each
	 * fixes the JSON key to start_time regardless of the method names.
	 */
	@JSONField(name ="start_time" )
	public String getStart_time() {
		return startTime;
	}
	@JSONField(name ="start_time" )
	public void setStartTime(String start_time) {
		this.startTime= start_time;
	}
	@JSONField(name ="end_time" )
	public String getEndTime() {
		return endTime;
	}
	@JSONField(name ="end_time" )
	public void setEndTime(String end_time) {
		this.endTime = end_time;
	}
	@JSONField(name ="description" )
	public String getDescription() {
		return description;
	}
	@JSONField(name ="description" )
	public void setDescription(String description) {
		this.description = description;
	}
	@JSONField(name ="access_amount" )
	public String getAccessAmount() {
		return accessAmount;
	}
	@JSONField(name ="access_amount" )
	public void setAccessAmount(String access_amount) {
		this.accessAmount = access_amount;
	}
	@JSONField(name ="consume_amount" )
	public String getConsumeAmount() {
		return consumeAmount;
	}
	@JSONField(name ="consume_amount" )
	public void setConsumeAmount(String consume_amount) {
		this.consumeAmount = consume_amount;
	}
	@JSONField(name ="lucky_type" )
	public int getLuckyType() {
		return luckyType;
	}
	@JSONField(name ="lucky_type" )
	public void setLuckyType(int lucky_type) {
		this.luckyType = lucky_type;
	}
	@JSONField(name ="awards" )
	public AwardsList getAwards() {
		return awards;
	}
	@JSONField(name ="awards" )
	public void setAwards(AwardsList awards) {
		this.awards = awards;
	}


	/**
	 * Wraps the award list under the award_v_o key. getAwards may return null, and so may the list
	 * inside it, so callers must check both levels.
	 */
	public static class AwardsList {
		@JSONField(name ="award_v_o" )
		private ArrayList<ActivityInfoAwardItem> awardInfoItemList;
		@JSONField(name ="award_v_o" )
		public ArrayList<ActivityInfoAwardItem> getAwardInfoItemList() {
			return awardInfoItemList;
		}
		@JSONField(name ="award_v_o" )
		public void setAwardInfoItemList(ArrayList<ActivityInfoAwardItem> awardInfoItemList) {
			this.awardInfoItemList = awardInfoItemList;
		}
	}
}
