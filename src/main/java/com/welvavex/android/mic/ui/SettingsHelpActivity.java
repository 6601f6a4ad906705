package com.welvavex.android.mic.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.welvavex.android.mic.lib.R;

/**
 * This class is to render help and have support of invoking an email by Send feedback
 *
 */
public class SettingsHelpActivity extends Activity {

    /**
     * Callers must put extras under these exact key strings; ARR_DATA holds the version text for
     * the about mode and the message header for the feedback mode.
     */
    public static final String DISPLAY_MODE = "dislayMode";
    public static final String ARR_DATA = "arrData";
    public static final String USER_DATA = "userData";
    public static final String ACTIVITY_TITLE = "activityTitle";

    /**
     * Holds the version label on the about screen but the title label on the feedback screen,
     * since only one layout is ever set.
     */
    private TextView tvSettingVersion = null;
    private TextView tvUserName = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Screen rotation stays free on devices the base activity reports as tablets; all others
        // are locked to portrait.
        if (!MICBaseActivity.isTablet(this.getApplicationContext())) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Bundle extra = getIntent().getExtras();
        // With no extras no content view is set, so the activity stays blank.
        if (extra != null) {

            // A missing mode reads as 0, which matches only a case whose constant equals 0,
            // otherwise default.
            final int nMode = extra.getInt(DISPLAY_MODE);
            final String sTitle = extra.getString(ACTIVITY_TITLE);

            switch (nMode) {

                case SettingsActivity.HELP_ABOUT_SETTINGS:
                    String stData = extra.getString(ARR_DATA);
                    String stUserName = extra.getString(USER_DATA);
                    this.setContentView(R.layout.settings_about);

                    this.tvSettingVersion = (TextView) this.findViewById(R.id.version);
                    // Appends rather than replaces, keeping the layout's own label text, e.g.
                    // label "Version" and data "2.1" give "Version : 2.1"; a null data extra shows
                    // as "null".
                    this.tvSettingVersion.append(" : " + stData);
                    this.tvUserName = (TextView) this.findViewById(R.id.tv_username);
                    this.tvUserName.setText(stUserName);
                    TextView txtTerms =  (TextView) this.findViewById(R.id.tv_about_content_1);
                    // ORs in the underline bit so paint flags already set on the view are kept.
                    txtTerms.setPaintFlags(txtTerms.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
                    txtTerms.setOnClickListener(new View.OnClickListener(){
                    /**
                     * This is the call back Override method to invoke licence activity
                     */
                    @Override
                    public void onClick(View v) {
                            Intent intent = new Intent (SettingsHelpActivity.this,LicenceTermActivity.class);
                            startActivity(intent);
                        }
                    });
                    
                    // When the copyright text is clicked, it will launch the copyright url
                    TextView txtCopyRight =  (TextView) this.findViewById(R.id.tv_about_content_2);
                    txtCopyRight.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {

                              Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                              // Only activities that declare they can be opened from a browsable
                              // link qualify to handle this view intent.
                              browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                              browserIntent.setData(Uri.parse(getString(R.string.copyright_url)));
                              startActivity(browserIntent);
                        }
                    });
                    break;

                case SettingsActivity.HELP_FAQ_SETTINGS:
                    this.setContentView(R.layout.settings_help_faq);
                    break;

                case SettingsActivity.HELP_FEEDBACK_SETTINGS:
                    final String stMessage = extra.getString(ARR_DATA);
                    this.setContentView(R.layout.settings_help_feedback);

                    this.tvSettingVersion = (TextView) this.findViewById(R.id.tv_setting_title);
                    this.tvSettingVersion.setText(sTitle);
                    final TextView tvFeedback = (TextView) this.findViewById(R.id.txt_feedback_content);

                    // Invoking of email is been done here by sending feedback button
                    final Button btnSend = (Button) this.findViewById(R.id.btn_send_feedback);
                    btnSend.setOnClickListener ( new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Retrieving feedback detail
                            String stFeedback = tvFeedback.getText().toString();

                            // Builds the body, e.g. header "App 3.0" and feedback Slow gives "App
                            // 3.0\n\nFeedback: \n\"Slow\""; a null header becomes the text "null".
                            String stFinalMsg = stMessage + "\n\nFeedback: \n";
                            stFinalMsg += "\"" + stFeedback + "\"";

                            final Intent emailIntent = new Intent( android.content.Intent.ACTION_SEND);
                            emailIntent.setType("text/plain");
                            // EXTRA_EMAIL expects an array of addresses, not a single string.
                            emailIntent.putExtra( android.content.Intent.EXTRA_EMAIL, new String[] { getString(R.string.help_feedback_email_alternate_sendto) });
                            emailIntent.putExtra( android.content.Intent.EXTRA_SUBJECT, getString(R.string.help_feedback_email_subject));
                            emailIntent.putExtra( android.content.Intent.EXTRA_TEXT, stFinalMsg);

                            startActivity(Intent.createChooser(emailIntent, getString(R.string.help_feedback_send_via)));

                            // Closes right after launching the chooser, so the typed feedback is
                            // gone even if the user cancels sending.
                            finish();
                        }

                    });
                    break;
                // Unmatched modes leave the activity without a layout.
                default:
                    break;
            }
        }
    }
    
    final class DemoJavaScriptInterface 
    {      
    }      

       final class MyWebChromeClient extends WebChromeClient 
       {             
           /**
            * When JS alert is called by HTML content of Web view, this function
            * is triggered.
            */
           @Override
           public boolean onJsAlert(WebView view, String url, String message,
                   final JsResult result)
           {
               view.loadUrl("file:///android_asset/" + message);
               result.confirm();  
               return true;  
           }             
       }

}
