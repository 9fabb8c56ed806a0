/*
 * Registers the clock record screen under a second route, reusing ClockRecordActivity unchanged.
 */
package com.zenvovel.bd.ui.clock;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/home/searchPunchClockRecord")
public class SearchClockRecordActivity extends ClockRecordActivity {

}
