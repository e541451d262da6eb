/*
 * Runs the query layer through the running webapp's resource service, always restricted to ids
 * containing qr-. A one-time setup inserts three AUTH_RESOURCE rows through JDBC. Each test builds
 * a QueryObjectBase, runs findByQuery, and compares sorted id lists or projected columns. The rows
 * are never deleted, so the expectations rely on no other code inserting ids that contain qr-.
 */
package com.obvario.core.dao.hibernate.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.obvario.core.service.BaseGenericService;
import com.obvario.core.utils.Page;
import com.obvario.srplatform.auth.domain.Resource;
import com.obvario.test.TestServer;
import com.obvario.test.TestUsers;

/**
 * The rules of the query layer (QueryParam conditions, paths, paging) through the resource service of the running
 * webapp, over three resources: qr-p (sort 1, no leaf, isLog 1) with the children qr-c1 (sort 2) and qr-c2 (sort 3).
 */
public class QueryRulesTest {

	private static BaseGenericService<Resource> service;

	@BeforeClass
	public static void resources() {
		// Taken from the started webapp, so every query below goes through the application's own
		// bean.
		service = TestServer.bean("resourceServiceImpl");
		JdbcTemplate jdbc = TestUsers.jdbc();
		String sql = "insert into AUTH_RESOURCE (RES_ID, RES_NAME, RES_PARENT_ID, RES_IS_LEAF, RES_SORT, RES_IS_LOG) values (?, ?, ?, ?, ?, ?)";
		// The flag columns are strings ('0' or '1') while RES_SORT is numeric. The parent has no
		// parent id, and both children point at qr-p.
		jdbc.update(sql, "qr-p", "qr parent", null, "0", 1, "1");
		jdbc.update(sql, "qr-c1", "qr child1", "qr-p", "1", 2, "0");
		jdbc.update(sql, "qr-c2", "qr child2", "qr-p", "1", 3, "0");
	}

	@Test
	public void eachOperatorFamily() {
		// Only the parent is inserted with leaf '0', so isLeaf = 0 matches it alone.
		assertEquals("[qr-p]", ids(new QueryParam("isLeaf", "=", "0")));
		assertEquals("[qr-p]", ids(new QueryParam("isLog", "=", "1")));
		// An '=' against null acts like 'is null' here: qr-p is the only row without a parent.
		assertEquals("[qr-p]", ids(new QueryParam("parent", "=", null)));
		// Two sort bounds combined by and pick exactly sort 2, which is qr-c1.
		assertEquals("[qr-c1]", ids(new QueryParam("sort", ">=", "2").and(new QueryParam("sort", "<=", "2"))));
		assertEquals("[qr-c1, qr-p]", ids(new QueryParam("objId", "in", new String[] { "qr-p", "qr-c1" })));
		// An empty in-list matches nothing; it neither fails nor matches every row.
		assertEquals("[]", ids(new QueryParam("objId", "in", Collections.emptyList())));
		assertEquals("[qr-p]", ids(new QueryParam("parent", "is", null)));
		assertEquals("[qr-c1, qr-c2]", ids(new QueryParam("parent", "!is", null)));
		// include and !like both test substrings. "child2" hits only qr child2, and excluding
		// "child" leaves qr parent.
		assertEquals("[qr-c2]", ids(new QueryParam("name", "include", "child2")));
		assertEquals("[qr-p]", ids(new QueryParam("name", "!like", "child")));
		// Sort 1 or sort 2 gives qr-p and qr-c1. The or stays nested under the qr- restriction
		// that query() adds.
		assertEquals("[qr-c1, qr-p]", ids(new QueryParam("sort", "=", "1").or(new QueryParam("sort", "=", "2"))));
	}

	@Test
	public void aDottedPathJoinsLeftAndProjectsColumns() {
		// The empty QueryParam followed by two or branches yields (parent.name = 'qr parent' or
		// parent is null). The left join keeps qr-p even though it has no parent to join.
		QueryObject<Resource> query = query(new QueryParam().or(new QueryParam("parent.name", "=", "qr parent")).or(
				new QueryParam("parent", "is", null)));
		query.setQueryProjections(new QueryProjections());
		// Projecting a column turns each result into an Object[] row instead of a Resource.
		// Ordered by sort 1, 2, 3, the rows read null, then qr parent twice.
		query.getQueryProjections().setProperty(new String[] { "parent.name" });
		query.getQueryProjections().setOrderProperty("sort");
		List rows = service.findByQuery(query);
		assertEquals(3, rows.size());
		assertEquals(Arrays.asList(null, "qr parent", "qr parent"), Arrays.asList(((Object[]) rows.get(0))[0],
				((Object[]) rows.get(1))[0], ((Object[]) rows.get(2))[0]));
	}

	@Test
	public void pagingBounds() {
		QueryObject<Resource> query = query(new QueryParam());
		// Bounds past the three rows still report a total of 3 and return no data rather than an
		// error. Zeros for both bounds return every row.
		Page<Resource> beyond = service.findByQuery(query, false, 6, 2);
		assertEquals(3, beyond.getTotalSize());
		assertEquals(0, beyond.getData().size());
		assertEquals(3, service.findByQuery(query, false, 0, 0).getData().size());
	}

	@Test
	public void aPropertyPathMustBeADottedName() {
		try {
			// The property path carries HQL text, so it must be refused with
			// IllegalArgumentException.
			ids(new QueryParam("name = name or 1", "=", "1"));
			fail("a path with HQL in it was accepted");
		} catch (IllegalArgumentException e) {
			// refused before any HQL is built
		}
	}

	/** the sorted ids of the resources qr-* matching the condition */
	private String ids(QueryParam condition) {
		List<String> ids = new ArrayList<String>();
		for (Resource resource : service.findByQuery(query(condition))) {
			ids.add(resource.getObjId());
		}
		// Sorting makes the comparison independent of the row order the database returns.
		Collections.sort(ids);
		return ids.toString();
	}

	private QueryObject<Resource> query(QueryParam condition) {
		QueryObject<Resource> query = new QueryObjectBase<Resource>(Resource.class);
		// Every condition is anded with a substring match on qr-, so seed rows and rows from other
		// classes never count.
		query.getQueryParam().and(new QueryParam("objId", "like", "qr-")).and(condition);
		return query;
	}
}
