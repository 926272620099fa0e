/*
 * Hosts the app's four bottom tabs in one container, swapping fragments through
 * LauncherHelper.switchContent while frgCurrent tracks which one is shown. The home fragment is
 * added at setup, and the other three are created on their first click. An "indexPage" int extra
 * picks the starting tab: 3 selects the cars tab and 1 selects home. goIndexPage applies the same
 * choice later. The personal tab needs a logged-in user; without one it opens the login screen and
 * falls back to home. Setup also starts the update check and push service, and the back key opens
 * an exit dialog instead of leaving directly.
 */
package com.evrinix.downstairsshop.activity;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.evrinix.downstairsshop.AppConfig;
import com.evrinix.downstairsshop.R;
import com.evrinix.downstairsshop.dialog.ExitDialog;
import com.evrinix.downstairsshop.fragment.BrandFrg;
import com.evrinix.downstairsshop.fragment.CarsFrg;
import com.evrinix.downstairsshop.fragment.HomeFrg;
import com.evrinix.downstairsshop.fragment.MoreFrg;
import com.evrinix.downstairsshop.utils.Logs;
import com.evrinix.downstairsshop.utils.PhoneUtil;

/**
 * 主界面
 */
public class MainActivity extends BaseFrgActivity implements View.OnClickListener {

    /**
     * Home and cars are kept as fields because performClick is called on them after setup; the
     * other two buttons only need listeners and stay local.
     */
    private RadioButton btnHome, btnCars;

    private HomeFrg homeFrg;

    private BrandFrg blandFrg;

    private CarsFrg carsFrg;

    private MoreFrg personalFrg;

    /**
     * Fragment now in R.id.container, passed as the "from" side of every switchContent call; each
     * case updates it after switching, or the next switch would start from a stale fragment.
     */
    private Fragment frgCurrent;

    /**
     * -1 means no tab was requested; getIntentData overwrites it with the extra, which defaults to
     * 0 and so matches neither 1 nor 3, leaving home selected.
     */
    private int indexPage = -1;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        if (getIntent() != null) {
            indexPage = getIntent().getIntExtra("indexPage", 0);
        }
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_main);
        homeFrg = new HomeFrg();
        // Only the home fragment is added eagerly, so homeFrg is never null when the home case
        // runs.
        getSupportFragmentManager().beginTransaction().add(R.id.container, homeFrg).commit();
        frgCurrent = homeFrg;
        btnHome = (RadioButton) findViewById(R.id.btn_main_home);
        btnCars = (RadioButton) findViewById(R.id.btn_main_cailan);
        RadioButton btnClass = (RadioButton) findViewById(R.id.btn_main_class);
        RadioButton btnPersonal = (RadioButton) findViewById(R.id.btn_main_personal);
        // Checked before the listeners are attached, so no switch happens here.
        btnHome.setChecked(true);
        btnClass.setOnClickListener(this);
        btnHome.setOnClickListener(this);
        btnCars.setOnClickListener(this);
        btnPersonal.setOnClickListener(this);
        // Example: indexPage 3 clicks the cars button, which runs onClick, creates carsFrg and
        // makes it current; any value other than 1 or 3 keeps home.
        if (indexPage != -1 && indexPage == 3) {
            btnCars.performClick();
        } else if (indexPage != -1 && indexPage == 1) {
            btnHome.performClick();
        }
        // Lets the update check run on any connection, not only Wi-Fi.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);
        PushAgent mPushAgent = PushAgent.getInstance(mContext);
        PushAgent.setAppLaunchByMessage();
        mPushAgent.enable();
        Logs.d("UmengDeviceToken-------->" + PhoneUtil.getUmengDeviceToken());
    }

    @Override
    protected void featchData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //首页
            case R.id.btn_main_home:
                // Called even when home is already current, for example from the login fallback
                // below.
                LauncherHelper.getIntance().switchContent(frgCurrent, homeFrg, R.id.container, this);
                frgCurrent = homeFrg;
                break;
            //品牌
            case R.id.btn_main_class:
                // Each tab fragment is created once and then reused, so its state survives tab
                // switches.
                if (blandFrg == null) {
                    blandFrg = new BrandFrg();
                }
                LauncherHelper.getIntance().switchContent(frgCurrent, blandFrg, R.id.container, this);
                frgCurrent = blandFrg;
                break;
            case R.id.btn_main_cailan:
                if (carsFrg == null) {
                    carsFrg = new CarsFrg();
                }
                LauncherHelper.getIntance().switchContent(frgCurrent, carsFrg, R.id.container, this);
                frgCurrent = carsFrg;
                break;
            //个人
            case R.id.btn_main_personal:
                // Login state is checked on every click, so logging out later sends the next click
                // to the login screen.
                if (!AppConfig.getIntance().getLoginState()) {
                    LauncherHelper.getIntance().launcherActivity(mContext, LoginActivity.class);
                    // Clicking home rechecks the home radio button and shows the home fragment, so
                    // the personal tab does not stay selected.
                    btnHome.performClick();
                } else {
                    if (personalFrg == null) {
                        personalFrg = new MoreFrg();
                    }
                    LauncherHelper.getIntance().switchContent(frgCurrent, personalFrg, R.id.container, this);
                    frgCurrent = personalFrg;
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isReturn;
        // Back is consumed by returning true and skipping super; the ExitDialog decides whether to
        // leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ExitDialog exitDialog = new ExitDialog(mContext, R.style.style_no_title_dialog);
            exitDialog.show();
            isReturn = true;
        } else {
            isReturn = super.onKeyDown(keyCode, event);
        }
        return isReturn;
    }

    /**
     * Must only be called after findViewById, because it clicks btnCars or btnHome; uses the same
     * 3/1 mapping as setup.
     */
    public void goIndexPage(int indexPage){
        this.indexPage = indexPage;
        if (indexPage != -1 && indexPage == 3) {
            btnCars.performClick();
        } else if (indexPage != -1 && indexPage == 1) {
            btnHome.performClick();
        }
    }

}
