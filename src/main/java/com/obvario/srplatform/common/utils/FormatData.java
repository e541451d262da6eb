/*
 * Formats a decimal string to two places by cutting off extra digits toward negative infinity, not
 * by rounding; a main method prints one sample.
 */
package com.obvario.srplatform.common.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 格式化数据
 */
public class FormatData {
	/**
	 * 格式化double型数据，舍弃多余小数(0.00)
	 * 
	 * @param data
	 * @return
	 */
	public String doubleFomat(String data) {
		// The "0.00" pattern always shows two decimals, for example 5 becomes "5.00".
		DecimalFormat df = new DecimalFormat("0.00");

		// 按十进制截取, 避免 0.29*100 之类的二进制误差少掉一分
		double db = BigDecimal.valueOf(Double.parseDouble(data)).setScale(2, BigDecimal.ROUND_FLOOR).doubleValue();
		data = df.format(db);

		return data;
	}

	/**
	 * 函数入口测试
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// Prints 265898.80, using the default locale's decimal separator.
		String data = "265898.804";
		FormatData fd = new FormatData();
		System.out.println(fd.doubleFomat(data));
	}
}
