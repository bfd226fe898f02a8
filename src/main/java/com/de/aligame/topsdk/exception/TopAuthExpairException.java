package com.de.aligame.topsdk.exception;

/**
 * The gateway no longer accepts the player's session.
 */
public class TopAuthExpairException extends BdSdkException {
    public TopAuthExpairException(String errorCode, String errorMsg) {
        super(errorCode, errorMsg);
    }
}
