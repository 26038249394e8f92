/*
 * Contract for in-app purchasing: it follows the activity's create, resume, activity-result and
 * destroy calls, looks up SKU prices and ownership, and starts purchases that report through
 * success and failure runnables. It also answers whether a level is active or a Facebook level,
 * and whether banners or the voice recorder are blocked.
 */
package com.cytano.kidapps.global.utils.interfaces;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

public interface IPurchaseHelper {

	public void OnDestroy();
	public void setActivity(Activity activity);
	public String getSkuPrice(String sku);
	public Boolean isBoughtSku(String skuName);
	public void purchase(String sku, Runnable successfulRunnable, Runnable failRunnable, Context context);
	public void onCreate(Activity activity, final Runnable runable, Boolean isAlreadyBoughtToCheck);
	public void onResume(Runnable runable, Boolean isAlreadyBoughtToCheck);
	public Boolean onActivityResult(int requestCode, int resultCode, Intent dataIntent);
	public Boolean isActiveLevel(int level);
	public Boolean isFaceBookLevel(int level);
	public void savePurchaseForTapjoy(String sku);
	public void setDialog(Dialog dialog);
	public Boolean isBlockBaner();
	public Boolean isBlockVoiceRecorder();
	
	
	public Boolean isNeedUpdate();
	
}
