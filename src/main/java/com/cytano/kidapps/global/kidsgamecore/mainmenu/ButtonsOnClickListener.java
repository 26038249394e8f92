/*
 * Handles taps on the main menu by reading each view's String tag and running the matching action.
 * The actions open the settings or voice-recorder dialogs, move to the next activity, open store,
 * publisher or social pages chosen by ConfigurationAPP flags, or share the app by mail or through
 * the share sheet. Both sharing paths first copy the bundled icon asset into public picture
 * storage and attach it. The mail path asks PackageManager which apps handle mail, then picks one
 * itself or lets the user pick. Scene changes and resource ids all go through the
 * MainScreenActivity given to the constructor, and most actions also log the click through
 * FlurryHelper.
 */
package com.cytano.kidapps.global.kidsgamecore.mainmenu;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.cytano.kidapps.global.kidsgamecore.R;
import com.cytano.kidapps.global.kidsgamecore.dialog.SettingsDialog;
import com.cytano.kidapps.global.kidsgamecore.dialog.VoiceRecorderDialog;
import com.cytano.kidapps.global.utils.LogUtils;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.interfaces.PurchaseSKU;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One instance can serve every main-menu button, because onClick dispatches on the view's tag
 * rather than on the view itself.
 */
public class ButtonsOnClickListener implements View.OnClickListener {

	/************************************************************************************
	 * MEMBERS
	 ************************************************************************************/

	private MainScreenActivity activity;

	/************************************************************************************
	 * PRIVATE METHODS
	 ************************************************************************************/

	private File createExternalStoragePublicPicture(Context context) {
		// Copies the asset icon.png into the shared Pictures directory so that a receiving app can
		// read the attachment. The File is returned whether or not the copy succeeded, so callers
		// attach its Uri either way.
		File path = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File file = new File(path, "icon.png");
		InputStream is = null;
		OutputStream os = null;

		try {
			path.mkdirs();
			// Deleting first makes each call replace any copy left by an earlier share.
			if(file.exists())
				file.delete();

			is = context.getResources().getAssets()
					.open("icon.png");

			os = new FileOutputStream(file);
			byte[] data = new byte[is.available()];
			is.read(data);
			os.write(data);
			is.close();
			os.close();
			
			// Registering the file with the media scanner lets galleries and share targets see it;
			// the callback only logs the scanned path and its content Uri.
			MediaScannerConnection.scanFile(
					context,
					new String[] { file.toString() }, 
					null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
							LogUtils.LOGI("ExternalStorage", "Scanned " + path
									+ ":");
							LogUtils.LOGI("ExternalStorage", "-> uri=" + uri);
						}
					});
		} catch (IOException e) {
			// The error is reported and execution falls through to return the same file path.
			FlurryHelper.addError(ButtonsOnClickListener.class.getName() + "::createExternalStoragePublicPicture()", e.getMessage(), e);
			// The streams opened before the failure are closed here.
			try {
				if (is != null) is.close();
				if (os != null) os.close();
			} catch (IOException ignored) {
			}
		}

		return file;
	}

	/**
	 * Sends the share mail straight to the app chosen by setSendEmailDialog; with a null choice
	 * nothing is started.
	 */
	private void sendEmail(Context context, ResolveInfo selectedEmailActivity){
		FlurryHelper.addLog("Main", "Send Shared Email");
		
		String contentOfEmail = context.getResources().getString(activity.getId("R.string.email_content"));
		String urlToStore = context.getResources().getString(activity.getId("R.string.store_url"));
		String subject = context.getResources().getString(
				activity.getId("R.string.email_subject"));
		
		// The store URL is always appended in parentheses, e.g. content "Play now" and URL "U"
		// give "Play now (U)".
		contentOfEmail = contentOfEmail + " (" + urlToStore + ")";
		
		// Construct an Intent as normal
		String htmlBody = "<html><body>%s</body></html>";
		// Any %s in the content is also filled with the URL, so "Play %s" becomes "Play U (U)".
		// Extra arguments are ignored by String.format, so content without a specifier keeps only
		// the appended URL.
		contentOfEmail = String.format(contentOfEmail, urlToStore);
		htmlBody = String.format(htmlBody, contentOfEmail);
		
		File pictureFile = createExternalStoragePublicPicture(context);
		Uri imageuri = Uri.fromFile(pictureFile);
	
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,"");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, imageuri);
		// Html.fromHtml turns the wrapped body into styled text for mail apps that render it.
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml("" + htmlBody));

		emailIntent.setType("text/html");
		// setType replaces the earlier type, so the intent carries message/rfc822, the same type
		// setSendEmailDialog queried with.
		emailIntent.setType("message/rfc822");

		if (selectedEmailActivity != null) {
			// An explicit component sends the intent directly to the chosen app, with no system
			// chooser shown.
			emailIntent.setComponent(new ComponentName(
					selectedEmailActivity.activityInfo.packageName,
					selectedEmailActivity.activityInfo.name));
			context.startActivity(emailIntent);
		}
	}
	
	/**
	 * Shares through whichever send targets the system offers. Unlike sendEmail, it picks no app
	 * and always starts the activity.
	 */
	private void sendShare(Context context) {
		FlurryHelper.addLog("Main", "Send Shared Email");
		
		String contentOfEmail = context.getResources().getString(activity.getId("R.string.email_content"));
		String urlToStore = context.getResources().getString(activity.getId("R.string.store_url"));
		String subject = context.getResources().getString(
				activity.getId("R.string.email_subject"));
		
		// In China mode the URL is appended between spaces; otherwise it appears only where the
		// content holds a %s.
		if (ConfigurationAPP.IS_CHINA_MODE()) {
			contentOfEmail = contentOfEmail + " " + urlToStore + " ";
		}

		// Construct an Intent as normal
		String htmlBody = "<html><body>%s</body></html>";
		contentOfEmail = String.format(contentOfEmail, urlToStore);
		htmlBody = String.format(htmlBody, contentOfEmail);
		
		File pictureFile = createExternalStoragePublicPicture(context);
		Uri imageuri = Uri.fromFile(pictureFile);

		// The HTML is turned back into a plain String, so text receivers get the message without
		// tags.
		String strToPut = Html.fromHtml("" + htmlBody).toString();

		final Intent intent = new Intent(Intent.ACTION_SEND);

		// China mode offers image receivers instead of text ones; the text and image-stream extras
		// are set in both cases.
		if (ConfigurationAPP.IS_CHINA_MODE()) {
			intent.setType("image/*");
		} else {
			intent.setType("text/plain");
		}

		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, strToPut);
		intent.putExtra(Intent.EXTRA_STREAM, imageuri);

		// NEW_TASK lets the intent be started from a context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	/**
	 * Tells the user that no usable mail app was found; title and message come from resource ids
	 * resolved through getId.
	 */
	private void showEmptyDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(activity.getId("R.string.select_mail_application_title"));
		builder.setMessage(activity.getId("R.string.no_app_for_email"));
		builder.create().show();
	}
	
	private void showFacebookEmptyDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("The Facebook app was not found!!!");
		builder.setMessage("You don't have the Facebook app on your device. Please install the app and try again.");
		builder.create().show();
	}
	
	/**
	 * Picks a mail app for sendEmail. A lone handler of message/rfc822 is used directly, otherwise
	 * the one flagged isDefault, and failing that the user chooses from a filtered list.
	 */
	private void setSendEmailDialog(Context context){
		final PackageManager pm = context.getPackageManager();
		final Intent emailDummyIntent = new Intent(
				android.content.Intent.ACTION_SEND);
		emailDummyIntent.setType("message/rfc822");

		List<ResolveInfo> emailActivities = pm.queryIntentActivities(
				emailDummyIntent, 0);

		ResolveInfo selectedEmailActivity = null;
		if (emailActivities != null) {
			if (emailActivities.size() == 1) {
				selectedEmailActivity = emailActivities.get(0);
			} else {
				for (ResolveInfo currAvailableEmailActivity : emailActivities) {
					// If several handlers carry isDefault, the last one in the list wins.
					if (currAvailableEmailActivity.isDefault) {
						selectedEmailActivity = currAvailableEmailActivity;
					}
				}
			}

			if (selectedEmailActivity != null) {
				sendEmail(context, selectedEmailActivity);
			} else {
				final List<ResolveInfo> emailActivitiesForDialog = emailActivities;
				
				if (emailActivitiesForDialog.size() != 0) {
					ArrayList<String> availableEmailAppsName = new ArrayList<String>();
					// Kept parallel to availableEmailAppsName so a list position maps to its app
					final ArrayList<ResolveInfo> availableEmailApps = new ArrayList<ResolveInfo>();

					for (int i = 0; i < emailActivitiesForDialog.size(); i++) {
						String name = emailActivitiesForDialog.get(i).activityInfo.applicationInfo
								.loadLabel(pm).toString();
						// Lower-casing with Locale.US keeps the substring test independent of the
						// device language.
						String checkingName = name.toLowerCase(Locale.US);
						// Only labels containing one of the two words are offered, e.g. "My Mail"
						// becomes "my mail" and is kept. Handlers whose labels match neither word
						// are dropped.
						if (checkingName.contains("mail")
								|| checkingName.contains("outlook")) {
							availableEmailAppsName.add(name);
							availableEmailApps.add(emailActivitiesForDialog.get(i));
						}
					}

					// When handlers exist but none pass the label filter, the user sees the same
					// empty dialog as when there are no handlers.
					if (availableEmailAppsName.size() == 0) {
						showEmptyDialog(context);
						return;
					}

					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					builder.setTitle(activity.getId("R.string.select_mail_application_title"));
					builder.setItems(availableEmailAppsName
							.toArray(new String[availableEmailAppsName.size()]),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// which is a position in the names array, and the parallel
									// list turns it back into the matching app.
									ResolveInfo info = availableEmailApps.get(which);
									sendEmail(context, info);
								}
							});
					builder.create().show();
				} else {
					showEmptyDialog(context);
				}
			}
		}
		else {
			// A null query result is treated like an empty one.
			showEmptyDialog(context);	
		}
	}

	
	/************************************************************************************
	 * PUBLIC METHODS
	 ************************************************************************************/
	
	public ButtonsOnClickListener(MainScreenActivity activity) {
		super();
		// The activity is needed by every later action for resources, package queries and scene
		// changes.
		this.activity = activity;
	}
	
	/**
	 * Opens the social page. Handlers are checked first because startActivity with an unhandled
	 * implicit intent throws ActivityNotFoundException.
	 */
	public final void launchFacebook(Context context) {
		String urlFb;
		
		// China mode opens a web URL; otherwise the URL uses an app-specific scheme that usually
		// only the installed app resolves, so the empty dialog appears without it.
		if (ConfigurationAPP.IS_CHINA_MODE()) {
			urlFb = "http://www.weibo.com/1000000001/";
		} else {
			urlFb = "fb://page/100000000000001";
		}
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(urlFb));

		String weiboUri = "com.tencent.WBlog";
		PackageManager packageManager = activity.getPackageManager();

		try {
			packageManager.getPackageInfo(weiboUri, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {

		}

		// MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which are the
		// ones an implicit startActivity can reach.
		List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		if (list.size() != 0) {
			activity.startActivity(intent);
		} else {
			showFacebookEmptyDialog(context);
		}
	}

	/**
	 * Opens this package's store details page; a missing store app is reported to FlurryHelper
	 * instead of crashing.
	 */
	private void goToPlayMarket(Context context) {
		Uri uri = Uri.parse("market://details?id="
				+ context.getPackageName());
		
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			FlurryHelper.addError(ButtonsOnClickListener.class.getName() + "::goToPlayMarket()", e.getMessage(), e);
		}
	}

	/**
	 * Opens the China store page whose address ConfigurationAPP supplies.
	 */
	private void goToChinaMarket(Context context) {
		Uri uri = Uri.parse(ConfigurationAPP.CHINA_REF_TO_APP());
		
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			FlurryHelper.addError(ButtonsOnClickListener.class.getName() + "::goToPlayMarket()", e.getMessage(), e);
		}
	}

	/**
	 * Opens this package's page in the Amazon store; a missing handler is silently ignored.
	 */
	private void goToAmazonMarket(Context context) {
		Uri uri = Uri.parse("amzn://apps/android?p="
				+ context.getPackageName());
		
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {

		}
	}

	/**
	 * Opens a store search for the publisher's apps; any exception, including a missing handler,
	 * is swallowed.
	 */
	public void goToMarketApps(Context context) {
		try {
			Uri uri = Uri
					.parse("market://search?q=pub:Example Publisher");
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(uri);
			context.startActivity(intent);
		} catch (Exception e) {

		}
	}
	
	public void goToChinaApps(Context context) {
		try {
			Uri uri = Uri.parse(ConfigurationAPP.CHINA_APPS());
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(uri);
			context.startActivity(intent);
		} catch (Exception e) {

		}
	}

	/**
	 * Opens the Amazon store for this package with showAll=1 added to the query.
	 */
	public void goToAmazonApps(Context context) {
		try {
			Uri uri = Uri.parse("amzn://apps/android?p="
					+ context.getPackageName()
					+ "&showAll=1");
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(uri);
			context.startActivity(intent);
		} catch (Exception e) {

		}
	}

	/************************************************************************************
	 * INTERFACE IMPLEMENTATION METHODS
	 ************************************************************************************/
	
	@Override
	public void onClick(View v) {
		// The view's own context is used for starting activities and building dialogs.
		Context context = v.getContext();

		// Each button must carry a String tag. The branches below are separate ifs, but the tags
		// differ, so at most one runs per tap.
		String id = (String) v.getTag();

		if (id.equals("settings") || id.equals("settings1")) {
			FlurryHelper.addLog("Main", "Clicked", "Settings");
			SettingsDialog dlg = new SettingsDialog(
							activity, 
							activity.getId("R.style.DialogSlideAnim"));
			dlg.show();
		}
		
		// ConfigurationAPP.IS_AMAZON is checked before China mode, so the Amazon store wins if
		// both flags are set; the rating branch below uses the same order.
		if (id.equals("plus")) {
			if (ConfigurationAPP.IS_AMAZON() == true) {
				goToAmazonApps(context);
			} else if (ConfigurationAPP.IS_CHINA_MODE()) {
				goToChinaApps(context);
			} else {
				goToMarketApps(context);
			}
			FlurryHelper.addLog("Main", "Clicked", "All Apps");
		}
		
		if (id.equals("heart")) {
			setSendEmailDialog(context);
			FlurryHelper.addLog("Main", "Clicked", "Sharing Email");
		}

		if (id.equals("rating")) {
			if (ConfigurationAPP.IS_AMAZON()) {
				goToAmazonMarket(context);
			} else if (ConfigurationAPP.IS_CHINA_MODE()) {
				goToChinaMarket(context);
			} else {
				goToPlayMarket(context);
			}
			FlurryHelper.addLog("Main", "Clicked", "Rate Me");
		}
		
		if (id.equals("forward")) {
			activity.nonStopPlayingBackGround();
			// getNextActivity supplies the class to start, and the background-music call runs
			// before it starts.
			Intent intent = new Intent(context, activity.getNextActivity());
			context.startActivity(intent);
		}

		if (id.equals("hand")) {
			launchFacebook(context);
			FlurryHelper.addLog("Main", "Clicked", "Facebook Like");
		}
		
		if (id.equals("sharing")) {
			sendShare(context);
			FlurryHelper.addLog("Main", "Clicked", "Sharing");
		}
		
		if (id.equals("settings_open")) {
			// Buyers of the PurchaseSKU.getSku40Boards() item get a bubble on tap instead; for
			// them the settings scene opens through the long-click listener.
			if (!activity.getPurchaseHelper().isBoughtSku(PurchaseSKU.getSku40Boards())) {
				FlurryHelper.addLog("Main", "Clicked", "Go to Screen Settings");
				activity.showSettingScene();
			} else {
				activity.showBubble();
			}
		}
		
		if (id.equals("close")) {
			activity.showMainScene();
		}
		
		if (id.equals("microphone")) {
			FlurryHelper.addLog("Main", "Clicked", "Record Voice");
			// mic_setting counts as on when it was never stored; when it is off the tap is only
			// logged.
			if (SettingsHelper.getBoolean(
					"mic_setting", true, context)) {
				
				VoiceRecorderDialog dlg = new VoiceRecorderDialog(
						context, 
						SettingsHelper
							.getId("R.style.DialogSlideAnim", context));
				dlg.show();
			}
		}
	}
	
	/**
	 * Asks a yes/no question using the rate_app strings. Yes opens the voice recorder with the
	 * DialogSlideAnim style, and both answers cancel the popup.
	 */
	private void showVoiceRecorderPopup() {
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AppBaseTheme));
		builder
			.setMessage(activity.getString(activity.getId("R.string.rate_app_mess")))
			.setTitle(activity.getString(activity.getId("R.string.rate_app_title")))
			.setPositiveButton(activity.getString(activity.getId("R.string.yes")), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					
					VoiceRecorderDialog dlg = new VoiceRecorderDialog(
							activity, 
							SettingsHelper
								.getId("R.style.DialogSlideAnim", activity));
					dlg.show();
					
					dialog.cancel();
				}
			})
			.setNegativeButton(activity.getString(activity.getId("R.string.no_thanks")), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
		builder.create().show();
	}

}
