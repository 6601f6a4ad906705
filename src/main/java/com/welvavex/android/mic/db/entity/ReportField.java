package com.welvavex.android.mic.db.entity;

import com.welvavex.android.mic.db.dao.DaoSession;
import com.welvavex.android.mic.db.dao.ReportFieldDao;
import com.welvavex.android.mic.db.dao.ReportFieldOptionDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * 
 * <b>ReportField</b>
 * <p>
 * The ReportField DB Entity class contains all the Setter and Getter methods
 * for the class Properties.
 * </p>
 * 
 */

public class ReportField {

    /**
     * id keys the option list, so that list depends on the row key, not on any name.
     */
    private Long id;
    private String FieldName;
    private String OptionHeader;
    /**
     * Required and ValueType are kept as plain Integers; no value range is checked here.
     */
    private Integer Required;
    private Integer ValueType;
    private Long ReportTemplateId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ReportFieldDao myDao;

    private List<ReportFieldOption> reportFieldOptionList;

    public ReportField() {
    }

    /**
     * Setting the id alone is enough to load the options once a session is attached.
     */
    public ReportField(Long id) {
        this.id = id;
    }

    public ReportField(Long id, String FieldName, String OptionHeader, Integer Required, Integer ValueType,
            Long ReportTemplateId) {
        this.id = id;
        this.FieldName = FieldName;
        this.OptionHeader = OptionHeader;
        this.Required = Required;
        this.ValueType = ValueType;
        this.ReportTemplateId = ReportTemplateId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao, and later active calls throw.
        myDao = daoSession != null ? daoSession.getReportFieldDao() : null;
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
     * @return the FieldName
     */
    public String getFieldName() {
        return FieldName;
    }

    /**
     * @param FieldName the FieldName to set
     */
    public void setFieldName(String FieldName) {
        this.FieldName = FieldName;
    }

    /**
     * @return the OptionHeader
     */
    public String getOptionHeader() {
        return OptionHeader;
    }

    /**
     * @param OptionHeader the OptionHeader to set
     */
    public void setOptionHeader(String OptionHeader) {
        this.OptionHeader = OptionHeader;
    }

    /**
     * @return the Required
     */
    public Integer getRequired() {
        return Required;
    }

    /**
     * @param Required the Required to set
     */
    public void setRequired(Integer Required) {
        this.Required = Required;
    }

    /**
     * @return the ValueType
     */
    public Integer getValueType() {
        return ValueType;
    }

    /**
     * @param ValueType the ValueType to set
     */
    public void setValueType(Integer ValueType) {
        this.ValueType = ValueType;
    }

    /**
     * @return the ReportTemplateId
     */
    public Long getReportTemplateId() {
        return ReportTemplateId;
    }

    /**
     * @param ReportTemplateId the ReportTemplateId to set
     */
    public void setReportTemplateId(Long ReportTemplateId) {
        this.ReportTemplateId = ReportTemplateId;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public synchronized List<ReportFieldOption> getReportFieldOptionList() {
        // The cached list stays in use until resetReportFieldOptionList is called.
        if (reportFieldOptionList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ReportFieldOptionDao targetDao = daoSession.getReportFieldOptionDao();
            // The query uses id as it is now; if id is null, null is passed on.
            reportFieldOptionList = targetDao._queryReportField_ReportFieldOptionList(id);
        }
        return reportFieldOptionList;
    }

    /**
     * Resets a to-many relationship, making the next get call to trigger a
     * query.
     */
    public synchronized void resetReportFieldOptionList() {
        reportFieldOptionList = null;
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
