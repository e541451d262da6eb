package com.obvario.plugin.acegi.webService;

import com.quavevel.core.dto.SystemDto;

import java.util.List;

import javax.jws.WebService;

/**
 * 获取本地系统用户信息
 * 如果对用使用 CXF 使用 web service 就要定义成一个接口
 * 
 */
@WebService
public interface ITakingLocalSystemUser {

	
	/**
	 * 获得用户信息
	 */
	public String getLocalUserList(String userName, String password, String systemId);
	
	/**
	 * 获得用户的子系统列表信息
	 */
	public List<SystemDto> getLocalUserSystemList(String userName, String password, String systemId) ;
}
