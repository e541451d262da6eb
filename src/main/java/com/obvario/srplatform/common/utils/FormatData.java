/*
 * Cuts a numeric string down to two decimals toward negative infinity instead of rounding, and
 * returns it formatted as "0.00".
 */
package com.obvario.srplatform.common.utils;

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
		DecimalFormat df = new DecimalFormat("0.00");

		double db = Double.parseDouble(data);
		db = db * 100;
		// Example: "265898.804" becomes 26589880.4, floors to 26589880, and formats as
		// "265898.80"; "-1.234" gives "-1.24".
		double intMath = Math.floor(db);
		db = intMath / 100;
		data = df.format(db);

		return data;
	}

	/**
	 * 函数入口测试
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		String data = "265898.804";
		FormatData fd = new FormatData();
		System.out.println(fd.doubleFomat(data));
	}
}
