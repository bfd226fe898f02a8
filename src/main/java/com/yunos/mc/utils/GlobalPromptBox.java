/*
 * Asks a system prompt box to show or hide hint entries by sending broadcasts with one fixed
 * action and a set of extras. Both show variants pair each key type with one text by index, so the
 * two arrays must have equal length. Each returns an id built from the caller's package name and a
 * per-process counter. Passing that id to dismiss sends the same action with the dismiss style.
 * Nothing here waits for a receiver or confirms one exists.
 */
package com.yunos.mc.utils;

import android.content.Context;
import android.content.Intent;

public class GlobalPromptBox {

    /**
     * action用于广播通信
     */
	public static final String GLOBALPROMPTBOX_RECEIVE_ACTION ="com.android.systemui.notification.promptbox";

	/**
	 * 不同手柄按键的共用类型
	 */
	public static final byte TYPE_KEY_A   = 0;
	public static final byte TYPE_KEY_B   = 1;
	public static final byte TYPE_KEY_Y   = 2;
	public static final byte TYPE_KEY_M   = 3;
	public static final byte TYPE_KEY_X   = 4;

	/**
	 * 提示框的效果类型
	 */
	public static final byte STYLE_DISSMISS = -1;//让之前显示的提示消失
	public static final byte STYLE_DEFUALT  = 0;//默认效果

	public static final String EXTRA_PRAM_STYLE  = "style";
	public static final String EXTRA_PRAM_DELAY  = "delay";
	public static final String EXTRA_PRAM_ID     = "id";
	public static final String EXTRA_PARAM_TYPE  = "type";
	public static final String EXTRA_PARAM_INFO  = "info";

	public static final int DEFAULT_TIME_OUT   = 3000;
	public static final int INFINITE_TIME_OUT  = -1;

	public static final String show(Context context, byte style, int delay, byte[] types, String[] strings){
		// Null or mismatched arrays send nothing and return null, leaving no id to dismiss. For
		// example, types {TYPE_KEY_A, TYPE_KEY_B} with strings {"OK"} returns null.
		if((types == null) || (strings == null) ||(types.length != strings.length)){
			return null;
		}
		Intent intent = new Intent(GlobalPromptBox.GLOBALPROMPTBOX_RECEIVE_ACTION);
		String id = generateId(context);	// package#counter
		intent.putExtra(GlobalPromptBox.EXTRA_PRAM_STYLE, style);
		intent.putExtra(GlobalPromptBox.EXTRA_PRAM_DELAY, delay);
		intent.putExtra(GlobalPromptBox.EXTRA_PRAM_ID   , id);
		intent.putExtra(GlobalPromptBox.EXTRA_PARAM_INFO, strings);
		intent.putExtra(GlobalPromptBox.EXTRA_PARAM_TYPE, types);
		context.sendBroadcast(intent);
		return id;
	}

	/**
	 * This behaves like the full show, with style fixed to STYLE_DEFUALT and delay fixed to
	 * DEFAULT_TIME_OUT (3000).
	 */
	public static final String show(Context context, byte[] types, String[] strings){
		if((types == null) || (strings == null) ||(types.length != strings.length)){
			return null;
		}
		Intent intent = new Intent(GlobalPromptBox.GLOBALPROMPTBOX_RECEIVE_ACTION);
		String id = generateId(context);	// package#counter
		intent.putExtra(GlobalPromptBox.EXTRA_PRAM_STYLE, STYLE_DEFUALT);
		intent.putExtra(GlobalPromptBox.EXTRA_PRAM_DELAY, DEFAULT_TIME_OUT);
		intent.putExtra(GlobalPromptBox.EXTRA_PRAM_ID   , id);
		intent.putExtra(GlobalPromptBox.EXTRA_PARAM_INFO, strings);
		intent.putExtra(GlobalPromptBox.EXTRA_PARAM_TYPE, types);
		context.sendBroadcast(intent);
		return id;
	}

	/**
	 * Only the id and style extras are sent; the type and info extras are left out.
	 */
	public static final void dismiss(Context context, String id){
		Intent intent = new Intent(GlobalPromptBox.GLOBALPROMPTBOX_RECEIVE_ACTION);
		intent.putExtra(GlobalPromptBox.EXTRA_PRAM_ID, id);
		intent.putExtra(GlobalPromptBox.EXTRA_PRAM_STYLE, GlobalPromptBox.STYLE_DISSMISS);
		context.sendBroadcast(intent);
	}

	/**
	 * The counter is shared by every show call in the process and starts at 1. For example, the
	 * first id for package "a.b" is "a.b#1", and a new process starts counting again from 1.
	 */
	private static int mIdCount = 0;
	private static String generateId(Context context){
		mIdCount++;
		return new StringBuilder(context.getPackageName()).append('#').append(mIdCount).toString();
	}
}
