// Stand-in for Umeng update (no registry serves it): told the result of an update check.
package com.umeng.update;

public interface UmengUpdateListener {
    /** updateStatus: 0 update found, 1 no update, 2 no Wi-Fi, 3 timeout. */
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
