/*
 * Tracks online users in the servlet context from Spring Security events. A successful interactive
 * login stamps the principal with the session id, remote address and login time. It then saves a
 * login log, stores the session under its own id, and adds the user to the shared "userNames" set.
 * A destroyed session removes both entries by matching session ids.
 */
package com.obvario.plugin.acegi;

import com.obvario.srplatform.auth.domain.User;
import com.obvario.srplatform.logs.domain.LoginLogs;
import com.obvario.srplatform.logs.service.LoginLogsService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.security.event.authentication.InteractiveAuthenticationSuccessEvent;
import org.springframework.security.ui.WebAuthenticationDetails;
import org.springframework.security.ui.session.HttpSessionDestroyedEvent;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 在线用户: 登录成功时写登录日志, 把用户放入servlet-context的userNames, 把session放在以其id为名的属性下;
 * session结束时移除.
 */
public class OnlineUserListener implements ApplicationListener<ApplicationEvent> {

	@Autowired(required = true)
	@Qualifier("loginLogsServiceImpl")
	private LoginLogsService loginLogsService;

	public void onApplicationEvent(ApplicationEvent event) {
		if (event instanceof InteractiveAuthenticationSuccessEvent) {
			login((InteractiveAuthenticationSuccessEvent) event);
		} else if (event instanceof HttpSessionDestroyedEvent) {
			logout(((HttpSessionDestroyedEvent) event).getSession());
		}
	}

	private void login(InteractiveAuthenticationSuccessEvent event) {
		User user = (User) event.getAuthentication().getPrincipal();
		WebAuthenticationDetails details = (WebAuthenticationDetails) event.getAuthentication().getDetails();
		// The session comes from the request bound to the current thread, so login must run on the
		// request thread. currentRequestAttributes throws when no request is bound.
		HttpSession session = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest()
				.getSession();
		Date now = new Date();
		user.setSessionId(session.getId());
		user.setIp(details.getRemoteAddress());
		// The login time is stored as text in yyyy-MM-dd HH:mm:ss, while the log gets the same
		// instant as a Date.
		user.setLoginTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));

		LoginLogs loginLogs = new LoginLogs();
		loginLogs.setUser(user);
		loginLogs.setLgnInTime(now);
		loginLogsService.save(loginLogs);
		// This is read after save, so it relies on save having assigned the log its id.
		user.setLatestCurrentLoginLogsId(loginLogs.getObjId());

		ServletContext context = session.getServletContext();
		// The session id is used as the attribute name, so a session can be looked up by its id.
		context.setAttribute(session.getId(), session);
		// Set semantics apply: a user equal to one already in the set is not added again.
		getUserNames(context).add(user);
	}

	private void logout(HttpSession session) {
		ServletContext context = session.getServletContext();
		context.removeAttribute(session.getId());
		// CopyOnWriteArraySet iterates over a snapshot, so removing during this loop does not
		// throw.
		for (User user : getUserNames(context)) {
			if (session.getId().equals(user.getSessionId())) {
				getUserNames(context).remove(user);
			}
		}
	}

	/**
	 * Synchronized on the class, so two threads cannot each create and store their own set. The
	 * copy-on-write set then handles concurrent adds and removes.
	 */
	@SuppressWarnings("unchecked")
	private static synchronized Set<User> getUserNames(ServletContext context) {
		Set<User> users = (Set<User>) context.getAttribute("userNames");
		if (users == null) {
			users = new CopyOnWriteArraySet<User>();
			context.setAttribute("userNames", users);
		}
		return users;
	}
}
