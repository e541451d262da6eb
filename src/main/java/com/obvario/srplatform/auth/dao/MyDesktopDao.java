/*
 * Data access for MyDesktop records, using only the generic DAO operations.
 */
package com.obvario.srplatform.auth.dao;

import com.obvario.core.dao.BaseGenericDao;
import com.obvario.srplatform.auth.domain.MyDesktop;

public interface MyDesktopDao extends BaseGenericDao<MyDesktop> {

}
