/*
 * Plays one video on a SurfaceView through a MediaPlayer, with play/pause, stop and
 * orientation-toggle controls and an elapsed/total time label. The source comes from the "url"
 * extra or else the "name" extra. It may be an http address or a local file path. onCreate builds
 * the player and calls doPlay, but play() does nothing until the surface exists, so surfaceCreated
 * normally starts the first load. The flags isStop and isPause, the saved position and
 * mSurfaceViewCreated are shared between the button handlers, the surface callbacks and the
 * prepare listener. The time label is driven by a self-reposting Handler runnable that counts on
 * its own rather than polling the player.
 */
package net.sylaria.nxtax.school;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;

/**
 * 视频播放
 * 
 */
public class VideoPlayerActivity extends BaseActivity
{

	private SurfaceView surfaceView;
	private MediaPlayer mediaPlayer;
	private ImageView playbutton;
	private ImageView stopbutton;
	private ImageView fullScreenbutton;
	private RelativeLayout rlPlayControllBar;

	private String path;
	/**
	 * Offset in ms used when the surface is recreated: surfaceDestroyed saves the playing position
	 * here, or -1 when stopped or paused so surfaceCreated does not restart; 0 means start from
	 * the beginning.
	 */
	private int position;
	private ProgressDialog progressDialog;
	private String videoUrlString = null;
	private Timer mTimer;
	private TimerTask mTimerTask;
	private TextView tvPlayTime;
	/**
	 * Chooses what the play button does: true calls doPlay (reload from scratch), false calls
	 * doPause (toggle pause/resume); play() clears it as soon as preparation is requested.
	 */
	private boolean isStop = true;
	private boolean isPause = false;
	/**
	 * Time of the last accepted touch, used by onTouchEvent to drop touches that come less than
	 * 1000 ms later.
	 */
	private long mLastTouchTime = 0;
	/**
	 * play() ignores calls until this is set by surfaceCreated, because the player needs a display
	 * holder.
	 */
	private boolean mSurfaceViewCreated = false;
	private int mVideoLength = 0;
	/**
	 * Estimated playback position in ms; it is seeded from the player in beginDisplayProgress and
	 * then only advanced by mRunnableTm, 1000 per tick.
	 */
	private int mVideoCurrentPos = 0;
	private String mVideoLengthString = "";
	private Handler mHandlerTm = new Handler();
	/**
	 * Posted by delayHideControllBar to hide the control bar after 3000 ms; doStop removes it so
	 * the bar stays visible while stopped.
	 */
	private Runnable mRunnableHideControllBar = new Runnable()
	{
		@Override
		public void run()
		{
			rlPlayControllBar.setVisibility(View.INVISIBLE);
		}
	};
	private Runnable mRunnableTm = new Runnable()
	{
		@Override
		public void run()
		{
			// Each tick shows the estimate, reposts itself for about a second later and adds 1000,
			// so starting from 0 the label reads 00:00, then 00:01, 00:02; removing this runnable
			// from mHandlerTm is the only way it stops.
			tvPlayTime.setText(formatTimeLength(mVideoCurrentPos) + "/" + mVideoLengthString);
			mHandlerTm.postDelayed(mRunnableTm, 999);
			mVideoCurrentPos += 1000;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_videoplayer);

		rlPlayControllBar = (RelativeLayout) findViewById(R.id.rlPlayControllBar);
		playbutton = (ImageView) findViewById(R.id.playbutton);
		stopbutton = (ImageView) findViewById(R.id.stopbutton);
		fullScreenbutton = (ImageView) findViewById(R.id.fullScreenbutton);
		// The full-screen icon shows the exit form when the activity starts already locked to
		// landscape.
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
		{
			fullScreenbutton.setImageResource(R.drawable.video_nofullscreen);
		}
		tvPlayTime = (TextView) findViewById(R.id.tvPlayTime);
		videoUrlString = this.getIntent().getStringExtra("url");
		if (videoUrlString == null || videoUrlString.length() == 0)
		{
			// The "url" extra wins; "name" is only consulted when url is missing or empty.
			videoUrlString = this.getIntent().getStringExtra("name");
		}
		if (videoUrlString == null || videoUrlString.length() == 0)
		{
			Toast.makeText(this, "视频地址错误，无法播放", Toast.LENGTH_LONG).show();
			// Returning here leaves mediaPlayer null, which onDestroy checks for.
			return;
		}
		// Windows-style separators become forward slashes, so a value such as "videos\a.mp4"
		// becomes "videos/a.mp4" before File or setDataSource sees it.
		videoUrlString = videoUrlString.replace('\\', '/');

		progressDialog = new ProgressDialog(this, R.style.NewDialogTheme);
		progressDialog.setMessage("玩命加载中...");
		mediaPlayer = new MediaPlayer();
		surfaceView = (SurfaceView) this.findViewById(R.id.surfaceView);
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.getHolder().setKeepScreenOn(true);
		surfaceView.getHolder().addCallback(new SurfaceCallback());
		mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener()
		{
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
			{
				setFitToFillAspectRatio(mp, width, height);
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				// On natural completion the label shows the full length on both sides before
				// doStop resets the controls.
				tvPlayTime.setText("" + mVideoLengthString + "/" + mVideoLengthString);
				VideoPlayerActivity.this.doStop();
			}
		});
		playbutton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (isStop)
				{
					doPlay();
				}
				else
				{
					doPause();
				}
			}
		});

		stopbutton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Stop resets the label to zero elapsed while keeping the total.
				tvPlayTime.setText("" + "00:00/" + mVideoLengthString);
				VideoPlayerActivity.this.doStop();
			}
		});

		fullScreenbutton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switchToFullScreen();
			}
		});
		mTimer = new Timer();
		mTimerTask = new TimerTask()
		{
			@Override
			public void run()
			{
				mHandlerTm.post(mRunnableTm);
				mVideoCurrentPos += 1000;
			}
		};
		// At this point the surface has normally not been created, so doPlay only resolves path;
		// play() returns without loading and surfaceCreated later calls play(0).
		doPlay();

		delayHideControllBar();
	}

	/**
	 * 横屏时按返回键切回竖屏
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// In landscape, back returns to portrait instead of leaving the activity; in any other
		// orientation it behaves normally.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
		{
			switchToFullScreen();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Landscape hides the status bar and portrait restores it; afterwards the surface is
		// refitted because the screen width and height have swapped.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			quitFullScreen();
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			setFullScreen();
		}
		if (mediaPlayer != null)
		{
			setFitToFillAspectRatio(mediaPlayer, mediaPlayer.getVideoWidth(),mediaPlayer.getVideoHeight());
		}
	}

	/**
	 * 设置全屏
	 */
	private void setFullScreen()
	{
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * 退出全屏
	 */
	private void quitFullScreen()
	{
		// FLAG_FULLSCREEN is masked out of the current attributes and written back, then
		// FLAG_LAYOUT_NO_LIMITS is cleared as well.
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	protected void switchToFullScreen()
	{
		// The toggle needs an explicit orientation request; with UNSPECIFIED it only shows an
		// error, and any other value is left unchanged.
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
		{
			net.sylaria.utility.Toast.showToast(this, "错误：无法改变屏幕方向。");
		}
		else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	protected void doStop()
	{
		// A paused player is not stopped here, but isPause is cleared, so the next play click goes
		// through doPlay and reset() reloads the source.
		if (mediaPlayer.isPlaying())
		{
			mediaPlayer.stop();
		}
		mHandlerTm.removeCallbacks(mRunnableTm);
		mHandlerTm.removeCallbacks(mRunnableHideControllBar);
		rlPlayControllBar.setVisibility(View.VISIBLE);
		isStop = true;
		isPause = false;
		this.setPlayButtonState("play");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		long tm = System.currentTimeMillis();
		// Touches within 1000 ms of the last accepted one are ignored; the method always returns
		// false, so it never claims the event.
		if (tm - mLastTouchTime < 1000)
		{
			return false;
		}
		mLastTouchTime = tm;
		boolean isShow = rlPlayControllBar.getVisibility() == View.VISIBLE ? true : false;
		rlPlayControllBar.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
		if (!isShow)
		{
			// 未显示时，开启延迟隐藏。已显示的时候，不隐藏
			delayHideControllBar();
		}
		return false;
	}

	private void delayHideControllBar()
	{
		// 停止状态下控制栏不自动隐藏
		if (!isStop)
		{
			// Removing before posting restarts the 3000 ms countdown instead of queueing a second
			// hide.
			mHandlerTm.removeCallbacks(mRunnableHideControllBar);
			mHandlerTm.postDelayed(mRunnableHideControllBar, 3000);
		}
	}

	/**
	 * Fits the surface to the screen width, then falls back to the screen height if too tall.
	 * Example: screen 1080x1920 and video 1280x720 give width 1080, height 1080*720/1280 = 607,
	 * which fits. Screen 1920x1080 and video 720x1280 give height 1920*1280/720 = 3413 > 1080, so
	 * height 1080 and width 1080*720/1280 = 607. Integer division truncates, and non-positive
	 * sizes are ignored.
	 */
	private void setFitToFillAspectRatio(MediaPlayer mp, int videoWidth, int videoHeight)
	{
		if (mp != null && videoWidth > 0 && videoHeight > 0)
		{
			Integer screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
			Integer screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
			ViewGroup.LayoutParams videoParams = surfaceView.getLayoutParams();
			// The full-screen button is made visible only for wider-than-tall video; nothing here
			// hides it again.
			if (videoWidth > videoHeight)
			{
				// 宽度大于高度，则开启横屏全屏按钮
				fullScreenbutton.setVisibility(View.VISIBLE);
			}
			// 调节视频尺寸
			videoParams.width = screenWidth;
			videoParams.height = screenWidth * videoHeight / videoWidth;
			// 若播放画面高度大于剩余高度，就重新换个方式合理计算视频内容宽高
			if (videoParams.height > screenHeight)
			{
				videoParams.height = screenHeight;
				videoParams.width = screenHeight * videoWidth / videoHeight;
			}
			// 设置视频布局参数
			surfaceView.setLayoutParams(videoParams);
		}
	}

	@Override
	protected void onDestroy()
	{
		// Pending tick and hide runnables are dropped before release so none touch the views or
		// the player afterwards.
		mHandlerTm.removeCallbacksAndMessages(null);
		if (mediaPlayer != null)
		{
			mediaPlayer.release();
		}
		mediaPlayer = null;
		super.onDestroy();
	}

	/**
	 * Sources starting with "http" (which includes https) are streamed as given. Anything else
	 * must be an existing file, whose absolute path is used. Otherwise path becomes null, and
	 * surfaceCreated will not start playback.
	 */
	private void doPlay()
	{
		if (videoUrlString == null || "".equals(videoUrlString))
		{
			Toast.makeText(this, "暂无视频", Toast.LENGTH_LONG).show();
		}
		else
		{
			if (videoUrlString.startsWith("http"))
			{
				path = videoUrlString;
				play(0);
			}
			else
			{
				File file = new File(videoUrlString);
				if (file.exists())
				{
					path = file.getAbsolutePath();
					play(0);
				}
				else
				{
					path = null;
					Toast.makeText(this, "暂无视频", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	private void doPause()
	{
		// Pauses when playing and resumes when paused; when neither, for example while still
		// preparing, nothing happens.
		if (mediaPlayer.isPlaying())
		{
			mediaPlayer.pause();
			mHandlerTm.removeCallbacks(mRunnableTm);
			isPause = true;
			this.setPlayButtonState("play");
		}
		else if (isPause)
		{
			mediaPlayer.start();
			// Restarting the ticker reseeds the estimate from the player's real position, so time
			// spent paused is not counted.
			this.beginDisplayProgress();
			isPause = false;
			this.setPlayButtonState("pause");
		}
	}

	private void beginDisplayProgress()
	{
		mVideoCurrentPos = mediaPlayer.getCurrentPosition();
		mVideoLength = mediaPlayer.getDuration();
		mVideoLengthString = formatTimeLength(mVideoLength);
		mHandlerTm.post(mRunnableTm);
	}

	/**
	 * Converts ms to "mm:ss", or "hh:mm:ss" once an hour is reached. Example: 3725000 ms gives
	 * 3725 s, h=1, m=2, s=5, so "01:02:05"; 65000 ms gives "01:05".
	 */
	private String formatTimeLength(int timeMs)
	{
		String string;
		int ss = timeMs / 1000;
		int h = ss / 3600;
		int m = ss % 3600 / 60;
		int s = ss % 3600 % 60;
		if (h == 0)
		{
			string = String.format("%02d:%02d", m, s);
		}
		else
		{
			string = String.format("%02d:%02d:%02d", h, m, s);
		}
		return string;
	}

	/**
	 * Carries the resume offset into the asynchronous prepare callback; its field shadows the
	 * activity's position.
	 */
	private final class PrepareListener implements MediaPlayer.OnPreparedListener
	{
		private int position;

		public PrepareListener(int position)
		{
			this.position = position;
		}

		public void onPrepared(MediaPlayer mp)
		{
			// Once prepared, the loading dialog closes, playback starts and the time label is
			// restarted; a positive offset then seeks to where the surface was lost.
			progressDialog.dismiss();
			mediaPlayer.start();
			beginDisplayProgress();
			if (position > 0)
			{
				mediaPlayer.seekTo(position);
			}
		}
	}

	/**
	 * reset() lets a new data source be set whatever state the player is in. isStop clears before
	 * preparation finishes, so the button shows pause during loading. Errors close the loading
	 * dialog and are reported to the user.
	 */
	private void play(final int position)
	{
		// Before the surface exists this does nothing at all; surfaceCreated is relied on to call
		// it again.
		if (mSurfaceViewCreated)
		{
			try
			{
				progressDialog.show();
				mediaPlayer.reset();
				mediaPlayer.setDataSource(path);
				mediaPlayer.setDisplay(surfaceView.getHolder());
				mediaPlayer.prepareAsync();
				mediaPlayer.setOnPreparedListener(new PrepareListener(position));
				isStop = false;
				this.setPlayButtonState("pause");
			}
			catch (Exception e)
			{
				e.printStackTrace();
				progressDialog.dismiss();
				Toast.makeText(this, "视频播放失败", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Ties playback to the surface lifecycle: destroying the surface stops a playing video and
	 * remembers where, and recreating it reloads from that point.
	 */
	private final class SurfaceCallback implements SurfaceHolder.Callback
	{
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
		{

		}

		/**
		 * When the surface comes back, playback resumes from the position saved in
		 * surfaceDestroyed. Then it is cleared so a later surface starts from the beginning. A
		 * stopped or paused video stays so, and a paused one is shown on the new surface.
		 */
		public void surfaceCreated(SurfaceHolder holder)
		{
			mSurfaceViewCreated = true;
			if (position >= 0 && path != null)
			{
				play(position);
				position = 0;
			}
			else if (isPause)
			{
				// A paused player keeps its state but must be attached to the new holder to draw
				// onto it.
				mediaPlayer.setDisplay(holder);
			}
		}

		public void surfaceDestroyed(SurfaceHolder holder)
		{
			// stop() means the player must be prepared again, which surfaceCreated does through
			// play(position).
			if (mediaPlayer != null && mediaPlayer.isPlaying())
			{
				position = mediaPlayer.getCurrentPosition();
				mediaPlayer.stop();
				mHandlerTm.removeCallbacks(mRunnableTm);
			}
			else if (isStop || isPause)
			{
				position = -1;
			}
		}
	}

	/**
	 * Only "pause" and "play" change the icon; any other string is ignored.
	 */
	private void setPlayButtonState(String stateString){
		if(stateString.equals("pause")){
			playbutton.setImageResource(R.drawable.video_pause);
		}else if(stateString.equals("play")){
			playbutton.setImageResource(R.drawable.video_play); 
		}
	}
}
