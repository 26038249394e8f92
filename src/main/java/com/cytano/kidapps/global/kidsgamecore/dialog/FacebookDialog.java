/*
 * Shows a screen-sized dialog with a WebView that loads a page address taken from a string
 * resource, plus a header close button, and pauses the background music while the dialog is
 * visible. The constructor measures the screen so that onCreate can size the window to it.
 * onCreate inflates the layout, which it looks up by name, and only then wires the header button
 * and font, sets up cookies and WebView settings, and loads the page. onStart stops the background
 * sound and onStop starts it again, each through a new SoundsManager.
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
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytano.kidapps.global.kidsgamecore.mainmenu.ButtonHighlighterOnTouchListener;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.manager.SoundsManager;

public class FacebookDialog extends Dialog{
	public Context context; 
	private static String TAG = FacebookDialog.class.getName();
	public Point mSize;
	/**
	 * The context is cast to Activity here and in getActivity, so any other kind of Context fails
	 * with a ClassCastException.
	 */
	public FacebookDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		
		 mSize =BitmapHelper.getScreenSize(((Activity)this.context));
	}
	public Activity getActivity()
	{
		return (Activity)context;
	}
	//change font of text in dialog
		private void setFontToText()
		{
			TextView myTypefaceTextView = (TextView)findViewById(SettingsHelper.getId("R.id.text_facebook_dialog",getContext()));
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
			// Android requires window features to be requested before setContentView, or it
			// throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(SettingsHelper.getId("R.layout.dialog_facebook", getContext()));
			Window window = getWindow();
			// Stretches the dialog to the width and height from BitmapHelper instead of the
			// theme's default size.
			window.setLayout(mSize.x, mSize.y);
			// A transparent window background removes the default dialog frame, so only the
			// layout's own drawing shows.
			this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// These lookups need the content view set above, since findViewById returns null
			// before it is set.
			setEventHeader();
			setFontToText();
			
			//init web view
			WebView mWebview;
			mWebview = (WebView) findViewById(SettingsHelper.getId("R.id.webview_facebook", getContext()));
			// createInstance must run before CookieSyncManager.getInstance, which throws
			// IllegalStateException otherwise.
			CookieSyncManager.createInstance(mWebview.getContext());
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			CookieSyncManager.getInstance().startSync();
			WebSettings webSettings = mWebview.getSettings();
			webSettings.setDomStorageEnabled(true);
			webSettings.setJavaScriptEnabled(true);
			// Together with the wide viewport, the page is laid out at its own viewport width and
			// then zoomed out to fit the screen.
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setUseWideViewPort(true); 
			webSettings.setBuiltInZoomControls(false);
			webSettings.setSupportZoom(false);
			// Without this client, link taps would go to the system's default handling rather than
			// staying in this WebView.
			mWebview.setWebViewClient(new FbWebViewClient()); 
			mWebview.loadUrl(SettingsHelper.getString(getContext(), SettingsHelper.getId("R.string.facebook_page", getContext())));
		}
		/**
		 * set event to btn on dialog header
		 */
		private void setEventHeader(){
			ImageView btn = (ImageView) findViewById(SettingsHelper.getId("R.id.close_facebook_dialog_btn",getContext()));
			// The touch listener is handed the same view it is attached to; the click is handled
			// by a listener that receives this dialog.
			btn.setOnTouchListener(new ButtonHighlighterOnTouchListener(btn));
			btn.setOnClickListener(new DialogFeatureButtonsOnClickListener(this));
		}
		 // Web view client
		private class FbWebViewClient extends WebViewClient {

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false tells the WebView to load every requested URL itself.
				return false;
			}

		}
}
