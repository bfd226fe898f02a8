/*
 * Process-wide holder of the TV service used by ConsumeResultPoller; setTvService must run before
 * any getTvService call.
 */
package com.yunos.tv.baodian.service;

import com.de.aligame.tv.tvservice.BaseTvService;
import com.de.aligame.tv.tvservice.TvService;
import com.yunos.tv.baodian.common.PaymentLauncher;

//ATTENTION：该类是PaymentLauncher的子类,仅用于保存aligameservice实例;
public final class AligameServiceHolder extends PaymentLauncher {
    private TvService tvService;
    private static volatile AligameServiceHolder instance = null;

    private AligameServiceHolder() {
    }

    public static AligameServiceHolder getInstance() {
        // Double-checked locking on the volatile field creates one instance; the lock is the
        // PaymentLauncher class object.
        if (instance == null) {
            synchronized (PaymentLauncher.class) {
                if (instance == null) {
                    instance = new AligameServiceHolder();
                }
            }
        }
        return instance;
    }

    public final void setTvService(TvService aligameTvService) {
        tvService = aligameTvService;
    }

    public final BaseTvService getTvService() {
        // Throws IllegalArgumentException until setTvService has stored a non-null service.
        if (tvService == null) {
            throw new IllegalArgumentException("AligameTvService is null,please init");
        }
        return tvService;
    }
}
