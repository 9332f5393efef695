package com.utils;

import android.content.Context;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.IGetter;

/** The older way to the advertising ids: asks the vendor id service once and keeps the answer. */
public class OAIDHelper {
    private String oaid = "";
    private String aaid = "";

    public void getDeviceIds(Context context) {
        DeviceID.getOAID(context, new IGetter() {
            @Override
            public void onOAIDGetComplete(String result) {
                if (result != null) oaid = result;
            }

            @Override
            public void onOAIDGetError(Exception error) {
            }
        });
    }

    public String getOAID() {
        return oaid;
    }

    public String getAAID() {
        return aaid;
    }
}
