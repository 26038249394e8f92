/*
 * Shows a screen-sized dialog whose WebView loads one of two page addresses from string resources,
 * depending on whether the device counts as a tablet. The constructor measures the screen through
 * the Activity context, so that context must be an Activity. onCreate must set the content view
 * before it wires the close button, applies the asset font and finds the WebView. The cookie and
 * WebView setup matches FacebookDialog, but no WebViewClient is installed. onStart silences the
 * background music and onStop resumes it.
 */
package com.cytano.kidapps.global.kidsgamecore.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytano.kidapps.global.kidsgamecore.mainmenu.ButtonHighlighterOnTouchListener;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.manager.SoundsManager;

public class FeatureDialog extends Dialog{
	public Context context; 
	private static String TAG = FeatureDialog.class.getName();
	public Point mSize;
	public FeatureDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		
		 // Computed here because onCreate reads mSize when sizing the window.
		 mSize =BitmapHelper.getScreenSize(((Activity)this.context));
	}
	public Activity getActivity()
	{
		return (Activity)context;
	}
	//change font of text in dialog
		private void setFontToText()
		{
			TextView myTypefaceTextView = (TextView)findViewById(SettingsHelper.getId("R.id.textVoiceDialog",getContext()));
			Typeface myTypeFace = Typeface.createFromAsset(context.getAssets(), "font.ttf");
			myTypefaceTextView.setTypeface(myTypeFace);
		}
		protected void onStart() 
		{
			super.onStart();
			SoundsManager soundManger = new SoundsManager(context);
			soundManger.stopPlayingBackGround();
		}
		protected void onStop()
		{
			super.onStop();
			SoundsManager soundManger = new SoundsManager(context);
			soundManger.playBackGround();
		}
		
		@SuppressLint("SetJavaScriptEnabled")
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Must come before setContentView, or Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(SettingsHelper.getId("R.layout.dialog_features", getContext()));
			Window window = getWindow();
			window.setLayout(mSize.x, mSize.y);
			// The transparent background drops the default dialog frame.
			this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			setEventHeader();
			setFontToText();
			WebView mWebview;
			mWebview = (WebView) findViewById(SettingsHelper.getId("R.id.webview", getContext()));

			// Must precede CookieSyncManager.getInstance, which throws if no instance was created.
			CookieSyncManager.createInstance(mWebview.getContext());
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			CookieSyncManager.getInstance().startSync();
			WebSettings webSettings = mWebview.getSettings();
			webSettings.setDomStorageEnabled(true);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setUseWideViewPort(true); 
			webSettings.setBuiltInZoomControls(false);
			webSettings.setSupportZoom(false);
			// Phones and other non-tablets get the smartphone address, and tablets get the tablet
			// address.
			if (!BitmapHelper.isTabletDevice(getContext()))
				mWebview.loadUrl(getContext().getResources().getString(SettingsHelper.getId("R.string.also_aviable_smartphone_url", getContext())));
			else 
				mWebview.loadUrl(getContext().getResources().getString(SettingsHelper.getId("R.string.also_aviable_tablet_url", getContext())));
					
		}
		/**
		 * set event to btn on dialog header
		 */
		private void setEventHeader(){
			ImageView btn = (ImageView) findViewById(SettingsHelper.getId("R.id.close_feature_dialog_btn",getContext()));
			btn.setOnTouchListener(new ButtonHighlighterOnTouchListener(btn));
			btn.setOnClickListener(new DialogFeatureButtonsOnClickListener(this));
		}

}
