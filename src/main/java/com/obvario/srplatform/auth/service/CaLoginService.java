/*
 * Declares an empty service interface with no methods and no parent type.
 */
package com.obvario.srplatform.auth.service;

public interface CaLoginService{

}
