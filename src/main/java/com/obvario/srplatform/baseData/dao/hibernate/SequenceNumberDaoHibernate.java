/*
 * Keeps Hibernate-backed counters as SequenceNumber rows, looked up by business name. getMaxSn
 * reads the current value, giving "0" when no row exists, and can left-pad it with zeros.
 * updateAndGetCurSn reads that value, adds one, writes it back through updateCurSn and returns it
 * padded. updateCurSn creates the row on first use, so a new name needs no setup.
 */
package com.obvario.srplatform.baseData.dao.hibernate;

import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;
import com.obvario.srplatform.baseData.dao.SequenceNumberDao;
import com.obvario.srplatform.baseData.domain.SequenceNumber;

import java.util.List;

import org.hibernate.LockMode;
import org.springframework.stereotype.Repository;

@Repository
public class SequenceNumberDaoHibernate extends
		BaseGenericDaoHibernate<SequenceNumber> implements SequenceNumberDao {
	public String getMaxSn(String bizName) {
		SequenceNumber sequenceNumber = getSNbyName(bizName);
		if (sequenceNumber != null) {
			return sequenceNumber.getSequenceNo();
		}
		return "0";
	}

	public String getMaxSn(String bizName, int sLength) {
		String sn = getMaxSn(bizName);
		// Pads on the left with zeros up to sLength, so "42" with sLength 5 becomes "00042". When
		// sLength is zero or less, or the value is already long enough, the value comes back
		// unchanged and is never truncated.
		if ((sLength > 0) && (sn.length() < sLength)) {
			int numLength = sn.length();
			for (int i = 0; i < sLength - numLength; i++) {
				sn = "0" + sn;
			}
			return sn;
		}
		return sn;
	}

	public String updateAndGetCurSn(String bizName) {
		return updateAndGetCurSn(bizName, -1);
	}

	public String updateAndGetCurSn(String bizName, int sLength) {
		// Read, increment and write share this instance's lock. The record is also read again
		// with a database row lock (select ... for update), held until the caller's transaction
		// ends, so callers in other transactions or processes get distinct numbers too.
		synchronized (this) {
			SequenceNumber sequenceNumber = getSNbyName(bizName);
			if (sequenceNumber != null) {
				getHibernateTemplate().refresh(sequenceNumber, LockMode.UPGRADE);
			}
			String curSn = getMaxSn(bizName);

			// The stored value must parse as an int. A missing row reads as "0", so the first call
			// for a name yields "1".
			int snInt = Integer.parseInt(curSn) + 1;

			String snString = snInt + "";
			// The unpadded number is what gets stored; padding only affects the returned string.
			updateCurSn(bizName, snString);
			if ((sLength > 0) && (snString.length() < sLength)) {
				int numLength = snString.length();
				for (int i = 0; i < sLength - numLength; i++) {
					snString = "0" + snString;
				}
			}
			return snString;
		}
	}

	public void updateCurSn(String bizName, String sequenceNo) {
		SequenceNumber sequenceNumber = getSNbyName(bizName);
		if (sequenceNumber == null) {
			sequenceNumber = new SequenceNumber();
		}

		sequenceNumber.setBizName(bizName);
		sequenceNumber.setSequenceNo(sequenceNo);
		save(sequenceNumber);
	}

	private SequenceNumber getSNbyName(String bizName) {
		// When several rows share a name, only the first one returned is used.
		List<SequenceNumber> list = findbyHql("from SequenceNumber s where s.bizName=?", new Object[] { bizName });
		if ((list != null) && (list.size() > 0)) {
			return list.get(0);
		}
		return null;
	}
}
