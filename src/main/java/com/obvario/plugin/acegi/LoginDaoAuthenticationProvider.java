/*
 * Authenticates a Spring Security username/password request by looking up the account by a user
 * name carried in the request's details, without comparing any password. authenticate asks the
 * cache manager first and falls back to the user details service through loadUser on a miss. It
 * then rejects locked, disabled, expired or credential-expired accounts. An account that passes is
 * added to the cache after a load, or written back after a hit, and a success token is built from
 * it.
 */
package com.obvario.plugin.acegi;

import com.obvario.srplatform.common.exceptions.UserPassWordErrorException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.security.AccountExpiredException;
import org.springframework.security.Authentication;
import org.springframework.security.CredentialsExpiredException;
import org.springframework.security.DisabledException;
import org.springframework.security.LockedException;
import org.springframework.security.providers.UsernamePasswordAuthenticationToken;
import org.springframework.security.providers.dao.DaoAuthenticationProvider;
import org.springframework.security.providers.encoding.Md5PasswordEncoder;
import org.springframework.security.userdetails.UserDetails;
import org.springframework.security.userdetails.UsernameNotFoundException;
import org.springframework.util.Assert;

/**
 * 自定义的AuthenticationProvider, 按认证详情中的用户名获取用户帐号信息, 不校验密码.
 */

public class LoginDaoAuthenticationProvider extends
  DaoAuthenticationProvider {

  private static final Log logger = LogFactory.getLog(FrameDaoAuthenticationProvider.class);

  // ~ Instance fields
  // ================================================================================================

  private AcegiCacheManager acegiCacheManager;

  /**
   * This is separate from the base provider's own user details service, and loadUser calls only
   * this one.
   */
  private FrameUserDetailsService userDetailsService;

  private boolean forcePrincipalAsString = false;

  /**
   * The base provider's afterPropertiesSet runs this hook. It fails startup if either collaborator
   * is missing, since authenticate uses both without null checks.
   */
  public final void doAfterPropertiesSet() throws Exception {
    Assert.notNull(acegiCacheManager, "acegiCacheManager必须设置!");
    Assert.notNull(userDetailsService, "userDetailsService必须设置!");
  }

  /**
   * 覆盖此方法实现用户认证, 认证不通过则抛出<tt>AuthenticationException</tt>.
   */
  public Authentication authenticate(Authentication authentication)
    throws UsernameNotFoundException, DataAccessException,
    UserPassWordErrorException {
    // Any other token type fails here with an IllegalArgumentException before the details are
    // read.
    Assert.isInstanceOf(UsernamePasswordAuthenticationToken.class, authentication, messages.getMessage(
        "AbstractUserDetailsAuthenticationProvider.onlySupports",
        "Only UsernamePasswordAuthenticationToken is supported"));

    // Determine username
    FrameWebUserNameAuthenticationDetails details = (FrameWebUserNameAuthenticationDetails)authentication.getDetails();
    // The user name comes from the details object, not the token's principal. The details must
    // therefore be a FrameWebUserNameAuthenticationDetails, or the cast above throws
    // ClassCastException.
    String username = details.getUserName();

    // The status checks below run for cache hits too. This flag later chooses between adding and
    // updating the cache entry.
    boolean cacheWasUsed = true;
    UserDetails user = acegiCacheManager.getUser(username);

    if (user == null) {
      cacheWasUsed = false;

      try {
        // Each of the three declared exceptions propagates unchanged, so a failed load caches
        // nothing.
        user = loadUser(username);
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
      Assert.notNull(user, "retrieveUser returned null - a violation of the interface contract");
      logger.info("成功从数据库中得到帐号信息!");
    }
    // The checks run in a fixed order, so an account that is both locked and disabled reports
    // LockedException. An account failing any check is neither cached nor re-cached.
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
      throw new AccountExpiredException(messages.getMessage("AbstractUserDetailsAuthenticationProvider.expired",
        "用户帐号已过期!"), user);
    }

    if (!user.isCredentialsNonExpired()) {
      logger.error("帐号密码已过期!");
      throw new CredentialsExpiredException(messages.getMessage(
        "AbstractUserDetailsAuthenticationProvider.credentialsExpired", "帐号密码已过期!"),
        user);
    }

    if (!cacheWasUsed) {
      acegiCacheManager.addUser(user);
      logger.info("帐号信息成功保存进CACHE!");
    }
    else {
      // A hit is written back under the account's own user name, not the name read from the
      // details.
      acegiCacheManager.updateUser(user.getUsername(), user);
      logger.info("成功更新CACHE中帐号信息!");
    }

    Object principalToReturn = user;

    // With the flag set, the returned authentication holds the user name string as principal
    // instead of the UserDetails object.
    if (forcePrincipalAsString) {
      principalToReturn = user.getUsername();
    }
    // The base class builds the success token from this principal, the incoming request and the
    // account.
    return createSuccessAuthentication(principalToReturn, authentication,
      user);
  }

  /**
   * Calls the injected service once. Each catch only logs the exception type at debug level and
   * rethrows it, so callers receive the original exception.
   */
  private UserDetails loadUser(String username)
    throws UsernameNotFoundException, DataAccessException,
    UserPassWordErrorException {
    UserDetails loadedUser;
    try {
      logger.debug("用户输入的用户名是：" + username);
      loadedUser = this.userDetailsService.loadUserByUsername(username);
      logger.debug("从数据取数据完毕! " + "用户信息：" + loadedUser);
    }
    catch (DataAccessException repositoryProblem) {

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

  public void setUserDetailsService(
    FrameUserDetailsService userDetailsService) {
    this.userDetailsService = userDetailsService;
  }

  /**
   * Standalone entry point that prints the unsalted MD5 encoding of the password "1".
   * Authentication never calls it.
   */
  public static void main(String[] arg) {
    Md5PasswordEncoder encoder = new Md5PasswordEncoder();
    System.out.println(encoder.encodePassword("1", null));
  }
}
