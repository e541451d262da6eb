/*
 * Builds DB2 SQL fragments as strings for the IUnifyDBSql operations. Field names and the seconds
 * expression are pasted in verbatim, while literal values pass through escapeLiteral, which
 * doubles single quotes.
 */
package com.obvario.srplatform.common.utils.unifysql.impl;

import com.obvario.srplatform.common.utils.unifysql.IUnifyDBSql;

public class UnifyDBSql4Db2 implements IUnifyDBSql {
    public String length(String fieldName) {
        return new StringBuilder("length(").append(fieldName).append(")").toString();
    }

    public String subString(String fieldName, int start, int end) {
        // Both bounds are shifted from zero-based to one-based before being emitted, e.g. start 0,
        // end 4 gives "substr(f, 1, 5)".
        return new StringBuilder("substr(").append(fieldName).append(", ").append(start + 1).append(", ").append(end + 1).append(")").toString();
    }

    public String number2String(String fieldName) {
        return new StringBuilder("varchar(").append(fieldName).append(")").toString();
    }

    public String dateTime2String(String fieldName) {
        return new StringBuilder("to_char(").append(fieldName).append(",'YYYY-MM-DD HH24:MI:SS')").toString();
    }

    public String date2String(String fieldName) {
        return new StringBuilder("substr(char(").append(fieldName).append("),1,10)").toString();
    }

    public String valueString2DateTime(String value) {
        // A value shorter than the 19 characters of a full date-time is taken as a bare date and
        // gets a midnight time appended before being wrapped in timestamp().
        if (value.length() < 19) {
            value = new StringBuilder(value).append(" 00:00:00").toString();
        }
        return new StringBuilder("timestamp('").append(escapeLiteral(value)).append("')").toString();
    }

    public String valueString2Date(String value) {
        return new StringBuilder("date('").append(escapeLiteral(value)).append("')").toString();
    }

    public String getSysDate() {
        return "current timestamp";
    }

    public String isNull(String fieldName, String defaultVal) {
        // The default is always emitted as a quoted string literal, with embedded quotes doubled.
        return new StringBuilder("coalesce(").append(fieldName).append(",'").append(escapeLiteral(defaultVal)).append("')").toString();
    }
    public String dateAddSecond(String fieldName, String appendSec) {
        // String.valueOf turns a null field name into the text "null"; appendSec is inserted
        // unescaped inside parentheses.
        return new StringBuilder(String.valueOf(fieldName)).append(" + (").append(appendSec).append(") Seconds ").toString();
    }
    public String isNull(String fieldName) {
        // Uses the literal '-1' as the fallback value.
        return isNull(fieldName, "-1");
    }

	public String inStr(String str, String str2, int num) {
		return null;
	}

	private static String escapeLiteral(String value) {
		// Doubling each single quote keeps the value inside its surrounding quotes; a null value
		// becomes the text "null".
		return String.valueOf(value).replace("'", "''");
	}
}
