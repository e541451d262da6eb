/*
 * Web authentication details that record the user name from the CAS assertion that the CAS client
 * filter keeps in the session; LoginDaoAuthenticationProvider reads it as the login name.
 */
package com.obvario.plugin.acegi;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.jasig.cas.client.util.AbstractCasFilter;
import org.jasig.cas.client.validation.Assertion;
import org.springframework.security.ui.WebAuthenticationDetails;

/**
 * <p>
 *  WEB 认证事件<br>
 *  保存CAS客户端过滤器放入Session中的用户名.
 * </p>
 */
public class FrameWebUserNameAuthenticationDetails extends
  WebAuthenticationDetails {

  private String userName;

  public FrameWebUserNameAuthenticationDetails(HttpServletRequest request) {
    super(request);
  }

  protected void doPopulateAdditionalInformation(HttpServletRequest request) {
    // getSession() creates a session when none exists. Without a stored assertion the user name
    // stays null, and that null reaches the provider's cache lookup unchanged.
    HttpSession session = request.getSession();
    Assertion assertion = (Assertion) session.getAttribute(AbstractCasFilter.CONST_CAS_ASSERTION);
    userName = assertion == null ? null : assertion.getPrincipal().getName();
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

}
