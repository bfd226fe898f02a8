/*
 * Process-wide singleton for payments. It gets a TvService from BaodianApi and hands it to the
 * AligameServiceHolder singleton when it is built. Token requests then go straight to the service,
 * and consume and QR-payment calls go to the holder, using the Context captured on first creation.
 */
package com.yunos.mc.pay;

import android.content.Context;

import com.de.aligame.tv.tvservice.TvService;
import com.de.aligame.tv.tvservice.ConsumeListener;
import com.yunos.mc.BaodianApi;
import com.yunos.tv.baodian.common.ConsumeActivity;
import com.yunos.tv.baodian.common.QRPaymentActivity;
import com.yunos.tv.baodian.service.AligameServiceHolder;

public class BaodianPayManager {

	private static BaodianPayManager instance = null;
	
	private TvService tvService = null;

	private AligameServiceHolder serviceHolder = null;
	
	private Context context = null;
	
	/**
	 * Only the Context given on the first call is kept; later calls return the existing instance
	 * and ignore their argument.
	 */
	public static BaodianPayManager getInstance(Context context) {
		if (instance == null) {
			synchronized (BaodianPayManager.class) {
				if (instance == null) {
					instance = new BaodianPayManager(context);
				}
			}
		} 

		return instance;
	}

	private BaodianPayManager(Context context) {
		this.context = context;
		
		tvService = BaodianApi.getInstance();
		serviceHolder = AligameServiceHolder.getInstance();
		// Registering the service here wires the holder before any method of this class can route
		// a consume or QR payment through it.
		serviceHolder.setTvService(tvService);
	}

	public final boolean requestToken(int amount, String title, String orderId,
			String notifyUrl, ConsumeListener.OrderCallback callback) {
		tvService.payWithParams(amount, title, orderId, notifyUrl, callback);
		// Always returns true; the real outcome arrives only through the callback.
		return true;
	}
	
	public final void consume(String token, String orderId, ConsumeActivity.ConsumeEndListener listener) {
		serviceHolder.startConsume(context, token, orderId, listener);
	}
	
	public final void startQrPay(String orderId, QRPaymentActivity.PayListener listener) {
		serviceHolder.startQrPayment(context, orderId, listener); 
	}
	
	public final String getChannelId()
	{
		if(tvService!=null)
			return tvService.getChannelId();
		return null;
	}

}
