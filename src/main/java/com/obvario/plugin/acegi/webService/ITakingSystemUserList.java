package com.obvario.plugin.acegi.webService;

import com.obvario.plugin.acegi.webServiceImpl.UserDto;

import java.util.List;

import javax.jws.WebService;

/**
 * 获取系统用户名单
 * 如果对用使用 CXF 使用web service 就要定义成一个接口
 * 
 */
@WebService
public interface ITakingSystemUserList {

	/**
	 * Takes no credentials, unlike the calls in ITakingLocalSystemUser.
	 */
	List<UserDto> getUserList();
	
}
