/*
 * Classifies the device's screen size bucket once, in the constructor, and stores its name
 * together with a phone flag. SMALL, NORMAL and undefined sizes count as phone, LARGE and XLARGE
 * do not. The values are not recomputed later, and the public setters let callers overwrite them.
 */
package com.dalvitro.helper;

import android.content.Context;
import android.content.res.Configuration;

public class ScreenLayout {
    private Context context;
    /**
     * The initial true never survives construction, since every branch of frechtScreen sets the
     * flag.
     */
    private boolean isDevicePhone=true;
    private String layout;

    public ScreenLayout(Context context){
        this.context=context;
        frechtScreen();
    }

    private void frechtScreen(){
        // Masking screenLayout with SCREENLAYOUT_SIZE_MASK isolates the size bits from the other
        // flags packed into it; the configuration is read again in each branch.
        if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)== Configuration.SCREENLAYOUT_SIZE_SMALL) {
            setDevicePhone(true);
            setLayout("SMALL");
        }
        else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)== Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            setDevicePhone(true);
            setLayout("NORMAL");
        }
        else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)== Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setDevicePhone(false);
            setLayout("LARGE");
        }
        else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)== Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            setDevicePhone(false);
            setLayout("XLARGE");
        }else{
            setDevicePhone(true);
            setLayout("UNDEFINED");
        }
    }

    public String getLayout() {
        return layout;
    }

    public boolean isDevicePhone() {
        return isDevicePhone;
    }

    public void setDevicePhone(boolean isDevicePhone) {
        this.isDevicePhone = isDevicePhone;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }
}
