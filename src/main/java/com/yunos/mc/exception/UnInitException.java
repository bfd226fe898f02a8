/*
 * Unchecked exception whose message names the class whose init() was skipped; for example, passing
 * McLottery.class yields "You must call McLottery.init() before use this method".
 */
package com.yunos.mc.exception;

/**
 * MC SDK的未初始化异常，调用MC SDK某些API前，需调用其MC SDK的init函数，
 * 
 */
public class UnInitException extends RuntimeException {

    private static final long serialVersionUID = -7568364634868821193L;

    public <T> UnInitException(Class<T> clazz) {
        super("You must call " + clazz.getSimpleName() + ".init() before use this method");
    }

}
