package com.welvavex.android.mic.data;

import java.util.ArrayList;

/**
 * Keeps two parallel lists: the type at index i describes the control at index i in arrControls.
 */
public class MICLinearLayout
{
	private int nID;					//ID of this layout
	private int nWidth;					//Width of the layout
	private int nHeight;				//Height of the layout
	private int nControlsCount;         //Count of the linear layout controls
	private ArrayList<MICTemplateFieldsUIType> arrControlTypes;	//Contains array of impelemnted layout fields ui type
	private ArrayList<Object> arrControls;              //Contains array of controls in layout
	private int nResBackground;        //background Image
	private int nOrientation;           //orientation of content
	private String sTag;                //unique tagname within this layout
	
	/*
	 * Init members
	 */
	public MICLinearLayout()
	{
		setID(0);
		setWidth(0);
		setHeight(0);
		// The count starts at 0 and is raised only by addControlToLayout, unless setControlsCount
		// overrides it.
		setControlsCount(0);
		setTag("");
		// -1 means no background resource.
		setbackground(-1);
		setorientation(0);
		arrControlTypes= new ArrayList<MICTemplateFieldsUIType>();
		arrControls = new ArrayList<Object>();
	}

	/*
	 * Layout id
	 * Default is 0
	 */
	public int getID()
	{
		return nID;
	}
	
	/*
	 * Set layout id
	 * Default is 0
	 */
	public void setID(int nID)
	{
		this.nID = nID;
	}
	
	/*
	 * Get current layout width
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
	 * Get current layout controls count
	 * Default is 0
	 */
	public int getControlsCount()
	{
		return nControlsCount;
	}
	
	/*
	 * Set layout count value
	 * Default is 0
	 */
	public void setControlsCount(int nCount)
	{
		// Overwrites the count without touching the lists, so the count can stop matching their
		// size.
		this.nControlsCount = nCount;
	}
		
	/*
	 * Get layout Tag Name
	 * Default is empty
	 */
	public String getTag()
	{
		return sTag;
	}
	
	/*
	 * Set control tag value
	 * Default is empty
	 */
	public void setTag(String sTagName)
	{
		this.sTag = sTagName;
	}
	
	/*
	 * Add control to current layout
	 */
	public void addControlToLayout(MICTemplateFieldsUIType mCtrlType, Object mCtrl)
	{
		arrControlTypes.add(mCtrlType);
		arrControls.add(mCtrl);
		nControlsCount++;
	}
	
	/*
	 * Get control types objects for this sublayout
	 */
	public ArrayList<MICTemplateFieldsUIType> getControlTypes()
	{
		// Returns the live list, not a copy, so changes made by callers affect this layout.
		return arrControlTypes;
	}
	
	/*
	 * Get contols objects for this sublayout
	 */
	public ArrayList<Object> getControls()
	{
		return arrControls;
	}
	
	/*
	 * get Background Image
	 */
	public int getbackground()
	{
		return nResBackground;
	}
	
	/*
	 * Set Background Image for linearlayout
	 */
	public void setbackground(int nResId)
	{
		this.nResBackground =nResId ;
	}
	
	
	/*
	 * get Orientation
	 */
	public int getorientation()
	{
		return nOrientation;
	}
	
	/*
	 * Set Orientation for linearlayout
	 */
	public void setorientation(int nOri)
	{
		this.nOrientation = nOri ;
	}
	
	
}
