/*
 * Exports query results to an Excel view. The entity class comes from the clazzName parameter and
 * the query is built from the request. Each result row becomes an ordered map from column name to
 * text. The rows must be column projections, and excelView receives them as dataList.
 */
package com.obvario.srplatform.common.assist.web.controller;

import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.dao.hibernate.query.QueryProjections;
import com.obvario.core.dao.hibernate.query.QueryWebUtils;
import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.srplatform.auth.domain.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.map.ListOrderedMap;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
@Scope("request")
@RequestMapping("/ExcelExportController.do")
public class ExcelExportController extends AnnotationMultiController<User>{

	/**
	 * 导出Excel文件。
	 */
	@RequestMapping(params = "method=export")
	public ModelAndView export(HttpServletRequest request) throws Exception{
		
		String queryColumns = request.getParameter("queryColumns");
		String clazzName = request.getParameter("clazzName");
		
		String startTime = request.getParameter("startTime");
		String endTime = request.getParameter("endTime");
		
		List dataList = getData(clazzName,queryColumns, startTime,endTime,request);
		
		Map<String,Object> model = new HashMap<String,Object>();
		model.put("dataList", dataList);
		
		return new ModelAndView("excelView", model);
	}

	private List getData(String clazzName,String queryColumns,String startTime,String endTime,HttpServletRequest request)throws Exception {
		// clazzName must be a fully qualified class name, otherwise Class.forName throws
		// ClassNotFoundException.
		Class clazz = Class.forName(clazzName);
		
		QueryObject query = QueryWebUtils.getQuery(request, clazz);
		
		initQueryColums(request, query);
		// Makes sure projections exist, so that getProperty below has an object to read the column
		// names from.
		if(query.getQueryProjections()==null){
			query.setQueryProjections(new QueryProjections());
		}
		
		List data=baseGenericService.findByQuery(query);
		List rData=new ArrayList();
		String cols[]=query.getQueryProjections().getProperty();
		for(int i=0;i<data.size();i++) {
			// Each row must be an Object[] of projected values; any other row type aborts the
			// whole export with a "no query columns specified" message, while an empty result
			// gives an empty list.
			if(data.get(i)instanceof Object[]){
				Object ds[]=(Object[])data.get(i);
				ListOrderedMap map = new ListOrderedMap();
				for(int j=0;j<ds.length;j++){
					// Nulls become a single space, written back into the row array; for example,
					// columns name and age with the row Ann, null give {name=Ann, age= }, kept in
					// column order.
					if(ds[j]==null) ds[j]=" ";
					map.put(cols[j], ds[j].toString());
				}
				rData.add(map);
			}else{
				throw new Exception("未指定查询列！");
			}
		}
		
		return rData;
	}
}
