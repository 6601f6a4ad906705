package com.welvavex.android.mic.db.entity;

import com.welvavex.android.mic.db.dao.AttachmentDao;
import com.welvavex.android.mic.db.dao.DaoSession;
import com.welvavex.android.mic.db.dao.ReportFieldValueDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * 
 * <b>ReportFieldValue</b>
 * <p>
 * The ReportFieldValue DB Entity class contains all the Setter and Getter
 * methods for the class Properties.
 * </p>
 * 
 */

public class ReportFieldValue {

    /**
     * id keys getAttachmentList, while FieldValueId, FieldId and ReportId are plain string fields.
     */
    private Long id;
    private String FieldValueId;
    private String FieldValue;
    private String FieldId;
    private String ReportId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ReportFieldValueDao myDao;

    private List<Attachment> attachmentList;

    public ReportFieldValue() {
    }

    /**
     * The copy leaves out id and ReportId and attaches no session, so it is a new, detached value
     * with no key. FieldValue and FieldValueId may be null, but FieldId must not be, or the String
     * copy throws.
     */
    public ReportFieldValue(ReportFieldValue tempReportFieldValue) {
        // A null value is passed through as null, since new String(null) would throw.
        if (tempReportFieldValue.FieldValue != null) {

            this.FieldValue = new String(tempReportFieldValue.FieldValue);
        }
        else {
            this.FieldValue = tempReportFieldValue.FieldValue;
        }
        if (tempReportFieldValue.FieldValueId != null) {
            this.FieldValueId = new String(tempReportFieldValue.FieldValueId);
        }
        else {
            this.FieldValueId = tempReportFieldValue.FieldValueId;
        }
        // There is no null guard here, unlike the two fields above.
        this.FieldId = new String(tempReportFieldValue.FieldId);

    }

    public ReportFieldValue(Long id) {
        this.id = id;
    }

    public ReportFieldValue(Long id, String FieldValueId, String FieldValue, String FieldId, String ReportId) {
        this.id = id;
        this.FieldValueId = FieldValueId;
        this.FieldValue = FieldValue;
        this.FieldId = FieldId;
        this.ReportId = ReportId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao, and the relation and active calls then throw.
        myDao = daoSession != null ? daoSession.getReportFieldValueDao() : null;
    }

    public Long getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @return the FieldValueId
     */
    public String getFieldValueId() {
        return FieldValueId;
    }

    /**
     * @param FieldValueId the FieldValueId to set
     */
    public void setFieldValueId(String FieldValueId) {
        this.FieldValueId = FieldValueId;
    }

    /**
     * @return the FieldValue
     */
    public String getFieldValue() {
        return FieldValue;
    }

    /**
     * @param FieldValue the FieldValue to set
     */
    public void setFieldValue(String FieldValue) {
        this.FieldValue = FieldValue;
    }

    /**
     * @return the FieldId
     */
    public String getFieldId() {
        return FieldId;
    }

    /**
     * @param FieldId the FieldId to set
     */
    public void setFieldId(String FieldId) {
        this.FieldId = FieldId;
    }

    /**
     * @return the ReportId
     */
    public String getReportId() {
        return ReportId;
    }

    /**
     * @param ReportId the ReportId to set
     */
    public void setReportId(String ReportId) {
        this.ReportId = ReportId;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public synchronized List<Attachment> getAttachmentList() {
        // The list is cached until resetAttachmentList is called.
        if (attachmentList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AttachmentDao targetDao = daoSession.getAttachmentDao();
            // Attachments are keyed on id, so a copy that has not been saved yet queries with a
            // null key.
            attachmentList = targetDao._queryReportFieldValue_AttachmentList(id);
        }
        return attachmentList;
    }

    /**
     * Resets a to-many relationship, making the next get call to trigger a
     * query.
     */
    public synchronized void resetAttachmentList() {
        attachmentList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
