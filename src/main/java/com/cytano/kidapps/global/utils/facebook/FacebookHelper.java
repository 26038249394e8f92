/*
 * Wraps the Facebook SDK session for a single activity. The host activity forwards its lifecycle
 * calls here, and they go on to a UiLifecycleHelper created in onCreate, so onCreate must run
 * before the other lifecycle methods. loginAction stores a SessionStatusRunnable, and
 * SessionStatusCallback runs it once the active session opens. publishFeed checks that the active
 * session holds the publish permission, requesting it through a reauthorization if it is missing.
 * With the permission granted, it posts a feed story built from string resources to the Graph API
 * in a background task and reports the outcome through the caller's runnables; errors are sent to
 * FlurryHelper.
 */
package com.cytano.kidapps.global.utils.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.statistics.FlurryHelper;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookHelper {
	protected static final String TAG = FacebookHelper.class.getName();
	
	/**
	 * Set in onCreate; onActivityResult hands it to the session when forwarding a reauthorization
	 * result, so it stays null until onCreate runs.
	 */
	private Activity mActivity = null;
	/**
	 * Stored by loginAction and run by SessionStatusCallback when the session opens; publishFeed
	 * sets it to null on a repeated permission request, after which a login opening runs nothing.
	 */
	private SessionStatusRunnable mCallBack;
	private UiLifecycleHelper uiHelper;
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	/**
	 * Only logs; it is the UiLifecycleHelper's status callback and is added to the active session
	 * in onStart, so session changes through it reach no caller code.
	 */
	private Session.StatusCallback simpleStatusCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			Log.d("FacebookHelper", "call");			
		}
	};
	private Session.StatusCallback callbackPermission = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			Log.d("FacebookHelper", "callbackPermission");
		}
	};

	/**
	 * Inner class, so it needs an enclosing FacebookHelper; each field is filled once at
	 * construction from a string resource looked up by name, and publishFeed sends the five fields
	 * as post parameters with the same names.
	 */
	public class FeedItem {
		public String picture;
		public String caption;
		public String description;
		public String name;
		public String link;
		
		public FeedItem(Context context) {
			int share_icon_image_id = SettingsHelper.getId("share_icon_image", "string", context);
			int share_caption_id = SettingsHelper.getId("share_caption", "string", context);
			int share_message_id = SettingsHelper.getId("share_message", "string", context);
			int share_name_id = SettingsHelper.getId("share_name", "string", context);
			int store_url = SettingsHelper.getId("store_url", "string", context);
			
			this.picture = SettingsHelper.getString(context, share_icon_image_id);
			this.caption = SettingsHelper.getString(context, share_caption_id);
			this.description = SettingsHelper.getString(context, share_message_id);
			this.name = SettingsHelper.getString(context, share_name_id);
			this.link = SettingsHelper.getString(context, store_url);
		}

	}
	
	/**
	 * Holder passed to loginAction: run() does nothing here, so callers override it;
	 * SessionStatusCallback calls setState before run, so getState inside run returns OPENED or
	 * OPENED_TOKEN_UPDATED.
	 */
	public class SessionStatusRunnable implements Runnable {
		private SessionState state;

		public void run() {
		}

		public SessionState getState() {
			return this.state;
		}

		public void setState(SessionState state) {
			this.state = state;
		}

	}
	
	/**
	 * Whether publishFeed has already requested publish permissions on this helper; nothing in
	 * this class sets it back to false, so only the first request returns true.
	 */
	private Boolean isAskedPermissions = false;
	
	/**
	 * Request code for the publish-permission request; onActivityResult matches on it to also
	 * forward the result to the active session.
	 */
	private static final int REAUTH_ACTIVITY_CODE = 100;
	/**
	 * Permissions publishFeed needs before posting, checked with isSubsetOf against the session's
	 * granted permissions.
	 */
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
	
	public FacebookHelper() {
		Log.d("FacebookHelper", "constructor");		
	}
	
	/**
	 * Must be called from the activity's onCreate first, because onStop, onResume,
	 * onActivityResult, onSaveInstanceState and OnDestroy use uiHelper without a null check.
	 */
	public void onCreate(Bundle savedInstanceState, Activity activity) {
		Log.d("FacebookHelper", "onCreate");
		uiHelper = new UiLifecycleHelper(activity, simpleStatusCallback);
		uiHelper.onCreate(savedInstanceState);
		mActivity = activity;
	}
	
	public void onStart() {
		Log.d("FacebookHelper", "onStart()");
		// The active session is the one the UiLifecycleHelper created in onCreate; after a logout
		// there is none until the next login.
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().addCallback(simpleStatusCallback);
		}
	}
	
	public void onStop() {
		Log.d("FacebookHelper", "onStop(");
		uiHelper.onStop();
	}
	
	public void onResume() {
		Log.d("FacebookHelper", "onResume()");
		uiHelper.onResume();
	}
	
	/**
	 * Every result goes to the UiLifecycleHelper first; a result with REAUTH_ACTIVITY_CODE is also
	 * handed to the active session together with the activity saved in onCreate.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("FacebookHelper", "onActivityResult requestCode " + requestCode);
		uiHelper.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
			case REAUTH_ACTIVITY_CODE:
				Session session = Session.getActiveSession();            
				if (session != null) {
					session.onActivityResult(mActivity, requestCode, resultCode, data);
				}
				break;
		}
		
	}
	
	public void onSaveInstanceState(Bundle savedInstanceState) {
		Log.d("FacebookHelper", "onSaveInstanceState");
		uiHelper.onSaveInstanceState(savedInstanceState);
	}
	
	/**
	 * A session that is neither opened nor closed, such as a freshly created one, is opened in
	 * place; otherwise, or with no active session after a logout, a new active session is opened
	 * with the login UI allowed. The callback runs only after the session reaches OPENED or
	 * OPENED_TOKEN_UPDATED.
	 */
	public void loginAction(Activity activity, SessionStatusRunnable callBack) {
		Log.d("FacebookHelper", "loginAction");
		// Stored before the session is opened because the status callback can fire later, after
		// this method returns.
		mCallBack = callBack;

		Session session = Session.getActiveSession();
		if (session != null && !session.isOpened() && !session.isClosed()) {
			Log.d("FacebookHelper", "openForRead");
			session.openForRead(new Session.OpenRequest(activity).setCallback(statusCallback));
			
		} else {
			Log.d("FacebookHelper", "openActiveSession");
			Session.openActiveSession(activity, true, statusCallback);
		}

	}

	/**
	 * closeAndClearTokenInformation also drops the cached token, and the active session is cleared
	 * even if it was already closed, so the next loginAction finds no session and takes the
	 * openActiveSession branch.
	 */
	public void logoutAction() {
		Log.d("FacebookHelper", "logoutAction");
		Session session = Session.getActiveSession();
		if (session != null && !session.isClosed()) {
			session.closeAndClearTokenInformation();
		}
		Session.setActiveSession(null);		
	}
	
	/**
	 * True when every element of subset is in superset, including for an empty subset; for example
	 * ["publish_actions"] against ["basic_info"] returns false at the first element.
	 */
	private boolean isSubsetOf(Collection<String> subset,
			Collection<String> superset) {
		Log.d("FacebookHelper", "isSubsetOf");
		for (String string : subset) {
			if (!superset.contains(string)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Returns false only when permissions are still missing on a second or later call; it returns
	 * true when no session is active, on the first permission request, and once the post has been
	 * started. The runnables are called later from the request callback, after the background task
	 * completes.
	 */
	@SuppressWarnings("deprecation")
	public boolean publishFeed(final Activity activty, final Runnable failRequest, final Runnable succesfulRequest) {
		Log.d("FacebookHelper", "publishFeed");
		final FeedItem feedItem = new FeedItem(activty);
		
		Session session = Session.getActiveSession();
		Log.d("FacebookHelper", "session.getPermissions() " + (session != null ? session.getPermissions() : null));
		Log.d("FacebookHelper", "PERMISSIONS " + PERMISSIONS);

		if (session != null) {
			List<String> permissions = session.getPermissions();

			// Without publish_actions nothing is posted on this call, so posting needs another
			// publishFeed call after the permission request has been answered.
			if (!isSubsetOf(PERMISSIONS, permissions)) {
				Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(activty, PERMISSIONS);
                newPermissionsRequest.setRequestCode(REAUTH_ACTIVITY_CODE);
                session.requestNewPublishPermissions(newPermissionsRequest);
                
                FlurryHelper.addError(FacebookHelper.class.getName() + "::publishFeed()", "FB warning: " + "Not enough permissions ", null);
                
                // First call with missing permissions: set the flag and return true; any later
                // call with them still missing clears mCallBack and returns false.
                if (isAskedPermissions) {
                	mCallBack = null;
                	return false;
                } else {
                	isAskedPermissions = true;
                	return true;
                }
			} else {
			    Bundle postParams = new Bundle();
			    postParams.putString("name", feedItem.name);
			    postParams.putString("caption", feedItem.caption);
			    postParams.putString("description", feedItem.description);
			    postParams.putString("link", feedItem.link);
			    postParams.putString("picture", feedItem.picture);
	
			    Request.Callback callback = new Request.Callback() {
			        // A null response and a response carrying a FacebookRequestError both count as
			        // failure; an error's message is reported before failRequest runs.
			        public void onCompleted(Response response) {
						Log.d("FacebookHelper", "   Request.Callback callbackonCompleted (response == null) " + (response == null));
			        	
			        	if (response == null) {
							failRequest.run();
			        	} else {
							FacebookRequestError error = response.getError();
							if (error != null) {
								FlurryHelper.addError(FacebookHelper.class.getName() + "::publishFeed()", error.getErrorMessage(), null);
								failRequest.run();
							} else if (response.getGraphObject() != null) {			
								JSONObject graphResponse = response.getGraphObject().getInnerJSONObject();
								
								try {
									// The post counts as successful only if the returned object
									// has an "id"; getString throws JSONException when it is
									// absent, which is reported and treated as failure.
									graphResponse.getString("id");
								} catch (JSONException e) {
									FlurryHelper.addError(FacebookHelper.class.getName() + "::publishFeed()", e.getMessage(), e);
									failRequest.run();
									return;
								}					
								succesfulRequest.run();
							}
			        	}
			        	
			        }
			    };
		
			    // Posts to the current user's feed; RequestAsyncTask runs the request in the
			    // background and calls the callback when it completes.
			    Request request = new Request(session, "me/feed", postParams, HttpMethod.POST, callback);
		
			    RequestAsyncTask task = new RequestAsyncTask(request);
			    task.execute();
			}
		}		
		return true;
	}
	
	public void OnDestroy() {
		Log.d("FacebookHelper", "OnDestroy");
		uiHelper.onDestroy();
	}
		
	/**
	 * Login status callback: an exception is only logged and reported, and mCallBack runs only for
	 * OPENED or OPENED_TOKEN_UPDATED, once each time it is invoked with one of them, so opening,
	 * closed or failed states never reach the caller's runnable.
	 */
	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			Log.d("FacebookHelper", "call exception != null" + (exception != null));
			if (exception != null) {
				Log.d("FacebookHelper", "exception: " + exception.toString());
				FlurryHelper.addError(FacebookHelper.class.getName() + "::SessionStatusCallback()", "FB error:", exception);
			} else {
				if (state.isOpened()) {
					if (state.equals(SessionState.OPENED_TOKEN_UPDATED) || state.equals(SessionState.OPENED)) {
						if (mCallBack != null) {
							mCallBack.setState(state);							
							mCallBack.run();
						}						
					}
				}
			}
		}
	}
	
}
