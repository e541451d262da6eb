/*
 * A login filter that attaches FrameWebUserNameAuthenticationDetails to each username/password
 * request and stores the configured default login URL in the session after a successful login.
 * setDetails chooses the details type. successfulAuthentication passes control to the base class,
 * so its normal success handling, including the onSuccessfulAuthentication callback below, still
 * runs; the other hooks only log.
 */
package com.obvario.plugin.acegi;

import com.obvario.core.utils.locator.ServiceLocator;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.Authentication;
import org.springframework.security.AuthenticationException;
import org.springframework.security.providers.UsernamePasswordAuthenticationToken;
import org.springframework.security.ui.AuthenticationDetailsSource;
import org.springframework.security.ui.webapp.AuthenticationProcessingFilter;

/**
 * <p>
 * 前台登录过滤器子类, 用来设置defaultLoginUrl, onSuccessfulAuthentication方法回调的时候把
 * 这个url设置到session中去
 * </p>
 */
public class FrameLoginAuthenticationProcessingFilter extends AuthenticationProcessingFilter {

  /**
   * 默认登录地址
   */
  private String defaultLoginUrl;

  public String getDefaultLoginUrl() {
    return defaultLoginUrl;
  }

  public void setDefaultLoginUrl(String defaultLoginUrl) {
    this.defaultLoginUrl = defaultLoginUrl;
  }

  /**
   *缺省服务定位器
   */
  private ServiceLocator serviceLocator;

  public ServiceLocator getServiceLocator() {
    return serviceLocator;
  }

  public void setServiceLocator(ServiceLocator serviceLocator) {
    this.serviceLocator = serviceLocator;
  }

  /**
   * Must stay declared before authenticationDetailsSource: field initializers run in textual
   * order, and the next field takes this object, so swapping them would leave that field null.
   */
  WebAuthenticationDetailsSource webAuthenticationDetailsSource = new WebAuthenticationDetailsSource();

  protected AuthenticationDetailsSource authenticationDetailsSource = webAuthenticationDetailsSource;

  /**
   * 设置事件源
   */
  protected void setDetails(HttpServletRequest request, UsernamePasswordAuthenticationToken authRequest) {
    // Selects the details class on the shared source before each build, so the token's details are
    // FrameWebUserNameAuthenticationDetails, which LoginDaoAuthenticationProvider casts to.
    webAuthenticationDetailsSource.setClazz(FrameWebUserNameAuthenticationDetails.class);
    authRequest.setDetails(authenticationDetailsSource.buildDetails(request));
  }

  @Override
  protected void successfulAuthentication(HttpServletRequest request,
    HttpServletResponse response, Authentication authResult) throws IOException, ServletException {
    logger.debug("进入userNamelogin........successfulAuthentication" );
    super.successfulAuthentication(request, response, authResult);
  }

  /**
   * 重写登录成功的回调事件,这里向Session中设置默认登录地址
   */
  @Override
  protected void onSuccessfulAuthentication(HttpServletRequest request,
    HttpServletResponse response, Authentication authResult) throws IOException {
    logger.debug("进入userNamelogin........onSuccessfulAuthentication" );
    // getSession() creates a session when none exists; if no default URL was configured, the
    // attribute is set to null.
    request.getSession().setAttribute("defaultLoginUrl", defaultLoginUrl);
  }

  @Override
  protected void onPreAuthentication(HttpServletRequest request,
    HttpServletResponse response) throws AuthenticationException, IOException {
    logger.debug("进入userNamelogin........onPreAuthentication" );
  }

  @Override
  protected void onUnsuccessfulAuthentication(HttpServletRequest request,
    HttpServletResponse response, AuthenticationException failed)
    throws IOException {
    // Failures are only logged; no session state changes here.
    logger.debug("进入userNamelogin........onUnsuccessfulAuthentication" );
  }

}
