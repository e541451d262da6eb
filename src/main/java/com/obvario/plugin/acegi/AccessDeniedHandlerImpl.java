/*
 * Handles Spring Security access-denied events by storing the exception on the request and
 * rebuilding the requested URL, keeping only the "method" parameter and removing one fixed path
 * segment. When the request has isAJAX=true, it writes a plain-text object holding that URL and a
 * failure flag. Other requests are forwarded to the configured error page with the URL in the
 * "result" attribute, and get a 403 only if the response is still uncommitted. setErrorPage
 * accepts null or a path starting with "/".
 */
package com.obvario.plugin.acegi;

import com.obvario.core.context.FrameMessageResource;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.security.AccessDeniedException;
import org.springframework.security.ui.AccessDeniedHandler;
import org.springframework.stereotype.Repository;

@Repository
public class AccessDeniedHandlerImpl implements AccessDeniedHandler {
	public static final String SPRING_SECURITY_ACCESS_DENIED_EXCEPTION_KEY = "SPRING_SECURITY_403_EXCEPTION";

	protected static final Log logger = LogFactory
			.getLog(AccessDeniedHandlerImpl.class);

	@Autowired(required = true)
	@Qualifier("frameMessageResource")
	protected FrameMessageResource messageSource;

	private String errorPage;

	public void handle(ServletRequest request, ServletResponse response,
			AccessDeniedException accessDeniedException) throws IOException,
			ServletException {
		HttpServletRequest httpRequest = (HttpServletRequest) request;
		httpRequest.setAttribute(SPRING_SECURITY_ACCESS_DENIED_EXCEPTION_KEY,
				accessDeniedException);
		
		StringBuilder urlBuilder = new StringBuilder(httpRequest.getRequestURL());
		String method = httpRequest.getParameter("method");
		if(method != null){
			urlBuilder.append("?").append("method=").append(method);
		}
		// replace removes every occurrence of the segment, wherever it appears in the URL.
		String url = urlBuilder.toString().replace("/view/pages/projpurch/prototype/system", "");
		String isAJAX = request.getParameter("isAJAX");
		if(isAJAX != null && isAJAX.equals("true")){
			StringBuilder sb = new StringBuilder();
			sb.append("{'").append("result").append("':'")
					.append("").append(StringEscapeUtils.escapeJavaScript(url)).append("',");
			if (logger.isDebugEnabled()) {
				sb.append("'debug':true,");
			}
			sb.append("'failure':true");
			sb.append("}");
			response.setContentType("text/plain;charset=UTF-8");
			response.getWriter().print(sb.toString());
		} else{
			// With no error page configured, this branch is skipped and the request falls straight
			// through to the 403.
			if (errorPage != null) {
				httpRequest.setAttribute("result", url);
				RequestDispatcher rd = request.getRequestDispatcher(errorPage);
				rd.forward(httpRequest, response);
			}
			// A forward normally commits the response, which skips sendError; without a forward,
			// the 403 carries the exception message.
			if (!response.isCommitted()) {
				((HttpServletResponse) response).sendError(
						HttpServletResponse.SC_FORBIDDEN, accessDeniedException.getMessage());
			}
		}
	}
	
	public void setErrorPage(String errorPage) {
		// null is allowed and means no error page.
		if ((errorPage != null) && !errorPage.startsWith("/")) {
			throw new IllegalArgumentException("errorPage must begin with '/'");
		}

		this.errorPage = errorPage;
	}
}
