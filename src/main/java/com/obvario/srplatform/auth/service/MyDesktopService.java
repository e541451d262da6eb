/*
 * Binds the generic base service to MyDesktop without adding any methods.
 */
package com.obvario.srplatform.auth.service;

import com.obvario.core.service.BaseGenericService;
import com.obvario.srplatform.auth.domain.MyDesktop;

public interface MyDesktopService extends BaseGenericService<MyDesktop>{

}
