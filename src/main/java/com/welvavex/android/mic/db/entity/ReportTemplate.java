package com.welvavex.android.mic.db.entity;

/**
 * Entity for a report template; only its Long id is stored.
 */
public class ReportTemplate {

	/**
	 * Null after the no-argument constructor until setId is called.
	 */
	private Long id;

	public ReportTemplate() {
	}

	public ReportTemplate(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

}
