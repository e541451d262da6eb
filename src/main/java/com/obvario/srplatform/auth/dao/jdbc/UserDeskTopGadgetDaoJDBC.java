/*
 * Stores layout changes for a user's desktop gadgets in AUTH_USER_GADGET; updateDeskTopOrder
 * writes each gadget's row and column position in one JDBC batch.
 */
package com.obvario.srplatform.auth.dao.jdbc;

import com.obvario.core.dao.jdbc.BaseDaoJDBC;
import com.obvario.srplatform.auth.dao.UserDeskTopGadgetDao;
import com.obvario.srplatform.auth.domain.UserDeskTopGadget;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.stereotype.Repository;

/**
 * 自定义桌面dao
 * 
 */
@Repository
public class UserDeskTopGadgetDaoJDBC extends BaseDaoJDBC<UserDeskTopGadget> implements UserDeskTopGadgetDao {

	
	/**
	 * Copies id, row and column from each gadget into parallel arrays indexed like the list, then
	 * sends one UPDATE per gadget in a single batch; an empty list sends an empty batch.
	 */
	@Override
	public void updateDeskTopOrder(final List<UserDeskTopGadget> userDeskTopGadgetList) {
		final String[] ids = new String[userDeskTopGadgetList.size()];
		final Integer[] rows = new Integer[userDeskTopGadgetList.size()];
		final Integer[] columns = new Integer[userDeskTopGadgetList.size()];
		for (int i=0; i<userDeskTopGadgetList.size(); i++) {
			ids[i] = userDeskTopGadgetList.get(i).getObjId();
			rows[i] = userDeskTopGadgetList.get(i).getRowIndex();
			columns[i] = userDeskTopGadgetList.get(i).getColumnIndex();
		}
		// The IN (?) list holds one placeholder, so each statement updates at most the one gadget
		// whose objId is bound.
		String batchSql = "update AUTH_USER_GADGET set columnIndex=?, rowIndex=? where objId in (?)";
		getJdbcTemplate().batchUpdate(batchSql, new BatchPreparedStatementSetter(){
			@Override
			public void setValues(PreparedStatement ps, int i) throws SQLException {
				// Column binds before row because columnIndex comes first in the SET clause.
				ps.setInt(1, columns[i]);
				ps.setInt(2, rows[i]);
				ps.setString(3, ids[i]);
			}
			@Override
			public int getBatchSize() {
				return userDeskTopGadgetList.size();
			}
		});
	}

	@Override
	public void updateOpenAllGadGetByUser(String[] ids) {
	}
	
	@Override
	public List<UserDeskTopGadget> findUserGadgets(String userId) {
		return null;
	}
	
}
