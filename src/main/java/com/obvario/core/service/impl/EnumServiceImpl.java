/*
 * Reads each enum from the dictionary with one HQL query and caches it as a value-to-description
 * map in a concurrent map. getDescByValue and getEnum both read through that cache. reloadEnums
 * empties it, so the next access queries again.
 */
package com.obvario.core.service.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.stereotype.Service;

import com.obvario.core.service.EnumService;

/**
 * 枚举服务：从数据字典读取枚举。An enum is the group of Dictionary rows whose DictionaryType has
 * groupName = the enum name; each row gives the value dicValue and the description dicDesc.
 * Each enum is read once and kept until reloadEnums().
 */
@Service
public class EnumServiceImpl implements EnumService {

	/**
	 * Rows are ordered by dicValue as the database orders that column, and that order is kept in
	 * each cached map.
	 */
	private static final String ENUM_HQL = "select d.dicValue, d.dicDesc from Dictionary d"
			+ " where d.dicType.groupName = ? order by d.dicValue";

	private final Map<String, Map<String, String>> enums = new ConcurrentHashMap<String, Map<String, String>>();

	private HibernateTemplate hibernateTemplate;

	@Autowired
	public void setSessionFactory(@Qualifier("sessionFactory") SessionFactory sessionFactory) {
		hibernateTemplate = new HibernateTemplate(sessionFactory);
	}

	public String getDescByValue(String enumName, Object value) {
		if (value == null) {
			return null;
		}
		// Boolean.TRUE looks up "1" and FALSE looks up "0"; any other value uses its text, so
		// Integer 2 looks up "2".
		String key = value instanceof Boolean ? (((Boolean) value) ? "1" : "0") : String
				.valueOf(value);
		return getItems(enumName).get(key);
	}

	public List<String> getEnum(String enumName) {
		List<String> list = new ArrayList<String>();
		for (Map.Entry<String, String> item : getItems(enumName).entrySet()) {
			list.add(item.getKey() + ":" + item.getValue());
		}
		return list;
	}

	public void reloadEnums() {
		enums.clear();
	}

	private Map<String, String> getItems(String enumName) {
		Map<String, String> items = enums.get(enumName);
		// An enum with no rows is cached as an empty map and is not queried again until
		// reloadEnums.
		if (items == null) {
			items = new LinkedHashMap<String, String>();
			for (Object row : hibernateTemplate.find(ENUM_HQL, enumName)) {
				Object[] columns = (Object[]) row;
				// A repeated dicValue keeps the last description.
				items.put(String.valueOf(columns[0]), (String) columns[1]);
			}
			enums.put(enumName, items);
		}
		return items;
	}
}
