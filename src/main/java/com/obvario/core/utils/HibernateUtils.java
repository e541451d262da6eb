/*
 * Unwraps a Hibernate proxy to the entity object behind it.
 */
package com.obvario.core.utils;

import org.hibernate.proxy.HibernateProxy;

/**
 * Hibernate 工具
 */
public class HibernateUtils {

	/**
	 * 取得 Hibernate 代理背后的实体；不是代理的对象（及 null）原样返回
	 */
	public static Object getObjectFromHibernateProxy(Object object) {
		if (object instanceof HibernateProxy) {
			// getImplementation loads the entity if the proxy is still uninitialized, which needs
			// the proxy's session to be open.
			return ((HibernateProxy) object).getHibernateLazyInitializer().getImplementation();
		}
		return object;
	}
}
