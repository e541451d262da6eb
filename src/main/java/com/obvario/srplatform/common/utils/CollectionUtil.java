/*
 * Copies elements between Set and List in iteration order. Also filters a collection down to the
 * first element for each distinct getObjId value, with a class name deciding whether that check
 * applies at all.
 */
package com.obvario.srplatform.common.utils;

import com.obvario.core.model.GpcBaseObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 集合转化工具
 */
public class CollectionUtil {

	/**
	 * 将Set结构转化为ArrayList
	 * @param set
	 * @return
	 */
	public static List covSetToList(Set set) {
		// Elements are copied in the set's own iteration order, which for a HashSet is
		// unspecified.
		Iterator setIter = set.iterator();
		List list = new ArrayList();
		while (setIter.hasNext())
			list.add(setIter.next());

		return list;
	}

	/**
	 * 将集合list对象转化为Set
	 * @param list
	 * @return
	 */
	public static Set covListToSet(List list) {
		Iterator listIter = list.iterator();
		// The HashSet drops elements that are equal by equals/hashCode and does not keep list
		// order.
		Set set = new HashSet();
		while (listIter.hasNext())
			set.add(listIter.next());

		return set;
	}
	/**
	 * 去除重复对象
	 * @param collection 集合类
	 * @param domainName 对应的对象的全部路径，如：com.obvario.srplatform.goods.domain.Goods
	 * @return List
	 * @throws Exception
	 */
	public static List getDistinctObj(Collection collection,String domainName) throws Exception{
		List list = new ArrayList();
		List objIdList = new ArrayList();
		Iterator iterator = collection.iterator();
		while (iterator.hasNext()) {
			Object element = iterator.next();
			//生成去除重复的对象
			Object domainObject = Class.forName(domainName).newInstance();
			// If the named class is not a GpcBaseObject, nothing is added and the result is empty.
			if (domainObject instanceof GpcBaseObject) {
				// getObjId must be declared directly on the named class, and every element must be
				// an instance of it or invoke throws IllegalArgumentException.
				Method method = domainObject.getClass().getDeclaredMethod("getObjId", null);
				String objId = (String) method.invoke(element, null);
				// The first element with a given id wins. Example: ids a, b, a keep only the first
				// two elements.
				if (!objIdList.contains(objId)) {// 若对应ID在列表中不存在，则加入
					objIdList.add(objId);
					list.add(element);
				}
			}
		}
		return list;
	}
}
