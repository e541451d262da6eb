package com.obvario.core.context;

import javax.servlet.ServletContext;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;
import org.springframework.web.context.ServletContextAware;

import com.obvario.core.Constants;

/**
 * 从运行中的 Spring 容器按名称取得 bean。
 * <p>
 * It is itself a bean (found by component-scan): the root context hands it the ApplicationContext
 * at start-up, and, in a web application, the ServletContext, whose real path becomes
 * Constants.ROOTPATH.
 */
@Component
public class FrameBeanFactory implements ApplicationContextAware, ServletContextAware {

	private static ApplicationContext context;

	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		context = applicationContext;
	}

	public void setServletContext(ServletContext servletContext) {
		Constants.setRootPath(servletContext.getRealPath("/"));
	}

	/**
	 * The bean of that name; an unknown name throws NoSuchBeanDefinitionException.
	 */
	public static Object getBean(String name) {
		return context.getBean(name);
	}

	/**
	 * The bean of that name if there is one and it is of that type, else null.
	 */
	public static <B> B findBean(String name, Class<B> type) {
		if (context == null || !context.containsBean(name)) {
			return null;
		}
		Object bean = context.getBean(name);
		return type.isInstance(bean) ? type.cast(bean) : null;
	}

	/**
	 * A new instance of a prototype bean, built with these constructor arguments.
	 */
	public static Object getBean(String name, Object... args) {
		return context.getBean(name, args);
	}
}
