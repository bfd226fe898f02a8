/*
 * Holds the SDK constants: the leaderboard score types with their string names, and two lookup
 * tables. One table turns internal numeric codes into SDK error codes, the other does the same for
 * server error strings. Both tables are filled once in static initializers and read through a
 * single lookup method each.
 */
package com.yunos.mc.define;

import com.yunos.mc.utils.AliBaseError;

import java.util.HashMap;

/**
 * SDK 常量定义
 *
 */
public final class McConstants {

    public enum LeaderboardScoreType {
        /**
         * 通关类型
         */
        METHOD_CUSTOMS_PASS("customs pass"),
        /**
         * 关卡积分
         */
        METHOD_LEVEL("level"),
        /**
         * 结果积分
         */
        METHOD_RESULT("result"),
        /**
         * 道具类型
         */
        METHOD_PROP("prop"),
        /**
         * 状态类型
         */
        METHOD_STATE("state"),
        /**
         * 自定义
         */
        METHOD_OTHER("other");

        /**
         * This is separate from the enum's own name(); for example, METHOD_CUSTOMS_PASS returns
         * "customs pass" and METHOD_OTHER returns "other".
         */
        private final String name;

        private LeaderboardScoreType(final String name) {
            this.name = name;
        }

        public final String getName() {
            return name;
        }
    }

    // 内部错误码到SDK错误码的映射，未知错误码返回 -1000
    public final static class ErrorCodeMap {
        /**
         * Filled only by the static block below; lookups never add entries.
         */
        private static HashMap<Integer, Integer> codeMap;
        
        /**
         * The int is boxed for the HashMap lookup. For example, -1001 gives -2200 and -1007 gives
         * -2211, while -1008 is absent, so get returns null and AliBaseError.INT_ERROR_UNKNOWN
         * comes back.
         */
        public static int mapErrorCode(int errCode){
        	Integer ret= codeMap.get(errCode);
        	if(ret==null){
        		return AliBaseError.INT_ERROR_UNKNOWN;
        	}
        	
        	return ret;
        }
        
        static {
            codeMap = new HashMap<Integer, Integer>();
            codeMap.put(-1001, -2200);
            codeMap.put(-1002, -2201);
            codeMap.put(-1003, -2202);
            codeMap.put(-1004, -2203);
            codeMap.put(-1005, -2204);
            codeMap.put(-1006, -2205);
            codeMap.put(-1007, -2211);
        }

    }

    // 服务端错误码到SDK错误码的映射，未知错误码返回 -1000
    public final static class ServerErrorMap {
        // 成功无错误
        public static String LUCKY_TRUE = "is_lucky:true";
        // 未中奖
        public static String LUCKY_FALSE = "is_lucky:false";
        private static HashMap<String, Integer> codeMap;
        
        /**
         * For example, LUCKY_TRUE gives -1, LUCKY_FALSE gives -2101 and "session-expired" gives
         * -2209. A null code also misses in the HashMap and falls back to
         * AliBaseError.INT_ERROR_UNKNOWN.
         */
        public static int mapServerError(String code){
        	Integer ret= codeMap.get(code);
        	if(ret==null){
        		return AliBaseError.INT_ERROR_UNKNOWN;
        	}
        	
        	return ret;
        }
        
        static {
            // The two LUCKY keys are read from the public fields at class initialization, so the
            // table holds the strings those fields have at that moment.
            codeMap = new HashMap<String, Integer>();
            // 正常
            codeMap.put(LUCKY_TRUE, -1);
            // 抽奖未中奖
            codeMap.put(LUCKY_FALSE, -2101);

            // 奖品已用完
            codeMap.put("isv.award-useup", -2105);
            // alipay id 非法
            codeMap.put("isv.invalid-alipay-id", -2106);
            // 抽奖参数非法
            codeMap.put("isv.invalid-biz-parameter", -2103);
            // 超出抽奖限制
            codeMap.put("isv.invalid-limit-overflow", -2104);
            // 服务传参非法
            codeMap.put("isv.invalid-parameter", -2102);
            // 服务繁忙
            codeMap.put("isv.system-service-busy", -2107);
            // session 过期
            codeMap.put("session-expired", -2209);
        }

    }
}
