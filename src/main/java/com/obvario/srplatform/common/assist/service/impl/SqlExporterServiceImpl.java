/*
 * Forwards both exporter queries, the module list for a domain and the records of one module,
 * straight to the exporter DAO. No filtering or conversion happens here. The DAO is injected
 * optionally, so it can remain null.
 */
package com.obvario.srplatform.common.assist.service.impl;

import com.obvario.srplatform.common.assist.dao.SqlExporterDao;
import com.obvario.srplatform.common.assist.service.SqlExporterService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SqlExporterServiceImpl implements SqlExporterService {
	
	@Autowired(required = false)
	private SqlExporterDao sqlExporterDao;
	
	public List getModuls(String domain) {
		
		return sqlExporterDao.getModuls(domain);
	}
	
	public List getRecords(String domain,String module){
		return sqlExporterDao.getRecords(domain, module);
	}

}
