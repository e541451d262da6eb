/*
 * Authenticates a username/password token, checking a user cache first and a
 * FrameUserDetailsService second. On a cache hit the presented password is checked here against
 * the cached encoded password. On a miss the password is encoded and passed to the service with
 * the username, and the service decides whether it matches. The account status flags are then
 * checked in a fixed order, and only a user who passes them all is added to or refreshed in the
 * cache before the success token is built.
 */
package com.obvario.plugin.acegi;

import com.obvario.srplatform.auth.service.UserService;
import com.obvario.srplatform.common.exceptions.UserPassWordErrorException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.dao.DataAccessException;
import org.springframework.security.AccountExpiredException;
import org.springframework.security.Authentication;
import org.springframework.security.AuthenticationException;
import org.springframework.security.BadCredentialsException;
import org.springframework.security.CredentialsExpiredException;
import org.springframework.security.DisabledException;
import org.springframework.security.LockedException;
import org.springframework.security.providers.UsernamePasswordAuthenticationToken;
import org.springframework.security.providers.dao.DaoAuthenticationProvider;
import org.springframework.security.providers.encoding.PasswordEncoder;
import org.springframework.security.userdetails.UserDetails;
import org.springframework.security.userdetails.UsernameNotFoundException;
import org.springframework.util.Assert;

/**
 *<p>
 * 自定义的AuthenticationProvider, 用来实现获取用户帐号信息的方式.
 *</p>
 */
public class FrameDaoAuthenticationProvider extends DaoAuthenticationProvider {

  private static final Log logger =
    LogFactory.getLog(FrameDaoAuthenticationProvider.class);

  // ~ Instance fields
  // ================================================================================================

  private AcegiCacheManager acegiCacheManager;

  private PasswordEncoder passwordEncoder;

  private FrameUserDetailsService userDetailsService;

  /**
   * When true, the success token carries the username string as principal instead of the
   * UserDetails object.
   */
  private boolean forcePrincipalAsString = false;

  /**
   * Optional injection: if no bean with this qualifier exists, startup continues and the field
   * stays null.
   */
  @Autowired(required = false)
  @Qualifier("userServiceImpl")
  private UserService userServiceImpl;

  /**
   * Each Assert.notNull throws IllegalArgumentException with its message when that collaborator
   * was not injected, so a misconfigured provider fails at startup instead of on the first login.
   */
  public final void doAfterPropertiesSet() throws Exception {
    Assert.notNull(acegiCacheManager, "acegiCacheManager必须设置!");
    Assert.notNull(userDetailsService, "userDetailsService必须设置!");
    Assert.notNull(passwordEncoder, "passwordEncoder必须设置!");
  }

  /**
   * 覆盖此方法实现用户认证, 认证不通过则抛出<tt>AuthenticationException</tt>.
   * @param   authentication
   * @return   Authentication对象
   * @exception  com.obvario.srplatform.common.exceptions.UserPassWordErrorException
   * 密码错误异常
   */
  public Authentication authenticate(Authentication authentication)
    throws UsernameNotFoundException, DataAccessException,
    UserPassWordErrorException {
    Assert.isInstanceOf(UsernamePasswordAuthenticationToken.class,
      authentication, messages.getMessage(
        "AbstractUserDetailsAuthenticationProvider.onlySupports",
        "Only UsernamePasswordAuthenticationToken is supported"));

    // Determine username
    String username = (authentication.getPrincipal() == null) ? "没有用户"
      : authentication.getName();

    // A null principal is replaced by a fixed placeholder name, which is then looked up like a
    // real one. The flag stays true only when the cache returns a user, and it decides between
    // addUser and updateUser at the end.
    boolean cacheWasUsed = true;
    UserDetails user = acegiCacheManager.getUser(username);

    if (user == null) {
      cacheWasUsed = false;

      try {
        // No password comparison happens on this path: loadUser sends the encoded password to the
        // service, which is documented to throw UserPassWordErrorException on a mismatch.
        user = loadUser(username, (UsernamePasswordAuthenticationToken) authentication);
      }
      catch (UserPassWordErrorException e) {
        throw e;
      }
      catch (UsernameNotFoundException e) {
        throw e;
      }
      catch (DataAccessException e) {
        throw e;
      }
      // Turns a null from the service into an IllegalArgumentException instead of a later
      // NullPointerException.
      Assert.notNull(user, "retrieveUser returned null - a violation of the interface contract");
      logger.info("成功从数据库中得到帐号信息!");
    }
    else {
      logger.info("成功从CACHE中得到帐号信息!");
      // Cached users are checked here because the service is skipped. The raw credentials are
      // compared with the stored encoded password using a null salt, and null credentials would
      // raise NullPointerException at toString.
      String notCodePassword = authentication.getCredentials().toString();
      if (!passwordEncoder.isPasswordValid(user.getPassword(), notCodePassword, null)) {
        throw new UserPassWordErrorException("密码错误");
      }
    }

    // The four status checks run in this order, so an account that is both locked and disabled
    // reports LockedException. Each throws before the cache is touched, so a user who fails one is
    // not cached.
    if (!user.isAccountNonLocked()) {
      logger.error("用户帐号被锁定!");
      throw new LockedException(messages.getMessage(
        "AbstractUserDetailsAuthenticationProvider.locked", "用户帐号被锁定!"), user);
    }

    if (!user.isEnabled()) {
      logger.error("用户帐号被禁用!");
      throw new DisabledException(messages.getMessage(
        "AbstractUserDetailsAuthenticationProvider.disabled", "用户帐号被禁用!"), user);
    }

    if (!user.isAccountNonExpired()) {
      logger.error("用户帐号已过期!");
      throw new AccountExpiredException(
        messages.getMessage("AbstractUserDetailsAuthenticationProvider.expired",
          "用户帐号已过期!"), user);
    }

    if (!user.isCredentialsNonExpired()) {
      logger.error("帐号密码已过期!");
      throw new CredentialsExpiredException(
        messages.getMessage("AbstractUserDetailsAuthenticationProvider.credentialsExpired",
          "帐号密码已过期!"), user);
    }

    // A miss adds the freshly loaded user; a hit re-stores the same object keyed by its own
    // username.
    if (!cacheWasUsed) {
      acegiCacheManager.addUser(user);
      logger.info("帐号信息成功保存进CACHE!");
    }
    else {
      acegiCacheManager.updateUser(user.getUsername(), user);
      logger.info("成功更新CACHE中帐号信息!");
    }

    Object principalToReturn = user;

    if (forcePrincipalAsString) {
      principalToReturn = user.getUsername();
    }
    // The base class builds the authenticated token from this principal, the request's credentials
    // and details, and the user's authorities.
    return createSuccessAuthentication(principalToReturn, authentication, user);
  }

  /**
   * 查询数据库中的帐号信息
   * @param   username 帐号
   * @param   authentication 登录信息
   * @return   UserDetails对象
   * @throws   UsernameNotFoundException, DataAccessException, UserPassWordErrorException
   */
  private UserDetails loadUser(String username,
    UsernamePasswordAuthenticationToken authentication)
    throws UsernameNotFoundException, DataAccessException,
    UserPassWordErrorException {
    UserDetails loadedUser;
    // The raw password is encoded with no salt, and the service receives only this encoded form.
    String notCodePassword = authentication.getCredentials().toString();
    String codePassword = passwordEncoder.encodePassword(notCodePassword, null);
    try {
      logger.debug("用户输入的用户名是：" + username);

      loadedUser = this.userDetailsService.loadUserByUsername(username, codePassword);

      logger.debug("从数据取数据完毕! " + "用户信息：" + loadedUser);
    }
    catch (DataAccessException repositoryProblem) {

      // Each catch only logs the exception type at debug level and rethrows it unchanged.
      logger.debug("DataAccessException");

      throw repositoryProblem;
    }
    catch (UsernameNotFoundException notFound) {

      logger.debug("UsernameNotFoundException");

      throw notFound;
    }
    catch (UserPassWordErrorException upw) {

      logger.debug("UserPassWordErrorException");

      throw upw;
    }

    return loadedUser;
  }

  /**
   * 用户密码验证
   * @param userDetails
   * @param authentication
   * @throws AuthenticationException
   */
  protected void additionalAuthenticationChecks(UserDetails userDetails,
    UsernamePasswordAuthenticationToken authentication)
    throws AuthenticationException {
    // A missing password and a mismatch both throw BadCredentialsException with the same message,
    // so callers cannot tell the two cases apart.
    Object salt = null;
    if (authentication.getCredentials() == null) {
      throw new BadCredentialsException(messages.getMessage(
        "AbstractUserDetailsAuthenticationProvider.badCredentials", "错误的密码"),
        userDetails);
    }

    String presentedPassword = (authentication.getCredentials() == null) ? ""
      : authentication.getCredentials().toString();

    if (!passwordEncoder.isPasswordValid(userDetails.getPassword(),
      presentedPassword, salt)) {
      throw new BadCredentialsException(messages.getMessage(
        "AbstractUserDetailsAuthenticationProvider.badCredentials", "错误的密码"),
        userDetails);
    }
  }

  public boolean isForcePrincipalAsString() {
    return forcePrincipalAsString;
  }

  public void setForcePrincipalAsString(boolean forcePrincipalAsString) {
    this.forcePrincipalAsString = forcePrincipalAsString;
  }

  public void setAcegiCacheManager(AcegiCacheManager acegiCacheManager) {
    this.acegiCacheManager = acegiCacheManager;
  }

  public AcegiCacheManager getAcegiCacheManager() {
    return acegiCacheManager;
  }

  public PasswordEncoder getPasswordEncoder() {
    return passwordEncoder;
  }

  public void setPasswordEncoder(PasswordEncoder passwordEncoder) {
    this.passwordEncoder = passwordEncoder;
  }

  public void setUserDetailsService(
    FrameUserDetailsService userDetailsService) {
    this.userDetailsService = userDetailsService;
  }
}
