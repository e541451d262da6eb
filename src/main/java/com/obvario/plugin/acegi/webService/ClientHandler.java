/*
 * Client-side WSS4J callback handler that supplies the UsernameToken password, only for the
 * configured user name.
 */
package com.obvario.plugin.acegi.webService;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;

import org.apache.ws.security.WSPasswordCallback;

/** 客户端, 为 UsernameToken 提供密码 */
public class ClientHandler implements CallbackHandler {

	/**
	 * 用户为 sys/CxfWebServiceUrl.properties 的 wssusername 时, 密码取自 wsspassword
	 */
	public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
		for (Callback callback : callbacks) {
			if (!(callback instanceof WSPasswordCallback)) {
				// Any callback type other than WSPasswordCallback aborts the whole batch.
				throw new UnsupportedCallbackException(callback);
			}
			WSPasswordCallback pc = (WSPasswordCallback) callback;
			// Other identifiers leave the password unset. Both labels are read again through
			// CxfWebServiceUtil on every call.
			if (pc.getIdentifier() != null && pc.getIdentifier().equals(CxfWebServiceUtil.getLabel("wssusername"))) {
				pc.setPassword(CxfWebServiceUtil.getLabel("wsspassword"));
			}
		}
	}
}
