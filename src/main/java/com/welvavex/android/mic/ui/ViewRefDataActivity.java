/*
 * Shows a single-choice picker and returns the choice to its caller through setResult. The mode
 * comes from the LIST_VIEW_TYPE extra: a list of asset groups, a list of strings passed by the
 * caller, or asset types shown in an expandable list under their group names. In type mode a type
 * pick leads to the type's makes, then to the models for that type and make. The groups, strings,
 * makes and models all use the same ListView, backed by vecNames. The selAsst*Id fields record how
 * far the type, make and model chain has got. They decide what a list click means and what the
 * create button starts. Create screens are started for a result, and onActivityResult reloads
 * whichever list is showing.
 */
package com.welvavex.android.mic.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavex.android.mic.db.datacontroller.MICContentProvider;
import com.welvavex.android.mic.db.entity.AssetGroup;
import com.welvavex.android.mic.db.entity.AssetMake;
import com.welvavex.android.mic.db.entity.AssetModel;
import com.welvavex.android.mic.db.entity.AssetType;
import com.welvavex.android.mic.lib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public class ViewRefDataActivity extends MICBaseActivity
{
	private TextView tv_Title = null;

	/**
	 * Holds the same vecNames instance, so clearing and refilling vecNames and then calling
	 * notifyDataSetChanged redraws the list without building a new adapter.
	 */
	private ListAdapter refDataListAdapter = null;
	private ListView refDataListView = null;
	private ExpandableListView typesExpListView = null;
	private AssetTypeExpListAdapter expLstAdapter = null;

	private List<AssetGroup> groupList = null;
	private List<AssetMake> makeList = null;
	private List<AssetModel> modelList = null;

	/**
	 * The type id is set by a child click. The make id is set by a make click or after a make is
	 * created, and the model id is set last. A null field marks the step still to be done.
	 */
	private String selAsstGroupId = null;
	private String selAsstTypeId = null;
	private String selAsstMakeId = null;
	private String selAsstModelId = null;
	
	/**
	 * Backing store for the flat ListView in every mode; its contents are replaced whenever the
	 * displayed level changes.
	 */
	private Vector<String> vecNames = new Vector<String>();
	
	public static final String LIST_VIEW_TYPE="list_view_type";
	public static final int VIEW_TYPES = 0;
	public static final int VIEW_GROUPS = 1;
	/**
	 * Stays -1 only when there are no extras. Bundle.getInt returns 0 for a missing key, and 0 is
	 * VIEW_TYPES.
	 */
	private int iViewMode =-1;
	public static final String SELECT_GROUP_ID = "groupId";
	public static final String SELECT_TYPE_ID = "typeId";
	public static final String SELECT_MAKE_ID = "makeId";
	public static final String SELECT_MODEL_ID = "modelId";
	public static final String SELECT_VALUE = "spinner_val";

	
	private MICContentProvider micDB = null;
	/**
	 * Parallel lists: lstParentGroupNames.get(i) is the heading for the types in
	 * lstGroupedTypes.get(i). Both are static, so every instance of this activity shares them, and
	 * groupAssetTypeListData rebuilds them.
	 */
	private static List<List<AssetType>> lstGroupedTypes = new ArrayList<List<AssetType>>();
	private static List<String> lstParentGroupNames = new ArrayList<String>();
	
	/**
	 * Request codes for startActivityForResult. CREATE_MODEL is also sent as the
	 * CREATE_GROUP_MAKE_MODEL extra. VIEW_PICKLIST has the same value as CREATE_MAKE, but one is a
	 * mode and the other a request code.
	 */
	public static final int CREATE_TYPE = 0;
	public static final int CREATE_GROUP = 1;
	public static final int CREATE_MAKE = 2;
	public static final int CREATE_MODEL = 3;
	public static final String CREATE_GROUP_MAKE_MODEL = "create_group_make_model";
	public static final int VIEW_PICKLIST = 2;
	
	/**
	 * Strings shown in picklist mode, taken from the "spin_list" extra in onCreate.
	 */
	ArrayList<String> values = new ArrayList<String>();
	private String selValue = null;
	/**
	 * Sent back unchanged with the picklist result, so the caller can tell which spinner opened
	 * this screen.
	 */
	private int nspinner_id=0;
	private String sTitle = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);	
		
		// The layout, database and list setup run only when extras are present; without extras no
		// content view is set.
		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			iViewMode = extras.getInt(LIST_VIEW_TYPE);
			// Defaults to 0 when the caller sends no spinner id.
			nspinner_id = extras.getInt("spinner_id",0);
			values = extras.getStringArrayList("spin_list");
			sTitle = extras.getString("spin_title");
			
		
			setContentView(R.layout.view_ref_data_items);
			micDB = MICContentProvider.getInstance(this);
			tv_Title = (TextView)findViewById(R.id.tv_ref_data_title);
			fillListDisplayInfo();
		}
	}
	
	/**
	 * setRefDataListAdpater runs before the mode branches because each branch uses
	 * refDataListAdapter. Each mode then shows one of the two stacked list views and hides the
	 * other.
	 */
	private void fillListDisplayInfo(){
		refDataListView = (ListView)findViewById(R.id.lst_ref_data);
		typesExpListView = (ExpandableListView)findViewById(R.id.explst_ref_data);
		setRefDataListAdpater();
        if(iViewMode == VIEW_GROUPS){
        	tv_Title.setText(R.string.select_group);
        	groupList = micDB.getAllGroupList();
    		refDataListView.setVisibility(View.VISIBLE);
			typesExpListView.setVisibility(View.INVISIBLE);
			vecNames.clear();
			for (int i = 0; i < groupList.size(); i++) 
				vecNames.add(groupList.get(i).getAssetGroupName());
			// After sorting, a row position no longer matches its index in groupList, which is why
			// the click handler finds the group by name.
			sortByAlphabet(vecNames);
			refDataListAdapter.notifyDataSetChanged();		
        	// Creating groups is not offered from the group list.
        	findViewById(R.id.btn_create).setVisibility(View.GONE);
        }else if(iViewMode == VIEW_TYPES){
        	tv_Title.setText(R.string.select_type);
        	// The static lists must be filled before the adapter is attached, because the adapter
        	// reads its group and child counts straight from them.
        	groupAssetTypeListData();
    		refDataListView.setVisibility(View.INVISIBLE);
    		typesExpListView.setVisibility(View.VISIBLE);
    		// Indicators are removed because getGroupView expands every group, so an expand arrow
    		// would have no effect.
    		typesExpListView.setGroupIndicator(null);
    		typesExpListView.setChildIndicator(null);	
    		typesExpListView.setChildDivider(getResources().getDrawable(android.R.color.darker_gray));
    		expLstAdapter = new AssetTypeExpListAdapter(this,typesExpListView);
			typesExpListView.setAdapter(expLstAdapter);
			typesExpListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				
				@Override
				public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) {

					// Positions index lstGroupedTypes directly, because groups are built in the
					// same sorted order as lstParentGroupNames.
					selAsstTypeId = lstGroupedTypes.get(groupPosition).get(childPosition).getAssetTypeId();
					makeList = micDB.getMakeListByTypeId(selAsstTypeId);
					// A type with no makes goes straight to make creation. The new make comes back
					// as CREATE_MAKE in onActivityResult, which then lists the models.
					if(makeList!=null &&  makeList.size() == 0){
						Intent crt = new Intent(ViewRefDataActivity.this, CreateMakeActivity.class);
						startActivityForResult(crt, CREATE_MAKE);
					}else{
						// Switches to the flat list of makes. selAsstMakeId is still null, so the
						// next list click is treated as a make choice.
						refDataListView.setVisibility(View.VISIBLE);
						typesExpListView.setVisibility(View.INVISIBLE);
						vecNames.clear();
						for (int i = 0; i < makeList.size(); i++) 
							vecNames.add(makeList.get(i).getAssetMakeName());
						sortByAlphabet(vecNames);
						refDataListAdapter.notifyDataSetChanged();
						refDataListAdapter.setentryList(vecNames);
						refDataListView.invalidate();
						refDataListView.setVisibility(View.VISIBLE);
						tv_Title.setText(R.string.select_make);
					}
					return true;
				}
			});
			typesExpListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					
						// Redraws every visible row whenever the scroll state changes.
						typesExpListView.invalidateViews();
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
				}
			});
        }else if(iViewMode == VIEW_PICKLIST){
        	// Picklist mode only selects among the caller's strings, so the create button is
        	// hidden.
        	Button btnCreate = (Button)findViewById(R.id.btn_create);
        	btnCreate.setVisibility(View.INVISIBLE);
        	tv_Title.setText(sTitle);
        	refDataListView.setVisibility(View.VISIBLE);
        	typesExpListView.setVisibility(View.INVISIBLE);
        	vecNames.clear();
			for (int i = 0; i < values.size(); i++) 
				vecNames.add(values.get(i).toString());
			sortByAlphabet(vecNames);
			refDataListAdapter.notifyDataSetChanged();	
			refDataListView.invalidate();
        }
	}
	
	/**
	 * Sorts in place, ignoring case. For example, "bravo", "Alpha", "charlie" becomes "Alpha",
	 * "bravo", "charlie". Callers pass vecNames, so the adapter sees the new order once notified.
	 */
	private void sortByAlphabet(Vector<String> list) {
		Collections.sort(list, new Comparator<String>() {

			@Override
			public int compare(String entry1, String entry2) {
				return entry1.compareToIgnoreCase(entry2);
			}
		});
	}

	/**
	 * Looks up the group of every type and keeps each group name once, in first-seen order. It
	 * sorts the names ignoring case, then fetches the types for each name. For example, types in
	 * "Pumps", "fans", "Pumps" give the names ["fans", "Pumps"] and two type lists in that order.
	 * A type whose group lookup returns null adds no name.
	 */
	private void groupAssetTypeListData(){
		List<AssetType> lstAssetTypes = micDB.getAllTypeList();
		// Cleared first so that a rebuild after CREATE_TYPE does not append a second copy of every
		// group.
		lstGroupedTypes.clear();
		lstParentGroupNames.clear();
		// A null or empty type list leaves both lists empty, so the expandable list shows no
		// groups.
		if(lstAssetTypes!=null && lstAssetTypes.size()>0)
		{
			for(int i=0;i<lstAssetTypes.size();i++){
				AssetGroup mGroup = null;
				String groupId = lstAssetTypes.get(i).getAssetGroupId();
				if(i==0){
					mGroup = micDB.getAssetGroupById(groupId);
					if (mGroup != null) {
						String groupName = mGroup.getAssetGroupName();
						lstParentGroupNames.add(groupName);
					}
				}else{
					groupId = lstAssetTypes.get(i).getAssetGroupId();
					mGroup = micDB.getAssetGroupById(groupId);
					if(mGroup!=null){
						String groupName = mGroup.getAssetGroupName();
						boolean bExists=false;
						// Duplicates are found by name, so two groups with the same name end up
						// under one heading.
						for(int j=0;j< lstParentGroupNames.size(); j++){
							if(lstParentGroupNames.get(j).equals(groupName)){
								bExists = true;
								break;
							}
						}
						if(!bExists){
							if (mGroup != null) {
								lstParentGroupNames.add(groupName);
							}
						}
					}
				}
			}
			Comparator<String> nameComparator = new Comparator<String>() {
				@Override
				public int compare(String name1, String name2) {
					return name1.compareToIgnoreCase(name2);
				}
			};
			Collections.sort(lstParentGroupNames, nameComparator);
			for (int i = 0; i < lstParentGroupNames.size(); i++) {
				// Types are fetched by group name rather than id, matching the name-based grouping
				// above.
				lstGroupedTypes.add(micDB.getAllTypeListByGroupName(lstParentGroupNames.get(i)));
			}
		}	
	}
		
	/**
	 * Reads the static grouped lists directly. getChild and getGroup return null and every id is
	 * 0, so rows are identified only by position.
	 */
	class AssetTypeExpListAdapter extends BaseExpandableListAdapter {
		private Context myContext;
		ExpandableListView expList;
		
		public AssetTypeExpListAdapter(Context context,ExpandableListView list) {
			myContext=context;
			expList=list;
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
			
			// Inflates a row only when there is no recycled view. The holder stored as the tag
			// saves repeated findViewById calls on reuse.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) myContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.ref_data_list_item,null);
				ChildViewHolder holder = new ChildViewHolder();
				holder.tvTypeName = (TextView) convertView.findViewById(R.id.tv_name_entry);
				holder.btDelete = (ImageView) convertView.findViewById(R.id.iv_deleted);
				// Rows are for picking only, so the delete icon is hidden.
				holder.btDelete.setVisibility(View.INVISIBLE);
				convertView.setTag(holder);
				fillChildInfo(holder, groupPosition, childPosition);
			}else {
				ChildViewHolder holder = (ChildViewHolder) convertView.getTag();
				fillChildInfo(holder, groupPosition, childPosition);
			}
			return convertView;
		}
		
		 private void fillChildInfo (ChildViewHolder holder, int groupPostion, int childPosition) { 
	    	    if(lstGroupedTypes !=null  && lstGroupedTypes.size() >= groupPostion &&  (lstGroupedTypes.get(groupPostion).size() >= childPosition)) 
	    	    {               
	    	        String typeName = lstGroupedTypes.get(groupPostion).get(childPosition).getAssetTypeName();
	    	        holder.tvTypeName.setText(typeName);	
	    	    }
	    }
		
		@Override
		public int getChildrenCount(int groupPosition) {
			// Every group index comes from getGroupCount, so the index is always within
			// lstGroupedTypes.
			return lstGroupedTypes.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public int getGroupCount() {
			return lstGroupedTypes.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
		
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) myContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.ref_data_group_item, null);
				
				GroupViewHolder holder = new GroupViewHolder();
				holder.tvGroupName = (TextView) convertView.findViewById(R.id.tv_type_entry);
				convertView.setTag(holder);
				fillGroupInfo(holder, groupPosition);
			} else {
				GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
				fillGroupInfo(holder, groupPosition);
			}
			// Expands the group each time its header view is built, so all types are always
			// visible and a group cannot stay collapsed.
			expList.expandGroup(groupPosition);
			return convertView;
		}
		
		 private void fillGroupInfo (GroupViewHolder holder, int groupPostion) { 
		    	    if(lstParentGroupNames !=null  && lstParentGroupNames.size() >= groupPostion)  
		    	    {               
		    	        String  stGroupName = lstParentGroupNames.get(groupPostion);
		    	        holder.tvGroupName.setText(stGroupName);		
		    	    }
		    }

		@Override
		public boolean hasStableIds() {
			// Ids are all 0, so they cannot be stable.
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPostion, int childPosition) {
			
			return true;
		}

	}
	
	private class GroupViewHolder {
		private TextView tvGroupName = null;
	}
	
	private class ChildViewHolder {
		private TextView tvTypeName = null;
		private ImageView btDelete = null;
	}

	/**
	 * A click's meaning depends on the mode and, in type mode, on which selection ids are still
	 * null.
	 */
	private void setRefDataListAdpater()
	{
		refDataListAdapter = new ListAdapter(this, vecNames);
		refDataListView.setAdapter(refDataListAdapter);
		refDataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long memberId) {
				if(iViewMode == VIEW_GROUPS){
					// the displayed names are sorted, so match by name rather than by position
					String selectedName = vecNames.get(position);
					for (AssetGroup group : groupList) {
						if(selectedName != null && selectedName.equals(group.getAssetGroupName())){
							selAsstGroupId = group.getAssetGroupId();
						}
					}
					sendResult();
				}else if(iViewMode == VIEW_TYPES){
					// The first flat-list click in type mode is a make. The make id is found by
					// comparing the clicked name with makeList, then the models for that type and
					// make replace the list.
					if(selAsstMakeId == null){
						for (AssetMake make : makeList) {
							if(make.getAssetMakeName().equals(vecNames.get(position))){
								selAsstMakeId = make.getAssetMakeId();
							}
						}
						modelList = micDB.getModelListByMakeAndTypeId(selAsstTypeId,selAsstMakeId);
						vecNames.clear();
						for (int i = 0; i < modelList.size(); i++) 
							vecNames.add(modelList.get(i).getAssetModelName());
						sortByAlphabet(vecNames);
						tv_Title.setText(R.string.select_model);
						refDataListAdapter.notifyDataSetChanged();
					}else if (selAsstModelId == null){
						// the displayed names may be sorted, so match by name rather than by position
						String selectedName = vecNames.get(position);
						for (AssetModel model : modelList) {
							if(selectedName != null && selectedName.equals(model.getAssetModelName())){
								selAsstModelId = model.getAssetModelId();
							}
						}
						// Returns the type, make and model ids together as the final type-mode
						// result.
						sendResult();
					}
				}else if(iViewMode == VIEW_PICKLIST){
					if(vecNames!=null)
					{
						// Picklist mode returns the displayed string itself rather than an id.
						selValue = vecNames.get(position).toString();
						sendResult();
					}
				}
			}
		});
	}
	
	/**
	 * Each intent only carries extras for setResult and is never started, so its target class has
	 * no effect. Groups return SELECT_GROUP_ID, types return all three ids, and picklists return
	 * "spinner_val" (the SELECT_VALUE key) and "spinner_id".
	 */
	private void sendResult(){
		if(iViewMode == VIEW_GROUPS){
			Intent intent = new Intent(ViewRefDataActivity.this,CreateRefDataActivity.class);
			intent.putExtra(SELECT_GROUP_ID, selAsstGroupId);
			this.setResult(Activity.RESULT_OK, intent);
			finish();
		}
		else if(iViewMode == VIEW_TYPES){
			Intent intent = new Intent(ViewRefDataActivity.this, CreateAssetActivity.class);
			intent.putExtra(SELECT_TYPE_ID, selAsstTypeId);
			intent.putExtra(SELECT_MAKE_ID, selAsstMakeId);
			intent.putExtra(SELECT_MODEL_ID, selAsstModelId);
			this.setResult(Activity.RESULT_OK, intent);
			finish();
		}else if(iViewMode == VIEW_PICKLIST){
			Intent intent = new Intent(ViewRefDataActivity.this, FieldsListActivity.class);
			intent.putExtra("spinner_val", selValue);
			intent.putExtra("spinner_id",nspinner_id);
			this.setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The first back press cancels the whole picker, even partway through the type, make and
		// model steps. Repeats and other keys return false so they are not consumed.
		if((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
		{
			this.setResult(Activity.RESULT_CANCELED);
			finish();
			return true;
		}
		return false;
	}
	
	/**
	 * In type mode the create button follows the same progress fields as list clicks. It creates a
	 * type when none is chosen, then a make, then a model. Once a model is chosen, it does
	 * nothing.
	 */
	public void onRefDataPageClicked(View view)
	{
		if (view.getId() == R.id.btn_create)
		{
			if(iViewMode == VIEW_GROUPS){
				trackEvent("Android", "ButtonClick", "CreatingGroup", 0L);
				Intent intent = new Intent(ViewRefDataActivity.this, CreateGroupActivity.class);
				startActivityForResult(intent,CREATE_GROUP);
			}else if(iViewMode == VIEW_TYPES){
				if(selAsstTypeId == null){
					trackEvent("Android", "ButtonClick", "CreatingType", 0L);
					Intent create = new Intent(ViewRefDataActivity.this, CreateTypeActivity.class);
					// selAsstGroupId is passed along; this activity sets it only from a group-mode
					// click.
					create.putExtra(SELECT_GROUP_ID, selAsstGroupId);
					startActivityForResult(create,CREATE_TYPE);
				}else if(selAsstMakeId == null){
					trackEvent("Android", "ButtonClick", "CreatingMake", 0L);
					Intent create = new Intent(ViewRefDataActivity.this, CreateMakeActivity.class);
					startActivityForResult(create, CREATE_MAKE);
				}else if(selAsstModelId == null){
					trackEvent("Android", "ButtonClick", "CreatingModel", 0L);
					Intent intent = new Intent(ViewRefDataActivity.this, CreateRefDataActivity.class);
					intent.putExtra(SELECT_TYPE_ID, selAsstTypeId);
					intent.putExtra(SELECT_MAKE_ID, selAsstMakeId);
					intent.putExtra(CREATE_GROUP_MAKE_MODEL, CREATE_MODEL);
					startActivityForResult(intent,CREATE_MODEL);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only RESULT_OK reloads anything; a cancelled create screen leaves the current list as it
		// was.
		switch(requestCode)
		{
			case CREATE_GROUP:
			{
				if(resultCode == RESULT_OK)
	            {
	        		// Reloads the groups from the database so the new group appears among the
	        		// names.
	        		groupList = micDB.getAllGroupList();
	        		vecNames.clear();
	        		for (int i = 0; i < groupList.size(); i++) 
	        			vecNames.add(groupList.get(i).getAssetGroupName());
	        		refDataListAdapter.notifyDataSetChanged();
	            }
			}
			break;
			
			case CREATE_TYPE:
			{
				if(resultCode == RESULT_OK)
	            {
					// Rebuilds the static grouped lists before notifying, so the new type shows
					// under its group heading.
					groupAssetTypeListData();
					expLstAdapter.notifyDataSetChanged();						
	            }
			}
			break;
			case CREATE_MAKE:
			{
				if(resultCode == RESULT_OK)
	            {
					refDataListView.setVisibility(View.VISIBLE);
					typesExpListView.setVisibility(View.INVISIBLE);
					// The new make id is read from "makeId", the same key as SELECT_MAKE_ID. The
					// models for the type and new make are then listed, so the next click picks a
					// model.
					Bundle extras = data.getExtras();
					if(extras != null){
						selAsstMakeId = extras.getString("makeId");
						modelList = micDB.getModelListByMakeAndTypeId(selAsstTypeId,selAsstMakeId);
						vecNames.clear();	
						for (int i = 0; i < modelList.size(); i++) 
							vecNames.add(modelList.get(i).getAssetModelName());
						tv_Title.setText(R.string.select_model);
						refDataListAdapter.notifyDataSetChanged();
					}					
	            }
			}
			break;
			case CREATE_MODEL:
			{
				if(resultCode == RESULT_OK)
	            {
					refDataListView.setVisibility(View.VISIBLE);
					// Reloads the models for the current type and make so the new model can be
					// picked.
					modelList = micDB.getModelListByMakeAndTypeId(selAsstTypeId,selAsstMakeId);
					vecNames.clear();
					for (int i = 0; i < modelList.size(); i++) 
						vecNames.add(modelList.get(i).getAssetModelName());
					tv_Title.setText(R.string.select_model);
					refDataListAdapter.setentryList(vecNames);
					refDataListView.invalidate();
	            }
			}
			break;
			default:
				break;
		}
	}

	private class ViewHolder {
		private TextView tvDisplayName = null;
	}

	/**
	 * Flat adapter over a Vector shared with the activity; getCount treats a null vector as empty.
	 */
	private class ListAdapter extends BaseAdapter {

		private Vector<String> vecEntryList = null;
		private LayoutInflater mInflater;

		public ListAdapter (Context context, Vector<String> vecNames) {
			mInflater = LayoutInflater.from(context);
			vecEntryList = vecNames;
		}

		/**
		 * Rebinds the vector and notifies the list. Callers pass vecNames itself, so in practice
		 * this refreshes the rows.
		 */
		public void setentryList(Vector<String> vecNames){
			vecEntryList = null;
			vecEntryList = vecNames;
			notifyDataSetChanged();
		}
		
		public int getCount() {
			int iSize = 0;
			if (vecEntryList != null) {
				iSize = vecEntryList.size();
			}
			return iSize;
		}

		public Object getItem(int position) {
			return vecEntryList == null ? null : vecEntryList.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses recycled rows through the ViewHolder tag, and hides the delete icon as the type
		 * rows do.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.ref_data_list_item, null);
				ViewHolder holder = new ViewHolder();
				ImageView iv_Delete  = (ImageView)convertView.findViewById(R.id.iv_deleted);
				iv_Delete.setVisibility(View.INVISIBLE);
				holder.tvDisplayName =(TextView) convertView.findViewById(R.id.tv_name_entry);
				convertView.setTag(holder);
				filllistInfo(holder, position);	
			}
			else {
				ViewHolder holder = (ViewHolder) convertView.getTag();
				filllistInfo(holder, position);		
			}   
			return convertView;
		}

		private void filllistInfo(ViewHolder holder, int position) {
			if(vecEntryList != null && vecEntryList.size() >= position)
			{
				String dataInfo = vecEntryList.get(position);
				if(dataInfo != null) {
					holder.tvDisplayName.setText(dataInfo);
				}
			}
		}
	}
	
}
