package com.obvario.srplatform.auth.manager;

import com.obvario.core.manager.BaseManager;
import com.obvario.srplatform.auth.domain.Attachment;

import java.util.List;

/**
 * 附件信息管理类接口
 * 
 */
public interface AttachmentManager extends BaseManager<Attachment> {
	/**
	 * 保存附件
	 * 
	 * @param attachment
	 *            保存附件
	 */
	public void saveAttachment(Attachment attachment);

	/**
	 * 设置附件是否已调用,true已使用,false未使用
	 * 
	 * @param relationId
	 *            业务主键
	 * @param isused
	 *            false为未使用
	 */
	public void setIsUsed(String relationId, boolean isused);

	/**
	 * 根据业务主键获取附件
	 * 
	 * @param relid
	 *            业务主键
	 * @return List
	 */
	public List<Attachment> getAttachmentsByRealID(String relid);

	/**
	 * 批量删除附件和上传文件
	 * 
	 * @param atts
	 *            List 附件记录（每个行记录都需要有realfileName字段）
	 */
	public void removeAttachmentAndFile(List<Attachment> atts);
}
