package com.obvario.plugin.acegi.webService;

import javax.security.auth.callback.Callback;

import org.apache.ws.security.WSPasswordCallback;
import org.apache.ws.security.WSSecurityException;
import org.apache.ws.security.handler.RequestData;
import org.apache.ws.security.message.token.UsernameToken;
import org.apache.ws.security.validate.UsernameTokenValidator;

/**
 * WSS4J 1.6 asks the callback handler for the stored password of a PasswordText token, while
 * ServerPasswordHandler expects the received password in the callback and compares it itself
 * (the WSS4J 1.5 way). This validator hands the received password to the handler.
 */
public class PasswordTextValidator extends UsernameTokenValidator {

	protected void verifyPlaintextPassword(UsernameToken usernameToken, RequestData data) throws WSSecurityException {
		WSPasswordCallback pc = new WSPasswordCallback(usernameToken.getName(), usernameToken.getPassword(),
				usernameToken.getPasswordType(), WSPasswordCallback.USERNAME_TOKEN, data);
		try {
			data.getCallbackHandler().handle(new Callback[] { pc });
		} catch (Exception e) {
			throw new WSSecurityException(WSSecurityException.FAILED_AUTHENTICATION, null, null, e);
		}
	}
}
