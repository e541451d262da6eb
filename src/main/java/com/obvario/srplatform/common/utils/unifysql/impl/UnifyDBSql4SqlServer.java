/*
 * Builds SQL Server expression text for the IUnifyDBSql operations from len, substring, getdate()
 * and isnull, inserting field names unchanged and quoting only the default value given to isnull.
 */
package com.obvario.srplatform.common.utils.unifysql.impl;

import com.obvario.srplatform.common.utils.unifysql.IUnifyDBSql;

public class UnifyDBSql4SqlServer implements IUnifyDBSql {
    public String length(String fieldName) {
        return new StringBuilder("len(").append(fieldName).append(")").toString();
    }

    public String subString(String fieldName, int start, int end) {
        // start and end pass through unchanged: (NAME, 1, 5) gives substring(NAME, 1, 5).
        return new StringBuilder("substring(").append(fieldName).append(", ").append(start).append(", ").append(end).append(")").toString();
    }

    public String number2String(String fieldName) {
        return null;
    }

    public String dateTime2String(String fieldName) {
        return null;
    }

    public String date2String(String fieldName) {
        return null;
    }

    public String valueString2Date(String value) {
        return null;
    }

    public String valueString2DateTime(String value) {
        return null;
    }

    public String getSysDate() {
        return "getdate()";
    }

    public String isNull(String fieldName, String defaultVal) {
        // The default is always quoted, so isNull(F) yields isnull(F,'-1') with -1 as text rather
        // than a number.
        return new StringBuilder("isnull(").append(fieldName).append(",'").append(escapeLiteral(defaultVal)).append("')").toString();
    }
    public String dateAddSecond(String fieldName, String second ) {
        return "";
    }
    public String isNull(String fieldName) {
        return isNull(fieldName, "-1");
    }

	public String inStr(String str, String str2, int num) {
		return null;
	}

	/**
	 * Doubles single quotes so the value stays one literal; null becomes the text null.
	 */
	private static String escapeLiteral(String value) {
		return String.valueOf(value).replace("'", "''");
	}
}
