/*
 * Stores per-user desktop gadget settings. It marks a batch of entries as openable in one
 * statement, and loads a user's entries together with their gadget and that gadget's resource in a
 * single query.
 */
package com.obvario.srplatform.auth.dao.hibernate;

import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;
import com.obvario.srplatform.auth.dao.UserDeskTopGadgetDao;
import com.obvario.srplatform.auth.domain.UserDeskTopGadget;

import java.sql.SQLException;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.stereotype.Repository;

@Repository()
public class UserDeskTopGadgetDaoHibernate extends BaseGenericDaoHibernate<UserDeskTopGadget> implements
		UserDeskTopGadgetDao {
	
	public void updateDeskTopOrder(List<UserDeskTopGadget> userDeskTopGadgetList) {
		
	}

	/**
	 * One bulk HQL update sets openable to '1' for every entry whose objId is in ids. Bulk updates
	 * bypass objects already loaded in the session, so such entries keep their old value in
	 * memory.
	 */
	public void updateOpenAllGadGetByUser(final String[] ids) {
		getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				String batchHql = "update UserDeskTopGadget set openable='1' where objId in (:ids)";
				Query query = session.createQuery(batchHql);
				query.setParameterList("ids", ids);
				query.executeUpdate();
				return null;
			}
		});
	}

	public List<UserDeskTopGadget> findUserGadgets(String userId) {
		// The left join fetches load each entry's gadget and that gadget's resource in the same
		// query, keeping entries without a gadget. Reading them later therefore needs no extra
		// lookup per entry.
		String hql = "from UserDeskTopGadget udg left join fetch udg.gadget as g left join fetch g.resource where udg.user.objId=:objId";
		List<UserDeskTopGadget> list = getHibernateTemplate().findByNamedParam(
				hql, "objId", userId);
		return list;
	}
	
	

}
