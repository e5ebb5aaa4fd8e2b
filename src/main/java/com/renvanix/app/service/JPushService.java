/*
 * Subclasses the push library's JCommonService without adding behaviour.
 */
package com.renvanix.app.service;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {

    public JPushService() {
        super();
    }


}
