/*
 * Web authentication details that also capture the usrCaSn request parameter as a CA key; the base
 * constructor triggers doPopulateAdditionalInformation.
 */
package com.obvario.plugin.acegi;

import javax.servlet.http.HttpServletRequest;

import org.springframework.security.ui.WebAuthenticationDetails;

/**
 *<p>
 * 缺省web认证事件处理类, 保存请求参数usrCaSn中的CA号
 *</p>
 */
public class FrameWebAuthenticationDetails extends WebAuthenticationDetails {
  private String caKey;

  public FrameWebAuthenticationDetails(HttpServletRequest request) {
    super(request);
  }

  protected void doPopulateAdditionalInformation(HttpServletRequest request) {
    // Null when the request has no usrCaSn parameter.
    caKey = request.getParameter("usrCaSn");
  }

  public String getCaKey() {
    return caKey;
  }

  public void setCaKey(String caKey) {
    this.caKey = caKey;
  }
}
