package com.obvario.core.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 取得泛型基类的实际类型参数。
 */
public class GenericsUtils {

	/**
	 * The first type argument, if it is a class, of the nearest parameterized superclass of
	 * clazz; null for raw subclasses.
	 */
	public static Class getSuperClassGenericType(Class clazz) {
		for (Class c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			Type type = c.getGenericSuperclass();
			if (type instanceof ParameterizedType) {
				Type[] args = ((ParameterizedType) type).getActualTypeArguments();
				if (args.length > 0 && args[0] instanceof Class) {
					return (Class) args[0];
				}
			}
		}
		return null;
	}
}
