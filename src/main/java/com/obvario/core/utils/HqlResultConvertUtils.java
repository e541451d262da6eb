package com.obvario.core.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

import com.obvario.core.context.FrameBeanFactory;
import com.obvario.core.service.EnumService;

/**
 * HQL 查询结果的转换。Each row is an Object[] (or one value when one column is selected).
 */
public class HqlResultConvertUtils {

	/**
	 * 每行转换为 Map：keys[i] → 第 i 列，null 转为 ""。A key named in an enum map (key → enum
	 * name) also gets key + "_value" → the description of the value in that enum.
	 */
	public static List hqlResultConvert(List rows, String[] keys, Map... enumColumns) {
		return hqlResultConvert(rows, keys, null, null, enumColumns);
	}

	/**
	 * 同上，但 Map 的键为 aliases[i]（aliases 为 null 时为 columns[i]）；enum maps are keyed by the
	 * column. The entity class is not needed for the conversion.
	 */
	public static List hqlResultConvert(List rows, String[] columns, String[] aliases,
			Class entityClass, Map[] enumColumns) {
		List result = new ArrayList();
		if (rows == null) {
			return result;
		}
		for (Object row : rows) {
			Object[] values = row instanceof Object[] ? (Object[]) row : new Object[] { row };
			Map map = new LinkedHashMap();
			for (int i = 0; i < columns.length && i < values.length; i++) {
				String key = aliases != null && i < aliases.length ? aliases[i] : columns[i];
				Object value = values[i] == null ? "" : values[i];
				map.put(key, value);
				String enumName = enumName(columns[i], enumColumns);
				if (enumName != null) {
					map.put(key + "_value", getEnumService().getDescByValue(enumName, values[i]));
				}
			}
			result.add(map);
		}
		return result;
	}

	/**
	 * 每行转换为 beanClass 的新实例，properties[i] 设为第 i 列。
	 */
	public static List hqlResultConvert(List rows, String[] properties, Class beanClass) {
		List result = new ArrayList();
		if (rows == null) {
			return result;
		}
		for (Object row : rows) {
			Object[] values = row instanceof Object[] ? (Object[]) row : new Object[] { row };
			BeanWrapper bean = new BeanWrapperImpl(beanClass);
			bean.setAutoGrowNestedPaths(true);
			for (int i = 0; i < properties.length && i < values.length; i++) {
				if (values[i] != null) {
					bean.setPropertyValue(properties[i], values[i]);
				}
			}
			result.add(bean.getWrappedInstance());
		}
		return result;
	}

	private static String enumName(String column, Map[] enumColumns) {
		if (enumColumns == null) {
			return null;
		}
		for (Map map : enumColumns) {
			if (map != null && map.get(column) != null) {
				return (String) map.get(column);
			}
		}
		return null;
	}

	private static EnumService getEnumService() {
		return (EnumService) FrameBeanFactory.getBean("enumServiceImpl");
	}
}
