/*
 * Reflection helpers: one merges the non-empty simple property values of one bean into another
 * through Spring BeanWrappers, and one calls a method of any visibility, found by name and
 * argument count up the class hierarchy.
 */
package com.obvario.core.utils;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

/**
 * Bean 工具
 */
public class BeanUtils {

	/**
	 * 复制属性：把 orig 的可读属性复制到 dest 的同名可写属性，忽略 null 及 "" 的值；
	 * collections and maps are not copied either (they belong to the loaded object).
	 */
	public static void copyPropertiesFilterEmpty(Object dest, Object orig) {
		BeanWrapper source = new BeanWrapperImpl(orig);
		BeanWrapper target = new BeanWrapperImpl(dest);
		for (PropertyDescriptor pd : source.getPropertyDescriptors()) {
			String name = pd.getName();
			// Skips source properties that cannot be read and properties that dest cannot write,
			// such as class.
			if (!source.isReadableProperty(name) || !target.isWritableProperty(name)) {
				continue;
			}
			Object value = source.getPropertyValue(name);
			// Among simple values only null and the empty String are skipped, so 0 and false are
			// still copied.
			if (value == null || "".equals(value) || value instanceof Collection
					|| value instanceof Map) {
				continue;
			}
			target.setPropertyValue(name, value);
		}
	}

	/**
	 * 把新绑定的对象合并到已加载的对象：同 copyPropertiesFilterEmpty。
	 */
	public static void copyPropertiesFilterEmptyNew(Object dest, Object orig) {
		copyPropertiesFilterEmpty(dest, orig);
	}

	/**
	 * 调用对象的方法（可以是私有方法），按名称及参数个数查找，包括父类中声明的方法。
	 */
	public static Object invokePrivateMethod(Object target, String methodName, Object[] args)
			throws Exception {
		int count = args == null ? 0 : args.length;
		// The first match wins, searching the subclass before its superclasses; overloads with the
		// same count are not told apart by parameter type.
		for (Class c = target.getClass(); c != null; c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				if (method.getName().equals(methodName)
						&& method.getParameterTypes().length == count) {
					method.setAccessible(true);
					// A null args array invokes a method that takes no arguments.
					return method.invoke(target, args);
				}
			}
		}
		throw new NoSuchMethodException(target.getClass().getName() + "." + methodName);
	}
}
