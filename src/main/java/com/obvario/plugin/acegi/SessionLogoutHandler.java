/*
 * Logout hook that removes the ending session from the session registry and evicts the user from
 * the user cache so the next login reloads the user. It reads nothing but the Authentication
 * passed in; beanUserService and acegiCacheManager are only stored and exposed through their
 * accessors.
 */
package com.obvario.plugin.acegi;

import com.obvario.srplatform.auth.domain.User;
import com.obvario.srplatform.auth.service.UserService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.Authentication;
import org.springframework.security.concurrent.SessionRegistry;
import org.springframework.security.providers.dao.UserCache;
import org.springframework.security.ui.WebAuthenticationDetails;
import org.springframework.security.ui.logout.LogoutHandler;
import org.springframework.security.userdetails.UserDetails;

public class SessionLogoutHandler implements LogoutHandler {

	private UserCache userCache;
	private UserService beanUserService;
	private SessionRegistry sessionRegistry;
	private AcegiCacheManager acegiCacheManager;

	public void logout(HttpServletRequest request, HttpServletResponse response, Authentication authentication) {
		// 从SessionRegistry中清除该session信息
		if (authentication != null && ((WebAuthenticationDetails) authentication.getDetails()).getSessionId() != null) {
			this.sessionRegistry.removeSessionInformation(((WebAuthenticationDetails) authentication.getDetails()).getSessionId());
		}
		// 从用户缓存中清除该用户
		if (authentication != null && (authentication.getPrincipal() instanceof UserDetails)) {
			// The guard tests for UserDetails but the cast needs the domain User, and its
			// getUsName value must equal the key the user was cached under, or nothing is evicted.
			this.userCache.removeUserFromCache(((User) authentication.getPrincipal()).getUsName());
		}
	}

	public AcegiCacheManager getAcegiCacheManager() {
		return acegiCacheManager;
	}

	public void setAcegiCacheManager(AcegiCacheManager acegiCacheManager) {
		this.acegiCacheManager = acegiCacheManager;
	}

	public SessionRegistry getSessionRegistry() {
		return sessionRegistry;
	}

	public void setSessionRegistry(SessionRegistry sessionRegistry) {
		this.sessionRegistry = sessionRegistry;
	}

	public UserCache getUserCache() {
		return userCache;
	}

	public void setUserCache(UserCache userCache) {
		this.userCache = userCache;
	}

	public UserService getBeanUserService() {
		return beanUserService;
	}

	public void setBeanUserService(UserService beanUserService) {
		this.beanUserService = beanUserService;
	}

}
