package com.welvavex.android.mic.data;

//Provides UI Details for implemented Controls
public class MICTemplateFieldsUI 
{
	/**
	 * The type tells callers which class mUIObject holds, so the two must be set together.
	 */
	private MICTemplateFieldsUIType mUIType;		//UIControlType enumerator value to implement UI type control
	private Object mUIObject; 	//Object of the control in the implemented UIcontrol format
	
	/*
	 * Init members
	 */
	public MICTemplateFieldsUI()
	{
		this.mUIType = MICTemplateFieldsUIType.kTextView;
		// Null until setUIAsObject is called, although the type already says text view.
		this.mUIObject = null;		
	}

	/*
	 * Get UIType
	 * Default TextView
	 */
	public MICTemplateFieldsUIType getUIType()
	{
		return mUIType;
	}

	/*
	 * Set the UI Type  to implementation
	 * Default is component textview
	 */
	public void setUIType(MICTemplateFieldsUIType mUIType)
	{
		this.mUIType = mUIType;
	}

	/*
	 * Get the Object of UIcontrol which as implemeted to this object
	 * Default is null
	 */
	public Object getUIAsObject()
	{
		return mUIObject;
	}

	/*
	 * Set the UIControl as Object in which the UIcontrol was implemted
	 * Default is null
	 */
	public void setUIAsObject(Object mUIObject)
	{
		this.mUIObject = mUIObject;
	}
}
