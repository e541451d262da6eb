package com.obvario.plugin.acegi;

import com.obvario.srplatform.common.exceptions.CaNotBindException;
import com.obvario.srplatform.common.exceptions.UserPassWordErrorException;

import org.springframework.dao.DataAccessException;
import org.springframework.security.userdetails.UserDetails;
import org.springframework.security.userdetails.UserDetailsService;
import org.springframework.security.userdetails.UsernameNotFoundException;

/**
 *<p>
 * 用户详细信息服务接口.
 *</p>
 */
public interface FrameUserDetailsService extends UserDetailsService {
  /**
   * 
   * 根据登录名和密码从数据库中读取用户信息
   * @param   userName
   * @param   password
   * @return   UserDetails对象
   * @exception  UsernameNotFoundException, DataAccessException, UserPassWordErrorException
   */
  UserDetails loadUserByUsername(String userName, String password) throws
    UsernameNotFoundException,
    DataAccessException,
    UserPassWordErrorException;

  /**
   *
   *根据CA号读取用户信息
   * @param   usrCaSn
   * @return   UserDetails对象
   * @exception  CaNotBindException
   */
  UserDetails loadUserByUsrCaSn(String usrCaSn) throws CaNotBindException;

}
