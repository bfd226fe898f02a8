/*
 * Detects the device platform. isYunos tries several properties in turn, and isGameBox and
 * isMagicBox look for substrings in Build.MODEL. SystemPropertyReader reaches
 * android.os.SystemProperties.get through reflection and caches the class and method in static
 * fields.
 */
package com.yunos.mc.utils;

import android.os.Build;

import com.de.aligame.tv.utils.LogUtils;

import java.lang.reflect.Method;

/**
 * util class
 */
public class McUtil {
    /** TAG */
    static String tag = McUtil.class.getSimpleName();

    /** and separator */
    static String andSeparator = "&";

    /** star separator */
    static String starSeparator = "*";

    /**
     * 判断当前运行系统平台是否为yunos
     */
    public static boolean isYunos() {
        boolean result = false;
        String productChip = null;
        // The checks run in order and stop at the first hit: the chip property, then a
        // java.vm.name containing "lemur", then ro.yunos.version read from Java system properties
        // rather than through SystemPropertyReader.
        productChip = SystemPropertyReader.getProperty("ro.yunos.product.chip");
        LogUtils.v("Tobin", "ro.yunos.product.chip  " + productChip);
        result = (productChip != null);
        String javaVmName = null;
        if (!result) {
            javaVmName = System.getProperty("java.vm.name");
            result = (javaVmName != null && javaVmName.toLowerCase().contains("lemur"));
        }
        String yunosVersion = null;
        if (!result) {
            yunosVersion = System.getProperty("ro.yunos.version");
            result = (null != yunosVersion);
        }

        return result;
    }
    
    /**
     * 是否是游戏盒子
     * @return 是为true, 否则false
     */
    public static boolean isGameBox() {
    	boolean result = false;
    	String model = Build.MODEL;
    	// The match is a case-insensitive substring test, so a model such as "XYZ-GAME01" counts.
    	if(model != null && model.toLowerCase().contains("game")) {
    		result = true;
    	}
    	return result;
    }

    /**
     * 是否是魔盒
     * @return 是为true, 否则false
     */
    public static boolean isMagicBox() {
    	boolean result = false;
    	String model = Build.MODEL;
    	if(model != null && model.toLowerCase().contains("magicbox")) {
    		result = true;
    	}
    	return result;
    }
    
    static final class SystemPropertyReader {
        private static Class<?> systemPropertiesClass = null;
        private static Method getMethod = null;

        public static String getProperty(String key) {
            String value = null;
            try {
                // If Class.forName throws, both fields stay null and the next call retries. If
                // only getDeclaredMethod throws, the class stays cached with no method and the
                // lookup is not repeated.
                if (systemPropertiesClass == null) {
                    systemPropertiesClass = Class.forName("android.os.SystemProperties");
                    getMethod = systemPropertiesClass.getDeclaredMethod("get", String.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // get is static, so the receiver argument is ignored. If getMethod is still null,
                // invoke throws NullPointerException, which the catch turns into a null return.
                value = (String) getMethod.invoke(systemPropertiesClass, key);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return value;
        }
    }

}
