/*
 * Decides for each web request whether the security interceptor guards it, by matching the
 * request's servlet path against URL resources supplied by the injected cache manager. Spring sets
 * the two flags and the cache manager, then calls afterPropertiesSet, which builds the matcher
 * that getAttributes needs. On every call getAttributes asks the cache manager to initialise its
 * resource cache, scans the resources in list order and stops at the first match. A match that
 * yields authorities produces a definition parsed from the request URL; anything else returns null
 * so the request passes unguarded.
 */
package com.obvario.plugin.acegi;

import com.obvario.srplatform.auth.domain.Resource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.security.ConfigAttributeDefinition;
import org.springframework.security.ConfigAttributeEditor;
import org.springframework.security.GrantedAuthority;
import org.springframework.security.intercept.web.FilterInvocation;
import org.springframework.security.intercept.web.FilterInvocationDefinitionSource;
import org.springframework.security.util.AntUrlPathMatcher;
import org.springframework.security.util.RegexUrlPathMatcher;
import org.springframework.security.util.UrlMatcher;
import org.springframework.util.Assert;

/**
 * 使用资源表实现拦截请求的InvocationDefinitionSource.
 * 
 */
public class SecureResourceFilterInvocationDefinitionSource implements FilterInvocationDefinitionSource, InitializingBean {

	private static final Log logger = LogFactory.getLog(SecureResourceFilterInvocationDefinitionSource.class);
	/**
	 * Stays null until afterPropertiesSet runs, so getAttributes must not be called before bean
	 * initialisation.
	 */
	private UrlMatcher urlMatcher;
	// 默认用AntUrlPathMatcher
	private boolean useAntPath = true;
	// 默认大小写不敏感
	private boolean lowercaseComparisons = true;

	private AcegiCacheManager acegiCacheManager; // 注入

	/**
	 * @param useAntPath
	 *            The useAntPath to set.
	 */
	public void setUseAntPath(boolean useAntPath) {
		this.useAntPath = useAntPath;
	}

	public void setLowercaseComparisons(boolean lowercaseComparisons) {
		this.lowercaseComparisons = lowercaseComparisons;
	}

	public void afterPropertiesSet() throws Exception {

		// Regex is built first and replaced by Ant when useAntPath is set. Only two combinations
		// change the case setting: regex with lowercasing on, and Ant with lowercasing off.
		urlMatcher = new RegexUrlPathMatcher();
		if (useAntPath) { // Ant Path Matcher
			urlMatcher = new AntUrlPathMatcher();
		}

		if (lowercaseComparisons) {
			if (!useAntPath) {
				((RegexUrlPathMatcher) urlMatcher).setRequiresLowerCaseUrl(true);
			}
		} else {
			if (useAntPath) {
				((AntUrlPathMatcher) urlMatcher).setRequiresLowerCaseUrl(false);
			}
		}

		// Checked at startup, so a missing cache manager fails bean creation rather than the first
		// request.
		Assert.notNull(this.acegiCacheManager, "acegiCacheManager必须设置");
	}

	/**
	 * 由FilterSecurityInterceptor调用,用以取出本次请求URL被定义的配置属性
	 * 
	 * @return 本次请求URL所对应的ConfigAttributeDefinition,如果在系统URL中找到匹配的URL则以该URL表示,
	 *         由拦截器拦截,否则为null,不拦截
	 */
	public ConfigAttributeDefinition getAttributes(Object filter) throws IllegalArgumentException {
		// supports accepts every class, so only null is rejected here.
		if ((filter == null) || !this.supports(filter.getClass())) {
			throw new IllegalArgumentException("Object must be a FilterInvocation");
		}
		FilterInvocation filterInvocation = (FilterInvocation) filter;
		// The servlet path excludes the context path, path info and query string.
		String url = filterInvocation.getHttpRequest().getServletPath();
		logger.debug("拦截的URL是" + url);

		// 初始化资源缓存
		this.acegiCacheManager.initResourceCache();

		List<Resource> urls = this.acegiCacheManager.getUrlResStrings();

		logger.debug("取出了" + urls.size() + "条URL资源");
		GrantedAuthority[] authorities = new GrantedAuthority[0];
		for (Resource res : urls) {
			// Pattern first, request URL second; the first matching resource wins, so an earlier
			// broad pattern hides later ones.
			if (urlMatcher.pathMatchesUrl(res.getResString(), url)) {
				// 只要本次请求URL与已经初始化好的资源URL相匹配,立即跳出
				logger.debug("查找到匹配资源，资源串是" + res.getResString());
				// The converter takes a list, so the single matched resource is wrapped; "url" is
				// passed as the resource type.
				List<Resource> resList = new ArrayList<Resource>();
				resList.add(res);
				authorities = AuthenticationHelper.convertToGrantedAuthority(resList, "url");
				break;
			}
		}

		// 如果当前请求URL对应于配置的资源URL,则拦截;否则不拦截
		if (authorities.length > 0) {
			// Reached only when the matched resource yields at least one authority; a match with
			// none is treated as no match.
			logger.debug(url + " 资源与系统资源匹配");
			ConfigAttributeEditor configAttrEditor = new ConfigAttributeEditor();
			// The attributes come from the trimmed request URL text, not from the authorities. For
			// "/order/list.do" the editor yields one attribute, "/order/list.do".
			configAttrEditor.setAsText(url.trim());
			return (ConfigAttributeDefinition) configAttrEditor.getValue();
		} else {
			return null;
		}

	}

	public Collection getConfigAttributeDefinitions() {
		return null;
	}

	public boolean supports(Class clazz) {
		return true;
	}

	public AcegiCacheManager getAcegiCacheManager() {
		return acegiCacheManager;
	}

	public void setAcegiCacheManager(AcegiCacheManager acegiCacheManager) {
		this.acegiCacheManager = acegiCacheManager;
	}

	public boolean isUseAntPath() {
		return useAntPath;
	}

}
