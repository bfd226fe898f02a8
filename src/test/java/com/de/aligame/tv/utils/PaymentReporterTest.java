/*
 * Checks how PaymentReporter.reportPayment splits one payment into analytics hits. The report
 * helper clears the tracker, reports one payment, and renders each sent hit as
 * amount/payMethod/result. It also asserts that every hit carries eventId "15202" and ext-os
 * "TVBox".
 */
package com.de.aligame.tv.utils;

import static org.junit.Assert.assertEquals;

import com.de.aligame.tv.tvservice.ConsumeType;
import com.yunos.tv.baodian.utils.TvAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PaymentReporterTest {

    /** Reports one payment; returns "amount/payMethod/result" of each hit it sent. */
    private static List<String> report(ConsumeType type, int amount, int typeAmount, boolean success) {
        // Clearing first makes the returned list hold only this call's hits.
        TvAnalytics.getTracker().clearSentHits();
        PaymentReporter.reportPayment(type, amount, typeAmount, success);
        List<String> sent = new ArrayList<>();
        for (Map<String, String> hit : TvAnalytics.getTracker().getSentHits()) {
            assertEquals("15202", hit.get("eventId"));
            assertEquals("TVBox", hit.get("ext-os"));
            sent.add(hit.get("arg1") + "/" + hit.get("payMethod") + "/" + hit.get("arg3"));
        }
        return sent;
    }

    @Test
    public void loanAndAlipayReportTheBalancePartFirst() {
        // A loan of 100 with typeAmount 30 sends the balance part 70 (100 − 30) as baodian first,
        // then 30 as credit.
        assertEquals(List.of("70/baodian/success", "30/credit/success"),
                report(ConsumeType.PAY_BTN_TYPE_LOAN, 100, 30, true));
        // A failed Alipay payment of 100 with typeAmount 40 sends 60 then 40, both as baodian and
        // both marked fail.
        assertEquals(List.of("60/baodian/fail", "40/baodian/fail"),
                report(ConsumeType.PAY_BTN_TYPE_ALIPAY, 100, 40, false));
        // nothing left for the balance: only the method's own report
        assertEquals(List.of("100/baodian/success"), report(ConsumeType.PAY_BTN_TYPE_ALIPAY, 100, 100, true));
        // other types are not split
        assertEquals(List.of("100/TaoJinBi/success"), report(ConsumeType.PAY_BTN_TYPE_SNSCOIN, 100, 30, true));
    }
}
