/*
 * Serves a list of every stored user as flat UserDto objects through a JAX-WS endpoint.
 * getUserList loads all User entities with the inherited HQL helper, then copies each one field by
 * field into a new DTO. Dates become yyyy-MM-dd text, several other values become their toString
 * text, and nulls stay null.
 */
package com.obvario.plugin.acegi.webServiceImpl;

import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;
import com.obvario.plugin.acegi.webService.ITakingSystemUserList;
import com.obvario.srplatform.auth.domain.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.jws.WebService;

@WebService(endpointInterface = "com.obvario.plugin.acegi.webService.ITakingSystemUserList")
public class TakingSystemUserList extends BaseGenericDaoHibernate<User> implements ITakingSystemUserList {
	public List<UserDto> getUserList() {
		StringBuffer hql = new StringBuffer();
		hql.append("From User");
		// The query has no filter, so the result holds every User row, and an empty table gives an
		// empty list.
		List<User> list = super.findbyHql(hql.toString());
		List<UserDto> newList = new ArrayList<UserDto>();
		// This is created inside the call because SimpleDateFormat is not thread-safe, and its
		// pattern drops the time of day.
		SimpleDateFormat dateformat=new SimpleDateFormat("yyyy-MM-dd");
		for(User user:list){
			UserDto dto = new UserDto();
			dto.setObjId(user.getObjId());
			dto.setUsName(user.getUsName());
			dto.setUsrCaSn(user.getUsrCaSn());
			dto.setUsrIsExpired(user.getUsrIsExpired());
			dto.setUsrIsLocked(user.getUsrIsLocked());
			dto.setPassword(user.getPassword());
			dto.setUsrPeriodOfValidity(user.getUsrPeriodOfValidity()==null?null:dateformat.format(user.getUsrPeriodOfValidity()));
			dto.setUsrPwdExpired(user.getUsrPwdExpired());
			dto.setUsrPwdTip(user.getUsrPwdTip());
			dto.setUsrPwdTipAns(user.getUsrPwdTipAns());
			dto.setUsrSort(user.getUsrSort());
			// Null checks here and on the other converted fields keep an absent value null instead
			// of calling toString or format on it.
			dto.setUsrStatus(user.getUsrStatus()==null?null:user.getUsrStatus().toString());
			dto.setUsrPwdPeriodValidity(user.getUsrPwdPeriodValidity()==null?null:dateformat.format(user.getUsrPwdPeriodValidity()));
			dto.setUsrIsUseIpCheck(user.getUsrIsUseIpCheck()==null?null:user.getUsrIsUseIpCheck().toString());
			dto.setUsrIsAdmin(user.getUsrIsAdmin()==null?null:user.getUsrIsAdmin().toString());
			dto.setUsrIpPolicy(user.getUsrIpPolicy()==null?null:user.getUsrIpPolicy().toString());
			dto.setUsrCreatedDate(user.getUsrCreatedDate()==null?null:dateformat.format(user.getUsrCreatedDate()));
			dto.setUsrChangePwd(user.getUsrChangePwd());
			dto.setCreateTime(user.getCreateTime()==null?null:dateformat.format(user.getCreateTime()));
			dto.setEmail(user.getEmail());
			newList.add(dto);
		}
		return newList;
	}

}
