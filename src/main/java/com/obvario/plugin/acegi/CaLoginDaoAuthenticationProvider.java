/*
 * Authentication provider for CA certificate login. It ignores the submitted name and password and
 * reads caKey from FrameWebAuthenticationDetails. The user is loaded through
 * FrameUserDetailsService.loadUserByUsrCaSn and passed through the parent's pre- and
 * post-authentication checks. A success token is then built from the original request. Because
 * additionalAuthenticationChecks is empty, no credential comparison takes place.
 */
package com.obvario.plugin.acegi;

import com.obvario.srplatform.common.exceptions.CaNotBindException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.security.Authentication;
import org.springframework.security.AuthenticationException;
import org.springframework.security.providers.UsernamePasswordAuthenticationToken;
import org.springframework.security.providers.dao.DaoAuthenticationProvider;
import org.springframework.security.userdetails.UserDetails;
import org.springframework.util.Assert;

public class CaLoginDaoAuthenticationProvider extends DaoAuthenticationProvider{

	private static final Log logger = LogFactory
			.getLog(CaLoginDaoAuthenticationProvider.class);

	private AcegiCacheManager acegiCacheManager;
	private FrameUserDetailsService userDetailsService;
	private boolean forcePrincipalAsString = false;

	@Override
	public final void doAfterPropertiesSet() throws Exception {
		Assert.notNull(this.acegiCacheManager, "acegiCacheManager必须设置!");
		Assert.notNull(this.userDetailsService, "userDetailsService必须设置!");
	}

	@SuppressWarnings("deprecation")
	@Override
	public Authentication authenticate(Authentication authentication)
			throws AuthenticationException {
		Assert.isInstanceOf(UsernamePasswordAuthenticationToken.class,
				authentication, messages.getMessage(
						"AbstractUserDetailsAuthenticationProvider.onlySupports",
						"Only AbstractAuthenticationToken is supported"));

		UserDetails user = null;
		try {
			// The details must be FrameWebAuthenticationDetails, or the cast throws
			// ClassCastException. A null caKey is passed on to the query unchanged.
			FrameWebAuthenticationDetails details = (FrameWebAuthenticationDetails)authentication.getDetails();
			String caKey = details.getCaKey();
			user = this.loadUserByUsrCaSn(caKey);
		}catch (CaNotBindException notBind) {
			throw notBind;
		}

		// The loader throws when nothing is found, so this assertion guards only against a null
		// return.
		Assert.notNull(user,
				"retrieveUser returned null - a violation of the interface contract");
		logger.info("成功从数据库中得到帐号信息!");
		// 与密码登录相同: 锁定、禁用、过期的帐号不能登录
		getPreAuthenticationChecks().check(user);
		getPostAuthenticationChecks().check(user);

		Object principalToReturn = user;

		// When enabled, the token's principal is just the username String instead of the
		// UserDetails object.
		if (this.forcePrincipalAsString) {
			principalToReturn = user.getUsername();
		}

		// The parent builds the token from the user's authorities and the original
		// authentication's details.
		return createSuccessAuthentication(principalToReturn, authentication, user);
	}

	@Override
	protected void additionalAuthenticationChecks(UserDetails userDetails,
			UsernamePasswordAuthenticationToken authentication)
			throws AuthenticationException {
		// UNUSED.
	}

	/**
	 * @return the forcePrincipalAsString
	 */
	public boolean isForcePrincipalAsString() {
		return forcePrincipalAsString;
	}

	/**
	 * @param forcePrincipalAsString the forcePrincipalAsString to set
	 */
	public void setForcePrincipalAsString(boolean forcePrincipalAsString) {
		this.forcePrincipalAsString = forcePrincipalAsString;
	}

	/**
	 * @param acegiCacheManager the acegiCacheManager to set
	 */
	public void setAcegiCacheManager(AcegiCacheManager acegiCacheManager) {
		this.acegiCacheManager = acegiCacheManager;
	}

	/**
	 * @return the acegiCacheManager
	 */
	public AcegiCacheManager getAcegiCacheManager() {
		return acegiCacheManager;
	}

	public void setUserDetailsService(
			FrameUserDetailsService userDetailsService) {
		this.userDetailsService = userDetailsService;
	}


	private UserDetails loadUserByUsrCaSn(String usrCaSn)
			throws CaNotBindException{

		UserDetails loadedUser;
		try {
			logger.debug("用户输入的CA值是："+usrCaSn);
			// The caught CaNotBindException is logged and rethrown unchanged. Any other exception,
			// including UsernameNotFoundException, propagates without this log line.
			loadedUser = userDetailsService.loadUserByUsrCaSn(usrCaSn);
			logger.debug("从数据取数据完毕! 用户信息："+loadedUser.toString());
		} catch (CaNotBindException repositoryProblem) {
			logger.debug("CaNotBindException");
			throw repositoryProblem;
		}
		return loadedUser;
	}

}
