/*
 * Attachment lookups keyed by a business id, optionally narrowed by an attachment item id, each
 * returning a list of Attachment.
 */
package com.obvario.srplatform.auth.service;

import com.obvario.core.service.BaseGenericService;
import com.obvario.srplatform.auth.domain.Attachment;

import java.util.List;

public interface ExtAttachmentService extends BaseGenericService{

	public List<Attachment> getAttachmentsByAttBizIdAndItemId(String attBizid,
			String attachItemId);

	public List<Attachment> getAttachmentsByAttBizId(String attBizid);

}
