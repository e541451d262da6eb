/*
 * Builds CXF SOAP client proxies whose address and WS-Security user name come from the classpath
 * file sys/CxfWebServiceUrl.properties. getCxfObject treats its url argument as a property key. It
 * resolves that key and "wssusername" through getLabel, then hands both to cxfObject. cxfObject
 * configures a JAX-WS service factory with Aegis binding and adds WSS4J and SAAJ out-interceptors.
 */
package com.obvario.plugin.acegi.webService;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.cxf.aegis.databinding.AegisDatabinding;
import org.apache.cxf.binding.soap.saaj.SAAJOutInterceptor;
import org.apache.cxf.frontend.ClientProxyFactoryBean;
import org.apache.cxf.jaxws.support.JaxWsServiceFactoryBean;
import org.apache.cxf.ws.security.wss4j.WSS4JOutInterceptor;

public class CxfWebServiceUtil {
	/**
	 * 从properties文件里动态取出配置值
	 * 
	 * @param key
	 * @return
	 */
	public static String getLabel(String key) {
		Properties properties = new Properties();
		try {
			// The properties file is reloaded on every call; nothing is cached.
			InputStream in = CxfWebServiceUtil.class.getClassLoader().getResourceAsStream("sys/CxfWebServiceUrl.properties");
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		String label = null;
		try {
			// Properties.load reads bytes as ISO-8859-1, so re-encoding to those bytes and
			// decoding as GBK recovers GBK text stored raw in the file.
			label = new String(properties.getProperty(key).getBytes("ISO-8859-1"), "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return label;
	}

	private static Object cxfObject(Class serviceClass, String url, String wsUserName) {
		ClientProxyFactoryBean factory = new ClientProxyFactoryBean();
		factory.setServiceClass(serviceClass);
		factory.setAddress(url);
		factory.setServiceFactory(new JaxWsServiceFactoryBean());
		factory.getServiceFactory().setDataBinding(new AegisDatabinding());
		Map<String, Object> outProps = new HashMap<String, Object>();
		// Adds a UsernameToken header with a plain-text password; WSS4J instantiates ClientHandler
		// by class name to supply the password for this user.
		outProps.put("action", "UsernameToken");
		outProps.put("user", wsUserName);
		outProps.put("passwordType", "PasswordText");
		outProps.put("passwordCallbackClass", ClientHandler.class.getName());
		WSS4JOutInterceptor wssOut = new WSS4JOutInterceptor(outProps);
		factory.getOutInterceptors().add(wssOut);
		// SAAJ runs alongside WSS4J on the outbound chain.
		factory.getOutInterceptors().add(new SAAJOutInterceptor());

		return factory.create();

	}

	/**
	 * 
	 * @return 返回已实现的 Object
	 */
	public static Object getCxfObject(Class serviceClass, String url) {
		url = getLabel(url);
		String wssusername = getLabel("wssusername");
		return cxfObject(serviceClass, url, wssusername);
	}

	public static void main(String[] args) {
		// Manual check that prints the value stored under one key.
		System.out.println(getLabel("hellowordurl"));
	}
}
