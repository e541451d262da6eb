/*
 * Builds a per-day login count for one user over a trailing window. It computes a cutoff day and
 * takes the date conversion fragments from the database dialect helper. It then sends native SQL
 * through the login log DAO and turns each Object[] row into an ordered map with date and count
 * keys, in ascending date order.
 */
package com.obvario.srplatform.logs.manager.impl;

import com.obvario.core.manager.impl.BaseManagerImpl;
import com.obvario.srplatform.common.utils.unifysql.UnifyDBSqlFactory;
import com.obvario.srplatform.logs.dao.LoginLogsDao;
import com.obvario.srplatform.logs.domain.LoginLogs;
import com.obvario.srplatform.logs.manager.LoginLogsManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections.map.ListOrderedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * 用户登录日志Manager层访问接口实现
 * 
 */
@Repository
public class LoginLogsManagerImpl extends BaseManagerImpl<LoginLogs> implements LoginLogsManager {
	@Autowired(required = false)
	private LoginLogsDao loginLogsDao;

	@Override
	public List<ListOrderedMap> findLoginAnalysisByUserId(int days, String userId) throws Exception {
		// 统计开始日期
		Date d = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// The 24L forces long arithmetic so that large day counts do not overflow int. For
		// example, days=7 gives a cutoff 604,800,000 ms back, formatted as yyyy-MM-dd, which drops
		// the time of day.
		String beforeDate = df.format(new Date(d.getTime() - days * 24L * 60 * 60 * 1000));

		// 用户ID中的单引号转义后拼入SQL
		String safeUserId = String.valueOf(userId).replace("'", "''");
		List<?> data = loginLogsDao.findsqlByQuery("select count(*), " + UnifyDBSqlFactory.getIUnifyDBSqlImpl().date2String("LGN_IN_TIME")
				+ " from  BASE_LOGIN_LOGS where usr_id='" + safeUserId + "' and LGN_IN_TIME>" + UnifyDBSqlFactory.getIUnifyDBSqlImpl().valueString2Date(beforeDate) + " group by "
				+ UnifyDBSqlFactory.getIUnifyDBSqlImpl().date2String("LGN_IN_TIME") + " order by " + UnifyDBSqlFactory.getIUnifyDBSqlImpl().date2String("LGN_IN_TIME") + " asc");

		List<ListOrderedMap> rData = new ArrayList<ListOrderedMap>();
		for (int i = 0; i < data.size(); i++) {
			// Each row must be a column array, with count(*) in column 0 and the day string in
			// column 1. Anything else is reported through the message source.
			if (!(data.get(i) instanceof Object[])) {
				throw new Exception(messageSource.getMessage("loginAnalysis.exception"));
			}
			Object[] ds = (Object[]) data.get(i);
			ListOrderedMap map = new ListOrderedMap();
			map.put("date", ds[1].toString());
			map.put("count", Integer.parseInt(ds[0].toString()));
			rData.add(map);
		}
		return rData;
	}
}
