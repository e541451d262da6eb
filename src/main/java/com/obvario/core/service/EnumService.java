package com.obvario.core.service;

import java.util.List;

/**
 * 枚举服务：枚举即数据字典中的一组字典项（组名为枚举名，每项有值和描述）。
 */
public interface EnumService {

	/**
	 * The description of value in the enum enumName, or null. The value is compared as text;
	 * a Boolean counts as "1" or "0".
	 */
	public String getDescByValue(String enumName, Object value);

	/**
	 * The items of the enum, each as "value:description".
	 */
	public List<String> getEnum(String enumName);

	/**
	 * Reads the enums again from the dictionary.
	 */
	public void reloadEnums();
}
