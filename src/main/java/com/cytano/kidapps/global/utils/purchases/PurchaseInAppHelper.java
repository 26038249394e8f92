/*
 * Implements IPurchaseHelper without any billing. Every query answers as if all content were owned
 * and unlocked, and every lifecycle or purchase call returns at once. All levels are active, none
 * are Facebook levels, the banner is blocked and the voice recorder is not.
 */
package com.cytano.kidapps.global.utils.purchases;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.cytano.kidapps.global.utils.interfaces.IPurchaseHelper;

public class PurchaseInAppHelper implements IPurchaseHelper {
	@Override
	public Boolean isNeedUpdate() {
		return false;
	}

	@Override
	public Boolean isFaceBookLevel(int levelNumber) {
		return false;
	}

	@Override
	public Boolean isActiveLevel(int levelNumber) {
		return true;
	}

	@Override
	public Boolean isBlockVoiceRecorder() {
		return false;
	}

	@Override
	public Boolean isBlockBaner() {
		return true;
	}

	@Override
	public Boolean isBoughtSku(String sku) {
		return true;
	}

	@Override
	public String getSkuPrice(String sku) {
		return "";
	}

	@Override
	public void onCreate(Activity activity, Runnable successInventory,
			Boolean isNeededListInventories) {

	}

	@Override
	public void onResume(Runnable updatedProucts, Boolean isNeededListInventories) {

	}

	@Override
	public void purchase(final String skuItem, final Runnable successPurchase, final Runnable failPurchase, Context context) {
	}

	@Override
	public Boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
		return true;
	}

	@Override
	public void OnDestroy() {

	}

	@Override
	public void setDialog(Dialog dialog) {

	}

	@Override
	public void setActivity(Activity activity) {

	}

	@Override
	public void savePurchaseForTapjoy(String itemName) {

	}

}
