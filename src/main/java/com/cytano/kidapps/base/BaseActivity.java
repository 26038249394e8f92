package com.cytano.kidapps.base;

import android.app.Activity;
import android.graphics.Point;

import com.cytano.kidapps.global.utils.admob.AdMobHelper;
import com.cytano.kidapps.global.utils.interfaces.IAdvHelper;
import com.cytano.kidapps.global.utils.interfaces.IBaseActivity;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseActivity;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseDialog;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseHelper;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.purchases.PurchaseInAppHelper;
import com.cytano.kidapps.global.utils.purchases.dialog.PurchaseV3Dialog;
import com.cytano.kidapps.global.utils.purchases.dialog.PurchaseViewItem;

import java.util.ArrayList;

/**
 * Builds the purchase helper, the ad helper and the purchase dialog for one screen, and holds that
 * screen's next activity class.
 */
public class BaseActivity implements IBaseActivity {

    private IPurchaseHelper mPurchaseHelper;
    private IAdvHelper mAdMobHelper;
    private IPurchaseDialog mPurchaseDialog;
    private Class<?> mNextAcivity;
    private Activity mActivity = null;

    /**
     * Uses the activity already held by the purchase activity for config setup.
     */
    public BaseActivity(IPurchaseActivity activity, Class<?> nextActivity)
    {
        setElemets(activity, nextActivity);
    }

    /**
     * The given Activity is bound to the purchase activity, and this base registers itself with
     * it.
     */
    public BaseActivity(IPurchaseActivity activity, Class<?> nextActivity, Activity activity_)
    {
        mActivity = activity_;
        setElemets(activity, nextActivity);
    }

    /**
     * mActivity must be assigned before this runs, because the branch depends on it.
     */
    private void setElemets(IPurchaseActivity activity, Class<?> nextActivity){
        if(mActivity != null){
            activity.setActivity(mActivity);
            SettingsHelper.initConfig(mActivity);
        }else{
            SettingsHelper.initConfig(activity.getActivity());
        }

        mPurchaseHelper =new PurchaseInAppHelper();//! create new
        mAdMobHelper = new AdMobHelper(activity);//! create new
        ArrayList<PurchaseViewItem> items=new ArrayList<PurchaseViewItem>();
        items.clear();

        // purchase dialog elements: size and position in percent
        Point sizeItem=new Point(7,7);
        PurchaseViewItem test= new PurchaseViewItem("BTN_CLOSE",sizeItem,new Point(92,2),true);
        items.add(test);
        Point sizeItem1=new Point(7,7);
        PurchaseViewItem test1= new PurchaseViewItem("BTN_INFO1",sizeItem1,new Point(59,52),true);
        items.add(test1);
        PurchaseViewItem test2= new PurchaseViewItem("BTN_INFO2",sizeItem1,new Point(59,89),true);
        items.add(test2);
        Point sizeItem2=new Point(5,5);
        PurchaseViewItem test3=new PurchaseViewItem("BTN_INFO3",sizeItem2,new Point(24,18),true);
        items.add(test3);
        // The two board offers share an 88x32 size and stack at y 25 and y 62.
        Point sizeItem3=new Point(88,32);
        PurchaseViewItem test4=new PurchaseViewItem("BTN_GET_40_BOARDS",sizeItem3,new Point(6,25),false);
        test4.textMargin=new Point(38,33);
        items.add(test4);
        PurchaseViewItem test5=new PurchaseViewItem("BTN_GET_40_BOARDS_PLUS",sizeItem3,new Point(6,62),false);
        test5.textMargin=new Point(39,33);
        items.add(test5);
        // Free and ad removal buttons sit side by side at x 7 and x 51, each 43 wide.
        Point sizeItem4=new Point(43,14);
        PurchaseViewItem test6=new PurchaseViewItem("BTN_GET_FREE",sizeItem4,new Point(7,9),false);
        items.add(test6);
        PurchaseViewItem test7=new PurchaseViewItem("BTN_GET_AD_REMOVAL",sizeItem4,new Point(51,9),false);
        test7.textMargin=new Point(2,15);
        items.add(test7);
      // here set ratio
        PurchaseV3Dialog.setRatioForText(0.60f);

        // The dialog style is looked up by name at runtime through SettingsHelper.
        mPurchaseDialog =new PurchaseV3Dialog(activity, SettingsHelper.getId("R.style.DialogSlideAnim", activity.getActivity()), items);//! create new v3
        mNextAcivity = nextActivity;
        // Self-registration happens only through the three-argument constructor.
        if(mActivity != null){
            activity.setBase(this);
        }
    }

    /**
     * Does nothing here; it exists only to match the interface.
     */
    public void setAdditioanlElement(Activity activity, float ratio){

    }

    @Override
    public IPurchaseHelper getPurchaseHelper() {
        return mPurchaseHelper;
    }

    @Override
    public IAdvHelper getAdvHelper() {
        return mAdMobHelper;
    }

    @Override
    public IPurchaseDialog getPurchaseDialog() {
        return mPurchaseDialog;
    }

    @Override
    public Class<?> getNextActivity() {
        return mNextAcivity;
    }

}
