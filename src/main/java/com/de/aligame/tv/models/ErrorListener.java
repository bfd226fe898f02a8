package com.de.aligame.tv.models;

/**
 * Failure callback. An expired authorization arrives through onAuthExpire instead of onError.
 */
public interface ErrorListener {
	void onError(String errorCode, String errorMessage);

	void onAuthExpire();
}
