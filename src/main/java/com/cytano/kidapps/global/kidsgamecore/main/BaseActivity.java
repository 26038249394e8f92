/*
 * Activity base whose constructor installs a LibraryFunctions instance as the purchase activity's
 * library callbacks before any other setup runs.
 */
package com.cytano.kidapps.global.kidsgamecore.main;

import com.cytano.kidapps.global.utils.ILibraryOutsideFunctions;
import com.cytano.kidapps.global.utils.purchases.activity.PurchaseActivity;

public class BaseActivity extends PurchaseActivity {

    public BaseActivity() {
        ILibraryOutsideFunctions libraryOutsideFunctions = new LibraryFunctions();
        super.setLibraryFunctions(libraryOutsideFunctions);
    }

}
