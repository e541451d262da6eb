/*
 * Manages attachment records: saving them, setting their used flag, finding them by relation id,
 * and removing them together with their files on disk. Saves, flag updates and removals go to the
 * Hibernate attachment DAO. The lookup builds a generic query object and runs it through the
 * finder inherited from the base manager.
 */
package com.obvario.srplatform.auth.manager.impl;

import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.dao.hibernate.query.QueryObjectBase;
import com.obvario.core.dao.hibernate.query.QueryParam;
import com.obvario.core.manager.impl.BaseManagerImpl;
import com.obvario.srplatform.auth.dao.AttachmentDao;
import com.obvario.srplatform.auth.domain.Attachment;
import com.obvario.srplatform.auth.manager.AttachmentManager;
import com.obvario.srplatform.common.utils.FileUtils;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Repository;

@Repository
public class AttachmentManagerImpl extends BaseManagerImpl<Attachment> implements AttachmentManager {
	@Autowired(required = false)
	@Qualifier("attachmentDaoHibernate")
	private AttachmentDao attachmentDaoHibernate;


    public void saveAttachment(Attachment attachment) {
		attachmentDaoHibernate.save(attachment, Attachment.class);

	}

    public void setIsUsed(String relationId, boolean isUsed) {
        attachmentDaoHibernate.setIsUsed(relationId, isUsed);

    }    //接口的实现
    public List<Attachment> getAttachmentsByRealID(String realID) {

        // Builds an equality filter on relationId and runs it through the inherited finder, so
        // every attachment whose relationId equals realID is returned.
        QueryObject<Attachment> qo = new QueryObjectBase();
        qo.setEntityClass(Attachment.class);
        qo.getQueryParam().and(new QueryParam("relationId", "=", realID));
        return super.findByQuery(qo);
    }

    /**
     * A null or empty list does nothing. Otherwise each attachment is handled in turn.
     */
    public void removeAttachmentAndFile(List<Attachment> attachmentList) {
        if(attachmentList != null && attachmentList.size() > 0) {
            for(Attachment attachment : attachmentList) {
                // The disk path is the stored path joined directly to the file name, so the path
                // must already end with a separator. The file is deleted before its record is
                // removed.
                FileUtils.delete(attachment.getPath() + attachment.getFileName());
                attachmentDaoHibernate.remove(attachment.getObjId(), Attachment.class);
            }
        }

    }
}
