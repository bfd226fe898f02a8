/*
 * Holds one award as listed inside an activity's info, mapped by fastjson from snake_case keys via
 * JSONField annotations on fields and accessors. Every value is kept as a String, including
 * numeric-looking ones such as id, priority, amount and price. Callers must therefore parse
 * numbers themselves, and a missing key gives null rather than 0.
 */
package com.de.aligame.tv.models;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 活动信息奖励实体
 */

public class ActivityInfoAwardItem {
	/**
	 * The JSON key here is plain id, whereas the lucky-draw prize uses award_id. The two types
	 * therefore cannot be filled from each other's JSON.
	 */
	@JSONField(name ="id")
	private String id;

	@JSONField(name ="name")
	private String name;

	@JSONField(name ="activity_id")
	private String activityId;

	/**
	 * priority and priority_name, like type and type_name below, arrive as independent keys with
	 * no check that they agree.
	 */
	@JSONField(name ="priority")
	private String priority;

	@JSONField(name ="priority_name")
	private String priorityName;

	@JSONField(name ="type")
	private String type;

	@JSONField(name ="type_name")
	private String typeName;

	/**
	 * amount, unit and price are strings. A value such as "10" must be parsed, for example with
	 * Integer.parseInt, before any arithmetic, and null or empty values need handling first.
	 */
	@JSONField(name ="amount")
	private String amount;

	@JSONField(name ="unit")
	private String unit;

	@JSONField(name ="price")
	private String price;
	@JSONField(name ="id")
	public String getId() {
		return id;
	}
	@JSONField(name ="id")
	public void setId(String id) {
		this.id = id;
	}
	@JSONField(name ="name")
	public String getName() {
		return name;
	}
	@JSONField(name ="name")
	public void setName(String name) {
		this.name = name;
	}
	@JSONField(name ="activity_id")
	public String getActivityId() {
		return activityId;
	}
	@JSONField(name ="activity_id")
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	@JSONField(name ="priority")
	public String getPriority() {
		return priority;
	}
	@JSONField(name ="priority")
	public void setPriority(String priority) {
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
	public String getType() {
		return type;
	}
	@JSONField(name ="type")
	public void setType(String type) {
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
	public String getAmount() {
		return amount;
	}
	@JSONField(name ="amount")
	public void setAmount(String amount) {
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
	public String getPrice() {
		return price;
	}
	@JSONField(name ="price")
	public void setPrice(String price) {
		this.price = price;
	}
}
