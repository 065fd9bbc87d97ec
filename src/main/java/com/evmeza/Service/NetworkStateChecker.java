/*
 * Listens for broadcasts and, when the device's active network is Wi-Fi or mobile data, calls
 * syncData, which asks the database helper for unsynced raw materials. The fields filled in
 * onReceive are shared with syncData, so onReceive must run first.
 */
package com.evmeza.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evmeza.Database.DatabaseHelper;

public class NetworkStateChecker extends BroadcastReceiver {
    private Context context;

    //a database helper object
    private DatabaseHelper db;
    private ConnectivityManager cm;
    private NetworkInfo activeNetwork;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        db = new DatabaseHelper(context);
        cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which the check
        // below handles.
        activeNetwork = cm.getActiveNetworkInfo();
        //if there is a network
        if (activeNetwork != null) {
            //if connected to wifi or mobile data plan
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI || activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                syncData();
            }
        }
    }

    /**
     * Needs db from onReceive; on an instance that has not received a broadcast, db is still null.
     */
    public void syncData(){
        db.getUnsyncedRawMaterials();
    }
}
