/*
 * Maps each in-app product to its SKU string for the current store. When
 * ConfigurationAPP.IS_AMAZON() is true, every getter prefixes the base SKU with the package name
 * and a dot; otherwise it returns the base SKU unchanged. The four android.test values are the
 * reserved static test product IDs of Google Play billing.
 */
package com.cytano.kidapps.global.utils.interfaces;

import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;

public class PurchaseSKU {
	private static final String SKU_TEST_PURCHASED = "android.test.purchased";
	private static final String SKU_TEST_CANCELED = "android.test.canceled";
	private static final String SKU_TEST_REFUNDED = "android.test.refunded";
	private static final String SKU_TEST_ITEM_UNAVAIBLE = "android.test.item_unavailable";
	
	private static final String SKU_40_BOARDS = "sku_40_boards";
	private static final String SKU_40_BOARDS_PLUS = "sku_40_boards_plus";
	
	private static final String SKU_FACEBOOK = "sku_facebook";
	
	private static final String SKU_AD_REMOVAL = "sku_ad_removal";

	/**
	 * Builds package name, dot, SKU; for example com.example.app with sku_facebook gives
	 * com.example.app.sku_facebook.
	 */
	private static String getAmazonSKU(String sku) {
		if (ConfigurationAPP.PACKAGE_NAME() == null || ConfigurationAPP.PACKAGE_NAME().equals("")) {
			RuntimeException exception = new RuntimeException("The PACKAGE_NAME should be set for Amazon version");
		}

		return ConfigurationAPP.PACKAGE_NAME() + "." + sku;		
	}
	
	/**
	 * The store choice is read from ConfigurationAPP on every call, and nothing is cached here.
	 */
	public static String getSkuTestPurchased() {
		return ConfigurationAPP.IS_AMAZON() == true 
				? getAmazonSKU(SKU_TEST_PURCHASED)   
				: SKU_TEST_PURCHASED;
	}

	public static String getSkuTestCanceled() {
		return ConfigurationAPP.IS_AMAZON() == true 
				? getAmazonSKU(SKU_TEST_CANCELED)   
				: SKU_TEST_CANCELED;
	}	

	public static String getSkuTestRefunded() {
		return ConfigurationAPP.IS_AMAZON() == true 
				? getAmazonSKU(SKU_TEST_REFUNDED)   
				: SKU_TEST_REFUNDED;
	}	
	
	public static String getSkuTestItemUnavaible() {
		return ConfigurationAPP.IS_AMAZON() == true 
				? getAmazonSKU(SKU_TEST_ITEM_UNAVAIBLE)   
				: SKU_TEST_ITEM_UNAVAIBLE;
	}	
	
	public static String getSku40Boards() {
		return ConfigurationAPP.IS_AMAZON() == true 
				? getAmazonSKU(SKU_40_BOARDS)   
				: SKU_40_BOARDS;
	}
	
	public static String getSku40BoardsPlus() {
		return ConfigurationAPP.IS_AMAZON() == true 
				? getAmazonSKU(SKU_40_BOARDS_PLUS)   
				: SKU_40_BOARDS_PLUS;
	}
	
	public static String getSkuFacebook() {
		return ConfigurationAPP.IS_AMAZON() == true 
				? getAmazonSKU(SKU_FACEBOOK)   
				: SKU_FACEBOOK;
	}
	
	public static String getSkuAdRemoval() {
		return ConfigurationAPP.IS_AMAZON() == true 
				? getAmazonSKU(SKU_AD_REMOVAL)   
				: SKU_AD_REMOVAL;		
	}
	
}
