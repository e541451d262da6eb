package com.obvario.core.context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.springframework.context.support.ResourceBundleMessageSource;

/**
 * 资源国际化：以服务器的默认语言读取消息及配置项（basenames 在 Spring 配置中给出，
 * 属性文件按 defaultEncoding 读取，缺省为 UTF-8）。
 * <p>
 * A key that no bundle holds throws NoSuchMessageException.
 */
public class FrameMessageResource extends ResourceBundleMessageSource {

	private String encoding = "UTF-8";

	public String getMessage(String code) {
		return getMessage(code, null, Locale.getDefault());
	}

	public String getMessage(String code, Object[] args) {
		return getMessage(code, args, Locale.getDefault());
	}

	@Override
	public void setDefaultEncoding(String defaultEncoding) {
		super.setDefaultEncoding(defaultEncoding);
		this.encoding = defaultEncoding;
	}

	/**
	 * Reads the bundle itself with the encoding: Spring 3.2 refuses its own encoding support on
	 * a Java version it does not know.
	 */
	@Override
	protected ResourceBundle doGetBundle(String basename, Locale locale)
			throws MissingResourceException {
		return ResourceBundle.getBundle(basename, locale, getBundleClassLoader(),
				new ResourceBundle.Control() {
					@Override
					public ResourceBundle newBundle(String baseName, Locale locale, String format,
							ClassLoader loader, boolean reload) throws IllegalAccessException,
							InstantiationException, IOException {
						if (!"java.properties".equals(format)) {
							return super.newBundle(baseName, locale, format, loader, reload);
						}
						URL url = loader.getResource(toResourceName(toBundleName(baseName, locale),
								"properties"));
						if (url == null) {
							return null;
						}
						InputStream in = url.openStream();
						try {
							return new PropertyResourceBundle(new InputStreamReader(in, encoding));
						} finally {
							in.close();
						}
					}
				});
	}
}
