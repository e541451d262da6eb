/*
 * Builds Oracle SQL expression text for the IUnifyDBSql operations, wrapping a column in to_char,
 * to_date, nvl, substr or instr. Date formats are fixed to yyyy-mm-dd and yyyy-mm-dd hh24:mi:ss,
 * so string values must already have that shape. Quoted literals go through escapeLiteral, while
 * field names and the seconds expression are appended unchanged.
 */
package com.obvario.srplatform.common.utils.unifysql.impl;

import com.obvario.srplatform.common.utils.unifysql.IUnifyDBSql;

public class UnifyDBSql4Oracle implements IUnifyDBSql {
    public String length(String fieldName) {
        return new StringBuilder("length(").append(fieldName).append(")").toString();
    }

    public String subString(String fieldName, int start, int end) {
        // start and end are emitted as given, unlike the DB2 builder which adds one to each:
        // (NAME, 1, 5) gives substr(NAME, 1, 5).
        return new StringBuilder("substr(").append(fieldName).append(", ").append(start).append(", ").append(end).append(")").toString();
    }

    public String number2String(String fieldName) {
        return new StringBuilder("to_char(").append(fieldName).append(")").toString();
    }

    public String dateTime2String(String fieldName) {
        return new StringBuilder("to_char(").append(fieldName).append(",'yyyy-mm-dd hh24:mi:ss')").toString();
    }

    public String date2String(String fieldName) {
        return new StringBuilder("to_char(").append(fieldName).append(",'yyyy-mm-dd')").toString();
    }

    public String valueString2DateTime(String value) {
        // The value must match the full date-time pattern; date-only strings belong in
        // valueString2Date.
        return new StringBuilder("to_date('").append(escapeLiteral(value)).append("','yyyy-mm-dd hh24:mi:ss')").toString();
    }
    public String valueString2Date(String value) {
        return new StringBuilder("to_date('").append(escapeLiteral(value)).append("','yyyy-mm-dd')").toString();
    }
    public String getSysDate() {
        return "sysDate";
    }
    public String isNull(String fieldName, String defaultVal) {
        return new StringBuilder("nvl(").append(fieldName).append(",'").append(escapeLiteral(defaultVal)).append("')").toString();
    }

	public String dateAddSecond(String fieldName, String appendSec) {
		// Oracle date arithmetic counts in days, so seconds are divided by 86400: appendSec 3600
		// gives F + (3600)/(24*60*60), one twenty-fourth of a day.
		return new StringBuilder(String.valueOf(fieldName)).append(" + (").append(appendSec).append(")/(24*60*60) ").toString();
	}


	public String isNull(String fieldName) {
		return isNull(fieldName, "-1");
	}

	public String inStr(String str, String str2, int num) {
		// str is a column or expression and str2 a quoted literal: (NAME, "-", 2) gives "
		// inStr(NAME,'-',2) ", the position of the second hyphen; the surrounding spaces let it be
		// concatenated into larger SQL.
		return new StringBuilder(" inStr(").append(str).append(",'").append(escapeLiteral(str2)).append("',").append(num).append(") ").toString(); 
	}

	/**
	 * Doubles single quotes so the value stays one literal; null becomes the text null.
	 */
	private static String escapeLiteral(String value) {
		return String.valueOf(value).replace("'", "''");
	}
}
