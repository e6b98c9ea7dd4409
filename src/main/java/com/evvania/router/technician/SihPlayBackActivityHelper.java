/*
 * Hands ActivityHelper "sih_play_back", which the initializer maps to SihPlayBackActivity; no
 * extras.
 */
package com.evvania.router.technician;

import com.evvania.router.ActivityHelper;

public class SihPlayBackActivityHelper extends ActivityHelper{
    public SihPlayBackActivityHelper() {
        super("sih_play_back");
    }

}
