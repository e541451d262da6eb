package com.obvario.plugin.acegi;

/**
 * Marker interface with no members; AuthenticationServiceHibernate implements it.
 */
public interface AuthenticationService {
}
