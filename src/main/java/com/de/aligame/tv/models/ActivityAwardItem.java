/*
 * Holds one prize from the lucky-draw response, mapped field for field from snake_case JSON keys
 * by fastjson through JSONField annotations on both the fields and their accessors. Unlike the
 * award entries in the activity-info listing, which keep every value as a string, the numeric keys
 * here are read as long or int.
 */
package com.de.aligame.tv.models;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 抽取奖项的具体实体
 */

public class ActivityAwardItem {
	/**
	 * The accessors for this field are getId and setId, not getAwardId. Their annotations keep the
	 * JSON key as award_id, so renaming the methods changes only the Java API.
	 */
	@JSONField(name ="award_id")
	private long awardId;
	@JSONField(name ="activity_id")
	private long activityId;
	@JSONField(name ="name")
	private String name;
	/**
	 * priority and its label priority_name arrive as two separate keys, and nothing here checks
	 * that they agree.
	 */
	@JSONField(name ="priority")
	private int priority;
	@JSONField(name ="priority_name")
	private String priorityName;
	/**
	 * type and type_name follow the same pairing: the numeric code and its label are stored
	 * independently.
	 */
	@JSONField(name ="type")
	private int type;
	@JSONField(name ="type_name")
	private String typeName;
	/**
	 * This is a primitive int, so a response without amount leaves 0, which cannot be told apart
	 * from an explicit zero.
	 */
	@JSONField(name ="amount")
	private int amount;
	@JSONField(name ="unit")
	private String unit;
	/**
	 * Also a primitive int, so a missing price reads as 0.
	 */
	@JSONField(name ="price")
	private int price;
	/**
	 * The short and full descriptions are separate keys, and either stays null if the response
	 * omits it.
	 */
	@JSONField(name ="simple_desc")
	private String simpleDesc;
	@JSONField(name ="full_desc")
	private String fullDesc;

	@JSONField(name ="award_id")
	public long getId() {
		return awardId;
	}
	@JSONField(name ="award_id")
	public void setId(long id) {
		this.awardId = id;
	}
	@JSONField(name ="activity_id")
	public long getActivityId() {
		return activityId;
	}
	@JSONField(name ="activity_id")
	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}
	@JSONField(name ="name")
	public String getName() {
		return name;
	}
	@JSONField(name ="name")
	public void setName(String name) {
		this.name = name;
	}
	@JSONField(name ="priority")
	public int getPriority() {
		return priority;
	}
	@JSONField(name ="priority")
	public void setPriority(int priority) {
		this.priority = priority;
	}
	@JSONField(name ="priority_name")
	public String getPriorityName() {
		return priorityName;
	}
	@JSONField(name ="priority_name")
	public void setPriorityName(String priorityName) {
		this.priorityName = priorityName;
	}
	@JSONField(name ="type")
	public int getType() {
		return type;
	}
	@JSONField(name ="type")
	public void setType(int type) {
		this.type = type;
	}
	@JSONField(name ="type_name")
	public String getTypeName() {
		return typeName;
	}
	@JSONField(name ="type_name")
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	@JSONField(name ="amount")
	public int getAmount() {
		return amount;
	}
	@JSONField(name ="amount")
	public void setAmount(int amount) {
		this.amount = amount;
	}
	@JSONField(name ="unit")
	public String getUnit() {
		return unit;
	}
	@JSONField(name ="unit")
	public void setUnit(String unit) {
		this.unit = unit;
	}
	@JSONField(name ="price")
	public int getPrice() {
		return price;
	}
	@JSONField(name ="price")
	public void setPrice(int price) {
		this.price = price;
	}
	@JSONField(name ="simple_desc")
	public String getSimpleDesc() {
		return simpleDesc;
	}
	@JSONField(name ="simple_desc")
	public void setSimpleDesc(String simpleDesc) {
		this.simpleDesc = simpleDesc;
	}
	@JSONField(name ="full_desc")
	public String getFullDesc() {
		return fullDesc;
	}
	@JSONField(name ="full_desc")
	public void setFullDesc(String fullDesc) {
		this.fullDesc = fullDesc;
	}
}
