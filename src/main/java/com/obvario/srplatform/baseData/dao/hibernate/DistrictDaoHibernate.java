/*
 * Runs the HQL behind the district tree through the findbyHql and saveByHQL helpers of
 * BaseGenericDaoHibernate. It covers the children of a parent, their count, a bulk leaf-flag
 * update, a uniqueness count and the newest creation time.
 */
package com.obvario.srplatform.baseData.dao.hibernate;

import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;
import com.obvario.srplatform.baseData.dao.DistrictDao;
import com.obvario.srplatform.baseData.domain.District;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 行政区划的数据访问
 */
@Repository
public class DistrictDaoHibernate extends BaseGenericDaoHibernate<District> implements DistrictDao {

	/**
	 * 取下级行政区划, 按id排序
	 */
	@SuppressWarnings("unchecked")
	public List<District> getSubDistricts(String parentId) {
		return findbyHql("from District d where d.parent.objId=? order by d.objId", parentId);
	}

	/**
	 * 修改是否叶子节点
	 */
	public void updateDistrictIsLeaf(String districtId, boolean isLeaf) {
		// A bulk HQL update goes straight to the table, so District objects already loaded in the
		// session keep their old isLeaf.
		saveByHQL("update District d set d.isLeaf=? where d.objId=?", isLeaf, districtId);
	}

	/**
	 * 下级行政区划的个数
	 */
	public Long getSubDistrictCount(String parentId) {
		return (Long) findbyHql("select count(*) from District d where d.parent.objId=?", parentId).get(0);
	}

	/**
	 * 除objId外没有property等于value的行政区划时返回true; 编码在全部行政区划中比较, 其它属性在同一上级下比较
	 */
	public boolean isUnique(String objId, String parentId, String property, String value) {
		// The property name is spliced into the HQL text, so only a plain identifier passes: name
		// does, while d.name or name=1 throws.
		if (property == null || !property.matches("[A-Za-z_][A-Za-z0-9_]*")) {
			throw new IllegalArgumentException("property: " + property);
		}
		StringBuilder hql = new StringBuilder("select count(*) from District d where d.");
		hql.append(property).append("=?");
		List<Object> args = new ArrayList<Object>();
		args.add(value);
		if ("code".equals(property)) {
			// 编码即id, 不分上级
		} else if (parentId == null || parentId.length() == 0) {
			// A null or empty parentId compares only among top-level districts.
			hql.append(" and d.parent is null");
		} else {
			hql.append(" and d.parent.objId=?");
			args.add(parentId);
		}
		// For a new row objId is empty, so every match counts; when editing, the row itself is
		// excluded. For example, objId d7, parent p1 and property name give "... where d.name=?
		// and d.parent.objId=? and d.objId<>?" with the args value, p1 and d7.
		if (objId != null && objId.length() > 0) {
			hql.append(" and d.objId<>?");
			args.add(objId);
		}
		Long count = (Long) findbyHql(hql.toString(), args.toArray()).get(0);
		return count.longValue() == 0;
	}

	/**
	 * 行政区划的最后更新时间
	 */
	public Date getLastUpdateTime() throws Exception {
		// max over no rows gives null, so an empty table returns null.
		return (Date) findbyHql("select max(d.createTime) from District d").get(0);
	}
}
