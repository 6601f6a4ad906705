/*
 * Lists assets in an expandable list, one group per status name from a string array, with a search
 * box that narrows every group by asset name. On first creation, or on recreation through
 * onRestoreInstanceState, a UILoaderTask fills lstGroupAssets from MICContentProvider on a
 * background thread. setUpView then wires the adapter, the scroll and click listeners and the
 * search box on the UI thread. The adapter draws mDisplayedValues, which its Filter replaces with
 * either the full lists or filtered copies. Group indexes in both stay aligned with stGroupNames,
 * which supply group labels and the icon colour.
 */
package com.welvavex.android.mic.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvavex.android.mic.db.datacontroller.MICContentProvider;
import com.welvavex.android.mic.db.entity.Asset;
import com.welvavex.android.mic.db.entity.AssetType;
import com.welvavex.android.mic.db.entity.Report;
import com.welvavex.android.mic.db.entity.Site;
import com.welvavex.android.mic.db.entity.StaticAssetFieldValue;
import com.welvavex.android.mic.lib.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ViewAssetConditionActivity extends MICBaseActivity{
	private AssetConditionListAdapter lstCondAdapter = null;
	private ExpandableListView assetListView = null;
	private TextView tvNoAssetFound = null;
	private MICContentProvider micDB = null;
	/**
	 * Each name is also the status passed to the database query in updateAssetList, and
	 * filllistInfo compares it with the action and fail strings to pick the icon colour. Being
	 * static, each new instance's onCreate overwrites it.
	 */
	private static String[] stGroupNames = null;
	/**
	 * Full unfiltered lists, one per queried status, appended in order by updateAssetList; only
	 * iGroupCount-1 lists are added, so the last name in stGroupNames is never queried or drawn as
	 * a group.
	 */
	private List<List<ListDataInfo>> lstGroupAssets = null;
	private int iGroupCount = 0;
	/**
	 * The lists the adapter actually draws; it starts as lstGroupAssets in the adapter constructor
	 * and is replaced by each filter result, so the click handler reads it rather than
	 * lstGroupAssets.
	 */
	private List<List<ListDataInfo>> mDisplayedValues;
	private TextView tvNoAssets = null;
	public static final String SEARCH_TEXT = "search_text";
	/**
	 * Rebuilt for each group inside updateAssetList; the field holds the last one built.
	 */
	private Comparator<ListDataInfo> lastInspectedTimeComparator = null;
	/**
	 * Set when the system delivers a configuration change and carried through the saved state.
	 */
	private boolean isConfigChanged = false;
	private EditText etSearchText;
	public static final String IS_CONFIG_CHANGES = "is_config_changes";
	/* 
	 * 30 is the approximate height of the Toast text view.
	 */
	private static final int TOAST_APPRX_HEIGHT = 30;
	/* 
	 * 330 is the approximate offset used to place the Toast below the list item.
	 */
	private static final int TOAST_APPRX_WIDTH = 330;
	
	/*
	 * In this method all initial set up are done from database.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		micDB = MICContentProvider.getInstance(this);
	
		stGroupNames = getResources().getStringArray(R.array.asset_condition_groups_Localized);	
		iGroupCount = stGroupNames.length;
		// Capacity hint only; updateAssetList appends one list per queried group.
		lstGroupAssets = new ArrayList<List<ListDataInfo>>(iGroupCount);
		setContentView(R.layout.view_asset_condition);

		tvNoAssets = (TextView) findViewById(R.id.tv_view_no_asset);
		//On recreation the data is loaded in onRestoreInstanceState instead.
		if ((savedInstanceState == null))
		{
			UILoaderTask uiLoaderTask = new UILoaderTask();
			uiLoaderTask.execute();
		}		
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}	
		
	/**
	 * Runs on the UILoaderTask worker thread and must finish before setUpView reads
	 * lstGroupAssets. For each status name except the last, it turns every non-null asset that has
	 * a type id into a ListDataInfo holding readings, site name and the latest known time. It then
	 * sorts the group and appends it, so a second call would append a second set of groups.
	 */
	private void updateAssetList(){
		for(int k=0; k < iGroupCount-1; k++)
		{
			List<Asset> lstAssets = micDB.getUnDeletedInspectedAssetsByStatus(stGroupNames[k]);

			// A null result adds an empty group, so later groups keep their index and stay lined
			// up with stGroupNames, which labels the groups and picks the icon colour.
			if(lstAssets != null)
			{
				Asset asset;
				List<ListDataInfo> vecAssets = new ArrayList<ListDataInfo>(lstAssets.size());
				Report lastInspectedReport;

				for (int i = 0; i < lstAssets.size(); i++) 
				{
					asset = lstAssets.get(i);
					// Null assets and assets without a type id are skipped and never reach the
					// list.
					if(asset != null && asset.getAssetTypeId() != null){
					List<StaticAssetFieldValue> staticFldValues = micDB.getStaticAssetFieldValues(asset.getAssetId());

					ListDataInfo temp = new ListDataInfo();
					if ((staticFldValues != null) && (staticFldValues.size() > 0)) {
						for (int j = 0; j < staticFldValues.size(); j++) 
						{
							StaticAssetFieldValue fldValue = staticFldValues.get(j);
							// Field names match case-insensitively. A reading stays "N/A" from the
							// default constructor when the field is missing or its value is null,
							// and a later matching field overwrites an earlier one.
							if(fldValue.getFieldName().equalsIgnoreCase("Hour Meter Reading") && (fldValue.getValue() != null))
							{
								temp.stHourMeterReading = fldValue.getValue();
							}
							if(fldValue.getFieldName().equalsIgnoreCase("Odometer Reading") && (fldValue.getValue() != null))
							{
								temp.stOdometerReading = fldValue.getValue();
							}
						}
					}	
					
					temp.stAssetName = asset.getAssetName();
					if(asset.getLastUsedSiteId() != null)
					{
						Site site = micDB.getSiteById(asset.getLastUsedSiteId());
						if(site != null)
						{
							temp.stSiteName = site.getSiteName();
						}
					}
					lastInspectedReport = micDB.getAssetLastInspectedReport(asset.getAssetId());

					// The stored last-updated text is read as UTC with milliseconds and a numeric
					// zone offset. Text that does not fit this pattern leaves assetLastUpdatedDate
					// null, which the catch records, so the report end date alone then decides the
					// time.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
					sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
					Date assetLastUpdatedDate = null;
					try {
						if (asset.getLastUpdated() != null)
						{
							assetLastUpdatedDate = sdf.parse(asset.getLastUpdated());
						}//end if
						temp.lastInspectedTime = assetLastUpdatedDate;
					} catch (ParseException e) {
						temp.lastInspectedTime = assetLastUpdatedDate;
					}//end try catch
					// The result is the later of the two times. If only one exists that one is
					// used, and if neither exists the entry stays null and sorts last.
					if (lastInspectedReport != null) {
						// Use the end date of the Report as Inspected Date when it is later.
						Date EndDate = lastInspectedReport.getEndDate();
						if (EndDate != null) {
							if (assetLastUpdatedDate != null)
							{
								if (EndDate.after(assetLastUpdatedDate))
								{									
									temp.lastInspectedTime = lastInspectedReport.getEndDate();
								}//end if
							} else {								
								temp.lastInspectedTime = lastInspectedReport.getEndDate();
							}//end if (assetLastUpdatedDate != null)
						}//end if EndDate != null							
					}//end if lastInspectedReport != null							
					vecAssets.add(temp);
					}
				}

				// Sorts newest first; entries without a time go after every dated entry.
				lastInspectedTimeComparator = new Comparator<ListDataInfo>()
				{
					public int compare(ListDataInfo lhs, ListDataInfo rhs) {
						int iStatus = 0;
						if((lhs != null) && (rhs != null) && (lhs.lastInspectedTime != null) && (rhs.lastInspectedTime != null))
						{
							// Equal times compare as equal.
							if(lhs.lastInspectedTime.after(rhs.lastInspectedTime))
							{
								iStatus = -1;
							} else if(rhs.lastInspectedTime.after(lhs.lastInspectedTime)) {
								iStatus =1;
							}							
						}
						else if((lhs != null) && (rhs != null) && (lhs.lastInspectedTime != null || rhs.lastInspectedTime != null))
						{
							// Only one of the two has a time; the one without goes last.
							iStatus = (lhs.lastInspectedTime == null) ? 1 : -1;
						}
						return iStatus;
					}
				};
				Collections.sort(vecAssets, lastInspectedTimeComparator);

				lstGroupAssets.add(vecAssets);
			}
			else
			{
				lstGroupAssets.add(new ArrayList<ListDataInfo>());
			}
		}
	}

	/**
	 * Called from onPostExecute once loading is done, so lstGroupAssets is complete before the
	 * adapter constructor takes it as mDisplayedValues.
	 */
	private void setUpView(){
		tvNoAssetFound = (TextView) findViewById(R.id.tv_no_asset_list);
		assetListView = (ExpandableListView) findViewById(R.id.lst_asset_condition_list);
		assetListView.setGroupIndicator(null);
		assetListView.setChildIndicator(null);
		assetListView.setChildDivider(getResources().getDrawable(
				android.R.color.darker_gray));
		assetListView.setDividerHeight(2);
		lstCondAdapter = new AssetConditionListAdapter(this, assetListView);		
		assetListView.setOnChildClickListener(new PopUpOnChildClickListener());
		// Every scroll state change calls cancelToast, removing any name toast left by a row tap.
		assetListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				cancelToast();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		etSearchText = ((EditText)findViewById(R.id.et_search));
		etSearchText.clearFocus();

		//Without search text the adapter is set here; otherwise the filter result sets it.
		if((etSearchText.getText().toString()).length() == 0)
		{
			assetListView.setAdapter(lstCondAdapter);
		}
		// Filtering runs even with empty text, and empty text yields lstGroupAssets itself. For
		// text restored after recreation, the adapter is attached by publishResults once the
		// filtered lists are ready.
		doSearch(etSearchText.getText().toString());
		etSearchText.addTextChangedListener(new TextWatcher()
		{
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			public void onTextChanged(final CharSequence s, int start, int before, final int count)
			{
				// The search reruns on every text change. The "no asset found" label is hidden
				// first, and performFiltering shows it again only when no group has a match.
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						tvNoAssetFound.setVisibility(View.GONE);
						doSearch(s.toString());
					}
				});
			}

			public void afterTextChanged(Editable s)
			{

			}

		});

		// Checks the unfiltered data; this "no assets" label is separate from tvNoAssetFound,
		// which reports an empty search result.
		boolean isEmpty = true;
		for(int i=0; i < iGroupCount-1; i++)
		{
			if ((lstGroupAssets.get(i).size()) > 0)
			{
				isEmpty = false;
				break;
			}//end if
		}//end for
		if (isEmpty == true)
		{
			tvNoAssets.setVisibility(View.VISIBLE);
			tvNoAssets.setText(R.string.no_assets);
		}
		else 
		{
			tvNoAssets.setVisibility(View.GONE);
		}//end if		
	}
	
	/**
	 * Loads behind a progress dialog: onPreExecute shows it, doInBackground fills lstGroupAssets,
	 * and onPostExecute closes it and builds the view on the UI thread.
	 */
	private class UILoaderTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... params) 
		{
			updateAssetList();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{
			cancelProgressDialog();
			setUpView();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() 
		{
			showProgressDialog(getString(R.string.msg_loading));
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) 
		{
			super.onProgressUpdate(values);
		}

		@Override
		protected void onCancelled() 
		{
			super.onCancelled();
		}	
	}

	/**
	 * Filter.filter works asynchronously: performFiltering runs on a worker thread and
	 * publishResults on the UI thread, so the list changes only after this call returns.
	 */
	private void doSearch(String searchData)
	{
		lstCondAdapter.getFilter().filter(searchData);
	}

	private class PopUpOnChildClickListener implements ExpandableListView.OnChildClickListener
	{
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {

			if(mDisplayedValues != null)
			{
				String stAssetName = (mDisplayedValues.get(groupPosition)).get(childPosition).stAssetName;
				// showToast receives the asset name, a short duration, TOAST_APPRX_HEIGHT and the
				// row's y position plus TOAST_APPRX_WIDTH. Returning false leaves the click
				// unconsumed.
				showToast(stAssetName, Toast.LENGTH_SHORT, TOAST_APPRX_HEIGHT, (int)v.getY() + TOAST_APPRX_WIDTH);	
			}
			return false;
		}

	}
		
	private class AssetConditionListAdapter extends BaseExpandableListAdapter implements Filterable
	{
		private LayoutInflater mInflater;
		private ExpandableListView expList;
		/** One filter for every search, so a newer search replaces a pending older one. */
		private Filter filter = null;

		public AssetConditionListAdapter(Context context, ExpandableListView list){
			mInflater = LayoutInflater.from(context);
			// Until the first filter result arrives, the adapter draws the unfiltered lists
			// through this shared field.
			mDisplayedValues = lstGroupAssets;
			expList = list;
		}

		public Filter getFilter() 
		{
			if (filter == null) filter = new Filter() 
			{

				@Override
				protected void publishResults(CharSequence constraint,
						FilterResults results) {

					// Runs on the UI thread. The adapter is attached here when setUpView skipped
					// it because search text was present.
					mDisplayedValues = ( List<List<ListDataInfo>> ) results.values; // has the filtered values
					if(assetListView.getAdapter() == null)
					{
						assetListView.setAdapter(lstCondAdapter);
					}
					AssetConditionListAdapter.this.notifyDataSetChanged();
				}

				@Override
				protected FilterResults performFiltering(
						CharSequence constraint) {
					FilterResults results = new FilterResults();
					List<List<ListDataInfo>> lstFilteredList = new ArrayList<List<ListDataInfo>>();

					// Rebuilds lstGroupAssets from the displayed lists only when it is null,
					// copying each group list.
					if(lstGroupAssets == null)
					{
						lstGroupAssets = new ArrayList<List<ListDataInfo>>(mDisplayedValues.size());
						for(int i=0; i < mDisplayedValues.size(); i++)
						{
							lstGroupAssets.add(new ArrayList<ListDataInfo>(mDisplayedValues.get(i)));
						}
					}

					// Empty text returns the full lists themselves, not copies. results.count is
					// the number of groups, not the number of assets.
					if (constraint == null || constraint.length() == 0) 
					{
						// No filter implemented we return all the list
						results.count = lstGroupAssets.size();
						results.values = lstGroupAssets;
						return results;
					} else 
					{						
						// Matching is a lower-case substring test on the asset name. For example,
						// the text "Tr" becomes "tr", which matches an asset named "Truck 5" but
						// not one named "Loader".
						CharSequence sequence = constraint.toString()
								.toLowerCase();
						List<ListDataInfo> tempList;

						for (int i=0; i < lstGroupAssets.size(); i++) 
						{
							tempList = new ArrayList<ListDataInfo>();
							for (int j=0; j < lstGroupAssets.get(i).size(); j++) 
							{		
								String stAssetName = (lstGroupAssets.get(i)).get(j).stAssetName;
								if (stAssetName.toLowerCase().contains(sequence.toString())) 													             
									tempList.add(new ListDataInfo((lstGroupAssets.get(i)).get(j).stAssetName, (lstGroupAssets.get(i)).get(j).stSiteName, (lstGroupAssets.get(i)).get(j).lastInspectedTime, (lstGroupAssets.get(i)).get(j).stHourMeterReading, (lstGroupAssets.get(i)).get(j).stOdometerReading));
							}
							// A group with no matches is still added as an empty list, so filtered
							// group indexes stay aligned with stGroupNames.
							lstFilteredList.add(tempList);							
						}

						// set the Filtered result to return
						results.count = lstFilteredList.size();
						results.values = lstFilteredList;

						boolean isEmpty = true;
						for(int i=0; i < lstFilteredList.size(); i++)
						{
							if ((lstFilteredList.get(i).size()) > 0)
							{
								isEmpty = false;
								break;
							}//end if
						}//end for
						if (isEmpty == true)
						{		
							// performFiltering runs off the UI thread, so the label change is
							// posted back to it.
							runOnUiThread(new Runnable()
						     {
							      public void run()
							      {
							    	  tvNoAssetFound.setVisibility(View.VISIBLE);
							      }
							});							
						}//end if
					}
					return results;
				}
			};
			return filter;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {

			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {

			return 0;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildViewHolder holder;
			// A new row is inflated on every call rather than reusing convertView, and its holder
			// is filled by filllistInfo.
			View view = mInflater.inflate(R.layout.condition_list_item, null);
			if(view != null)
			{
				view = mInflater.inflate(R.layout.condition_list_item, null);
				holder = new ChildViewHolder();

				holder.tvSiteName = (TextView)view.findViewById(R.id.tv_site_name_value);
				holder.tvInspectedTime = (TextView)view.findViewById(R.id.tv_last_inspected_value);
				holder.tvHourMeterReading = (TextView)view.findViewById(R.id.tv_hour_meter_value);
				holder.tvOdometerReading = (TextView)view.findViewById(R.id.tv_odometer_value);
				holder.tvAssetName = (TextView)view.findViewById(R.id.tv_asset_name);
				holder.ivAssetImage= (ImageView)view.findViewById(R.id.asset_image);
				view.setTag(holder);
				filllistInfo(holder, groupPosition, childPosition);
			}
			else
			{
				holder = (ChildViewHolder) view.getTag();
				filllistInfo(holder, groupPosition, childPosition);
			}
			return view;
		}
		
		/**
		 * Copies one ListDataInfo from mDisplayedValues into the row's views, then chooses the
		 * icon from the asset type and the group's status colour.
		 */
		private void filllistInfo(ChildViewHolder holder, int groupPosition, int childPosition)
		{
			if(mDisplayedValues!= null && (mDisplayedValues.size() >= groupPosition && (mDisplayedValues.get(groupPosition)).size() >= childPosition))
			{
				String temp = (mDisplayedValues.get(groupPosition)).get(childPosition).stSiteName;
				holder.tvSiteName.setText(temp);		
				
				temp = (mDisplayedValues.get(groupPosition)).get(childPosition).stAssetName;
				holder.tvAssetName.setText(temp);

				temp = (mDisplayedValues.get(groupPosition)).get(childPosition).stHourMeterReading;
				// Hour meter readings are parsed to double and truncated toward zero, so "1234.7"
				// gives 1234. Parsing comes before the display choice, so any value other than
				// "N/A" must be numeric text. The text shown stays the stored string unless the
				// comma condition holds.
				if (temp.equals("N/A") == false)
				{
					int reading = (int) Double.parseDouble(temp);
					String doubleValue = String.valueOf(reading);	
					if (getString(R.string.input_string_filter).contains(",") && doubleValue.contains(","))
					{
						temp = doubleValue.replace(".", ",");
					}//end if (getString(R.string.input_string_filter).contains(",") && doubleValue.contains(",")
					holder.tvHourMeterReading.setText(temp);
				}
				else
				{
					holder.tvHourMeterReading.setText(temp);
				}//end if (temp.equals("N/A") == false)

				temp = (mDisplayedValues.get(groupPosition)).get(childPosition).stOdometerReading;
				if (temp.equals("N/A") == false)
				{
					// Handled the same way as the hour meter, except the parsed reading is kept as
					// a double rather than truncated.
					double reading = Double.parseDouble(temp);
					String doubleValue = String.valueOf(reading);	
					if (getString(R.string.input_string_filter).contains(",") && doubleValue.contains(","))
					{
						temp = doubleValue.replace(".", ",");
					}//end if (getString(R.string.input_string_filter).contains(",") && doubleValue.contains(",")
					holder.tvOdometerReading.setText(temp);
				}
				else
				{
					holder.tvOdometerReading.setText(temp);
				}//end if (temp.equals("N/A") == false)
				
				// Colour code from the group label: 2 for the action name, 1 for the fail name, 0
				// for any other group. It picks the _o, _r or _g icon suffix below.
				int cond = 0;
				if(stGroupNames[groupPosition].equals(getString(R.string.action)))
				{
					cond = 2;
				}
				else if(stGroupNames[groupPosition].equals(getString(R.string.fail)))
				{
					cond = 1;
				}

				// Formatted in the device's default time zone and locale. With no time, the view
				// keeps the text its freshly inflated layout gives it.
				SimpleDateFormat lv_formatter = new SimpleDateFormat("MMM dd, yyyy, hh:mm a");
				Date lastInspectedTime = (mDisplayedValues.get(groupPosition)).get(childPosition).lastInspectedTime;
				if (lastInspectedTime != null)
				{
					String time = lv_formatter.format(lastInspectedTime);		
					holder.tvInspectedTime.setText(time);
				}//end if (lastInspectedTime != null)

				//Icon image selected based on asset type
				Asset asset = micDB.getAssetByName((mDisplayedValues.get(groupPosition)).get(childPosition).stAssetName);
				// The asset is looked up again by name, on the UI thread for each row drawn, to
				// reach its type.
				AssetType assetType = micDB.getAssetTypeById(asset.getAssetTypeId());
				if(assetType != null)
				{
					String assetImageName = assetType.getTypeImageName();
					// Builds a drawable name from the type image name; for example, "Fork Lift" in
					// the fail group becomes "forklift_r".
					assetImageName = assetImageName.replaceAll(" ", "").toLowerCase(); 
					if(cond == 0)
					{
						assetImageName = assetImageName + "_g";
					}
					else if (cond == 1)
					{
						assetImageName = assetImageName + "_r";						
					}
					else if (cond == 2)
					{
						assetImageName = assetImageName + "_o";
					}
					// getIdentifier returns 0 when no drawable has that name. In that case the
					// icon from getGroupIconId is tried, and if that is also 0, a default
					// silhouette in the matching colour is used.
					int iImageResourceId = getResources().getIdentifier(assetImageName, "drawable", ViewAssetConditionActivity.this.getPackageName());
					if(iImageResourceId == 0)
					{
						iImageResourceId = getGroupIconId(assetType.getAssetGroupId(), cond);
						if(iImageResourceId == 0)
						{
							if (cond == 0)                                     
								holder.ivAssetImage.setBackgroundResource(R.drawable.default_silhouette_g);
							else if(cond == 1)
								holder.ivAssetImage.setBackgroundResource(R.drawable.default_silhouette_r);
							else if(cond == 2)
								holder.ivAssetImage.setBackgroundResource(R.drawable.default_silhouette_o);
						}
						else
						{
							holder.ivAssetImage.setBackgroundResource(iImageResourceId);
						}						
					}
					else
					{
						holder.ivAssetImage.setBackgroundResource(iImageResourceId);
					}
				}
			}
		}

		@Override
		public int getChildrenCount(int groupPosition) {

			// Group and child counts both come from mDisplayedValues, so after filtering only
			// matching rows are drawn.
			return (mDisplayedValues!= null) ?( mDisplayedValues.get(groupPosition)).size() : 0;
		}

		@Override
		public Object getGroup(int groupPosition) {

			return null;
		}

		@Override
		public int getGroupCount() {

			return (mDisplayedValues!= null) ? mDisplayedValues.size() : 0;
		}

		@Override
		public long getGroupId(int groupPosition) {

			return 0;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			GroupViewHolder holder;
			if(convertView == null)
			{
				convertView = mInflater.inflate(R.layout.ref_data_group_item, null);

				holder = new GroupViewHolder();
				holder.tvAssetStatusName = (TextView) convertView.findViewById(R.id.tv_type_entry);
				convertView.setTag(holder);

				fillGroupInfo(holder, groupPosition);
			}
			else
			{
				holder = (GroupViewHolder) convertView.getTag();
				fillGroupInfo(holder, groupPosition);
			}
			// Each group is expanded whenever its header is drawn, so groups are never shown
			// collapsed.
			expList.expandGroup(groupPosition);

			int childCount = getChildrenCount(groupPosition);
			// Headers of empty groups are hidden. fillGroupInfo makes the label visible again on
			// each call, so a reused header view for a non-empty group shows again.
			if(childCount == 0)
			{
				holder.tvAssetStatusName.setVisibility(View.GONE);
			}
			return convertView;
		}

		private void fillGroupInfo (GroupViewHolder holder, int groupPostion)
		{
			if(stGroupNames != null && stGroupNames.length >= groupPostion)
			{
				String assetStatusName = stGroupNames[groupPostion];		
				holder.tvAssetStatusName.setVisibility(View.VISIBLE);
				holder.tvAssetStatusName.setText(assetStatusName);
			}
		}

		@Override
		public boolean hasStableIds() {

			// Every id is 0, so ids are declared unstable.
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {

			return true;
		}
		
		@Override
		public boolean areAllItemsEnabled() {
			return super.areAllItemsEnabled();
		}
	}//end AssetConditionListAdapter

	/**
	 * One row's display values. The five-argument constructor is used by the filter to copy
	 * matches, and the empty one by updateAssetList before it fills the fields.
	 */
	private class ListDataInfo
	{
		private String stSiteName;
		private Date lastInspectedTime;
		private String stHourMeterReading;
		private String stOdometerReading;
		private String stAssetName;

		public ListDataInfo(String stAssetName, String stSiteName, Date stTime, String stHourMeterReading, String stOdometerReading)
		{
			this.stSiteName = stSiteName;
			this.lastInspectedTime = stTime;
			this.stHourMeterReading = stHourMeterReading;
			this.stOdometerReading = stOdometerReading;
			this.stAssetName = stAssetName;
		}

		/**
		 * Readings default to "N/A", which filllistInfo shows as is without parsing.
		 */
		public ListDataInfo()
		{
			stSiteName = "";
			this.lastInspectedTime = null;
			stHourMeterReading = "N/A";
			stOdometerReading = "N/A";
			stAssetName = "";
		}
	}

	private class GroupViewHolder 
	{
		private TextView tvAssetStatusName = null;
	}//end GroupViewHolder 

	private class ChildViewHolder 
	{
		private TextView tvHourMeterReading = null;
		private TextView tvOdometerReading = null;
		private TextView tvSiteName = null;
		private TextView tvInspectedTime = null;
		private TextView tvAssetName = null;
		private ImageView ivAssetImage = null;
	}//end ChildViewHolder 

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(IS_CONFIG_CHANGES, isConfigChanged);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		//Reload data when the activity is recreated
		if(savedInstanceState != null){
			isConfigChanged = savedInstanceState.getBoolean(IS_CONFIG_CHANGES);
			// The loader starts here rather than in onCreate when there is saved state, so each
			// creation path starts exactly one load.
			UILoaderTask uiLoaderTask = new UILoaderTask();
			uiLoaderTask.execute();
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Called instead of recreation only for changes the activity declares it handles; the flag
		// then goes into the saved state.
		isConfigChanged = true;
		super.onConfigurationChanged(newConfig);
	}
}//end ViewAssetConditionActivity
