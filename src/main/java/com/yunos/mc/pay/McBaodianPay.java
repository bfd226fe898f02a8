/*
 * Facade over BaodianPayManager for the payment flow. startPay picks QR-code or Baodian payment
 * from the login state. getCousumeToken requests a consume token and turns its three callback
 * outcomes into IGetConsumeTokenListener calls, while consumeBaodian and startQRPay run the
 * payment and report through IConsumeListener. The lazy singleton builds its manager from whatever
 * global context McConfig holds at that moment, and main parses a sample activity response.
 */
package com.yunos.mc.pay;

import com.alibaba.fastjson.JSON;
import com.de.aligame.tv.models.ActivityInfoItem;
import com.de.aligame.tv.models.ActivityInfoModel;
import com.de.aligame.tv.models.TokenBean;
import com.de.aligame.tv.tvservice.ConsumeListener;
import com.yunos.mc.define.McConstants;
import com.yunos.mc.global.McConfig;
import com.yunos.mc.user.McUser;
import com.yunos.mc.utils.AliBaseError;
import com.yunos.mc.utils.McLog;
import com.yunos.tv.baodian.common.ConsumeActivity;
import com.yunos.tv.baodian.common.QRPaymentActivity;
import com.yunos.tv.baodian.utils.TvAnalytics;

import java.util.ArrayList;

public class McBaodianPay {
	private static final String TAG = McBaodianPay.class.getSimpleName();
    private static McBaodianPay instance = null;
    private BaodianPayManager manager = null;
    
	/**
	 * Creates the singleton on first use and returns the same instance on every later call.
	 */
	public static McBaodianPay init() {
		if (instance == null) {
			synchronized (McBaodianPay.class) {
				if (instance == null) {
					instance = new McBaodianPay();
				}
			}
		}

		return instance;
	}
	
	private McBaodianPay() {
		// The manager is itself a singleton, so if it already exists, the context it was first
		// built with stays in use.
		manager = BaodianPayManager.getInstance(McConfig.getGlobalContext());
	}
	
	public interface IGetConsumeTokenListener {
		void onSuccess(TokenBean bean);
		void onError(int errorCode, String errorMsg);
	}
	
	/**
	 * A null listener makes every outcome silently dropped, while a null params throws
	 * NullPointerException before any request starts.
	 */
	public void getCousumeToken(GetTokenParams params,  final IGetConsumeTokenListener listener) {
		manager.requestToken(params.getAmount(), params.getTitle(), params.getOrderId(), params.getNotifyUrl(), new ConsumeListener.OrderCallback() {

			@Override
			public void onError(String errCode, String errMsg) {
				if (listener != null) {
					McLog.d(TAG, "errCode:" + errCode + " errMsg:" + errMsg);
					// Server error codes arrive as strings and are mapped to this module's int
					// codes by ServerErrorMap; logging happens only when a listener exists.
					listener.onError(McConstants.ServerErrorMap.mapServerError(errCode), errMsg);
				}
			}

			@Override
			public void onAuthExpire() {
				if (listener != null) {
					// Expired authorization reaches the caller as an ordinary error carrying the
					// auth-expired code, not as a separate callback.
					listener.onError(AliBaseError.INT_ERROR_AUTH_EXPIRED, AliBaseError.getErrMsg(AliBaseError.INT_ERROR_AUTH_EXPIRED));
				}
			}

			@Override
			public void onReceiveConsumeToken(TokenBean tokenBean) {
				if (listener != null) {
					if (tokenBean != null) {
						listener.onSuccess(tokenBean);
					} else {
						// A success callback without a token is turned into error -1000, so
						// onSuccess never receives null.
						listener.onError(-1000, AliBaseError.getErrMsg(-1000));
					}
				}
			}});
	}
	
	public interface IConsumeListener {
		void onSuccess();
		void onError(int errorCode, String errorMsg);
		void onBaodianPay();
	}
	
	/**
	 * ConsumeEndListener only reports a boolean, so a failure becomes error code 0 with a fixed
	 * message; onBaodianPay is never called from this path.
	 */
	public void consumeBaodian(String token, String orderId, final IConsumeListener listener) {
		manager.consume(token, orderId, new ConsumeActivity.ConsumeEndListener() {
			
			@Override
			public void onConsumeEnd(boolean success) {
				if (listener != null) {
					if (success) {
						listener.onSuccess();
					} else {
						listener.onError(0, "支付失败");
					}
				}
			}
		});
	}
	
	/**
	 * Same as the token-string overload, but takes the token from the bean; a null bean throws
	 * NullPointerException.
	 */
	public void consumeBaodian(TokenBean tokenBean, String orderId, final IConsumeListener listener) {
		manager.consume(tokenBean.getToken(), orderId, new ConsumeActivity.ConsumeEndListener() {
			
			@Override
			public void onConsumeEnd(boolean success) {
				if (listener != null) {
					if (success) {
						listener.onSuccess();
					} else {
						listener.onError(0, "支付失败");
					}
				}
			}
		});
	}
	
	/**
	 * Returns null when there is no manager; otherwise returns whatever the service reports, which
	 * can itself be null.
	 */
	public String getCurrentChanelId()
	{
		if(manager!=null)
		{
			return manager.getChannelId();
		}
		
		return null;
	}

	public interface IQRPayCallBack extends IConsumeListener{
		@Override
		void onBaodianPay();
	}
	
	public interface OnStartPayListener {
		void onQrCodePay();
		void onBaodianPay();
	}
	
	/**
	 * Logged-in users go to Baodian payment and others to QR-code payment, and the login state is
	 * sent to TvAnalytics before either callback runs.
	 */
	public void startPay(OnStartPayListener listener) {
		if (listener == null) {
			throw new NullPointerException("startPay callcall cannot be null");
		}
		boolean isLogin = McUser.isLogin();
		TvAnalytics.sendOrderInfo(McConfig.getGlobalContext(), isLogin);
		if (isLogin) {
			listener.onBaodianPay();
		} else {
			listener.onQrCodePay();
		}
	}
	
	/**
	 * Nothing happens when manager is null. A boolean result maps to onSuccess or to error 0, and
	 * onBaodianPay from the QR screen is passed through unchanged.
	 */
	public void startQRPay(String orderId, final IConsumeListener listener) {
		if (manager != null) {
			manager.startQrPay(orderId, new QRPaymentActivity.PayListener() {

				@Override
				public void onPayResult(boolean success) {
					if (success) {
						listener.onSuccess();
					} else {
						listener.onError(0, "支付失败");
					}
				}

				@Override
				public void onBaodianPay() {
					listener.onBaodianPay();
				}
			});
		}
	}
	
    /**
     * Sample activity-info response, read by main to exercise fastjson parsing into
     * ActivityInfoModel.
     */
    static String activityJson = "{\"de_activity_info_get_response\":{\"activities\":{\"activity_v_o\":[{" +
            "\"access_amount\":500," +
            "\"activity_id\":535," +
            "\"awards\":" +
            "{\"award_v_o\":[" +
            "{\"activity_id\":535,\"amount\":1000,\"award_id\":600,\"name\":\"积分一等奖\",\"priority\":1,\"priority_name\":\"一等奖\",\"type\":10,\"type_name\":\"数娱积分\",\"unit\":\"个\"}," +
            "{\"activity_id\":535,\"amount\":2000,\"award_id\":601,\"name\":\"积分二等奖\",\"priority\":2,\"priority_name\":\"二等奖\",\"type\":10,\"type_name\":\"数娱积分\",\"unit\":\"个\"}," +
            "{\"activity_id\":535,\"amount\":3000,\"award_id\":602,\"name\":\"积分三等奖\",\"priority\":3,\"priority_name\":\"三等奖\",\"type\":10,\"type_name\":\"数娱积分\",\"unit\":\"个\"}," +
            "{\"activity_id\":535,\"amount\":5000,\"award_id\":603,\"name\":\"积分四等奖\",\"priority\":4,\"priority_name\":\"四等奖\",\"type\":10,\"type_name\":\"数娱积分\",\"unit\":\"个\"}]}," +
            "\"end_time\":1423190397000,\"event_key\":\"all4tv\",\"lucky_channel\":7,\"lucky_type\":1,\"name\":\"all4tv\",\"start_time\":1415241593000}]}}}";
    
    /**
     * Parses activityJson, prints the model's status flags, the first activity's id, name and
     * start time, and its award count; the sample holds one activity with four award entries, and
     * list.get(0) needs at least one.
     */
    public static void main(String args[]) {
        System.out.println("hello world.");

        ActivityInfoModel activityInfoModel = JSON.parseObject(activityJson, ActivityInfoModel.class);

        ArrayList<ActivityInfoItem> list =  activityInfoModel.obtainActivities();
        System.out.println("isActivitisAvailable:" + activityInfoModel.isActivitisAvailable());
        System.out.println("isAuthInvalide:" + activityInfoModel.isAuthInvalide());
        System.out.println("isDataValid:" + activityInfoModel.isDataValid());
        System.out.println("isTopSuccess:" + activityInfoModel.isTopSuccess());
        System.out.println("size=" + list.size());
        ActivityInfoItem activityInfoItem = list.get(0);
        System.out.println("id="+activityInfoItem.getActivityId() + " name=" + activityInfoItem.getName() + " " +activityInfoItem.getStart_time());
        ArrayList<?> awards = activityInfoItem.getAwards().getAwardInfoItemList();
        System.out.println("size=" + awards.size());
    }
	
}
