/*
 * Defines the integer result codes and their Chinese messages, grouped in negative ranges: -1000
 * unknown, -2000 general, -2100 lottery, -2150 payment, -2200 login and HTTP, and -2500 other.
 * getErrMsg resolves a code to its message. A static block copies each registered code and message
 * pair into one map when the class is first initialized. getErrMsg looks a code up in that map and
 * falls back to the unknown-error text. Most messages are string literals, but the payment ones
 * come from ErrorMessages.getMessage during initialization, so they stay fixed for the life of the
 * class.
 */
package com.yunos.mc.utils;

import com.yunos.tv.baodian.utils.ErrorMessages;

import java.util.HashMap;

/**
 * Each INT_ code pairs by name with a MSG_ field, but only codes put into errorMessages below can
 * be resolved; any other code reads back as the unknown-error text.
 */
public class AliBaseError {
	/**
	 * Zero is the only non-negative code here; every other code, including the positive outcomes
	 * for winning and authorization success, is negative.
	 */
	public static final int INT_SUCCESS = 0;
	public static final String MSG_SUCCESS = "成功";

	/**
	 * getErrMsg also falls back to MSG_UNKNOWN_ERROR for any unregistered code, so -1000 and an
	 * unmapped code such as -2999 read back the same.
	 */
	public static final int INT_ERROR_UNKNOWN = -1000;
	public static final String MSG_UNKNOWN_ERROR = "未知错误";

	/**
	 * This is a range marker only and is never put in the map, so getErrMsg(-2000) returns the
	 * unknown-error text.
	 */
	public static final int INT_ERROR_BASE = -2000;
	public static final int INT_ERROR_UNBIND_SYSTEM_SERVICE = -2001;
	public static final String MSG_ERROR_UNBIND_SYSTEM_SERVICE = "未绑定本地服务service";
	/** 未知目的地，请检查包名是否正确或是否绑定本地服务 */
	public static final int INT_ERROR_UNKNOWN_TARGET = -2002;
	public static final String MSG_ERROR_UNKNOWN_TARGET = "未知目的地，请检查包名是否正确或是否绑定本地服务";

	public static final int INT_ERROR_UNKNOWN_CMD = -2003;

	public static final String MSG_ERROR_UNKNOWN_CMD = "未知命令或此命令未实现";
	/** 该方法未实现 */
	public static final int INT_ERROR_UNIMPLEMENT_METHOD = -2004;
	public static final String MSG_ERROR_UNIMPLEMENT_METHOD = "此方法暂未实现";

	/** 访问云服务错误 */
	public static final int INT_ERROR_MTOP_ERROR = -2005;
	public static final String MSG_ERROR_MTOP_ERROR = "访问云服务错误";

	/** 应用程序没有安装 */
	public static final int INT_ERROR_APP_NOT_INSTALLED = -2006;
	public static final String MSG_ERROR_APP_NOT_INSTALLED = "应用程序没有安装";

	/**
	 * This is distinct from INT_ERROR_NETWORK (-2201), which maps to an authorization-specific
	 * network message, so the code chosen decides which text the user sees.
	 */
	public static final int INT_ERROR_NETWORK_ERROR = -2007;
	public static final String MSG_ERROR_NETWORK_ERROR = "网络异常";

	/**
	 * This is separate from INT_ERROR_ISV_INVALID_PARAM (-2102), which maps to a different
	 * message.
	 */
	public static final int INT_ERROR_INVALID_PARAM = -2008;
	public static final String MSG_ERROR_INVALID_PARAM = "非法参数";

	/*
	 * 宝典错误开头
	 */
	public static final int INT_BAODIAN_ERROR_BASE = -2100;
	/*
	 * 宝典宝箱错误开头
	 */
	public static final int INT_BAODIAN_LOTTERY_ERROR_BASE = -2100;

	/** 中奖 */
	public static final int INT_IS_LUCKY_TRUE = -1;
	/** 中奖 */
	public static final String MSG_IS_LUCKY_TRUE = "恭喜中奖";
	/** 未中奖 */
	public static final int INT_ERROR_IS_LUCKY_FALSE = -2101;

	/** 未中奖 */
	public static final String MSG_ERROR_IS_LUCKY_FALSE = "未中奖";
	/** 非法参数 */
	public static final int INT_ERROR_ISV_INVALID_PARAM = -2102;
	/** 非法参数 */
	public static final String MSG_ERROR_ISV_INVALID_PARAM = "亲，您的请求出错了哦";
	/**
	 * The lottery block runs from -2101 to -2107 above the -2100 base, and INT_BAODIAN_ERROR_BASE
	 * has that same -2100 value.
	 */
	public static final int INT_ERROR_ISV_INVALID_BIZ_PARAM = -2103;
	public static final String MSG_ERROR_ISV_INVALID_BIZ_PARAM = "服务端参数错误";
	/** 超出策略限制 */
	public static final int INT_ERROR_ISV_INVALID_LIMIT_OVERFLOW = -2104;
	/** 超出策略限制 */
	public static final String MSG_ERROR_ISV_INVALID_LIMIT_OVERFLOW = "超出策略限制";
	/** 所有奖品已发完 */
	public static final int INT_ERROR_ISV_AWARD_USEUP = -2105;
	/** 所有奖品已发完 */
	public static final String MSG_ERROR_ISV_AWARD_USEUP = "所有奖品已发完";
	public static final int INT_ERROR_ISV_INVALID_ALIPAY_ID = -2106;
	public static final String MSG_ERROR_ISV_INVALID_ALIPAY_ID = "未绑定支付宝";

	/** 系统繁忙,超出性能限制 */
	public static final int INT_ERROR_ISV_INVALID_SERVICE_BUSY = -2107;
	/** 系统繁忙,超出性能限制 */
	public static final String MSG_ERROR_ISV_INVALID_SERVICE_BUSY = "超出性能限制";

	/*
	 * 宝典支付相关错误开头
	 */
	public static final int INT_BAODIAN_PAY_ERROR_BASE = -2150;

	/** app 不支持信用 */
	public static final int INT_BAODIAN_PAY_APP_NOT_SUPPORT_CREDIT = -2151;
	/** app 不支持信用 */
	public static final String MSG_BAODIAN_PAY_APP_NOT_SUPPORT_CREDIT = ErrorMessages.getMessage("CTEK_APP_NOT_SUPPORT_CREDIT");

	/**
	 * Unlike the literals above, the payment messages are fetched by key from ErrorMessages while
	 * this class initializes, so each field holds whatever that call returned at that moment.
	 */
	public static final int INT_BAODIAN_PAY_USER_UNENABLED_EXCESSIVE = -2152;
	public static final String MSG_BAODIAN_PAY_USER_UNENABLED_EXCESSIVE = ErrorMessages.getMessage("USER_UNENABLED_EXCESSIVE");

	/** 不允许借款 */
	public static final int INT_BAODIAN_PAY_USER_CANNT_LOAN = -2153;
	/** 不允许借款 */
	public static final String MSG_BAODIAN_PAY_USER_CANNT_LOAN = ErrorMessages.getMessage("USER_CANNT_LOAN");

	/** 支付宝账号状态错误 */
	public static final int INT_BAODIAN_PAY_USER_ALIPAY_STATUS_ERROR = -2154;
	/** 支付宝账号状态错误 */
	public static final String MSG_BAODIAN_PAY_USER_ALIPAY_STATUS_ERROR = ErrorMessages.getMessage("USER_ALIPAY_STATUS_ERROR");

	/** 账单期间 */
	public static final int INT_BAODIAN_PAY_USER_BILL_PERIOD = -2155;
	/** 账单期间 */
	public static final String MSG_BAODIAN_PAY_USER_BILL_PERIOD = ErrorMessages.getMessage("USER_BILL_PERIOD");

	/** 该用户没有绑定收款账号 */
	public static final int INT_BAODIAN_PAY_USER_NOT_BOUND_PAY_ACCOUNT = -2156;
	/** 该用户没有绑定收款账号 */
	public static final String MSG_BAODIAN_PAY_USER_NOT_BOUND_PAY_ACCOUNT = ErrorMessages.getMessage("USER_NOT_BOUND_PAY_ACCOUNT");

	/*
	 * 登录授权相关错误开头
	 */
	public static final int INT_LOGIN_ERROR_BASE = -2200;

	/** 授权成功 */
	public static final int INT_AUTH_SUCCESS = -2200;
	/** 授权成功 */
	public static final String MSG_AUTH_SUCCESS = "授权成功";

	/** 授权失败网络异常 */
	public static final int INT_ERROR_NETWORK = -2201;
	/** 授权失败网络异常 */
	public static final String MSG_ERROR_NETWORK = "授权失败网络异常";
	/** 未登录淘宝账号 */
	public static final int INT_ERROR_NOT_LOGIN = -2202;
	/** 未登录淘宝账号 */
	public static final String MSG_ERROR_NOT_LOGIN = "授权失败用户未登录淘宝账号";
	/** 未绑定授权服务 */
	public static final int INT_ERROR_NOT_BIND_SERVICE = -2203;
	/** 未绑定授权服务 */
	public static final String MSG_ERROR_NOT_BIND_SERVICE = "授权失败没有绑定授权服务";
	/** 客户端包名不存在 */
	public static final int INT_ERROR_LOGIN_CLIENT_EXIST = -2204;
	/** 客户端包名不存在 */
	public static final String MSG_ERROR_CLIENT_EXIST = "授权失败客户端包名不存在";
	/** 用户在授权界面按返回键 */
	public static final int INT_ERROR_LOGIN_BACK = -2205;
	/** 用户在授权界面按返回键 */
	public static final String MSG_ERROR_LOGIN_BACK = "授权失败用户在授权界面按返回键";

	/*
	 * Http相关错误开头
	 */
	/** Http 接收数据异常 */
	public static final int INT_ERROR_HTTP_RECEIVE_DATA = -2206;
	/** Http 接收数据异常 */
	public static final String MSG_ERROR_HTTP_RECEIVE_DATA = "Http 接收数据异常";

	/** Http 接收数据被取消 */
	public static final int INT_ERROR_HTTP_RECEIVE_DATA_CANCELED = -2207;
	/** Http 接收数据被取消 */
	public static final String MSG_ERROR_HTTP_RECEIVE_DATA_CANCELED = "Http 接收数据被取消";

	/** 业务请求错 */
	public static final int INT_ERROR_BAODIAN_BUSINESS = -2208;
	/** 业务请求错 */
	public static final String MSG_ERROR_BAODIAN_BUSINESS = "业务请求错";

	/** ACCESSTOKEN 过期 */
	public static final int INT_ERROR_AUTH_EXPIRED = -2209;
	/** ACCESSTOKEN 过期 */
	public static final String MSG_ERROR_AUTH_EXPIRED = "ACCESSTOKEN 过期";
	/** 未授权 */
	public static final int INT_ERROR_UNAUTHORIZED = -2210;
	/** 未授权 */
	public static final String MSG_ERROR_UNAUTHORIZED = "未授权";
	/** 授权失败其他错误 */
	public static final int INT_ERROR_AUTH_OTHER = -2211;
	/** 授权失败其他错误 */
	public static final String MSG_ERROR_AUTH_OTHER = "授权失败其他错误";

	/*
	 * 其他错误开头
	 */
	public static final int INT_OTHER_ERROR_BASE = -2500;
	/** 你本次提交的分数不是最高的 */
	public static final int INT_ERROR_NOT_BETTER_THAN_PREVIOUS = -2501;
	/** 你本次提交的分数不是最高的 */
	public static final String MSG_ERROR_NOT_BETTER_THAN_PREVIOUS = "你本次提交的分数不是最高的";
	/** 未安装视频通话apk */
	public static final int INT_ERROR_NOT_INSTALLED_VIDEOCHAT = -2502;
	/** 未安装视频通话apk */
	public static final String MSG_ERROR_NOT_INSTALLED_VIDEOCHAT = "未安装视频通话apk";

	/** 初始化绑定账号授权服务失败 */
	public static final int INT_ERROR_BIND_ACCOUNT_SERVICE = -2503;
	/** 初始化绑定账号授权服务失败 */
	public static final String MSG_ERROR_BIND_ACCOUNT_SERVICE = "初始化绑定账号授权服务失败";
	
	

	/**
	 * The map is keyed by the boxed code. It is filled once by the static block below and, in this
	 * file, only read afterwards by getErrMsg.
	 */
	static HashMap<Integer, String> errorMessages;
	static {
		// Static initializers run in textual order, so this block sees the MSG_ fields already
		// assigned. If it were placed above them, the literal constants would still be inlined,
		// but the ErrorMessages-backed fields would still be null when put here.
		errorMessages = new HashMap<Integer, String>();
		// Insertion order does not affect lookups. A later put with the same key replaces the
		// earlier message, so each code can resolve to only one text.
		errorMessages.put(INT_SUCCESS, MSG_SUCCESS);
		errorMessages.put(INT_ERROR_UNKNOWN, MSG_UNKNOWN_ERROR);
		errorMessages.put(INT_ERROR_MTOP_ERROR, MSG_ERROR_MTOP_ERROR);
		errorMessages.put(INT_ERROR_UNBIND_SYSTEM_SERVICE, MSG_ERROR_UNBIND_SYSTEM_SERVICE);
		errorMessages.put(INT_ERROR_UNIMPLEMENT_METHOD, MSG_ERROR_UNIMPLEMENT_METHOD);
		errorMessages.put(INT_ERROR_UNKNOWN_CMD, MSG_ERROR_UNKNOWN_CMD);
		errorMessages.put(INT_ERROR_UNKNOWN_TARGET, MSG_ERROR_UNKNOWN_TARGET);
		errorMessages.put(INT_ERROR_APP_NOT_INSTALLED, MSG_ERROR_APP_NOT_INSTALLED);
		errorMessages.put(INT_ERROR_NETWORK_ERROR, MSG_ERROR_NETWORK_ERROR);
		errorMessages.put(INT_ERROR_UNAUTHORIZED, MSG_ERROR_UNAUTHORIZED);
		errorMessages.put(INT_ERROR_NOT_INSTALLED_VIDEOCHAT, MSG_ERROR_NOT_INSTALLED_VIDEOCHAT);

		errorMessages.put(INT_ERROR_ISV_AWARD_USEUP, MSG_ERROR_ISV_AWARD_USEUP);
		errorMessages.put(INT_ERROR_ISV_INVALID_ALIPAY_ID, MSG_ERROR_ISV_INVALID_ALIPAY_ID);
		errorMessages.put(INT_ERROR_ISV_INVALID_BIZ_PARAM, MSG_ERROR_ISV_INVALID_BIZ_PARAM);
		errorMessages.put(INT_ERROR_ISV_INVALID_LIMIT_OVERFLOW, MSG_ERROR_ISV_INVALID_LIMIT_OVERFLOW);
		errorMessages.put(INT_ERROR_ISV_INVALID_PARAM, MSG_ERROR_ISV_INVALID_PARAM);
		errorMessages.put(INT_ERROR_ISV_INVALID_SERVICE_BUSY, MSG_ERROR_ISV_INVALID_SERVICE_BUSY);
		errorMessages.put(INT_ERROR_ISV_AWARD_USEUP, MSG_ERROR_ISV_AWARD_USEUP);

		errorMessages.put(INT_ERROR_IS_LUCKY_FALSE, MSG_ERROR_IS_LUCKY_FALSE);
		// INT_IS_LUCKY_TRUE is -1, outside the -2100 lottery range, so getErrMsg(-1) returns the
		// win message rather than the unknown-error text.
		errorMessages.put(INT_IS_LUCKY_TRUE, MSG_IS_LUCKY_TRUE);

		// INT_AUTH_SUCCESS equals INT_LOGIN_ERROR_BASE (-2200), so getErrMsg(-2200) returns the
		// authorization-success text even though -2200 also marks the start of the login range.
		errorMessages.put(INT_AUTH_SUCCESS, MSG_AUTH_SUCCESS);
		errorMessages.put(INT_ERROR_NETWORK, MSG_ERROR_NETWORK);
		errorMessages.put(INT_ERROR_NOT_LOGIN, MSG_ERROR_NOT_LOGIN);
		errorMessages.put(INT_ERROR_NOT_BIND_SERVICE, MSG_ERROR_NOT_BIND_SERVICE);
		errorMessages.put(INT_ERROR_LOGIN_CLIENT_EXIST, MSG_ERROR_CLIENT_EXIST);
		errorMessages.put(INT_ERROR_LOGIN_BACK, MSG_ERROR_LOGIN_BACK);
		errorMessages.put(INT_ERROR_HTTP_RECEIVE_DATA, MSG_ERROR_HTTP_RECEIVE_DATA);
		errorMessages.put(INT_ERROR_HTTP_RECEIVE_DATA_CANCELED, MSG_ERROR_HTTP_RECEIVE_DATA_CANCELED);
		errorMessages.put(INT_ERROR_BAODIAN_BUSINESS, MSG_ERROR_BAODIAN_BUSINESS);
		errorMessages.put(INT_ERROR_AUTH_OTHER, MSG_ERROR_AUTH_OTHER);

		errorMessages.put(INT_ERROR_NOT_BETTER_THAN_PREVIOUS, MSG_ERROR_NOT_BETTER_THAN_PREVIOUS);
		// These entries store the strings ErrorMessages returned during initialization. If one of
		// them was null, the null check in getErrMsg makes that code read as the unknown-error
		// text.
		errorMessages.put(INT_BAODIAN_PAY_APP_NOT_SUPPORT_CREDIT, MSG_BAODIAN_PAY_APP_NOT_SUPPORT_CREDIT);
		errorMessages.put(INT_BAODIAN_PAY_USER_ALIPAY_STATUS_ERROR, MSG_BAODIAN_PAY_USER_ALIPAY_STATUS_ERROR);
		errorMessages.put(INT_BAODIAN_PAY_USER_BILL_PERIOD, MSG_BAODIAN_PAY_USER_BILL_PERIOD);
		errorMessages.put(INT_BAODIAN_PAY_USER_CANNT_LOAN, MSG_BAODIAN_PAY_USER_CANNT_LOAN);
		errorMessages.put(INT_BAODIAN_PAY_USER_NOT_BOUND_PAY_ACCOUNT, MSG_BAODIAN_PAY_USER_NOT_BOUND_PAY_ACCOUNT);
		errorMessages.put(INT_BAODIAN_PAY_USER_UNENABLED_EXCESSIVE, MSG_BAODIAN_PAY_USER_UNENABLED_EXCESSIVE);

		errorMessages.put(INT_ERROR_AUTH_EXPIRED, MSG_ERROR_AUTH_EXPIRED);

		errorMessages.put(INT_ERROR_BIND_ACCOUNT_SERVICE, MSG_ERROR_BIND_ACCOUNT_SERVICE);

		// Codes with no put here, such as the -2100, -2150 and -2500 base markers, are absent from
		// the map and resolve to MSG_UNKNOWN_ERROR.
		errorMessages.put(INT_ERROR_INVALID_PARAM, MSG_ERROR_INVALID_PARAM);

	}

	/**
	 * 根据错误码取得错误消息，如果找不到，返回“未知错误”
	 * 
	 * @param code
	 *            错误码
	 * @return String 错误消息
	 */
	public static String getErrMsg(int code) {
		// The int is autoboxed to Integer for the lookup, and a code with no entry yields null.
		String message = errorMessages.get(code);
		// Null covers both a code that was never registered and one stored with a null message.
		// Both cases fall back to the text of code -1000.
		if (message == null) {
			return AliBaseError.MSG_UNKNOWN_ERROR;
		}
		return message;
	}
}
