/*
 * Data access for Attachment entities, adding a save and a usage-flag update keyed by relation id.
 */
package com.obvario.srplatform.auth.dao;

import com.obvario.core.dao.BaseGenericDao;
import com.obvario.srplatform.auth.domain.Attachment;

public interface AttachmentDao extends BaseGenericDao<Attachment> {
	public void saveAttachment(Attachment attachment);

	public void setIsUsed(String relationId, boolean isUsed);
}
