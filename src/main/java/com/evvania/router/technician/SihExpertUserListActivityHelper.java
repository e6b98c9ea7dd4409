/*
 * Hands ActivityHelper "detection$remote"; the initializer maps both it and "user$expert_list" to
 * SihExpertUserListActivity.
 */
package com.evvania.router.technician;

import com.evvania.router.ActivityHelper;

public class SihExpertUserListActivityHelper extends ActivityHelper{
    public SihExpertUserListActivityHelper() {
        super("detection$remote");
    }
}
