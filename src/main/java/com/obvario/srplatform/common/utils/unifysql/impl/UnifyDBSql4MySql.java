/*
 * Produces MySQL SQL fragments for a database-neutral interface, registered as the Spring bean
 * IUnifyDBSqlImpl. Field names and expressions are inserted verbatim, while literal values placed
 * inside quotes go through escapeLiteral first.
 */
package com.obvario.srplatform.common.utils.unifysql.impl;

import com.obvario.srplatform.common.utils.unifysql.IUnifyDBSql;

import org.springframework.stereotype.Component;

/**
 * MySQL/MariaDB 的实现
 */
@Component("IUnifyDBSqlImpl")
public class UnifyDBSql4MySql implements IUnifyDBSql {
    /**
     * char_length counts characters, not bytes, so multi-byte text is measured by character.
     */
    public String length(String fieldName) {
        return new StringBuilder("char_length(").append(fieldName).append(")").toString();
    }

    public String subString(String fieldName, int start, int end) {
        return new StringBuilder("substring(").append(fieldName).append(", ").append(start).append(", ").append(end).append(")").toString();
    }

    public String number2String(String fieldName) {
        return new StringBuilder("cast(").append(fieldName).append(" as char)").toString();
    }

    public String dateTime2String(String fieldName) {
        return new StringBuilder("date_format(").append(fieldName).append(",'%Y-%m-%d %H:%i:%s')").toString();
    }

    public String date2String(String fieldName) {
        return new StringBuilder("date_format(").append(fieldName).append(",'%Y-%m-%d')").toString();
    }

    public String valueString2DateTime(String value) {
        return new StringBuilder("str_to_date('").append(escapeLiteral(value)).append("','%Y-%m-%d %H:%i:%s')").toString();
    }

    public String valueString2Date(String value) {
        return new StringBuilder("str_to_date('").append(escapeLiteral(value)).append("','%Y-%m-%d')").toString();
    }

    public String getSysDate() {
        return "now()";
    }

    public String isNull(String fieldName, String defaultVal) {
        return new StringBuilder("ifnull(").append(fieldName).append(",'").append(escapeLiteral(defaultVal)).append("')").toString();
    }

	/**
	 * appendSec is parenthesised, so an expression such as "a + b" adds as one number of seconds.
	 */
	public String dateAddSecond(String fieldName, String appendSec) {
		return new StringBuilder("date_add(").append(fieldName).append(", interval (").append(appendSec).append(") second) ").toString();
	}

	/**
	 * Falls back to the quoted string '-1', giving ifnull(field,'-1').
	 */
	public String isNull(String fieldName) {
		return isNull(fieldName, "-1");
	}

	/**
	 * str2 is the literal searched for and str the expression searched; inStr("name", "ab", 1)
	 * gives " locate('ab',name,1) ", which yields a 1-based position or 0.
	 */
	public String inStr(String str, String str2, int num) {
		return new StringBuilder(" locate('").append(escapeLiteral(str2)).append("',").append(str).append(",").append(num).append(") ").toString();
	}

	/**
	 * String.valueOf turns null into the text null; single quotes are doubled, so it's becomes
	 * it''s.
	 */
	private static String escapeLiteral(String value) {
		// MySQL also treats the backslash as an escape character inside a literal.
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
	}
}
