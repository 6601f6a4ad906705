/*
 * Lets the user edit one of two semicolon-separated recipient lists, pass or fail, chosen by the
 * "mail_id" extra, and saves it back to the user settings. The stored list is shown as image chips
 * in an EditText. Meanwhile ContactLoaderTask reads every contact email into vecEntryList, and
 * updateCurrentContactList narrows it into the suggestion list as the user types. List taps, the
 * contact picker, Enter and comma all pass through Contactlist, which rebuilds the text and its
 * chips. onDone validates every address, saves, triggers a sync and returns the address count.
 */
package com.welvavex.android.mic.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvavex.android.mic.db.datacontroller.MICContentProvider;
import com.welvavex.android.mic.db.entity.User;
import com.welvavex.android.mic.lib.R;
import com.welvavex.android.mic.sync.MICSyncManager;

import java.util.Vector;

public class ConfigureMailActivity extends MICBaseActivity
{
	/**
	 * Request code given to startActivityForResult for the contact picker and matched in
	 * onActivityResult.
	 */
	private static final int CONTACT_PICKER = 1001;
	/**
	 * Result extra key holding how many addresses were saved, or 0 when the field was empty.
	 */
	private static final String EMAIL_IDS = "email_ids";
	private static final int FLAG_OFF = 0;
	private static final int FLAG_ON = 1;
	/**
	 * Separator between addresses, both in the field text and in the stored setting; setBubbles
	 * assumes exactly one separator character between chips.
	 */
	public static final String MAIL_DELIMITER = ";";
	private static String lastWord = "";

	private Button btnEmail_picker = null;
	private EditText etInvite_email = null;
	private TextView tvEmail_title = null;
	private ListView lstListView = null;
	/**
	 * Natural widths measured in onCreate; setBubbles caps chip width at their difference.
	 */
	private int width ;
	private int btn_width ;

	private ContactListAdapter lstAdapter = null;
	/**
	 * Every (contact, address) pair read from the device contacts, filled once by
	 * ContactLoaderTask.
	 */
	private Vector<ContactListDataInfo> vecEntryList = new Vector<ContactListDataInfo>();
	/**
	 * Suggestions not yet entered in the field; the prefix search in updateCurrentContactList
	 * narrows this list.
	 */
	private Vector<ContactListDataInfo> vecTempEntryList = new Vector<ContactListDataInfo>();
	/**
	 * Rows shown by ContactListAdapter and indexed by the item-click handler, so each change to it
	 * needs a following notifyDataSetChanged.
	 */
	private Vector<ContactListDataInfo> vecTempSearchFilterEntryList = new Vector<ContactListDataInfo>();

	private String  contacts_mail = null;
	private ContactListDataInfo listdata = null;
	/**
	 * Selects which of the user's two lists is loaded and saved; it keeps 0 when the extra is
	 * absent, and then neither list is shown or written.
	 */
	private int nPassFailIndicator = 0;
	private MICContentProvider micDB = null;
	private User user = null;
	/**
	 * Set while updateCurrentContactList rewrites the field itself, so the onTextChanged that its
	 * setText fires does not filter again mid-rewrite.
	 */
	private boolean isInserting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_user_configure_email);

		Intent i = getIntent();

		micDB = MICContentProvider.getInstance(this);

		nPassFailIndicator = i.getIntExtra("mail_id", nPassFailIndicator);

		tvEmail_title = (TextView) findViewById(R.id.tv_contact_picker_title);
		// 8 = passed list, 16 = failed list
		if (nPassFailIndicator == ReportDaysDetailsActivity.MAIL_PASS) 
		{ 
			tvEmail_title.setText(getString(R.string.pass));
		} 
		else if(nPassFailIndicator == ReportDaysDetailsActivity.MAIL_FAIL)
		{ 
			tvEmail_title.setText(getString(R.string.fail));
		}

		etInvite_email = (EditText) findViewById(R.id.invite_email);
		btnEmail_picker = (Button) findViewById(R.id.do_email_picker);
		//fetching wdith and height of edit text box and contact pick button -->(R.id.do_email_picker)
		int spec =View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		// Measuring with UNSPECIFIED specs before layout gives each view's natural size, because
		// getWidth is still 0 in onCreate.
		etInvite_email.measure(spec,spec);
		btnEmail_picker.measure(spec,spec);
		width = etInvite_email.getMeasuredWidth();
		btn_width = btnEmail_picker.getMeasuredWidth();
		String orgId = MICContentProvider.getOrgIdFromPrefs();
		String userName = MICContentProvider.getUserNameFromPrefs();
		user = micDB.getUserSettings(userName, orgId);
		if (user != null) 
		{
			String sMailValue = "";
			if (nPassFailIndicator == ReportDaysDetailsActivity.MAIL_PASS) 
			{ 
				sMailValue = user.getPassedEmailAddressList();
			} 
			else if (nPassFailIndicator == ReportDaysDetailsActivity.MAIL_FAIL)
			{ 
				sMailValue = user.getFailedEmailAddressList();
			}
			// The stored list is set as raw text first, then setBubbles overlays one chip per
			// address on that same text.
			if (sMailValue != null && !sMailValue.isEmpty())
			{
				etInvite_email.setText(sMailValue);
				String[] bubble = sMailValue.split(MAIL_DELIMITER);
				setBubbles(bubble, etInvite_email);
			}
		}
		
		lstListView = (ListView) findViewById(R.id.contact_listView);
		lstListView.setTextFilterEnabled(true);
		lstAdapter = new ContactListAdapter(this);
		lstListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lstListView.setAdapter(lstAdapter);
		lstListView.setFocusable(false);
		lstListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The position indexes the filtered list because that is what the adapter
				// displays; Contactlist appends the address and drops any half-typed word.
				Contactlist(vecTempSearchFilterEntryList.get(position).contact_mail);
			}
		});

		etInvite_email.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				boolean isProcessd = false;
				
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER)
				{
					String[] stNameList = etInvite_email.getText().toString().split(MAIL_DELIMITER);

					if (stNameList != null)
					{
						int iSize = stNameList.length;
						// An empty field gives [""]; a field of delimiters alone gives an empty
						// array, which leaves no last word.
						lastWord = iSize > 0 ? stNameList[iSize - 1].trim() : "";
						if (Patterns.EMAIL_ADDRESS.matcher(lastWord).matches())
						{
							Contactlist(lastWord);
						} 
						else
						{
							showToast(getString(R.string.err_enter_valid_email), Toast.LENGTH_SHORT);
						}
					}
					
					isProcessd = true;
				} 
				else if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_COMMA)
				{
					int iCommaCount = 0;
					// Each piece goes through Contactlist, which rebuilds the whole field on every
					// call.
					String[] stNameList = etInvite_email.getText().toString().split(MAIL_DELIMITER);
					if(iCommaCount > 0 )
					{
						stNameList[stNameList.length -1] = "";
					}
					
					for (String name : stNameList) 
					{
						Contactlist(name);
					}					
					isProcessd = true;
				}
				// Enter and comma are consumed; the rebuilt text already ends with the delimiter.
				return isProcessd;
			}
		});

		etInvite_email.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// count is the number of inserted characters, so 0 means a pure deletion such as
				// backspace, which may reopen a finished chip.
				if (count == 0)
				{
					updateCurrentContactList(true);
				}
				else
				{
					updateCurrentContactList(false);
				}

				if(lstAdapter != null)
				{
					lstAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)	{}

			@Override
			public void afterTextChanged(Editable s){}
		});

		// Until this task finishes, vecEntryList is empty and updateCurrentContactList leaves the
		// suggestion lists untouched.
		new ContactLoaderTask().execute();
	}

	/**
	 * Shows a progress dialog, fills vecEntryList in the background, then on the UI thread closes
	 * the dialog and builds the first suggestion list from the current field text.
	 */
	private class ContactLoaderTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... params)
		{
			listContacts();
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			cancelProgressDialog();
			updateCurrentContactList(false);
			lstAdapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute()
		{
			showProgressDialog(getString(R.string.msg_loading_contacts));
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
	 * Queries all contacts, then runs a second query per contact for its email rows. A contact
	 * with two addresses gives two entries with the same name, and one with no address gives none.
	 */
	private void listContacts()
	{
		ContentResolver cr = getContentResolver();
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		if(cur.getCount() > 0 )
		{
			while(cur.moveToNext())
			{
				String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
				String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

				Cursor emailCur = cr.query( ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
						ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
						new String[]{id},null);

				while (emailCur.moveToNext())
				{
					listdata = new ContactListDataInfo();
					String email = emailCur.getString(
							emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
					listdata.contact_name = name;
					listdata.contact_mail = email;

					vecEntryList.add(listdata);
				}
				emailCur.close();
			}
		}
		cur.close();
	}

	/**
	 * Rebuilds the suggestion lists from the last delimiter-separated piece of the field. An empty
	 * field shows all contacts. A backspace into a finished address removes it from the field. A
	 * complete address hides matching contacts, and a partial word filters by prefix.
	 */
	private void updateCurrentContactList(boolean isDelete)
	{
		if(!isInserting && vecEntryList != null && vecEntryList.size() > 0)
		{
			String stEditText = etInvite_email.getText().toString().trim();
			if(stEditText.trim().isEmpty())
			{
				// Fresh copies, so later clear and add calls never touch vecEntryList.
				vecTempEntryList = new Vector<ContactListDataInfo>(vecEntryList);
				vecTempSearchFilterEntryList = new Vector<ContactListDataInfo>(vecEntryList);
			}
			else
			{
				String[] stFilter = stEditText.split(MAIL_DELIMITER);
				String stLastElement = stFilter.length > 0 ? stFilter[stFilter.length - 1] : "";

				if(isDelete && !stEditText.endsWith(MAIL_DELIMITER) && stLastElement.contains("@") && stLastElement.contains("."))
				{
					// Must be set before the setText below, which fires onTextChanged again.
					isInserting = true;

					for (ContactListDataInfo contactData : vecEntryList) 
					{
						if(contactData.contact_mail.toLowerCase().equals(stLastElement.toLowerCase()))
						{							
							vecTempEntryList.add(contactData);
							vecTempSearchFilterEntryList.add(contactData);							
							lstAdapter.notifyDataSetChanged();
						}						
					}					

					stFilter[stFilter.length - 1] = "";

					StringBuilder stFinal = new StringBuilder();

					for (String part : stFilter) 
					{
						if(!part.trim().isEmpty())
						{
							stFinal.append(part);
							stFinal.append(MAIL_DELIMITER);
						}						
					}

					etInvite_email.setText(stFinal.toString());
					setBubbles(stFilter, etInvite_email);
					isInserting = false;
				}
				else if(stLastElement.contains("@") && stLastElement.contains("."))
				{
					vecTempEntryList.clear();
					vecTempSearchFilterEntryList.clear();

					if(stFilter != null && stFilter.length > 0)
					{
						for (ContactListDataInfo contactData : vecEntryList) 
						{
							boolean isTobeAdd = true;
							for (int i = 0; i < stFilter.length; i++) 
							{
								String stMail = stFilter[i]; 

								if(contactData.contact_mail.toLowerCase().startsWith(stMail.toLowerCase()) || contactData.contact_name.equalsIgnoreCase(stMail))
								{
									isTobeAdd = false;
								}
							}

							if(isTobeAdd)
							{
								vecTempEntryList.add(contactData);
								vecTempSearchFilterEntryList.add(contactData);
							}
						}
					}
				}
				else
				{
					vecTempSearchFilterEntryList.clear();

					for (ContactListDataInfo contactData : vecTempEntryList) 
					{
						if(contactData.contact_mail.startsWith(stLastElement))
						{
							vecTempSearchFilterEntryList.add(contactData);
						}
					}
				}
			}
		}

	}

	/**
	 * Starts the system contact picker only when the view is the picker button; the chosen contact
	 * comes back in onActivityResult under CONTACT_PICKER.
	 */
	public void doLaunchContactPicker(View view)
	{
		Intent contactPickerIntent =  new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);

		int viewId = view.getId();
		if (viewId == R.id.do_email_picker)
		{ 
			startActivityForResult(contactPickerIntent, CONTACT_PICKER);
		} 
	}

	public void onDone(View view) 
	{
		final String email = etInvite_email.getText().toString();
		int flag_email = FLAG_OFF;
		if (!email.isEmpty())
		{
			String stNameList_pass[] = email.split(MAIL_DELIMITER); 
			if (stNameList_pass != null)
			{
				for (String mail : stNameList_pass)
				{
					if(!Patterns.EMAIL_ADDRESS.matcher(mail.trim()).matches())
					{
						flag_email = FLAG_ON;
					}
				}
				if (flag_email == FLAG_ON)
				{
					showToast(getString(R.string.err_enter_valid_email), Toast.LENGTH_SHORT);
				}
				else
				{
					saveToDB(email);

					Intent resultIntent = new Intent();
					resultIntent.putExtra(EMAIL_IDS, stNameList_pass.length);
					setResult(RESULT_OK, resultIntent);
					finish();
				}
			}   

		}
		else
		{
			// An empty field is saved as "", clearing the chosen list, and reports 0 addresses.
			saveToDB(email);

			Intent resultIntent = new Intent();
			resultIntent.putExtra(EMAIL_IDS, 0);
			setResult(RESULT_OK, resultIntent);
			finish();
		}
	}

	/**
	 * Writes the text into whichever list nPassFailIndicator selects and pushes the settings to
	 * the database. The sync manager's updateUserInfo runs even when no user settings were found.
	 */
	private void saveToDB(String email)
	{
		if (user != null)
		{
			if (nPassFailIndicator == ReportDaysDetailsActivity.MAIL_PASS)
			{ 
				user.setPassedEmailAddressList(email);
			} 
			else if (nPassFailIndicator == ReportDaysDetailsActivity.MAIL_FAIL) 
			{ 
				user.setFailedEmailAddressList(email);
			}
			micDB.pushUserSettings(user, user.getUserName(),user.getOrgName());
		}
		MICSyncManager.getInstance(getApplicationContext()).updateUserInfo();
	}

	@Override    
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any non-OK result shows the not-selected toast, whatever the request code.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			case CONTACT_PICKER:
				contacts_mail = setMailId(data);
				// setMailId returns "" when the contact has no address or the lookup fails, and
				// the field is then left unchanged.
				if(!contacts_mail.isEmpty())
				{
					Contactlist(contacts_mail);
				}
				break;
			}
		} 
		else 
		{
			showToast(getString(R.string.err_contact_not_selected), Toast.LENGTH_LONG);
		}
	}

	/**
	 * Takes the contact id from the last path segment of the returned URI and returns that
	 * contact's first email row. With no URI the id is "", which matches no rows and leads to the
	 * not-found toast; an exception is printed and yields "".
	 */
	private String setMailId(Intent data)
	{
		String email = "";
		Cursor cursor = null;
		try 
		{
			String id = "";
			Uri result = data.getData();
			if(result != null)
			{
				id = result.getLastPathSegment();
			}

			// query the email addresses of the picked contact
			ContentResolver cr = getContentResolver();
			cursor = cr.query(
					ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=?",
					new String[]{id}, null);

			int emailIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
			// take the first value from the list
			if (cursor.moveToFirst()) 
			{
				email = cursor.getString(emailIdx);
			}
			else
			{
				showToast(getString(R.string.err_email_not_found_for_contact), Toast.LENGTH_LONG);
			}
		} 
		catch (Exception e) 
		{
			System.out.println(e.getMessage());
		}
		finally
		{
			if(cursor != null)
			{cursor.close();}
		}
		return email;
	}

	private void Contactlist(String email)
	{
		String stOldData = etInvite_email.getText().toString();
		int emailPresent = FLAG_OFF;
		String[] stNameList = stOldData.split(MAIL_DELIMITER);
		int iLength;
		if (stNameList != null)
		{
			int iSize = stNameList.length;        	
			// On an empty field split gives [""], so lastWord is "" and no pieces are kept.
			lastWord = iSize > 0 ? stNameList[iSize - 1].trim() : "";

			if(Patterns.EMAIL_ADDRESS.matcher(lastWord).matches())
			{
				iLength = stNameList.length;
			}
			else
			{
				iLength = stNameList.length - 1;

			}

			for (int i = 0; i < iLength; i++)
			{
				if(stNameList[i].trim().equals(email))
				{
					emailPresent = FLAG_ON;
					break;
				}
			}
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < iLength; i++)
			{
				buffer.append(stNameList[i].trim());
				buffer.append(MAIL_DELIMITER);

			}

			if(emailPresent == FLAG_OFF)
			{
				buffer.append(email.trim());
				buffer.append(MAIL_DELIMITER);
			}

			etInvite_email.setText(buffer.toString());
			String[] bubble = buffer.toString().split(MAIL_DELIMITER);
			setBubbles(bubble, etInvite_email);
		} 
	}

	/**
	 * Caches a row's two TextViews in the view tag, so recycled rows skip findViewById.
	 */
	private static class ViewHolder 
	{
		private TextView contact_email = null;
		private TextView contact_name = null;
	}

	/**
	 * One list row: a single address and the display name of the contact it came from.
	 */
	private class ContactListDataInfo implements Cloneable
	{
		private String  contact_mail = null;
		private String  contact_name = null;

		@Override
		protected Object clone() throws CloneNotSupportedException {
			return super.clone();
		}
	}

	/**
	 * Reads vecTempSearchFilterEntryList on every call rather than keeping its own copy, so the
	 * activity's list changes show up after notifyDataSetChanged.
	 */
	private class ContactListAdapter extends BaseAdapter 
	{
		private LayoutInflater mInflater;

		public ContactListAdapter(Context context) 
		{
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() 
		{
			int iSize = 0;

			if(vecTempSearchFilterEntryList != null)
			{
				iSize = vecTempSearchFilterEntryList.size();
			}

			return iSize;
		}

		public Object getItem(int position) 
		{
			return (vecTempSearchFilterEntryList == null) ? null : vecTempSearchFilterEntryList.get(position);
		}
		public long getItemId(int position) 
		{
			return 0;
		}

		public View getView(int position,
				View convertView,
				ViewGroup parent) 
		{
			ViewHolder holder = null;

			if (convertView == null) 
			{
				convertView = mInflater.inflate(R.layout.settings_user_configure_email_list_item, null);   
				holder = new ViewHolder();
				holder.contact_email = (TextView)convertView.findViewById(R.id.tv_mic_list_email);
				holder.contact_name = (TextView)convertView.findViewById(R.id.tv_mic_list_name);

				convertView.setTag(holder);
				filllistInfo(holder, position);
			} 
			else 
			{
				holder = (ViewHolder)convertView.getTag();
				// Recycled rows are refilled too, since they still show their previous item.
				filllistInfo(holder, position);
			}

			return convertView;
		}
		private void filllistInfo(ViewHolder holder, int position) 
		{   
			if(vecTempSearchFilterEntryList != null && vecTempSearchFilterEntryList.size() >= position)
			{
				ContactListDataInfo dataInfo = vecTempSearchFilterEntryList.get(position);     
				if(dataInfo != null)
				{
					holder.contact_email.setText(dataInfo.contact_mail);
					holder.contact_name.setText(dataInfo.contact_name);
				}
			}
		}
	}

	/**
	 * Draws each chip as an off-screen TextView into a bitmap and sets it as an ImageSpan over
	 * that chip's characters. The field text must therefore be the chips joined by single
	 * delimiters, in the same order.
	 */
	private void setBubbles(String[] chips,EditText emailEntry)     
	{    
  
        int nSpanRange = 0;
        SpannableStringBuilder span = new SpannableStringBuilder(emailEntry.getText());

        for (String spanChips : chips) 
        {
            LayoutInflater layoutInflator = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            TextView tvSpanText = (TextView)layoutInflator.inflate(R.layout.bubble_edittext, null);
            tvSpanText.setText(spanChips.trim());
            // Caps the chip at the entry width minus the picker button width measured in onCreate.
            tvSpanText.setMaxWidth(width-btn_width);
            int spec =View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
            tvSpanText.measure(spec,spec);
            // Manual measure and layout give the unattached view a size, so it can be drawn.
            tvSpanText.layout(0, 0, tvSpanText.getMeasuredWidth(), tvSpanText.getMeasuredHeight());
  
            Bitmap b = Bitmap.createBitmap(tvSpanText.getWidth(),tvSpanText.getHeight(),Bitmap.Config.ARGB_8888);
            if(b != null)
            {
                Canvas canvas = new Canvas(b);
                canvas.translate(-tvSpanText.getScrollX(), -tvSpanText.getScrollY());
                tvSpanText.draw(canvas);
                tvSpanText.setDrawingCacheEnabled(true);
                Bitmap cacheBmp = tvSpanText.getDrawingCache();
                Bitmap viewBmp = cacheBmp.copy(Bitmap.Config.ARGB_8888, true);
                tvSpanText.destroyDrawingCache();
  
                BitmapDrawable bmpDrawable = new BitmapDrawable(viewBmp);
                bmpDrawable.setBounds(0, 0, bmpDrawable.getIntrinsicWidth(), bmpDrawable.getIntrinsicHeight());
  
                span.setSpan(new ImageSpan(bmpDrawable), nSpanRange, nSpanRange + spanChips.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
                nSpanRange =  nSpanRange + spanChips.length() +1;
            }
        }
        emailEntry.setText(span);
        // Moves the cursor to the end, so typing continues after the last chip.
        emailEntry.setSelection(emailEntry.getText().length());
    }
}
