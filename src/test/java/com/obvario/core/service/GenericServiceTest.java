/*
 * Drives BaseGenericService beans taken from the running webapp against the database, checking the
 * outcome with direct JDBC queries. One test saves three dictionary types, pages through a
 * filtered descending query, and removes them all again. The other two show that save and remove
 * run entity-specific hooks.
 */
package com.obvario.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.dao.hibernate.query.QueryObjectBase;
import com.obvario.core.dao.hibernate.query.QueryParam;
import com.obvario.core.dao.hibernate.query.QueryProjections;
import com.obvario.core.utils.Page;
import com.obvario.srplatform.auth.domain.Department;
import com.obvario.srplatform.auth.domain.Organization;
import com.obvario.srplatform.auth.service.AttachmentService;
import com.obvario.srplatform.baseData.domain.DictionaryType;
import com.obvario.test.TestServer;
import com.obvario.test.TestUsers;

/**
 * The generic service layer through the real service beans of the running webapp, against MariaDB.
 */
public class GenericServiceTest {

	/**
	 * Seeds and checks rows without going through the services under test.
	 */
	private final JdbcTemplate jdbc = TestUsers.jdbc();

	@Test
	public void savesFindsByQueryWithPagingAndRemoves() {
		BaseGenericService<DictionaryType> service = TestServer.bean("dictionaryTypeServiceImpl");
		// Saved out of alphabetical order, so the ordering assertion depends on orderProperty, not
		// on insert order.
		for (String name : new String[] { "gst.b", "gst.a", "gst.c" }) {
			DictionaryType type = new DictionaryType();
			type.setGroupName(name);
			service.save(type);
		}
		QueryObject<DictionaryType> query = new QueryObjectBase<DictionaryType>(DictionaryType.class);
		// like gst. keeps the three test rows and !like c drops gst.c. That leaves two rows, gst.b
		// then gst.a in descending order.
		query.getQueryParam().and(new QueryParam("groupName", "like", "gst.")).and(new QueryParam("groupName", "!like", "c"));
		query.setQueryProjections(new QueryProjections());
		query.getQueryProjections().setOrderProperty("groupName");
		query.getQueryProjections().setDescFlag(true);
		// With a total of 2 and gst.a as the data, the bounds 1, 1 select the second row of the
		// descending list.
		Page<DictionaryType> page = service.findByQuery(query, false, 1, 1);
		assertEquals(2, page.getTotalSize());
		assertEquals("gst.a", page.getData().get(0).getGroupName());

		// The ids are read back through JDBC because save assigned them. All three, gst.c
		// included, are removed so later runs start clean.
		List<String> ids = jdbc.queryForList("select DIC_TYPE_ID from BASE_DICTIONARY_TYPE where DIC_GROUP_NAME like 'gst.%'", String.class);
		assertEquals(3, ids.size());
		for (String id : ids) {
			service.remove(id);
		}
		assertEquals(0, jdbc.queryForInt("select count(*) from BASE_DICTIONARY_TYPE where DIC_GROUP_NAME like 'gst.%'"));
	}

	@Test
	public void saveRunsTheEntityServiceHooks() {
		// The organisation starts as a level-1 leaf whose path is its own id, so the hook's
		// changes show up as differences.
		jdbc.update("insert into AUTH_ORGNIZATION (ORG_ID, ORG_TYPE, ORG_NAME, ORG_PATH, ORG_LEVEL, ORG_IS_LEAF) values (?, '1', ?, ?, 1, '1')",
				"gst-org", "gst company", "gst-org");
		Department department = new Department();
		department.setName("gst department");
		Organization parent = new Organization();
		parent.setObjId("gst-org");
		department.setParent(parent);
		// The explicit type witness makes bean() return the generic service type without a cast.
		TestServer.<BaseGenericService<Department>> bean("departmentServiceImpl").save(department);

		// DepartmentServiceImpl.onAfterSave: the parent is no leaf any more, the department gets level and path
		assertEquals("0", jdbc.queryForObject("select ORG_IS_LEAF from AUTH_ORGNIZATION where ORG_ID = 'gst-org'", String.class));
		// The level is 1 + 1 = 2, and the path is the parent's path gst-org with '#' and the new
		// id appended.
		assertEquals("2#gst-org#" + department.getObjId(), jdbc.queryForObject(
				"select concat(ORG_LEVEL, '#', ORG_PATH) from AUTH_ORGNIZATION where ORG_PARENT_ID = 'gst-org'", String.class));
	}

	@Test
	public void removeRunsTheEntityServiceHooks() throws Exception {
		AttachmentService service = TestServer.bean("attachmentServiceImpl");
		// The directory comes from the service's own setting, so the hook looks for the file where
		// it was created.
		String dir = service.getAttachmentUrl("uploadUrl");
		File file = new File(dir, "gst.txt");
		// createNewFile only returns false if an earlier run left the file, so the file exists
		// before remove either way.
		file.createNewFile();
		// ATT_PATH holds the directory and ATT_FILE_NAME the bare name, which the hook joins to
		// find the file.
		jdbc.update("insert into AUTH_ATTACHMENT (ATT_ID, ATT_PATH, ATT_FILE_NAME) values ('gst-att', ?, 'gst.txt')", dir);
		service.remove("gst-att");

		// AttachmentServiceImpl.onBeforeRemove deletes the stored file
		assertFalse(file.exists());
		assertEquals(0, jdbc.queryForInt("select count(*) from AUTH_ATTACHMENT where ATT_ID = 'gst-att'"));
	}
}
