package com.obvario.srplatform.common.utils;

import java.math.BigDecimal;

/**
 * 数值工具
 */
public class NumberUtils {

	/**
	 * 四舍五入到指定的小数位数
	 * 
	 * @param value 数值
	 * @param scale 小数位数
	 * @return
	 */
	public static double round(Object value, int scale) {
		return new BigDecimal(value.toString()).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
