package com.welvavex.android.mic.data;

/**
 * Plain data holder for one editable text field; min and max are kept as strings and are never
 * compared here.
 */
public class MICEditText 
{
	private int nID;			//ID of this control
	private String eInputType;		//Input type of the textfield
	private String sContentMinValue;	//Minimum value of the input field
	private String sContentMaxValue;	//Maximum value of the input field
	private int nWidth;			//Width of the control
	private int nHeight;		//Height of the control
	private boolean bRequired;	//Required value for the control (represents fields should binded with data)
	private String sTag;        //Unique tag Name
	private boolean bIsValueCtrl;    //is value control
	private String sValue;		//text value
	private int nResBackground; //Background 
	
	/*
	 * Init members
	 */
	public MICEditText()
	{
		// The input type is stored as the enum constant's name, so renaming a MICTextViewInputType
		// constant changes the stored value.
		setInputType(MICTextViewInputType.kSingleLineText.name());
		setID(0);
		setContentMinValue("");
		setContentMaxValue("");
		setWidth(0);
		setHeight(0);
		setRequired(false);
		setTag("");
		setAsValueCtrl(false);
		setValue("");
		// A background of -1 means no background resource has been chosen.
		setbackground(-1);
	}

	/*
	 * Get input type
	 * Default kSingleLineText
	 */
	public String getInputType()
	{
		return eInputType;
	}
	
	/*
	 * Set input type
	 * Default kSingleLineText
	 */
	public void setInputType(String eInputType)
	{
		this.eInputType = eInputType;
	}
	
	/*
	 * Control id
	 * Default is 0
	 */
	public int getID()
	{
		return nID;
	}
	
	/*
	 * Set control id
	 * Default is 0
	 */
	public void setID(int nID)
	{
		this.nID = nID;
	}
	
	/*
	 * Get allowed min value
	 * Default is empty
	 */
	public String getContentMinValue()
	{
		return sContentMinValue;
	}
	
	/*
	 * Set allowed minimum value to content
	 * Default is empty
	 */
	public void setContentMinValue(String sContentMinValue)
	{
		this.sContentMinValue = sContentMinValue;
	}
	
	/*
	 * Allowed maximum value to content
	 * Default is empty
	 */
	public String getContentMaxValue()
	{
		return sContentMaxValue;
	}
	
	/*
	 * Set allowed maximum value to content
	 * Default is empty
	 */
	public void setContentMaxValue(String sContentMaxValue)
	{
		this.sContentMaxValue = sContentMaxValue;
	}
	
	/*
	 * Get control width value
	 * Default is 0
	 */
	public int getWidth()
	{
		return nWidth;
	}
	
	/*
	 * Set control width value
	 * Default is 0
	 */
	public void setWidth(int nWidth)
	{
		this.nWidth = nWidth;
	}
	
	/*
	 * Get control height value
	 * Default is 0
	 */
	public int getHeight()
	{
		return nHeight;
	}
	
	/*
	 * Set control height value
	 * Default is 0
	 */
	public void setHeight(int nHeight)
	{
		this.nHeight = nHeight;
	}
	
	/*
	 *  Required text control
	 * Default is false
	 */
	public boolean getRequired()
	{
		return bRequired;
	}
	
	/*
	 * Set as required text control
	 * Default is false
	 */
	public void setRequired(boolean bRequired)
	{
		this.bRequired = bRequired;
	}
	
	/*
	 * Get tag name
	 * Default is empty
	 */
	public String getTag()
	{
		return sTag;
	}
	
	/*
	 * Set control tagName
	 * Default is empty
	 */
	public void setTag(String sTag)
	{
		this.sTag = sTag;
	}
	
	/*
	 * Is value control
	 * Default is false
	 */
	public boolean isValueCtrl()
	{
		return bIsValueCtrl;
	}
	
	/*
	 * Set value control value
	 * Default is false
	 */
	public void setAsValueCtrl(boolean bIsValueCtrl)
	{
		this.bIsValueCtrl = bIsValueCtrl;
	}
	
	/*
	 * Get control value
	 * Default is empty
	 */
	public String getValue()
	{
		return sValue;
	}
	
	/*
	 * Set control value
	 * Default is empty
	 */
	public void setValue(String sValue)
	{
		this.sValue = sValue;
	}
	
	/*
	 * Background resource id
	 * Default is -1
	 */
	public int getbackground()
	{
		return nResBackground;
	}

	/**
	 * Accepts any int; -1 is the "no background" default set by the constructor.
	 */
	public void setbackground(int nResid)
	{
		this.nResBackground = nResid;
	}
}
