/*
 * Holds process-wide advertising state behind IAdvHelper: the current activity, the ad unit keys
 * read from ConfigurationAPP, and an interstitial status string. Callers reach it through the
 * static getInstance methods. The form taking an activity must run first, because the no-argument
 * form returns null until an instance exists. Loading an interstitial immediately runs the loaded
 * callback, and showing one reports false. Banner height comes from configuration and purchase
 * state. setButtonClose places a close image beside the banner, and DialogButtonsOnClickListener
 * handles its click.
 */
package com.cytano.kidapps.global.utils.admob;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.interfaces.IAdvHelper;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseActivity;
import com.cytano.kidapps.global.utils.interfaces.PurchaseSKU;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;

import java.util.ArrayList;
import java.util.List;

public class AdvHelperSingletone implements IAdvHelper {

	static AdvHelperSingletone instance = null;


	private RelativeLayout layout;
    private IPurchaseActivity mActivity;


    private String AD_UNIT_ID_INTERSTITIAL = "";
	
	private String AD_UNIT_ID = "";
	private String mInterstitialStatus = "";


    /**
     * Creates the instance on the first call. Any later non-null activity replaces the stored one,
     * while null keeps the existing activity.
     */
    public static AdvHelperSingletone getInstance(IPurchaseActivity mActivity) {
		if (instance == null) {
			instance = new AdvHelperSingletone(mActivity);
		}
		if (mActivity != null)
			instance.mActivity = mActivity;
		return instance;
	}
	
	public static AdvHelperSingletone getInstance() {
		return instance != null ? instance : null;
	}

	/**
	 * Reads both ad unit keys once, at construction, and sets the status to the reset value.
	 */
	public AdvHelperSingletone(IPurchaseActivity mActivity) {
		this.mActivity = mActivity;
		AD_UNIT_ID = ConfigurationAPP.AD_MOB_KEY();
		AD_UNIT_ID_INTERSTITIAL = ConfigurationAPP.AD_MOB_INTERSECTION_KEY();
		setInterstitialAd();
	}

    private void setInterstitialAd() {

		setStatus("INTERSTITIAL_STATUS_RESETED");

	}

    /**
     * Runs the loaded callback synchronously on the calling thread. The leave callback is not
     * invoked, and loaded must be non-null.
     */
    public void loadInterstitialAd(Runnable loaded, Runnable leave) {
		loaded.run();
	}
	
	/**
	 * True for the failed, closed, reset and started-load statuses, and for the empty status.
	 */
	private boolean isCanLoadAgain(){

		return mInterstitialStatus.equals("INTERSTITIAL_STATUS_FAILED")
				|| mInterstitialStatus.equals("INTERSTITIAL_STATUS_CLOSE")
				|| mInterstitialStatus.equals("INTERSTITIAL_STATUS_RESETED")
				|| mInterstitialStatus.equals("INTERSTITIAL_STATUS_STARTED_LOAD")
				|| mInterstitialStatus.equals("");
		
	}
	
	private void setStatus(String status){
		mInterstitialStatus = status;
	}

    public Boolean showInterstitialAd() {
		return false;
	}
	
	/**
	 * Returns the banner height in pixels, or zero when no banner applies. A height is returned in
	 * China mode, or in a free app whose ad-removal SKU has not been bought. Tablets get 90dp and
	 * other devices 50dp, converted with the display density; for example, 50dp at density 2.0
	 * gives 100 px.
	 */
	public int getHeight(){
		int height = 0;
		if(ConfigurationAPP.IS_FREE_APP() || ConfigurationAPP.IS_CHINA_MODE())
			if(!mActivity.getPurchaseHelper().isBoughtSku(PurchaseSKU.getSkuAdRemoval()) || ConfigurationAPP.IS_CHINA_MODE())
			{
				Boolean isTablet = BitmapHelper.isTabletDevice(mActivity.getActivity());
				height = isTablet?(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, mActivity.getActivity().getResources().getDisplayMetrics()):(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, mActivity.getActivity().getResources().getDisplayMetrics());
				
			}
		
		return height;	
	}

    private String getKey() {
        return mActivity.getActivity().getClass().getSimpleName();
    }

	@SuppressLint("NewApi")
	public void add(RelativeLayout layout, float ratioIn) {
	}
	
    /**
     * The params wrap their content, pinned to the parent's top and centred horizontally.
     */
    public RelativeLayout.LayoutParams getParams() {
        List<Integer> rules = new ArrayList<Integer>();
		rules.add(RelativeLayout.ALIGN_PARENT_TOP);
        rules.add(RelativeLayout.CENTER_HORIZONTAL);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		if (rules != null) {
			for (int i=0; i< rules.size(); i++)
				params.addRule(rules.get(i));
			
            return params;
		} else {
            return params;
		}
	}
	
	/**
	 * Adds the close button only outside China mode, and only if the activity has no view with the
	 * close-button id yet, so repeated calls don't stack buttons. The image is scaled by 2.2 times
	 * ratioIn; for example, ratioIn 0.5 gives 1.1.
	 */
	public void setButtonClose(RelativeLayout layout, float ratioIn){
		if(!ConfigurationAPP.IS_CHINA_MODE()){
		View view = mActivity.getActivity().findViewById(SettingsHelper.getId("purchase_ad_mob_btn_close", "id", layout.getContext()));
		if(view ==null){
		
		float ratio = (float) (ratioIn * 2.2);
		int close_btn_id = SettingsHelper.getId("close_btn", "drawable", layout.getContext());
		int ad_mob_view_id = SettingsHelper.getId("ad_mob_view", "id", layout.getContext());
		int purchase_ad_mob_btn_close_id = SettingsHelper.getId("purchase_ad_mob_btn_close", "id", layout.getContext());
		Point p = BitmapHelper.getImageNewSize(mActivity.getActivity(), close_btn_id, ratio);
		
        List<Integer> rules = new ArrayList<Integer>();
		rules.add(RelativeLayout.ALIGN_PARENT_TOP);
		rules.add(RelativeLayout.RIGHT_OF);
		
		List<BitmapHelper.Rule> extRules = new ArrayList<BitmapHelper.Rule>();
		// The RIGHT_OF rule needs an anchor id. It is supplied as an extended rule naming the ad
		// view, registered before addImageViewToLayout runs.
		extRules.add(new BitmapHelper().new Rule(RelativeLayout.RIGHT_OF, ad_mob_view_id));
		BitmapHelper.setExtendParams(extRules);
		// Any view already tagged BTN_CLOSE in this layout is removed first, so only one remains.
		if(layout.findViewWithTag(DialogButtonsOnClickListener.BTN_CLOSE) !=null)
			layout.removeView(layout.findViewWithTag(DialogButtonsOnClickListener.BTN_CLOSE));
		ImageView img = BitmapHelper.addImageViewToLayout(mActivity.getActivity(), layout, close_btn_id, 0, p,  ImageView.ScaleType.FIT_CENTER, rules, p.x, p.y, 0, 0, 0, 0);
		// DialogButtonsOnClickListener reads this tag to recognise a close click. The id set below
		// lets the existence check at the top find this button on the next call.
		img.setTag(DialogButtonsOnClickListener.BTN_CLOSE);
		img.setOnTouchListener(new ButtonHighlighterOnTouchListener(img));
		img.setOnClickListener(new DialogButtonsOnClickListener(mActivity));
		img.setId(purchase_ad_mob_btn_close_id);
		}
		}
	}

	public void hideAdView() {
	}
	
	/**
	 * Stores the resumed activity for later calls. In a free app with the banner blocked it calls
	 * hideAdView, whose body is empty here.
	 */
	public void onResume(IPurchaseActivity mActivity){
		this.mActivity = mActivity;
		if(ConfigurationAPP.IS_FREE_APP() && mActivity.getPurchaseHelper().isBlockBaner()){
			hideAdView();
		}
		
	}
	

	public void onDestroy() {
	}

	public String getInterstitialStatus() {
		return mInterstitialStatus;
	}


}
