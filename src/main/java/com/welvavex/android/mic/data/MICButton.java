package com.welvavex.android.mic.data;

/**
 * Plain data holder for one button field; the constructor fills every member so no getter returns
 * null until a caller sets null.
 */
public class MICButton 
{
	private int nID;			//ID of this entry
	private String sTag;        //Unique tag Name
	private String sContent;	//Enter button caption
	private int nWidth;			//Width of button
	private int nHeight;		//Height of button
	private boolean bRequired;	//Required value for button (represents fields should binded with data)
	private boolean bIsValueCtrl;    //is value control
	private String sValue;    //value control
	private float fTextSize;    //FontSize
	
	/*
	 * Init members
	 */
	public MICButton()
	{
		// Initialised through the setters, so any rule added to a setter also covers the defaults.
		setID(0);
		setContent("");
		setWidth(0);
		setHeight(0);
		setRequired(false);
		setTag("");
		setAsValueCtrl(false);
		setValue("");
		// Default font size is 8 here, while text views default to 15.
		setFontSize(8);
	}

	/*
	 * Get control ID
	 * Default is 0
	 */
	public int getID()
	{
		return nID;
	}
	
	/*
	 * Set control id value
	 * Default is 0
	 */
	public void setID(int nID)
	{
		this.nID = nID;
	}
	
	/*
	 * Button caption content
	 * Default is empty
	 */
	public String getContent()
	{
		return sContent;
	}
	
	/*
	 * Set button caption content
	 * Default is empty
	 */
	public void setContent(String sContent)
	{
		this.sContent = sContent;
	}
	
	/*
	 * Button width value
	 * Default is 0
	 * 
	 */
	public int getWidth()
	{
		return nWidth;
	}
	
	/*
	 * Set button width
	 * Default is 0
	 */
	public void setWidth(int nWidth)
	{
		this.nWidth = nWidth;
	}
	
	/*
	 * Button height value
	 * Default is 0
	 */
	public int getHeight()
	{
		return nHeight;
	}
	
	/*
	 * Set button Height
	 * Default is 0
	 */
	public void setHeight(int nHeight)
	{
		this.nHeight = nHeight;
	}
	
	/*
	 * Required button
	 * Default is false
	 */
	public boolean getRequired()
	{
		return bRequired;
	}
	
	/*
	 * Set button required value
	 * Default is false
	 */
	public void setRequired(boolean bRequired)
	{
		this.bRequired = bRequired;
	}
	
	/*
	 * Tag for control
	 * Default is empty
	 */
	public String getTag()
	{
		return sTag;
	}
	
	/*
	 * Set control tag name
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
	 * Set button as a value control
	 * Default is false
	 */
	public void setAsValueCtrl(boolean bIsValueCtrl)
	{
		this.bIsValueCtrl = bIsValueCtrl;
	}
	
	/*
	 * Get current value
	 * Default is empty
	 */
	public String getValue()
	{
		return sValue;
	}
	
	/*
	 * Set value to control
	 * Default is empty
	 */
	public void setValue(String sValue)
	{
		this.sValue = sValue;
	}
	
	/*
	 * Get control font size
	 * Default is 8
	 */
	public float getFontSize()
	{
		return fTextSize;
	}
	
	/*
	 * Set control font size
	 * Default is 8
	 */
	public void setFontSize(float fTextSize)
	{
		this.fTextSize = fTextSize;
	}
}
