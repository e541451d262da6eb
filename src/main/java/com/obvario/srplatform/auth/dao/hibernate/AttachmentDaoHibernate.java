/*
 * Stores Attachment records through Hibernate and sets their in-use flag in bulk. Saving runs
 * inside a session callback and flushes at once. The flag change is a single HQL update keyed by
 * relation id.
 */
package com.obvario.srplatform.auth.dao.hibernate;

import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;
import com.obvario.srplatform.auth.dao.AttachmentDao;
import com.obvario.srplatform.auth.domain.Attachment;

import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.stereotype.Repository;

@Repository
public class AttachmentDaoHibernate extends
		BaseGenericDaoHibernate<Attachment> implements AttachmentDao {

	public void saveAttachment(final Attachment attachment) {
		getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session s) throws HibernateException,
					SQLException {
				s.save(attachment);
				// Flushing sends the insert to the database before the callback returns, instead
				// of waiting for the transaction to commit.
				s.flush();
				return null;
			}
		});
	}

	public void setIsUsed(String relationId, boolean isUsed) {
		// Parameters bind by position, isUsed first and relationId second, and every attachment
		// with that relationId is updated.
		getHibernateTemplate().bulkUpdate(
				"update Attachment a set a.isUsed = ? where a.relationId= ?",
				new Object[] { Boolean.valueOf(isUsed), relationId });
	}
}
