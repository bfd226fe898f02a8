/*
 * Polls the TV service every two seconds for the outcome of one consume id and reports a final
 * SUCCESS or FAIL to a Handler as message 1001 or 1002, carrying the response. startPolling stores
 * the id and schedules the single timer task, and each tick calls queryResult unless a query is
 * still outstanding, which the querying flag tracks. Error, auth expiry and any other status clear
 * the flag so the next tick asks again. A final status stops polling before the message is sent,
 * and after SUCCESS a QR-code payment call follows for the same id.
 */
package com.yunos.tv.baodian.common;

import android.os.Handler;
import android.os.Message;

import com.de.aligame.tv.models.BaodianConsumeResultRsp;
import com.de.aligame.tv.models.ConsumeResponse;
import com.de.aligame.tv.tvservice.ConsumeType;
import com.de.aligame.tv.tvservice.ConsumeListener;
import com.de.aligame.tv.utils.LogUtils;
import com.yunos.tv.baodian.service.AligameServiceHolder;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ConsumeResultPoller {
    private static volatile Object LOCK = new byte[0];
    private Handler handler;
    /**
     * True from the start of a query until its callback returns without a final result;
     * stopPolling also sets it so queued ticks skip.
     */
    private AtomicBoolean querying = new AtomicBoolean(false);
    private Timer timer;
    private String consumeId;
    private TimerTask pollTask = new TimerTask() {
        @Override
        public final void run() {
            synchronized (ConsumeResultPoller.LOCK) {
                // 上一次查询尚未返回时跳过本轮
                if (ConsumeResultPoller.this.querying.get()) {
                    LogUtils.v("PayPoller", "\u6b63\u5728\u67e5\u8be2\u7ed3\u679c");
                    return;
                }
            }
            LogUtils.v("PayPoller", "\u5f00\u59cb\u67e5\u8be2\u7ed3\u679c");
            ConsumeResultPoller.this.queryResult();
        }
    };

    public ConsumeResultPoller(Handler handler) {
        this.handler = handler;
    }

    public final void startPolling(String consumeId) {
        this.consumeId = consumeId;
        this.querying.set(false);
        if (this.timer == null) {
            this.timer = new Timer();
        }

        // The first run is immediate (delay 0) and then every 2000 ms, for example ticks at 0, 2
        // and 4 seconds.
        this.timer.schedule(this.pollTask, 0L, 2000L);
        LogUtils.v("PayPoller", "\u5f00\u59cb\u8f6e\u8be2\u3002\u3002\u3002\u3002\u3002\u3002");
    }

    public final void stopPolling() {
        // Set before cancelling, so a tick that is already running sees a query in progress and
        // returns.
        this.querying.set(true);
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }

        LogUtils.e("PayPoller", "\u53d6\u6d88\u8f6e\u8be2\u3002\u3002\u3002\u3002");
    }

    private void confirmConsume(String consumeId) {
        AligameServiceHolder.getInstance().getTvService()
                .payWithType(consumeId, ConsumeType.PAY_BTN_TYPE_QR_COD, "", new ConsumeListener.ConsumeCallback() {
            @Override
            public final void onError(String code, String message) {}

            @Override
            public final void onAuthExpire() {}

            @Override
            public final void onSuccess(ConsumeResponse response) {}
        });
    }

    // 查询一次支付结果，成功或失败时停止轮询并通知 handler
    private void queryResult() {
        // Marked before the request so later ticks skip until one of the callbacks below clears
        // it.
        this.querying.set(true);
        AligameServiceHolder.getInstance().getTvService().queryPayment(this.consumeId, new ConsumeListener.ConsumeResultCallback() {
            @Override
            public final void onError(String code, String message) {
                LogUtils.e("PayPoller", "get consume result " + code + "  " + message);
                ConsumeResultPoller.this.querying.set(false);
            }

            @Override
            public final void onAuthExpire() {
                LogUtils.e("PayPoller", "get consume result onAuthExpire");
                ConsumeResultPoller.this.querying.set(false);
            }

            @Override
            public final void onSuccess(BaodianConsumeResultRsp result) {
                // A null or invalid result, a null handler or a status other than SUCCESS or FAIL
                // falls through to clear the flag, so polling continues.
                if (result != null && result.isDataValid()) {
                    String status = result.getRsp().getResult().getResult();
                    LogUtils.e("PayPoller", "get consume result " + status);
                    if (ConsumeResultPoller.this.handler != null) {
                        if ("SUCCESS".equalsIgnoreCase(status)) {
                            // Polling stops before the message is sent, so no later tick reports
                            // again; the response itself goes out as message.obj.
                            ConsumeResultPoller.this.stopPolling();
                            Message message = ConsumeResultPoller.this.handler.obtainMessage();
                            message.what = 1001;
                            message.obj = result;
                            message.sendToTarget();
                            ConsumeResultPoller.this.confirmConsume(ConsumeResultPoller.this.consumeId);
                            return;
                        }
                        if ("FAIL".equalsIgnoreCase(status)) {
                            ConsumeResultPoller.this.stopPolling();
                            Message message = ConsumeResultPoller.this.handler.obtainMessage();
                            message.what = 1002;
                            message.obj = result;
                            message.sendToTarget();
                            return;
                        }
                    }
                }
                ConsumeResultPoller.this.querying.set(false);
            }
        });
    }
}
