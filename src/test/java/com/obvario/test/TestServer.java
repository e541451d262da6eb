/*
 * Starts the webapp in embedded Jetty on a free local port the first time a test asks for a URL or
 * a bean, and keeps it running for the rest of the JVM. url and bean both call the synchronized
 * start, which returns at once when server is already set, so callers need no set-up order. JSP
 * support comes from the Jasper initializer wired in by hand, and a startup error of the webapp
 * fails the first caller.
 */
package com.obvario.test;

import java.net.InetSocketAddress;
import java.util.Collections;

import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * The webapp (src/main/webapp with the compiled classes) in an embedded Jetty, started once for all tests.
 */
public final class TestServer {

	private static Server server;
	private static WebAppContext webapp;
	private static int port;

	private TestServer() {
	}

	private static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			// Port 0 lets the operating system pick a free port, which is read back after start.
			server = new Server(new InetSocketAddress("127.0.0.1", 0));
			webapp = new WebAppContext("src/main/webapp", "/");
			// Parent-first loading makes the webapp prefer the test classpath's classes over any
			// of its own.
			webapp.setParentLoaderPriority(true);
			// Only jars named like jstl-*.jar on the container classpath are scanned, so the JSPs
			// find their tag libraries.
			webapp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/jstl-[^/]*\\.jar$");
			webapp.setAttribute("org.eclipse.jetty.containerInitializers",
					Collections.singletonList(new ContainerInitializer(new JettyJasperInitializer(), null)));
			webapp.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
			webapp.addBean(new ServletContainerInitializersStarter(webapp), true);
			// A failing context start then throws out of server.start and surfaces as the
			// IllegalStateException below, instead of leaving a webapp that answers 503.
			webapp.setThrowUnavailableOnStartupException(true);
			server.setHandler(webapp);
			server.start();
			// The first connector is the one built from the address above, and its local port is
			// the one chosen at bind time.
			port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		} catch (Exception e) {
			throw new IllegalStateException("the webapp did not start", e);
		}
	}

	/** the absolute URL of a path of the running webapp */
	public static String url(String path) {
		start();
		return "http://127.0.0.1:" + port + path;
	}

	/** a bean of the running webapp's root Spring context */
	@SuppressWarnings("unchecked")
	public static <T> T bean(String name) {
		start();
		// getRequiredWebApplicationContext throws if there is no root context; the cast is
		// unchecked, so a wrong type fails only where the caller uses the result.
		return (T) WebApplicationContextUtils.getRequiredWebApplicationContext(webapp.getServletContext()).getBean(name);
	}
}
