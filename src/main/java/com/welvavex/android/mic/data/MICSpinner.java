package com.welvavex.android.mic.data;

import java.util.ArrayList;

/**
 * Plain data holder for a spinner field; the items are strings and the heading is a separate
 * message.
 */
public class MICSpinner 
{
	private int nID;					//ID of this control
	private ArrayList<String> sItems;				//Items of spinner
	private int nWidth;					//Width of spinner
	private int nHeight;				//Height of spinner
	private boolean bRequired;			//Required value for spinner (represents fields should binded with data)
	private String sTag;				//Unique name for this control
	private boolean bIsValueCtrl;       //Value control
	private String sValue;				//current value
	private String sHeading;			//heading message
	
	/*
	 * Init members
	 */
	public MICSpinner()
	{
		setID(0);
		// Starts with an empty list of capacity 0, not null.
		setContent(new ArrayList<String>(0));
		setWidth(0);
		setHeight(0);
		setRequired(false);
		setTag("");
		setAsValueCtrl(false);
		setValue("");
		setHeading("");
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
	 * Get content
	 * Default is empty
	 */
	public ArrayList<String> getContent()
	{
		// Returns the stored list itself, not a copy.
		return sItems;
	}
	
	/*
	 * Set content
	 * Default is empty
	 */
	public void setContent(ArrayList<String> sContent)
	{
		this.sItems = sContent;
	}
	
	/*
	 * Get current control width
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
	 * Get required control
	 * Default is false
	 */
	public boolean getRequired()
	{
		return bRequired;
	}
	
	/*
	 * Set control is required
	 * Default is false
	 */
	public void setRequired(boolean bRequired)
	{
		this.bRequired = bRequired;
	}
	
	/*
	 * Tag control for identification
	 * Default is empty
	 */
	public String getTag()
	{
		return sTag;
	}
	
	/*
	 * Set control tag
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
	 * Set controled value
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
	 * Get heading message
	 * Default is empty
	 */
	public String getHeading()
	{
		return sHeading;
	}
	
	/*
	 * Set heading message
	 * Default is empty
	 */
	public void setHeading(String sHeading)
	{
		// Stored as given; the default is empty.
		this.sHeading = sHeading;
	}
}
