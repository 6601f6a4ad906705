/*
 * Lets the user pick an existing asset make or create one, and returns its id to the caller as
 * "makeId" with RESULT_OK. One EditText serves as both search box and new-make name: each text
 * change runs the adapter's Filter, which keeps names whose lowercase form starts with the
 * lowercase text and shows a "no make" label when nothing matches. Create with a name that already
 * exists returns that make's id. Otherwise a yes/no dialog inserts a make with id "TEMP_MAKE_"
 * plus epoch milliseconds.
 */
package com.welvavex.android.mic.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvavex.android.mic.db.datacontroller.MICContentProvider;
import com.welvavex.android.mic.db.entity.AssetMake;
import com.welvavex.android.mic.lib.R;

import java.util.Date;
import java.util.List;
import java.util.Vector;

/********************************************************************************
 * Description   - Activity for Create Make
 * 
 ********************************************************************************/

public class CreateMakeActivity extends MICBaseActivity {

	private ListAdapter makeListAdapter = null;	
	private ListView makeListView = null;
	private MICContentProvider micDB = null;
	/**
	 * makeList and vecNames are filled in the same order, so a name's index in vecNames is its
	 * make's index in makeList.
	 */
	private List<AssetMake> makeList = null;
	private Vector<String> vecNames = new Vector<String>();
	private TextView tvNoMakeFound = null;
	private String tempMakeId = null;

	private EditText etSearchText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		micDB = MICContentProvider.getInstance(this);
		setContentView(R.layout.create_make_screen);
		tvNoMakeFound = (TextView) findViewById(R.id.tv_no_make_list);
		etSearchText = (EditText) findViewById(R.id.et_make);
		fillListDisplayInfo();

	}

	private void fillListDisplayInfo() {

		makeListView = (ListView) findViewById(R.id.lst_make_list);
		makeList = micDB.getAllMakeList();
		// Cleared so a refill does not append duplicate names.
		vecNames.clear();

		for (int i = 0; i < makeList.size(); i++) {

			vecNames.add(makeList.get(i).getAssetMakeName());
		}

		// The adapter keeps this same Vector as its full, unfiltered list.
		makeListAdapter = new ListAdapter(this, vecNames);
		makeListView.setAdapter(makeListAdapter);

		makeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> arg0, View arg1,
								int position, long arg3) {
						
						// position refers to the filtered list, so the name is mapped back through
						// vecNames. With duplicate names indexOf picks the first, so e.g. two
						// makes named "Alpha" both resolve to the earlier one.
						String makeName = (String) makeListAdapter.getItem(position);
						AssetMake assetMake = makeList.get(vecNames.indexOf(makeName));
						// ViewRefDataActivity is not started here; the intent only carries the
						// result back to the caller.
						Intent intent = new Intent(CreateMakeActivity.this,ViewRefDataActivity.class);
						intent.putExtra("makeId", assetMake.getAssetMakeId());
						setResult(RESULT_OK, intent);
						finish();

			        }
				});

		etSearchText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(final CharSequence s, int start,int before, int count) {

				runOnUiThread(new Runnable() {
					public void run() {

						// The label is hidden before each new filter run, so only a search that
						// ends empty shows it again.
						tvNoMakeFound.setVisibility(View.GONE);
						makeListAdapter.getFilter().filter(s.toString());

					}
				});

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

	}

	/*********************************************************************
	 * Function calls when Create or Cancel Button Clicked Event gets generated on activity
	 * 
	 * @param view clicked view
	 * @return None
	 ********************************************************************/
	public void onClick(View view) {

		int id = view.getId();
		if (id == R.id.btn_create) {

			EditText etMakeName = (EditText) findViewById(R.id.et_make);
			String makeName = etMakeName.getText().toString().trim();
			if (!makeName.equals("")) {
				// Lookup is by exact trimmed name; a match is returned rather than duplicated.
				AssetMake assetMake = micDB.getAssetMakeByName(makeName);
				if (assetMake == null) {

					showCreateMakeDialog(getString(R.string.msg_create_make),
							getString(R.string.create_make));

				} else {
					tempMakeId = assetMake.getAssetMakeId();
					Intent intent = new Intent(this,
							ViewRefDataActivity.class);
					intent.putExtra("makeId", tempMakeId);
					setResult(RESULT_OK, intent);
					finish();
				}

			} else {

				showToast(getString(R.string.msg_enter_name), Toast.LENGTH_SHORT);
			}

		} else if (id == R.id.btn_cancel) {

			setResult(RESULT_CANCELED);
			finish();
		}

	}

	/*********************************************************************
	 * Shows the confirmation dialog for creating a new make
	 * 
	 * @param stMessage
	 * @param stTitle
	 * @return None
	 ********************************************************************/

	private void showCreateMakeDialog(String stMessage, String stTitle) {

		// Handles both dialog buttons; only Yes writes to the database.
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:

					// The name is read again when Yes is tapped, trimmed the same way as in
					// onClick.
					EditText etMakeName = (EditText) findViewById(R.id.et_make);
					String makeName = etMakeName.getText().toString().trim();
					AssetMake make = new AssetMake(new Date().toString(),
							new Date().toString());
					tempMakeId = "TEMP_MAKE_"
							+ new Date().getTime();
					make.setAssetMakeName(makeName);
					make.setAssetMakeId(tempMakeId);

					micDB.insertMake(make);					

					Intent intent = new Intent(CreateMakeActivity.this,
							ViewRefDataActivity.class);
					intent.putExtra("makeId", tempMakeId);
					setResult(RESULT_OK, intent);
					finish();

					break;
				// No closes the dialog and leaves the user on this screen.
				case DialogInterface.BUTTON_NEGATIVE:
					// nothing to do

					dialog.dismiss();
					break;

				}
			}

		};

		// The dialog's title and message come from the caller, so they are not tied to make
		// creation.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(stTitle)
				.setMessage(stMessage)
				.setPositiveButton(getString(R.string.yes),
						dialogClickListener)
				.setNegativeButton(getString(R.string.no),
						dialogClickListener).show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean bResult = false;

		// A repeat count of 0 makes a held Back key act once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			setResult(RESULT_CANCELED);
			finish();
			bResult = true;
		}

		return bResult;

	}

	/**
	 * vecMakeNames is the full list and vecDisplayedMakeNames the filtered view; both start as the
	 * same Vector passed in.
	 */
	private class ListAdapter extends BaseAdapter implements Filterable {

		private LayoutInflater mInflater;
		private Vector<String> vecMakeNames = null;
		private Vector<String> vecDisplayedMakeNames = null;
		/** One filter for every keystroke, so a newer search replaces a pending older one. */
		private Filter filter = null;

		public ListAdapter(Context context, Vector<String> vecNames) {

			super();
			mInflater = LayoutInflater.from(context);
			vecMakeNames = vecNames;
			vecDisplayedMakeNames = vecNames;
		}

		@Override
		public Filter getFilter() {

			// Created lazily on first use, then reused.
			if (filter == null) filter = new Filter() {

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint,
						FilterResults results) {

					// Android runs publishResults on the UI thread, so the displayed list can be
					// swapped and the view refreshed here.
					vecDisplayedMakeNames = (Vector<String>) results.values;
					notifyDataSetChanged();

				}

				@Override
				protected FilterResults performFiltering(CharSequence constraint) {

					FilterResults results = new FilterResults();
					boolean isEmpty = false;
					Vector<String> lstFilteredList = new Vector<String>();

					// If the full list is null, it is rebuilt as a copy of the displayed names
					// before filtering.
					if (vecMakeNames == null) {

						vecMakeNames = new Vector<String>(vecDisplayedMakeNames.size());

						for (int i = 0; i < vecDisplayedMakeNames.size(); i++) {

							vecMakeNames.add(vecDisplayedMakeNames.get(i));
						}

					}

					// Empty or null text returns the full list, so clearing the search restores
					// every name.
					if ((constraint != null) && (constraint.length() != 0)) {

						// Case-insensitive prefix match: "al" keeps "Alpha" but not "Beta Alpha".
						constraint = constraint.toString().toLowerCase();

						for (int i = 0; i < vecMakeNames.size(); i++) {

							String stMakeName = vecMakeNames.get(i);
							if (stMakeName.toLowerCase().startsWith(
									constraint.toString())) {

								lstFilteredList.add(stMakeName);
							}
						}

						results.count = lstFilteredList.size();
						results.values = lstFilteredList;

						if (lstFilteredList.size() == 0)
							isEmpty = true;

						// Shows the "no make" label when nothing matches; onTextChanged hides it
						// again on the next keystroke.
						if (isEmpty) {

							runOnUiThread(new Runnable() {
								public void run() {

									tvNoMakeFound.setVisibility(View.VISIBLE);
								}

							});

						}

					} else {

						results.count = vecMakeNames.size();
						results.values = vecMakeNames;
					}

					return results;

				}

			};

			return filter;

		}

		public int getCount() {

			int iSize = 0;

			// A null displayed list counts as empty.
			if (vecDisplayedMakeNames != null)
				iSize = vecDisplayedMakeNames.size();

			return iSize;
		}

		public Object getItem(int position) {

			if (vecDisplayedMakeNames == null)
				return null;

			return vecDisplayedMakeNames.get(position);
		}

		/**
		 * Every row reports id 0; clicks map back through the displayed name instead.
		 */
		public long getItemId(int position) {

			return 0;
		}

		/**
		 * Make a row
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// New rows are inflated with the delete icon hidden and a ViewHolder attached;
			// recycled rows reuse that holder.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.ref_data_list_item,
						null);

				holder = new ViewHolder();

				ImageView imgDeleteBtn = (ImageView) convertView.findViewById(R.id.iv_deleted);
				imgDeleteBtn.setVisibility(View.INVISIBLE);
				holder.tvDisplayName = (TextView) convertView.findViewById(R.id.tv_name_entry);
				convertView.setTag(holder);
				filllistInfo(holder, position);

			} else {
				holder = (ViewHolder) convertView.getTag();
				filllistInfo(holder, position);
			}

			return convertView;
		}

		private void filllistInfo(ViewHolder holder, int position) {

			// Skips a null list or a position beyond its size.
			if (vecDisplayedMakeNames == null
					|| vecDisplayedMakeNames.size() < position)
				return;

			String makeName = vecDisplayedMakeNames.get(position);

			if (makeName != null) {
				holder.tvDisplayName.setText(makeName);
			}
		}		

	}

	/**
	 * Caches the row's name TextView so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		private TextView tvDisplayName = null;
		
	}

}
