package com.welvavex.android.mic.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvavex.android.mic.db.datacontroller.MICContentProvider;
import com.welvavex.android.mic.db.entity.Asset;
import com.welvavex.android.mic.db.entity.AssetFieldTemplate;
import com.welvavex.android.mic.db.entity.AssetType;
import com.welvavex.android.mic.db.entity.Report;
import com.welvavex.android.mic.lib.R;
import com.welvavex.android.mic.log.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/** 
 * @description Pending Reports View Activity 
 * @name ViewReportsActivity
 */
public class ViewReportsActivity extends MICBaseActivity 
{
	/**
	 * Log Tag
	 */
	private static String 			 LOG_TAG 				   = ViewReportsActivity.class.getSimpleName();
	
	/**
	 * Completed reports Adapter
	 */
	private PendingReportAdapter 	 commpletedReportAdapter   = null;
	
	/**
	 * Pending Report Adapter
	 */
	private PendingReportAdapter 	 pendingTaskAdapter		   = null;
	
	/**
	 * Pending Task List View
	 */
	private ListView		     	 pendingTaskListView 	   = null;
	
	/**
	 * InComplete View Text View
	 */
	private TextView				 txtViewIncomplete	       = null;
	
	/**
	 * Complete View Text View
	 */
	private TextView				 txtViewComplete 		   = null;
	
	/**
	 * Incomplete Report List
	 */
	private List<Report>			 inCompleteReportList	   = null;
	
	/**
	 * Complete Report List
	 */
	private List<Report>   			 completedReportList 	   = null;
	
	/**
	 * Current Report Id
	 */
	private String					 sCurReportId              = null;
	
	/**
	 * Date Time Format
	 */
	private DateFormat      		 dateTimeFormat 	       = null;
	
	/**
	 * Incomplete time comparator
	 */
	private Comparator<Report>       incompleteTimeComparator  = null;
	
	/**
	 * Completed time comparator
	 */
	private Comparator<Report>       completedTimeComparator   = null;
			
	/* (non-Javadoc)
	 * @see com.welvavex.android.mic.ui.MICBaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pending_reports);

		//initialize the pending list view
		pendingTaskListView = (ListView)findViewById(R.id.unfinishedlist);
		
		//In Complete
		txtViewIncomplete   = (TextView)findViewById(R.id.unfinished);
		
		//complete view
		txtViewComplete     = (TextView)findViewById(R.id.completed);
		
		//format used to display the report dates
		dateTimeFormat = new SimpleDateFormat("yyyy.MM.dd hh:mm:ss a");
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		fillReportData();
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();		
	}

	/**
	 * To fill the report data list view
	 */
	private void fillReportData()
	{
		// Both lists are reloaded on every resume, so reports saved or synced in another screen
		// show up when the user returns here.
		inCompleteReportList = micDB.getReportsByStatus(false);
		completedReportList  = micDB.getReportsByStatus(true);

		// The "no reports" message is shown only when both lists are non-null and empty; if either
		// query returns null the else branch runs and hides each section that has no rows.
		if(inCompleteReportList != null && inCompleteReportList.size() == 0 && completedReportList != null && completedReportList.size() == 0)
		{
			//If no saved reports are saved then hide unfinished & completed label & values 
			findViewById(R.id.unfinished).setVisibility(View.GONE);
			((RelativeLayout)findViewById(R.id.rl_unfinished_list)).setVisibility(View.GONE);
			findViewById(R.id.completed).setVisibility(View.GONE);
			((RelativeLayout)findViewById(R.id.rl_completed)).setVisibility(View.GONE);
			
			//Display Appropriate message to the user.
			findViewById(R.id.tv_view_no_reports).setVisibility(View.VISIBLE);
		}
		else
		{
			if(inCompleteReportList != null && inCompleteReportList.size() > 0) 
			{
				findViewById(R.id.unfinished).setVisibility(View.VISIBLE);
				((RelativeLayout)findViewById(R.id.rl_unfinished_list)).setVisibility(View.VISIBLE);
				
				//initialize in complete time comparator			
				incompleteTimeComparator = new Comparator<Report>() 
				{
					/* (non-Javadoc)
					 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
					 */
					@Override
					public int compare(Report lhs, Report rhs) {
						
						// Arguments are swapped so the newest timestamp sorts first; a report with
						// a null timestamp throws here.
						return rhs.getTimeStamp().compareTo(lhs.getTimeStamp());
					}
				};
				
				//show the number of incomplete reports in the label
				if(txtViewIncomplete != null)
				{
					txtViewIncomplete.setText(getString(R.string.incompleted)+ " (" + String.valueOf(inCompleteReportList.size()) + ")");
				}
				
				// Sorting happens before the adapter is built, so list positions match the sorted
				// order that startReport indexes into.
				Collections.sort(inCompleteReportList, incompleteTimeComparator);
				pendingTaskAdapter = new PendingReportAdapter(this, inCompleteReportList);
				pendingTaskListView.setAdapter(pendingTaskAdapter);
				
				//initialize the OnItemClicklistener
				pendingTaskListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						// The click reads the field, not a captured copy, so it picks from
						// whatever list fillReportData assigned last.
						startReport(inCompleteReportList, position, true);
					}
				});
			}
			else
			{
				//If no incomplete label finds the hide it
				if(txtViewIncomplete != null)
				{
					findViewById(R.id.unfinished).setVisibility(View.GONE);
					((RelativeLayout)findViewById(R.id.rl_unfinished_list)).setVisibility(View.GONE);
				}
				//clear the incomplete adapter
				if(pendingTaskAdapter != null)
				{
					// This clears the adapter's own list, which is the list from the previous
					// fill, so rows from an earlier resume do not stay on screen.
					pendingTaskAdapter.mReportsList.clear();
					pendingTaskAdapter.notifyDataSetChanged();
				}
			}


			if(completedReportList != null && completedReportList.size() > 0)
			{
				ListView completedReportListView = (ListView)findViewById(R.id.completedList);
				findViewById(R.id.completed).setVisibility(View.VISIBLE);
				((RelativeLayout)findViewById(R.id.rl_completed)).setVisibility(View.VISIBLE);

				//initialize compare time to sort the results based on completed date
				completedTimeComparator =  new Comparator<Report>() 
				{
					/* (non-Javadoc)
					 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
					 */
					@Override
					public int compare(Report lhs, Report rhs) 
					{
						// Newest end date first; a completed report with a null end date throws
						// during the sort.
						return rhs.getEndDate().compareTo(lhs.getEndDate());
					}
				};

				//complete text label 
				if(txtViewComplete != null)
				{
					txtViewComplete.setText(getString(R.string.completed)+ " (" + String.valueOf(completedReportList.size()) + ")");
				}

				Collections.sort(completedReportList, completedTimeComparator);
				commpletedReportAdapter = new PendingReportAdapter(this, completedReportList);
				completedReportListView.setAdapter(commpletedReportAdapter);

				//on item click open the report
				completedReportListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
					{
						startReport(completedReportList, position, false);
					}
				});
			}
			else
			{
				//If no completed label finds the hide it
				if(txtViewComplete != null)
				{
					findViewById(R.id.completed).setVisibility(View.GONE);
					((RelativeLayout)findViewById(R.id.rl_completed)).setVisibility(View.GONE);
				}
				//clear the completed adapter
				if(commpletedReportAdapter != null)
				{
					commpletedReportAdapter.mReportsList.clear();
					commpletedReportAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/** 
	 * method to start report
	 * @param reportList  	complete or incomplete report list
	 * @param position		current seleceted item in the list
	 * @param isEditMode 	whether the mode is edit or view report
	 */
	private void startReport(List<Report> reportList, int position, boolean isEditMode)
	{
		// Position comes straight from the ListView, so the list must still be the one the adapter
		// is showing.
		Report selReport = reportList.get(position);

		//while the report is being synced do not let the user open it
		if(selReport.getSyncStatus() != MICContentProvider.SYNC_STATUS_UPLOAD_COMPLETED && selReport.getSyncStatus() != MICContentProvider.SYNC_STATUS_INCOMPLETE) {
			showToast(getResources().getString(R.string.msg_syncing), Toast.LENGTH_SHORT);
		}
		else
		{
			final Intent intent = new Intent(ViewReportsActivity.this , FieldsListActivity.class);

			// A report whose template is missing from the database gives a null template and
			// throws on the next line.
			AssetFieldTemplate fldTemplate = micDB.getAssetFieldTemplateById(selReport.getTemplateId());
			intent.putExtra("template_id",      fldTemplate.getTemplateId());
			intent.putExtra("template_version", fldTemplate.getTemplateVersion());
			intent.putExtra("report_id",        selReport.getReportId());
			intent.putExtra("true_for_report_false_for_asset", true);

			int nRepSyncStatus = selReport.getSyncStatus();
			// Once a report has entered sync (status 1 to 4), it opens in mode 2 if its report
			// status is 0 and mode 3 otherwise; a report never handed to sync (status 0) opens in
			// mode 1. Status 1 to 3 is already turned away above, so here this means status 4.
			if(MICContentProvider.SYNC_STATUS_TO_BE_UPLOADED == nRepSyncStatus || MICContentProvider.SYNC_STATUS_UPLOAD_COMPLETED == nRepSyncStatus || MICContentProvider.SYNC_STATUS_UPLOAD_FAILED == nRepSyncStatus || MICContentProvider.SYNC_STATUS_UPLOAD_IN_PROGRESS == nRepSyncStatus)
			{
				//once the report has been handed to sync it can only be viewed
				if(selReport.getReportStatus() == 0)
				{
					intent.putExtra("fields_mode", FieldsListActivity.FIELDS_VIEW_MODE);
				}
				else
				{
					intent.putExtra("fields_mode", FieldsListActivity.FIELDS_CLONE_MODE);
				}
			}
			else
			{
				intent.putExtra("fields_mode", FieldsListActivity.FIELDS_EDIT_MODE);
			}

			//for sync manager to know whether to add the current report  / asset 
			intent.putExtra("asset_status",  true);
			startActivity(intent);		
		}
	}
	
	/**
	 * Method to update pending/completed reports adapter
	 * based on the sync status.
	 */
	private void updateReportsAdapter()
	{
		// Only the completed list is refreshed on a sync event; the incomplete list waits for the
		// next resume.
		if(commpletedReportAdapter != null && commpletedReportAdapter.mReportsList != null)
		{
			//clear old data and set the latest data.
			commpletedReportAdapter.mReportsList.clear();
			// completedReportList and the adapter's list are the same object, so the clear on the
			// line above has already emptied it. If no completed reports existed at the last fill,
			// the adapter is null and this block is skipped.
			completedReportList.clear();
			completedReportList = micDB.getReportsByStatus(true);
			// A null result from the query throws here, and the comparator is null if this runs
			// before any completed report was shown.
			Collections.sort(completedReportList, completedTimeComparator);
			commpletedReportAdapter.mReportsList = completedReportList;	
			commpletedReportAdapter.notifyDataSetChanged();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.welvavex.android.mic.ui.MICBaseActivity#updateProcessInfo(int, java.lang.String)
	 */
	@Override
	protected void updateProcessInfo(int iType, String stMsg) 
	{
		super.updateProcessInfo(iType, stMsg);
		Log.i(LOG_TAG, "broadcast event-- ViewReportActivity");
		//event 12: refresh the completed reports
		if((12 == iType))
		{
			updateReportsAdapter();
		}
	}
	
	/**
	 * Pending Reports Adapter
	 */
	private class PendingReportAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater     = null;
		private RotateAnimation rotateAnimation = null;
		private List<Report> mReportsList = null;

		public PendingReportAdapter(Context context, List<Report> mReportsList)
		{
			super();
			mInflater = LayoutInflater.from(context);
			this.mReportsList = mReportsList;
			
			// Spins 360 degrees about the icon centre; REVERSE with INFINITE repeat makes each
			// 2000 ms turn run back the other way. One animation instance is shared by every row
			// of this adapter.
			rotateAnimation = new RotateAnimation(0f, 360f, 
					Animation.RELATIVE_TO_SELF, 0.5f, 
	                Animation.RELATIVE_TO_SELF, 0.5f);
			
			rotateAnimation.setRepeatMode(Animation.REVERSE);
			rotateAnimation.setRepeatCount(Animation.INFINITE);
			rotateAnimation.setDuration(2000);
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() 
		{
			// A null list counts as zero rows, so the adapter can be built before data arrives.
			return (null != mReportsList) && (mReportsList.size() > 0) ? mReportsList.size() : 0;
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) 
		{
			Report report = null;
			
			if(null != mReportsList && 0 < mReportsList.size()) {
				report =  mReportsList.get(position);
			}
			
			return report;
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override	
		public long getItemId(int position) {
			// Every row reports id 0, so the id passed to the click listeners carries no
			// information.
			return 0;
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			//inflate list item
			View view = mInflater.inflate(R.layout.pendinglistitem, null);

			final ViewHolder holder = new ViewHolder();

			holder.img_report_email = (ImageView)view.findViewById(R.id.img_report_email);
			holder.img_report_sync_status = (ImageView)view.findViewById(R.id.img_report_sync_status);
			holder.img_report_status = (ImageView)view.findViewById(R.id.img_report_status);
			holder.tvAssetName 	   = (TextView)view.findViewById(R.id.asset_name);
			holder.tvJobID_date    = (TextView)view.findViewById(R.id.report_date);
			view.setTag(holder);

			fillReportInfo(holder, position);
			return view;
		}

		/**
		 * To fill the view holder items to display various fields in the View
		 * @param holder   view holder containing all references
		 * @param position current position in the list view
		 */
		private void fillReportInfo(ViewHolder holder , int position)
		{
			if(null == mReportsList || 0 == mReportsList.size()) {
				return;
			}

			Report	report = mReportsList.get(position);
			Asset   asset  = null;

			// The size check runs after get(), so an out-of-range position has already thrown.
			if(null == report || mReportsList.size() < position) {
				return;
			}

			//display the complete date according to the required format
			Date endDate = report.getEndDate();
			// Sync status 0 shows "In Progress" even when an end date is set.
			if(endDate == null || report.getSyncStatus() == MICContentProvider.SYNC_STATUS_INCOMPLETE)
			{
				holder.tvJobID_date.setText("In Progress");
			}
			else
			{
				holder.tvJobID_date.setText(dateTimeFormat.format(endDate));
			}

			//fill asset name and asset type; if there is no asset type then display only asset name
			AssetType assetType =  null;
			// Two database lookups run on every row bind.
			asset = micDB.getAssetById(report.getAssetId());

			if(null != asset && null != asset.getAssetName())
			{
				assetType = micDB.getAssetTypeById(asset.getAssetTypeId());
				if(assetType == null)
				{
					holder.tvAssetName.setText(asset.getAssetName());
				}
				else
				{
					holder.tvAssetName.setText(assetType.getAssetTypeName() + " - " + asset.getAssetName());
				}
			}

			//set based on the report status
			if(null != report.getReportStatus() && null != asset && null != assetType)
			{
				int cond = report.getReportStatus().intValue();
				// For example, a type image name "Wheel Loader" with status 1 becomes drawable
				// "wheelloader_r". Any other status adds no suffix.
				String assetImageName = assetType.getTypeImageName().replaceAll(" ","").toLowerCase();
				
				if(cond==0)
					assetImageName += "_g";
				else if(cond ==1)
					assetImageName += "_r";
				else if(cond ==2)
					assetImageName += "_o";
				
				int iImageResourceId = getResources().getIdentifier(assetImageName, "drawable", getPackageName());
				if(iImageResourceId==0)
				{
					// If the per-type drawable is missing, the group icon is tried, then the
					// default silhouette. For a status other than 0 to 2, no icon is set.
					iImageResourceId = getGroupIconId(assetType.getAssetGroupId(), cond);
					if(iImageResourceId==0)
					{
						if(cond==0)
							holder.img_report_status.setBackgroundResource(R.drawable.default_silhouette_g);
						else if(cond==1)
							holder.img_report_status.setBackgroundResource(R.drawable.default_silhouette_r);
						else if(cond==2)
							holder.img_report_status.setBackgroundResource(R.drawable.default_silhouette_o);
					}
					else
					{
						//set asset image
						holder.img_report_status.setBackgroundResource(iImageResourceId);
					}
				}
				else
				{
					//set asset image
					holder.img_report_status.setBackgroundResource(iImageResourceId);
				}
			}
			
			//display appropriate images based on the sync status
			if(report.getSyncStatus() != null) 
			{
				int iSyncStatus = report.getSyncStatus();					
				
				// The email listener is added for every status except 0, but statuses 1 to 3 hide
				// the icon, so in practice only status 4 leaves it clickable.
				if(iSyncStatus != MICContentProvider.SYNC_STATUS_INCOMPLETE)
				{
					//e-mailing the report is only offered once it has been handed to sync
					EmailClickListener clickLisener = new EmailClickListener(position, report.getReportId());
					holder.img_report_email.setOnClickListener(clickLisener);
				}

				switch(iSyncStatus)
				{
				//report is not synced
				case MICContentProvider.SYNC_STATUS_INCOMPLETE:
					holder.img_report_sync_status.setVisibility(View.INVISIBLE);
					holder.img_report_email.setVisibility(View.INVISIBLE);
					break;

					//report is queued for sync
				case MICContentProvider.SYNC_STATUS_TO_BE_UPLOADED:
					holder.img_report_email.setVisibility(View.INVISIBLE);
					holder.img_report_sync_status.setBackgroundResource(R.drawable.ic_job_upload_sync);
					holder.img_report_sync_status.clearAnimation();
					holder.img_report_sync_status.startAnimation(rotateAnimation);
					break;

					//report is in sync process
				case MICContentProvider.SYNC_STATUS_UPLOAD_IN_PROGRESS:
					holder.img_report_sync_status.setBackgroundResource(R.drawable.ic_job_upload_sync);
					holder.img_report_sync_status.clearAnimation();
					holder.img_report_sync_status.startAnimation(rotateAnimation);
					holder.img_report_email.setVisibility(View.INVISIBLE);	
					break;

					//report is sync failed
				case MICContentProvider.SYNC_STATUS_UPLOAD_FAILED:
					holder.img_report_sync_status.setBackgroundResource(R.drawable.ic_job_upload_fail);
					holder.img_report_email.setVisibility(View.INVISIBLE);
					break;

					//report sync has completed
				case MICContentProvider.SYNC_STATUS_UPLOAD_COMPLETED:
					holder.img_report_sync_status.setBackgroundResource(R.drawable.ic_job_upload_done);
					break;

				default:
					break;
				}
			}
		}

		/**
		 * @description Class is wrapper for holding the references of view holder
		 */
		private class ViewHolder
		{
			private ImageView img_report_email 		 = null;
			private ImageView img_report_sync_status = null;
			private ImageView img_report_status      = null;
			private TextView tvAssetName 		 	 = null;
			private TextView tvJobID_date 			 = null;
		}
	}

	/**
	 * To handle on click listener for the email image click listener
	 */
	private class EmailClickListener implements View.OnClickListener
	{
		private String   sReportId    = null;
		/**
		 * @param iPosition   current position in the list view
		 * @param sReportId	 unique report ID of current report 
		 */
		public EmailClickListener(int iPosition, String sReportId)
		{
			this.sReportId = sReportId;		
		}

		/* (non-Javadoc)
		 * @see android.view.View.OnClickListener#onClick(android.view.View)
		 */
		@Override
		public void onClick(View v) 
		{		    
			if(sReportId != null)
			{	
				//check whether local db contains pdf associated with the asset with current report id
				if(mSyncManager.checkForPDF(sReportId))
				{
					sendPDFEmail(sReportId);
				}
				else //PDF not found; so downloading now
				{
					//while fetching, notify the user with a progress dialog
					showProgressDialog(getResources().getString(R.string.msg_fetching_report_pdf));
					// The id is saved in the activity so the PDF can be matched once the download
					// finishes.
					sCurReportId = sReportId;
					// The download runs without a wait here; the progress dialog stays open until
					// something else dismisses it.
					mSyncManager.downloadReportPDF(sCurReportId);
				}
			}
		}
	}
}
