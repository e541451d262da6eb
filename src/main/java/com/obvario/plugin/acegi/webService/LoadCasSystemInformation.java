/*
 * Instance version of the same lookup: each getLabel call reloads sys/CxfWebServiceUrl.properties
 * and returns the value re-decoded from ISO-8859-1 bytes as GBK; main prints SYS_ID.
 */
package com.obvario.plugin.acegi.webService;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

/**
 * 从 properties 文件里读取系统配置信息
 * 
 */
public class LoadCasSystemInformation {

	/**
	 * 从properties文件里动态取出配置值
	 * 
	 * @param key
	 * @return
	 */
	public String getLabel(String key) {
		Properties properties = new Properties();
		try {
			InputStream in = LoadCasSystemInformation.class.getClassLoader().getResourceAsStream("sys/CxfWebServiceUrl.properties");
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
			// Without this re-decoding, Chinese values would come back as mis-decoded Latin-1
			// characters.
			label = new String(properties.getProperty(key).getBytes("ISO-8859-1"), "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return label;
	}

	public static void main(String[] args) {
		LoadCasSystemInformation load = new LoadCasSystemInformation();
		System.out.println(load.getLabel("SYS_ID"));
	}
}
