/*
 * Shows the settings screen: two distribution on/off switches, a notification-volume seek bar,
 * links to the distribution-setting and deposit-bank screens, and a logout button. Each of the
 * three settings starts from the UserInfo held by ShopApplication. Each change is written straight
 * back through saveUserInfo, so the screen keeps only copies of those values. A SoundPool loaded
 * in initView plays a volume preview and is released in onDestroy.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.model.UserInfo;
import com.taldavio.shoppingguidemanager.util.DialogUtil;
import com.taldavio.shoppingguidemanager.util.LogUtil;
import com.taldavio.shoppingguidemanager.view.PercentLinearLayout;

public class SettingActivity extends BaseViewActivity implements View.OnClickListener {

 // 分销设置
    private PercentLinearLayout distributionSettingLayout;
    // 存款银行
    private PercentLinearLayout bankOfDepositLayout;
    private Button exitButton;
    /**
     * Holds the one sample loaded in initView, which is used only to preview the chosen volume.
     */
    private SoundPool soundPool;
    private int soundId;
    // 声音调节的类
    private AudioManager audioManager;
    // 拖动条的调节声音大小
    private SeekBar musicSeek;

    /**
     * Seek bar position, read from UserInfo.musicvol and divided by 100 to get the playback
     * volume.
     */
    private int musicVolume;

    private PercentLinearLayout seekbarLayout;

    // 分销消息开启或关闭
    private PercentLinearLayout distributionLayout;

    private ImageView distributionSwitch;
    /**
     * Local copy of UserInfo.distributionSet; onClick flips it together with the icon and the
     * stored field so all three stay in step.
     */
    boolean distributionOn;

    // 发送分销信息，是否开启
    private PercentLinearLayout distributionOrderLayout;

    private ImageView distributionOrderSwitch;
    /**
     * Local copy of UserInfo.distrubutionorderset, kept in step with its icon and the stored field
     * in the same way.
     */
    boolean distributionOrderOn;

    @Override
    protected int getTitleType() {
        return TYPE_NORMAL_WHITE_TITLE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {

        setTitle2("设置");
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Allows one stream at a time on the music stream. Loading is asynchronous, so a play call
        // made before the sample has finished loading may be silent.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundId = soundPool.load(this, R.raw.dingdong, 1);
        // The three saved values are read before the views are looked up, because the seek bar and
        // switch icons below are set from them.
        distributionOn = ShopApplication.getInstance().getUserInfo().distributionSet;
        distributionOrderOn = ShopApplication.getInstance().getUserInfo().distrubutionorderset;
        musicVolume = ShopApplication.getInstance().getUserInfo().musicvol;
        distributionSettingLayout = (PercentLinearLayout) findViewById(R.id.distribution_setting_layout);
        bankOfDepositLayout = (PercentLinearLayout) findViewById(R.id.bank_of_deposit_layout);
        exitButton = (Button) findViewById(R.id.exit_btn);
        musicSeek = (SeekBar) findViewById(R.id.musicSeek);
        // The listener is attached only after this, and it reacts only when a drag ends, so
        // restoring the saved position neither plays nor saves anything.
        musicSeek.setProgress(musicVolume);
        musicSeek.setOnSeekBarChangeListener(new VolumeSeekListener());

        distributionSettingLayout.setOnClickListener(this);
        bankOfDepositLayout.setOnClickListener(this);
        exitButton.setOnClickListener(this);

        seekbarLayout = (PercentLinearLayout) findViewById(R.id.seekbarLay);
        seekbarLayout.setOnClickListener(this);

        distributionLayout = (PercentLinearLayout) findViewById(R.id.distributionLay);
        distributionLayout.setOnClickListener(this);
        distributionSwitch = (ImageView) findViewById(R.id.distribution_off_or_on);
        // Only the off state is set in code; when the flag is true the icon given by the layout is
        // left as it is.
        if (!distributionOn) {
            distributionSwitch.setImageResource(R.mipmap.setting_off);
        }
        distributionSwitch.setOnClickListener(this);


        distributionOrderLayout = (PercentLinearLayout) findViewById(R.id.distributionOrderLay);
        distributionOrderLayout.setOnClickListener(this);
        distributionOrderSwitch = (ImageView) findViewById(R.id.distribution_order_off_or_on);
        if (!distributionOrderOn) {
            distributionOrderSwitch.setImageResource(R.mipmap.setting_off);
        }
        distributionOrderSwitch.setOnClickListener(this);


    }



    /**
     * Works only when the user releases the thumb, so one drag gives one preview and one save
     * rather than one per progress step.
     */
    private class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            musicVolume = musicSeek.getProgress();
            // Maps progress to SoundPool's 0.0–1.0 volume, the same on both channels. For example,
            // progress 40 gives 0.4, and the ratio reaches 1.0 only at progress 100.
            float volumeRatio = musicVolume / 100f;// 音量放大倍数
            LogUtil.log("dev", "audioratio" + volumeRatio);
            soundPool.play(soundId, volumeRatio, volumeRatio, 1, 1, 1.0f);
            // The user object is fetched at save time rather than held from initView, then saved
            // back whole with the new volume.
            UserInfo user = ShopApplication.getInstance().getUserInfo();
            user.musicvol = musicVolume;
            ShopApplication.getInstance().saveUserInfo(user);
        }

    }

    @Override
    public void onClick(View v) {

        // Fetched on every click, though only the two switch cases change and save it.
        UserInfo user = ShopApplication.getInstance().getUserInfo();
        switch (v.getId()) {
            case R.id.distribution_off_or_on:
                // Each toggle updates the icon, the local flag and the user field together and
                // then saves, so reopening the screen shows the last choice.
                if (distributionOn) {
                    distributionSwitch.setImageResource(R.mipmap.setting_off);
                    distributionOn = false;
                    user.distributionSet = false;
                } else {
                    distributionSwitch.setImageResource(R.mipmap.setting_on);
                    distributionOn = true;
                    user.distributionSet = true;
                }
                ShopApplication.getInstance().saveUserInfo(user);
                break;
            case R.id.distribution_order_off_or_on:
                if (distributionOrderOn) {
                    distributionOrderSwitch.setImageResource(R.mipmap.setting_off);
                    distributionOrderOn = false;
                    user.distrubutionorderset = false;
                } else {
                    distributionOrderSwitch.setImageResource(R.mipmap.setting_on);
                    distributionOrderOn = true;
                    user.distrubutionorderset = true;
                }
                ShopApplication.getInstance().saveUserInfo(user);
                break;

            case R.id.distribution_setting_layout:
                startActivity(new Intent(SettingActivity.this, DistributionSettingActivity.class));
                break;
            case R.id.bank_of_deposit_layout:
                startActivity(new Intent(SettingActivity.this, BankOfDepositActivity.class));
                break;
            case R.id.exit_btn:
                // Nothing is cleared here; the logout work is given to LogoutCallback, which is
                // passed to the confirmation dialog.
                DialogUtil.showConfirmDialog(SettingActivity.this, "提示", "你确定要退出登录吗？",
                        new LogoutCallback(SettingActivity.this));
                break;

        }

    }
    @Override
    protected void onDestroy() {
        // Frees the loaded sample; the pool must not be used after this.
        soundPool.release();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        com.analytics.tracker.PageTracker.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.analytics.tracker.PageTracker.onPause(this);
    }
}
