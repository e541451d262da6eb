/*
 * Server-side WSS4J password callback that accepts exactly one user name and password pair, both
 * read from the properties file when the handler is constructed. A request passes only if its
 * UsernameToken identifier is that user and the password it carries matches exactly; otherwise a
 * SecurityException stops processing.
 */
package com.obvario.plugin.acegi.webService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;

import org.apache.ws.security.WSPasswordCallback;

/** 服务器, 校验密码 */
public class ServerPasswordHandler implements CallbackHandler {

	private Map<String, String> passwords = new HashMap<String, String>();

	public ServerPasswordHandler() {
		LoadCasSystemInformation load=new LoadCasSystemInformation();
		String userName=load.getLabel("wssusername");
		String password=load.getLabel("wsspassword");
		passwords.put(userName, password);
	}

	public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
		// Only the first callback in the array is examined.
		WSPasswordCallback pc = (WSPasswordCallback) callbacks[0];
		String id = pc.getIdentifier();
		if (passwords.containsKey(id)) {
			// Plain string comparison of the password received in the token with the stored one.
			if (!pc.getPassword().equals(passwords.get(id)))
				throw new SecurityException("wrong password");
		} else {
			throw new SecurityException("wrong username");
		}
	}
}
