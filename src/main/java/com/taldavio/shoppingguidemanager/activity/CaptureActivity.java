/*
 * A scanning screen for order pickup. It opens the camera through CameraManager once the preview
 * surface exists, maps the on-screen crop frame to camera pixels and creates a
 * CaptureActivityHandler. A decoded string passed to handleDecodeResult makes the phone beep and
 * vibrate, and is posted to ResultHandler after 300 ms. ResultHandler splits the string into user
 * id, order number and store id, checks the store id against the signed-in store's sid, and sends
 * a GetOrderInfo request. The canDecode flag blocks further results until onSuccess or an error
 * callback sets it again. A reply with status 1 or 2 opens PickProductActivity and closes this
 * screen.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.model.OrderFragmentEntity;
import com.taldavio.shoppingguidemanager.scan.camera.CameraManager;
import com.taldavio.shoppingguidemanager.scan.CaptureActivityHandler;
import com.taldavio.shoppingguidemanager.scan.InactivityTimer;
import com.taldavio.shoppingguidemanager.util.LogUtil;
import com.taldavio.shoppingguidemanager.util.StoreParser;
import com.taldavio.shoppingguidemanager.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class CaptureActivity extends BaseViewActivity implements
		SurfaceHolder.Callback {
	/**
	 * Serves both as the Message.what for ResultHandler and as the request code for GetOrderInfo.
	 */
	private static final int ORDER_MSG_ID = 10;
	private static final int DECODE_MSG_ID = 10;

	/**
	 * MediaPlayer volume runs from 0 to 1, so the beep plays at one tenth of full volume.
	 */
	private static final float BEEP_VOLUME = 0.1f;
	private static final long VIBRATE_MS = 200L;
	/**
	 * True between surfaceCreated and surfaceDestroyed. onResume uses it to decide whether to open
	 * the camera now or wait for the surface callback.
	 */
	private boolean hasSurface;
	private boolean playBeep;
	private boolean vibrate;// 是否震动
	private InactivityTimer inactivityTimer;
	private CaptureActivityHandler captureHandler;
	private MediaPlayer beepPlayer;
	private ResultHandler resultHandler;
	private TextView tipsView;
	// 是否能扫条码结果，默认为true。当二维码结果出来的时候，置为false，这样防止连续多次返回扫码结果
	boolean canDecode = true;
	// 扫描区域位置
	private int cropLeft = 0;
	/**
	 * Crop frame in camera pixels, set by initCamera and read through the public getters.
	 */
	private int cropTop = 0;
	private int cropWidth = 0;
	private int cropHeight = 0;
	private RelativeLayout containerLayout = null;
	private RelativeLayout cropLayout = null;

	/**
	 * flashOn starts true, so the first toggleFlash call turns the flash off.
	 */
	boolean flashOn = true;// 灯是否打开

	public int getCropLeft() {
		return cropLeft;
	}

	public void setCropLeft(int cropLeft) {
		this.cropLeft = cropLeft;
	}

	public int getCropTop() {
		return cropTop;
	}

	public void setCropTop(int cropTop) {
		this.cropTop = cropTop;
	}

	public int getCropWidth() {
		return cropWidth;
	}

	public void setCropWidth(int cropWidth) {
		this.cropWidth = cropWidth;
	}

	public int getCropHeight() {
		return cropHeight;
	}

	public void setCropHeight(int cropHeight) {
		this.cropHeight = cropHeight;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_camera;
	}

	@Override
	public void initView() {
		setTitle2("扫一扫");

		// CameraManager.init runs here, in onCreate, before onResume and onPause call
		// CameraManager.get.
		resultHandler = new ResultHandler(this);
		CameraManager.init(getApplication());

		containerLayout = (RelativeLayout) findViewById(R.id.capture_containter);
		cropLayout = (RelativeLayout) findViewById(R.id.capture_crop_layout);
		tipsView = (TextView) findViewById(R.id.scan_tips_tv);

		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);

		ImageView scanLine = (ImageView) this
				.findViewById(R.id.capture_scan_line);
		// The X scale stays at 1 while the Y scale grows from 0 to 1 around the top-left pivot, so
		// the line sweeps downward. A repeat count of -1 repeats it indefinitely, restarting every
		// 1200 ms.
		ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
		animation.setRepeatCount(-1);
		animation.setRepeatMode(Animation.RESTART);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(1200);
		scanLine.startAnimation(animation);

	}

	/**
	 * 打开或关闭闪光灯
	 */
	protected void toggleFlash() {
		if (flashOn) {
			flashOn = false;
			CameraManager.get().turnFlashOff();
		} else {
			flashOn = true;
			CameraManager.get().turnFlashOn();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.analytics.tracker.PageTracker.onResume(this);

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// If the surface survived the pause, the camera opens at once. Otherwise this activity
		// waits for surfaceCreated, and push-buffer type is set for camera preview on older
		// Android versions.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// The beep is allowed only in normal ringer mode, and vibration is switched on again at
		// every resume.
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.analytics.tracker.PageTracker.onPause(this);

		// The decode handler is stopped and dropped before the camera driver closes; initCamera
		// creates a new one on the next resume.
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected int getTitleType() {
		return TYPE_NORMAL_WHITE_TITLE;
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		inactivityTimer.shutdown();
		if (beepPlayer != null) {
			beepPlayer.release();
		}
		super.onDestroy();
	}

	/**
	 * resultString must not be null, since equals is called on it. An empty result shows a toast;
	 * any other result goes to ResultHandler after 300 ms.
	 */
	public void handleDecodeResult(final String resultString) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		if (resultString.equals("")) {
			Toast.makeText(CaptureActivity.this, "Scan failed!",
					Toast.LENGTH_SHORT).show();
		} else {
			if (!StringUtils.isEmpty(resultString)) {
				Message message = Message.obtain(resultHandler, ORDER_MSG_ID,
						resultString);
				resultHandler.sendMessageDelayed(message, 300);
			}
		}
	}

	/**
	 * ResultHandler is static and holds only a WeakReference, so a delayed message does not keep a
	 * destroyed activity alive. A message that finds the activity gone is ignored.
	 */
	private static class ResultHandler extends Handler {

		WeakReference<CaptureActivity> activityRef;

		public ResultHandler(CaptureActivity activity) {
			activityRef = new WeakReference<CaptureActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			CaptureActivity activity = activityRef.get();
			switch (msg.what) {
			case ORDER_MSG_ID:
				// The first result clears canDecode until it is handled, so results arriving before
				// the server reply are dropped.
				if (activity != null && activity.canDecode == true) {
					activity.canDecode = false;
					String result = (String) msg.obj;
					if (activity != null) {
						LogUtil.log("llll", "result-->" + result);
						// For example, "12_A1001_7" gives userId "12", order_no "A1001" and
						// storeId "7", and continues only if the store's sid is 7. Any other
						// number of parts, including an order number that contains "_", sets
						// canDecode back to true and sends nothing.
						String[] results = result.split("_");
						if (results != null && results.length == 3) {
							String userId = results[0];
							String order_no = results[1];
							String storeId = results[2];
							int mid = ShopApplication.getInstance()
									.getUserInfo().sid;
							// The sid is compared as text, so "07" would not match a sid of 7.
							if (String.valueOf(mid).equals(storeId)) {
								LogUtil.log("llll", "url-->" + "GetOrderInfo"
										+ "&order_no=" + order_no + "&userId="
										+ userId + "&mid=" + mid);
								// The values are put into the URL without encoding. The reply
								// comes to onSuccess.
								activity.request("GetOrderInfo" + "&order_no="
										+ order_no + "&userId=" + userId
										+ "&mid=" + mid, null, ORDER_MSG_ID);
							} else {
								ShopApplication.showToast("非本商家订单");
								activity.canDecode = true;
							}

						} else {
							activity.canDecode = true;
						}
					}
				}
			default:
				break;
			}
		}
	}

	/**
	 * Camera resolution x and y are swapped to give width and height. Each crop value is scaled by
	 * multiplying before dividing to limit integer truncation. For example, with a 1920x1080
	 * camera, a 540x960 container and a crop box at (90, 200) of size 360x360: x=180, y=400,
	 * cropWidth=720, cropHeight=720.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
			
			Point point = CameraManager.get().getCameraResolution();
            int width = point.y;
            int height = point.x;
            
            int x = cropLayout.getLeft() * width / containerLayout.getWidth();
            int y = cropLayout.getTop() * height / containerLayout.getHeight();
          
            int cropWidth = cropLayout.getWidth() * width / containerLayout.getWidth();
            int cropHeight = cropLayout.getHeight() * height / containerLayout.getHeight();

            setCropLeft(x);
            setCropTop(y);
            setCropWidth(cropWidth);
            setCropHeight(cropHeight);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (captureHandler == null) {
			captureHandler = new CaptureActivityHandler(this);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard stops a repeated callback from opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The next onResume then waits for surfaceCreated before opening the camera.
		hasSurface = false;
	}

	public Handler getCaptureHandler() {
		return captureHandler;
	}

	/**
	 * The player is built once and reused, and released in onDestroy. If prepare fails, it is
	 * released and left null, and playBeepAndVibrate skips the sound.
	 */
	private void initBeepSound() {
		if (playBeep && beepPlayer == null) {
			// The hardware volume keys then adjust the music stream that the beep plays on.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			beepPlayer = new MediaPlayer();
			beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			beepPlayer.setOnCompletionListener(beepCompletionListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				beepPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				// The player does not depend on this descriptor staying open after setDataSource
				// returns, so it is closed at once.
				file.close();
				beepPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				beepPlayer.prepare();
			} catch (IOException ioe) {
				beepPlayer.release();
				beepPlayer = null;
				try {
					file.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * The listener is created when the activity is constructed, before initBeepSound attaches it.
	 */
	private final MediaPlayer.OnCompletionListener beepCompletionListener = new CapturePlaybackCompletionListener(
			this);

	private void playBeepAndVibrate() {
		if (playBeep && beepPlayer != null)
			beepPlayer.start();
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_MS);
		}
	}

	@Override
	public void onSuccess(String json, int method) {
		super.onSuccess(json, method);

		// Scanning is enabled again before the reply is parsed, whatever the reply contains.
		canDecode = true;

		OrderFragmentEntity result = StoreParser.parseOrderInfo(json);
		if (result.issuccess) {
			if (result != null) {
				// Status 1 or 2 opens the pick screen with the parsed order as an extra and closes
				// this screen. Status 3 only shows a toast, and any other status does nothing.
				if (result.status.equals("2") || result.status.equals("1")) {
					Intent intent = new Intent(this, PickProductActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("orderFragmentEntity", result);
					startActivity(intent);
					finish();

				}

				if (result.status.equals("3")) {
					ShopApplication.showToast("订单已发货");
				}

			}
		} else {
			// A failed reply shows the server's context text.
			ShopApplication.showToast(result.context);
		}
	}

	@Override
	public void onServerError(String errorMsg, int method) {
		// Server or network failures set canDecode back to true, so the next scan can be handled.
		canDecode = true;
	}

	@Override
	public void onNetworkError(String errorMsg, int method) {
		canDecode = true;
	}

}
