/*
 * Non-instantiable holder whose ReportType maps each biz_type to the string sent, e.g.
 * BIZ_TYPE_OSTV to "ostv", as TvServiceTest expects.
 */
package com.de.aligame.tv.biz.report;

public final class ReportConstant {
    private ReportConstant() {
    }

    /**
     * The biz_type of a data report.
     */
    public enum ReportType {
        BIZ_TYPE_OSTV("ostv");

        private final String value;

        ReportType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
