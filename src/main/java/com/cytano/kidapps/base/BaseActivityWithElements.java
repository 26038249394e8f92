/*
 * Holds the same four values as BaseActivity and builds them the same way: SettingsHelper config
 * from the host activity, an in-app purchase helper, an ad helper, and a purchase dialog. The
 * dialog's eight buttons are laid out in percent and its style id is looked up by name. Each
 * getter returns what the constructor built. The three-argument constructor binds the given
 * Activity to the purchase activity first and ends by passing this object to its setBase; the
 * two-argument one leaves that to the caller.
 */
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

public class BaseActivityWithElements implements IBaseActivity {


    private IPurchaseHelper mPurchaseHelper;
    private IAdvHelper mAdMobHelper;
    private IPurchaseDialog mPurchaseDialog;
    private Class<?> mNextAcivity;
    /**
     * Non-null only through the three-argument constructor, and read by setElemets to choose its
     * path.
     */
    private Activity mActivity = null;

    /**
     * Config and the dialog style come from activity.getActivity(), so it must already hold its
     * Activity.
     */
    public BaseActivityWithElements(IPurchaseActivity activity, Class<?> nextActivity)
    {
        setElemets(activity, nextActivity);
    }

    public BaseActivityWithElements(IPurchaseActivity activity, Class<?> nextActivity, Activity activity_)
    {
        mActivity = activity_;
        setElemets(activity, nextActivity);
    }


    /**
     * Binding mActivity comes first, before the helpers and the dialog are created from the
     * purchase activity.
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
        Point closeSize=new Point(7,7);
        PurchaseViewItem closeItem= new PurchaseViewItem("BTN_CLOSE",closeSize,new Point(92,2),true);
        items.add(closeItem);
        Point infoSize=new Point(7,7);
        // Both info buttons are 7 by 7 and placed 59 across; the second sits 89 down, so it ends
        // at 96 percent of the height.
        PurchaseViewItem info1Item= new PurchaseViewItem("BTN_INFO1",infoSize,new Point(59,52),true);
        items.add(info1Item);
        PurchaseViewItem info2Item= new PurchaseViewItem("BTN_INFO2",infoSize,new Point(59,89),true);
        items.add(info2Item);
        Point info3Size=new Point(5,5);
        PurchaseViewItem info3Item=new PurchaseViewItem("BTN_INFO3",info3Size,new Point(24,18),true);
        items.add(info3Item);
        Point boardsSize=new Point(88,32);
        PurchaseViewItem boardsItem=new PurchaseViewItem("BTN_GET_40_BOARDS",boardsSize,new Point(6,25),false);
        boardsItem.textMargin=new Point(38,33);
        items.add(boardsItem);
        PurchaseViewItem boardsPlusItem=new PurchaseViewItem("BTN_GET_40_BOARDS_PLUS",boardsSize,new Point(6,62),false);
        boardsPlusItem.textMargin=new Point(39,33);
        items.add(boardsPlusItem);
        // The free and ad-removal buttons are 43 wide and start 7 and 51 across, so the first ends
        // at 50 and there is a one percent gap between them.
        Point buttonSize=new Point(43,14);
        PurchaseViewItem freeItem=new PurchaseViewItem("BTN_GET_FREE",buttonSize,new Point(7,9),false);
        items.add(freeItem);
        PurchaseViewItem adRemovalItem=new PurchaseViewItem("BTN_GET_AD_REMOVAL",buttonSize,new Point(51,9),false);
        adRemovalItem.textMargin=new Point(2,15);
        items.add(adRemovalItem);

        // The text ratio is set on the class, not on the dialog, before the dialog is constructed.
        PurchaseV3Dialog.setRatioForText(0.60f);

        mPurchaseDialog =new PurchaseV3Dialog(activity, SettingsHelper.getId("R.style.DialogSlideAnim", activity.getActivity()), items);//! create new v3

        mNextAcivity = nextActivity;
        // Matches the constructor used: only the bound path registers this base on the purchase
        // activity.
        if(mActivity != null){
            activity.setBase(this);
        }
    }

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
