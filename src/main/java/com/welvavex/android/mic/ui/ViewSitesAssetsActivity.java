/*
 * Shows either the inspectable assets grouped by asset type in an expandable list, or the sites in
 * a flat list, chosen by the "view_assets_or_sites" intent extra read in onCreate. onCreate runs
 * setUpView, which finds the views and creates the adapters, before groupAssetListData, which
 * fills the shared lists lstTypeIdsNames and lstGroupAssets from micDB. The asset adapter reads
 * mDisplayedValues, which points at lstGroupAssets or at a filtered copy made by the search filter
 * in report mode. Tapping an asset in report mode inserts a temporary report and opens
 * FieldsListActivity, and the create button and delete icons change the data and then refresh the
 * lists.
 */
package com.welvavex.android.mic.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavex.android.mic.db.datacontroller.MICContentProvider;
import com.welvavex.android.mic.db.entity.Asset;
import com.welvavex.android.mic.db.entity.AssetFieldTemplate;
import com.welvavex.android.mic.db.entity.AssetType;
import com.welvavex.android.mic.db.entity.Report;
import com.welvavex.android.mic.db.entity.Site;
import com.welvavex.android.mic.lib.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

/**
 * This class creates and provides view for Site & Asset creation, edit & delete
 * functionality.
 * 
 */
public class ViewSitesAssetsActivity extends MICBaseActivity {
	/** Flag indicates to view assets */
	public static final int VIEW_ASSETS = 0;

	/** Flag indicates to view sites */
	public static final int VIEW_SITES = 1;

	/** Flag indicates to view assets from report */
	public static final int VIEW_REPORTS_ASSETS = 2;

	/** Flag indicates to view sites from asset and report */
	public static final int VIEW_SITES_FROM_ASSETS = 3;

	/** request code for asset creation */
	private static final int CREATE_ASSET = 0;

	/** request code for site creation */
	private static final int CREATE_SITE = 1;
	
	/**
	 * Expandable list of assets grouped by type. It is only looked up in the asset modes, so it
	 * stays null in the site modes, and groupAssetListData checks for that before changing
	 * visibility.
	 */
	private ExpandableListView assetListView = null;

	/**
	 * Adapter for assetListView. It stays null in the site modes, which is why setUpView checks it
	 * before notifying.
	 */
	private AssetExpListAdapter expLstAdapter = null;

	/** To hold the list view */
	private ListView siteListView = null;

	/** To hold the lsit view data adapter */
	private SiteListAdapter lstAdapter = null;

	/** indicates view id */
	private int iViewId = -1;

	/** Vector which holds the site names */
	private Vector<String> vecNames = null;

	/** list to hold the sites */
	private List<Site> lstSites = null;

	/** list to hold the assets */
	private List<Asset> lstAssetList = null;

	/**
	 * Assets of each type, one inner list per entry of lstTypeIdsNames and in the same order. This
	 * is the unfiltered source that the search filter reads, and it is cleared and refilled in
	 * place rather than replaced.
	 */
	private List<List<Asset>> lstGroupAssets = new ArrayList<List<Asset>>();

	/**
	 * Pairs of type id at index 0 and type name at index 1, as returned by sortAssetTypes. The
	 * names label the groups, and the ids select each group's assets.
	 */
	private List<String[]> lstTypeIdsNames = new ArrayList<String[]>();

	/** Text view to show info for assets */
	private TextView tvNoSitesAssets = null;

	/** Extra key for the list count passed to the create screens */
	public static String LIST_COUNT = "List Count";

	/** The id for the Site which is selected for Asset Creation */
	public static String SELECT_SITE_ID = "siteid";

	// Search
	private EditText etSearchText;

	/**
	 * Message code the handler acts on; messages with any other what value are ignored.
	 */
	private final int SEARCH_AFTER_DELAY = 1;
	private final long SEARCH_AFTER_DELAY_IN_MS = 300;

	/*
	 * Triggers the search when a SEARCH_AFTER_DELAY message arrives.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			if (m.what == SEARCH_AFTER_DELAY) {
				triggerSearch();
			}
		}
	};

	/** indicates whether configuration changed */
	private boolean isConfigChanged = false;

	/** holds the search text */
	public static final String SEARCH_TEXT = "search_text";

	/** holds the value indicates configuration change */
	public static final String IS_CONFIG_CHANGES = "is_config_changes";

	/**
	 * Groups the adapter shows. This is lstGroupAssets itself when no search is active, or a
	 * filtered copy with one list per group, where groups without a match are empty. Group and
	 * child positions reported by the list index into this list.
	 */
	private List<List<Asset>> mDisplayedValues;


	/**
	 * On create of this activity.
	 * 
	 * @param aSavedInstanceState
	 *            - instance object.
	 */
	protected void onCreate(final Bundle aSavedInstanceState) {
		super.onCreate(aSavedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens, even in report mode where a search
		// box is present.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Without extras the screen falls back to the asset list. When extras exist but lack the
		// key, getInt returns 0, which is VIEW_ASSETS as well.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			iViewId = extras.getInt("view_assets_or_sites");
		} else {
			iViewId = VIEW_ASSETS;
		}

		setContentView(R.layout.view_assets_sites);
		tvNoSitesAssets = (TextView) findViewById(R.id.tv_view_no_asset_sites);
		// setUpView has to run first. It creates assetListView and the adapter, and
		// groupAssetListData changes visibility only when assetListView is non-null.
		setUpView();
		groupAssetListData();

	}
	
	/**
	 * Groups the Asset List according to the Asset Type
	 */
    private void groupAssetListData() {
        // Rebuilds lstTypeIdsNames and lstGroupAssets from the database. The two lists are
        // parallel: index i of lstGroupAssets holds the assets of the type at index i of
        // lstTypeIdsNames. Group views and filtering both depend on that alignment. The reads
        // hold the provider's lock, so an upload that re-keys a type meanwhile is seen whole.
        synchronized (micDB) {
            lstAssetList = micDB.getUnDeletedInspectableAssetList();
            // Clear the Lists
            lstGroupAssets.clear();
            lstTypeIdsNames.clear();
            // list of unique type ids
            List<String> typeIds = new ArrayList<String>();
            // A null or empty asset list leaves both lists empty, so the adapter reports zero
            // groups.
            if (lstAssetList != null && lstAssetList.size() > 0) {
                // The first asset's type is added before the loop. The loop checks it again, but
                // the duplicate scan skips it the second time.
                String typeId = lstAssetList.get(0).getAssetTypeId();
                AssetType assetType = micDB.getAssetTypeById(typeId);
                if (assetType != null) {
                    typeIds.add(typeId);
                }
                for (int i = 0; i < lstAssetList.size(); i++) {
                    typeId = lstAssetList.get(i).getAssetTypeId();
                    // Types without an AssetType row are never added, so their assets appear in no
                    // group. For example, assets with types A, B, A and an unknown C give typeIds
                    // [A, B].
                    assetType = micDB.getAssetTypeById(typeId);
                    boolean bExists = false;
                    // Linear duplicate scan that keeps the first-seen order; sortAssetTypes then
                    // decides the final group order.
                    for (int j = 0; j < typeIds.size(); j++) {
                        if (typeIds.get(j).equals(typeId)) {
                            bExists = true;
                            break;
                        }
                    }
                    if (!bExists && assetType != null) {
                        typeIds.add(typeId);
                    }
                }
                // lstGroupAssets is filled in place below, so an adapter whose mDisplayedValues
                // points at it sees the rebuilt groups after notifyDataSetChanged.
                lstTypeIdsNames = micDB.sortAssetTypes(typeIds);
                for (int i = 0; i < lstTypeIdsNames.size(); i++) {
                    // Each group comes from a separate per-type query keyed by the id at index 0,
                    // not from lstAssetList, and it is added at the same index as its type pair.
                    List<Asset> lsAssets = micDB.getUnDeletedAssetsListByTypeId(lstTypeIdsNames
                            .get(i)[0]);
                    lstGroupAssets.add(lsAssets);
                }
            }
        }
        // Visibility is switched only when the asset list view exists, which is the case in the
        // asset modes.
        if (lstAssetList.size() <= 0 && assetListView != null) {
            tvNoSitesAssets.setVisibility(View.VISIBLE);
            tvNoSitesAssets.setText(R.string.err_no_asset_found);
            assetListView.setVisibility(View.GONE);
        } else if (assetListView != null) {
            tvNoSitesAssets.setVisibility(View.GONE);
            assetListView.setVisibility(View.VISIBLE);
        }
    }
	
	/**
	 * Applies the current search text. Non-blank text runs the adapter filter, which finishes
	 * asynchronously, while blank text restores the full grouping at once. It depends on
	 * etSearchText, which setUpView sets only in VIEW_REPORTS_ASSETS.
	 */
	public void triggerSearch() {
		assetListView.setVisibility(View.VISIBLE);
		String searchTxt = etSearchText.getText().toString();
		// Whitespace-only text counts as blank here, so "  " shows every group without filtering.
		if (!searchTxt.trim().equals("")) {
			tvNoSitesAssets.setVisibility(View.GONE);
			expLstAdapter.getFilter().filter(searchTxt);
		} else {
			tvNoSitesAssets.setVisibility(View.GONE);
			// Points the adapter back at the unfiltered lists, which undoes any earlier filtered
			// result.
			mDisplayedValues = lstGroupAssets;
			expLstAdapter.notifyDataSetChanged();

		}
	}


	/** Sets up the view */
	@SuppressWarnings("unchecked")
	private void setUpView() {
		TextView tv_Title = (TextView) findViewById(R.id.tv_site_asset_list_title);
		// VIEW_ASSETS and VIEW_REPORTS_ASSETS share the expandable list setup. Only the title and
		// the search box differ between them.
		switch (iViewId) {
		case VIEW_ASSETS:
		case VIEW_REPORTS_ASSETS:
			if (iViewId == VIEW_ASSETS) {
				tv_Title.setText(R.string.asset_list);
			} else if (iViewId == VIEW_REPORTS_ASSETS) {
				tv_Title.setText(R.string.create_report_title);
				RelativeLayout rl_search = (RelativeLayout) findViewById(R.id.rl_search);
				rl_search.setVisibility(View.VISIBLE);
				etSearchText = (EditText) findViewById(R.id.et_search);
				etSearchText.clearFocus();
				// Every text change reruns triggerSearch through runOnUiThread, so each keystroke
				// starts a new filter pass.
				etSearchText.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								triggerSearch();
							}
						});
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
						if (s.equals("")) {
						}
					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});
			}

			assetListView = (ExpandableListView) findViewById(R.id.explst_asset_slist);
			assetListView.setVisibility(View.VISIBLE);
			// Removes the default group and child indicators. Groups stay expanded anyway, because
			// getGroupView expands each one.
			assetListView.setGroupIndicator(null);
			assetListView.setChildIndicator(null);
			assetListView.setChildDivider(getResources().getDrawable(
					android.R.color.darker_gray));
			expLstAdapter = new AssetExpListAdapter(
					ViewSitesAssetsActivity.this, assetListView);
			assetListView.setAdapter(expLstAdapter);
			assetListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				@Override
				public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) {
					// A tap on an asset does something only in report mode, and only when groups
					// are shown. It then starts a new report for that asset.
					if (iViewId == VIEW_REPORTS_ASSETS
							&& mDisplayedValues != null
							&& mDisplayedValues.size() > 0) {
						// The positions index mDisplayedValues, so after a search the filtered
						// copy is used. That copy carries the same id, type, make and model as the
						// original asset.
						Asset selAsset = mDisplayedValues.get(groupPosition)
								.get(childPosition);
						// Looks up the template for the asset's type, make and model with the
						// "ACTION" kind. Index 0 is the template id and index 1 its version, and
						// both are passed on below.
						String[] sTemplateInfo = micDB.getBestTemplateId(
								selAsset.getAssetTypeId(),
								selAsset.getAssetMakeId(),
								selAsset.getAssetModelId(), "ACTION");
						// A missing template, shown by null or "-1" in either slot, consumes the
						// tap without creating a report.
						if(sTemplateInfo == null || sTemplateInfo[0].equals("-1") || sTemplateInfo[1].equals("-1")){
							return true;
						}
					
					// The temporary report id is the fixed prefix followed by the current time in
					// milliseconds.
					String stTempReportId = "TEMP_REPORT_"
							+ new Date().getTime();
					Report temp = new Report();
					// The current time is formatted and then parsed back with the same pattern. If
					// the parse fails, both dates are set to null and the report is still
					// inserted.
					SimpleDateFormat lv_formatter = 
							new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
	        		lv_formatter.setTimeZone(TimeZone.getDefault());
	        	 		        		
	        	String lv_dateFormatted = lv_formatter.format(new Date());
	        		try {
			        		temp.setStartDate(lv_formatter.parse(lv_dateFormatted));									      		
			        		temp.setTimeStamp(lv_formatter.parse(lv_dateFormatted));									      		
	        			} catch (ParseException e) {
	        				
	        				temp.setStartDate(null);
	        				temp.setTimeStamp(null);
	        				e.printStackTrace();
	        			}
					temp.setReportId(stTempReportId);
					temp.setSyncStatus(MICContentProvider.SYNC_STATUS_INCOMPLETE);
					temp.setReportStatus(0);
					AssetFieldTemplate fldTemplate = micDB
							.getAssetFieldTemplateByIdAndVersion(
									sTemplateInfo[0], sTemplateInfo[1]);
					// The report row is inserted before the field screen starts, so it already
					// exists when FieldsListActivity receives the report_id extra.
					temp.setTemplateId(fldTemplate.getId());
					temp.setAssetId(selAsset.getAssetId());
					temp.setReportName("");
					temp.setSummary("");
					micDB.insertReport(temp);
					Intent intent = new Intent(ViewSitesAssetsActivity.this,
							FieldsListActivity.class);
					intent.putExtra("template_id",
							sTemplateInfo[0]);
					intent.putExtra("template_version",
							sTemplateInfo[1]);
					intent.putExtra("report_id", stTempReportId);	
					intent.putExtra("true_for_report_false_for_asset",true);
					intent.putExtra("fields_mode", FieldsListActivity.FIELDS_CREATE_MODE);
					startActivity(intent);
				}
					return true;
				}
			});
			assetListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Redraws all visible rows each time the scroll state changes; onScroll does
					// nothing.
					assetListView.invalidateViews();
					
				}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					
				}
			});

			break;
		case VIEW_SITES:
		case VIEW_SITES_FROM_ASSETS:
			// Site names are copied into vecNames in the same order as lstSites, so a row position
			// identifies both the name and the site.
			lstSites = micDB.getUnDeletedSiteList();
			vecNames = new Vector<String>();
			for (int i = 0; i < lstSites.size(); i++) {
				vecNames.add(lstSites.get(i).getSiteName());
			}
			tv_Title.setText(R.string.site_list);
			siteListView = (ListView) findViewById(R.id.rl_asset_site_list);
			siteListView.setVisibility(View.VISIBLE);
			siteListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			lstAdapter = new SiteListAdapter(this, vecNames);
			siteListView.setAdapter(lstAdapter);
			siteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// Only the picker mode returns a result; in VIEW_SITES a row tap does nothing.
					// The site list is read again and indexed by the tapped row, so this relies on
					// the database returning sites in the same order as when vecNames was built.
					if (iViewId == VIEW_SITES_FROM_ASSETS) {
						lstSites = micDB.getUnDeletedSiteList();
						String selSiteId = lstSites.get(position).getSiteId();

						Intent intent = new Intent(ViewSitesAssetsActivity.this,
								CreateAssetActivity.class);
						intent.putExtra(SELECT_SITE_ID, selSiteId);
						// Hands the chosen site id back to the caller under SELECT_SITE_ID, then
						// closes this screen.
						ViewSitesAssetsActivity.this.setResult(RESULT_OK, intent);
						finish();
					}
				}
			});
			if (lstSites.size() == 0) {
				tvNoSitesAssets.setVisibility(View.VISIBLE);
				tvNoSitesAssets.setText(R.string.no_sites);
			} else {
				tvNoSitesAssets.setVisibility(View.GONE);
			}
			break;
		}
		// In the site modes expLstAdapter is null, so only the asset modes reach this refresh.
		if (expLstAdapter != null) {
			expLstAdapter.notifyDataSetChanged();
		}
	}
	
	

	/**
	 * Holder for child views.
	 */
	private class ChildViewHolder {

		/** child text view */
		private TextView tvAssetName = null;

		/** delete image view */
		private ImageView btDelete = null;
	}

	/**
	 * Holder for group views
	 */
	private class GroupViewHolder {

		/** asset type name text view */
		private TextView tvTypeName = null;
	}

	/**
	 * Expandable list adapter to handle operations with list view
	 */
	class AssetExpListAdapter extends BaseExpandableListAdapter implements
			Filterable {

		/** context object to create expandable list */
		private Context myContext;

		/** list object for expandable */
		ExpandableListView _list;

		/** One filter for every search, so a newer search replaces a pending older one. */
		private Filter filter = null;

		/**
		 * Starts out showing lstGroupAssets directly. This works before any data is loaded because
		 * groupAssetListData fills that same list object later.
		 */
		public AssetExpListAdapter(Context context,
				ExpandableListView expandableListView) {
			myContext = context;
			mDisplayedValues = lstGroupAssets;
			_list = expandableListView;
		}

		@Override
		public Filter getFilter() {
			// The filter is created once and reused. Android runs performFiltering on a worker
			// thread and publishResults on the UI thread.
			if (filter == null) filter = new Filter() {
				@Override
				@SuppressWarnings("unchecked")
				protected void publishResults(CharSequence constraint,
						FilterResults results) {
					// count is the number of groups, not the number of matches. So a search with
					// no matching asset still replaces the display with a set of empty groups.
					if (results.count != 0) {
						mDisplayedValues = (List<List<Asset>>) results.values;
					}
					notifyDataSetChanged();
				}

				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					// res.count and res.values will be assigned with filterd
					// values
					FilterResults results = new FilterResults();
					List<List<Asset>> lstFilteredList = new ArrayList<List<Asset>>();
					// backs up the displayed data in lstGroupAssets if missing
					if (lstGroupAssets == null) {
						lstGroupAssets = new ArrayList<List<Asset>>(
								mDisplayedValues.size());
						for (int i = 0; i < mDisplayedValues.size(); i++) {
							lstGroupAssets.add(new ArrayList<Asset>(
									mDisplayedValues.get(i)));
						}

					}
					/********
					 * 
					 * If constraint(CharSequence that is received) is empty
					 * returns the lstGroupAssets values else does
					 * the Filtering and returns the filtered values
					 * 
					 ******/

					if (constraint == null || constraint.length() == 0) {

						// set the Original result to return
						results.count = lstGroupAssets.size();
						results.values = lstGroupAssets;

					} else {
						CharSequence res = constraint.toString()
								.toLowerCase();
						boolean isEmpty = res.equals("");
						if (!isEmpty) {							
							// Leading whitespace is stripped but trailing whitespace is kept. So "
							// pump" matches "Main Pump", while "pump " does not, because "main
							// pump" has no space after "pump".
							String searchText = res.toString().replaceAll("^\\s+","");
							for (int i = 0; i < lstGroupAssets.size(); i++) {
								List<Asset> tempList = new ArrayList<Asset>();								
								for (int j = 0; j < lstGroupAssets.get(i).size(); j++) {
									String stAssetName = lstGroupAssets.get(i)
											.get(j).getAssetName();
									if (stAssetName.toLowerCase().contains(searchText)) {
										// Each match is copied into a new Asset built from its id,
										// name, type, make and model, so the filtered lists hold
										// different Asset objects from lstGroupAssets.
										Asset tempAsset = new Asset(
												lstGroupAssets.get(i).get(j)
														.getAssetId(),
												lstGroupAssets.get(i).get(j)
														.getAssetName(),
												lstGroupAssets.get(i).get(j)
														.getAssetTypeId(),
												lstGroupAssets.get(i).get(j)
														.getAssetMakeId(),
												lstGroupAssets.get(i).get(j)
														.getAssetModelId());
										tempList.add(tempAsset);
									}
								}
								// A list is added for every group, even an empty one, which keeps
								// group indexes aligned with lstTypeIdsNames for the group labels.
								lstFilteredList.add(tempList);
							}
							results.count = lstFilteredList.size();
							results.values = lstFilteredList;
							
							isEmpty = true;
							// When no group has a match, the no-results text is shown and the list
							// is hidden. This is posted to the UI thread because this code runs on
							// the filter's worker thread.
							for (int i = 0; i < lstTypeIdsNames.size(); i++) {
								if (lstFilteredList.get(i).size() > 0) {
									isEmpty = false;
									break;
								}
							}
							if (isEmpty) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										tvNoSitesAssets.setVisibility(View.VISIBLE);
										assetListView.setVisibility(View.GONE);
									}
								});
							}
						} else {
							results = null;
						}

					}

					return results;
				}
			};

			return filter;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Children are not exposed as objects; getChildView reads names from mDisplayedValues
			// directly.
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			ChildViewHolder holder;
			View v = convertView;
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) myContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.ref_data_list_item, null);
				holder = new ChildViewHolder();
				holder.tvAssetName = (TextView) v.findViewById(R.id.tv_name_entry);				
				holder.btDelete = (ImageView) v.findViewById(R.id.iv_deleted);
				// The delete icon is made invisible when a row is first inflated. A click listener
				// is still attached to it outside report mode.
				holder.btDelete.setVisibility(View.INVISIBLE);
				v.setTag(holder);
				fillChildInfo(holder, groupPosition, childPosition);
			} else {
				holder = (ChildViewHolder) v.getTag();
				fillChildInfo(holder, groupPosition, childPosition);
			}

			// Outside report mode a new listener is made on each bind. It captures the positions
			// of this bind, so a recycled row refers to the asset it now shows.
			if (iViewId != VIEW_REPORTS_ASSETS) {
				AssetClickListener clickLisener = new AssetClickListener(
						groupPosition, childPosition);
				holder.btDelete.setOnClickListener(clickLisener);
			}
			return v;
		}

		private void fillChildInfo(ChildViewHolder holder, int groupPostion,
				int childPosition) {
			if (mDisplayedValues != null
					&& mDisplayedValues.size() >= groupPostion
					&& mDisplayedValues.get(groupPostion).size() >= childPosition) {
				String assetName = mDisplayedValues.get(groupPostion)
						.get(childPosition).getAssetName();
				holder.tvAssetName.setText(assetName);
			}
			
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// An index past the last group gives zero children instead of failing.
			return mDisplayedValues != null
					&& mDisplayedValues.size() > groupPosition ? mDisplayedValues
					.get(groupPosition).size() : 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public int getGroupCount() {
			return mDisplayedValues != null ? mDisplayedValues.size() : 0;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupViewHolder holder;
			View v = convertView;
			if (v == null) {
				LayoutInflater infalInflater = (LayoutInflater) myContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = infalInflater.inflate(R.layout.ref_data_group_item, null);
				holder = new GroupViewHolder();
				holder.tvTypeName = (TextView) v.findViewById(R.id.tv_type_entry);
				v.setTag(holder);
				fillGroupInfo(holder, groupPosition);
			} else {
				holder = (GroupViewHolder) v.getTag();
				fillGroupInfo(holder, groupPosition);
			}
			// Every group is expanded as soon as its header is drawn, so groups never stay
			// collapsed.
			_list.expandGroup(groupPosition);
			int childCount = getChildrenCount(groupPosition);
			// Groups that the filter left empty hide their header. fillGroupInfo makes the header
			// visible again when the view is reused for a non-empty group.
			if(childCount == 0){
				holder.tvTypeName.setVisibility(View.GONE);
			}
			return v;
		}
		
		private void fillGroupInfo(GroupViewHolder holder, int groupPostion) {
			if (lstTypeIdsNames != null && lstTypeIdsNames.size() > groupPostion) {
				// Index 1 of each pair is the type name shown as the group label.
				String typeName = lstTypeIdsNames.get(groupPostion)[1];
				holder.tvTypeName.setVisibility(View.VISIBLE);
				holder.tvTypeName.setText(typeName);
			}
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	/**
	 * Holder for list views.
	 */
	private class ViewHolder {

		/** Site name text view */
		private TextView tvSiteName = null;

		/** delete image view */
		private ImageView btDelete = null;
	}

	/**
	 * Adapter for Site Entries.
	 */
	private class SiteListAdapter extends BaseAdapter {

		/** Vector having site list */
		private Vector<String> vecSiteList = null;

		/** layout inflater object */
		private LayoutInflater mInflater;

		/**
		 * Constructor of SiteListAdapter.
		 * 
		 * @param context
		 *            - context object of called activity.
		 * @param vecDisplay
		 *            - vector which contains display values.
		 */
		public SiteListAdapter(Context context, Vector<String> vecDisplay) {
			mInflater = LayoutInflater.from(context);
			// The adapter keeps the caller's Vector, so the activity's later changes to vecNames
			// show up after notifyDataSetChanged.
			vecSiteList = vecDisplay;
		}

		@Override
		public int getCount() {
			int iSize = 0;
			if (vecSiteList != null) {
				iSize = vecSiteList.size();
			}
			return iSize;
		}

		@Override
		public Object getItem(int position) {
			return vecSiteList == null ? null : vecSiteList.get(position);
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.ref_data_list_item,
						null);
				holder = new ViewHolder();
				holder.tvSiteName = (TextView) convertView
						.findViewById(R.id.tv_name_entry);
				holder.btDelete = (ImageView) convertView
						.findViewById(R.id.iv_deleted);
				// The delete icon is hidden only in the picker mode; VIEW_SITES keeps it so sites
				// can be deleted.
				if (iViewId == VIEW_SITES_FROM_ASSETS) {
					holder.btDelete.setVisibility(View.INVISIBLE);
				}
				convertView.setTag(holder);
				filllistInfo(holder, position);
			} else {
				holder = (ViewHolder) convertView.getTag();
				filllistInfo(holder, position);
			}
			// This adapter exists only in the site modes, where iViewId is never
			// VIEW_REPORTS_ASSETS. So every site row gets a delete listener for its current
			// position.
			if (iViewId != VIEW_REPORTS_ASSETS) {
				SiteClickListener clickLisener = new SiteClickListener(position);
				holder.btDelete.setOnClickListener(clickLisener);
			}
			return convertView;
		}

		private void filllistInfo(ViewHolder holder, int position) {
			String siteName = null;
			if (vecSiteList != null && vecSiteList.size() >= position) {
				siteName = vecSiteList.get(position);
				holder.tvSiteName.setText(siteName);
			}
		}
	}

	/**
	 * On Page Click.
	 * 
	 * @param view
	 *            - view object
	 */
	public void onAssetPageClicked(final View view) {
		// Handles the create button. The screen launched depends on the mode, and the current list
		// size goes along as LIST_COUNT so that onActivityResult can compare it on return.
		int id = view.getId();

		// Clicks from any other view id are ignored.
		if (id == R.id.btn_create) {
			int iRequestCode = -1;
			Intent intent = null;
			if (iViewId == VIEW_ASSETS || iViewId == VIEW_REPORTS_ASSETS) {
				trackEvent("Android",
						"ButtonClick",
						"CreatingAsset", 0L);
				intent = new Intent(this, CreateAssetActivity.class);
				iRequestCode = CREATE_ASSET;
				intent.putExtra(LIST_COUNT, lstAssetList.size());
			} else if (iViewId == VIEW_SITES || iViewId == VIEW_SITES_FROM_ASSETS) {
				trackEvent("Android",
						"ButtonClick",
						"CreatingSite", 0L);
				intent = new Intent(this, CreateSiteActivity.class);
				iRequestCode = CREATE_SITE;
				intent.putExtra(LIST_COUNT, vecNames.size());
			}

			startActivityForResult(intent, iRequestCode);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CREATE_ASSET:
			if (resultCode == RESULT_OK) {
				Bundle extra = data.getExtras();
				// The list is rebuilt only when the returned LIST_COUNT equals the size held now.
				// For example, with 5 assets loaded, a returned 5 triggers the reload and any
				// other value leaves the list as it is. A missing key reads as 0.
				if (extra != null
						&& extra.getInt(LIST_COUNT) == lstAssetList.size()) {
					groupAssetListData();
					expLstAdapter.notifyDataSetChanged();
				}
			}
			break;
		case CREATE_SITE:
			if (resultCode == RESULT_OK) {
				Bundle extra = data.getExtras();
				// Uses the same count check as for assets, compared here against the number of
				// site names.
				if (extra != null && extra.getInt(LIST_COUNT) == vecNames.size()) {
					lstSites = micDB.getUnDeletedSiteList();
					// vecNames is cleared and refilled in place because SiteListAdapter holds this
					// same Vector.
					vecNames.clear();
					for (int i = 0; i < lstSites.size(); i++) {
						vecNames.add(lstSites.get(i).getSiteName());
					}
					if (lstSites.size() == 0) {
						tvNoSitesAssets.setVisibility(View.VISIBLE);
						tvNoSitesAssets.setText(R.string.no_sites);
					} else {
						tvNoSitesAssets.setVisibility(View.GONE);
					}
					lstAdapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		return;
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		// Only the configuration flag is saved; the lists are rebuilt from the database in
		// onCreate.
		outState.putBoolean(IS_CONFIG_CHANGES, isConfigChanged);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {

		if (savedInstanceState != null) {
			isConfigChanged = savedInstanceState.getBoolean(IS_CONFIG_CHANGES);

		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		// Records that a configuration change was delivered to this activity, which
		// onSaveInstanceState then stores.
		isConfigChanged = true;
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Listener for delete operation click
	 */
	private class AssetClickListener implements View.OnClickListener {

		/** delete position */
		private int groupPoistion = -1;

		/** delete position */
		private int childPosition = -1;

		/**
		 * Constructor for AssetClickListener.
		 * 
		 * @param groupPosition
		 *            - group position.
		 * @param childPos
		 *            - child position.
		 */
		public AssetClickListener(int groupPosition, int childPos) {
			groupPoistion = groupPosition;
			childPosition = childPos;
		}

		@Override
		public void onClick(final View view) {
			showConfirmDialogAsset(getString(R.string.msg_delete_asset),
					getString(R.string.delete));
		}

		private void showConfirmDialogAsset(final String stMessage,
				final String stTitle) {
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog,
						final int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						// -1 marks a listener that has already been used, so confirming twice on
						// the same listener does nothing.
						if (groupPoistion != -1 && childPosition != -1) {
							// The grouping is rebuilt before indexing, so the positions refer to
							// fresh database data. Outside report mode no search box is set up, so
							// the positions come from the unfiltered lstGroupAssets.
							groupAssetListData();
							String id = lstGroupAssets.get(groupPoistion)
									.get(childPosition).getAssetId();
							// The asset is only marked deleted in the database. The in-memory
							// removal and the second rebuild then drop it from the display.
							micDB.updateAssetDeletionStatus(id, MICContentProvider.INFO_DELETED);
							lstGroupAssets.get(groupPoistion)
									.remove(childPosition);
							groupPoistion = -1;
							childPosition = -1;
							groupAssetListData();
							expLstAdapter.notifyDataSetChanged();
						}
						break;

					case DialogInterface.BUTTON_NEGATIVE:
						dialog.dismiss();
						break;

					default:
						break;
					}
				}
			};
			AlertDialog.Builder builder = new AlertDialog.Builder(
					ViewSitesAssetsActivity.this);
			builder.setTitle(stTitle)
					.setMessage(stMessage)
					.setPositiveButton(getString(R.string.yes),
							dialogClickListener)
					.setNegativeButton(getString(R.string.no),
							dialogClickListener).show();
		}
	}

	/**
	 * Listener for delete operation click
	 */
	private class SiteClickListener implements View.OnClickListener {

		/** delete position */
		private int iPosition = -1;

		/**
		 * Constructor for SiteClickListener.
		 * 
		 * @param position
		 *            - listview position.
		 */
		public SiteClickListener(int position) {
			iPosition = position;
		}

		@Override
		public void onClick(final View view) {
			showConfirmDialogSite(getString(R.string.msg_delete_site),
					getString(R.string.delete));
		}

		private void showConfirmDialogSite(final String stMessage,
				final String stTitle) {
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog,
						final int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						if (iPosition != -1) {
							// The name is removed from vecNames, while the id is read from a
							// freshly read lstSites at the same position. Both therefore rely on
							// the same database order.
							vecNames.remove(iPosition);
							lstSites = micDB.getUnDeletedSiteList();
							String id = lstSites.get(iPosition).getSiteId();
							micDB.updateSiteDeletionStatus(id, MICContentProvider.INFO_DELETED);
							lstSites.remove(iPosition);
							iPosition = -1;
							// Only the adapter is refreshed; the no-sites text is not updated here
							// when the last site is deleted.
							lstAdapter.notifyDataSetChanged();
						}
						break;

					case DialogInterface.BUTTON_NEGATIVE:
						dialog.dismiss();
						break;

					default:
						break;
					}
				}
			};
			AlertDialog.Builder builder = new AlertDialog.Builder(
					ViewSitesAssetsActivity.this);
			builder.setTitle(stTitle)
					.setMessage(stMessage)
					.setPositiveButton(getString(R.string.yes),
							dialogClickListener)
					.setNegativeButton(getString(R.string.no),
							dialogClickListener).show();
		}
	}
}
