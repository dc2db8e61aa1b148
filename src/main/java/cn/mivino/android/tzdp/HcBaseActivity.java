/*
 * Base activity that forwards resume and pause to the analytics agent and routes the volume keys
 * to the music stream. It asks for a second back press within two seconds before exiting and
 * offers a shared JSON response handler. Subclasses supply onResponse for status-200 successes and
 * onResponseFail for everything else. On a transport failure the handler also shows a toast chosen
 * by whether the network is available.
 */
package cn.mivino.android.tzdp;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.mivino.android.tzdp.newhttp.CMYJSONObject;
import cn.mivino.android.tzdp.newhttp.CMYJsonHttpResponseHandler;
import cn.mivino.android.tzdp.newhttp.WorkAvailable;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengRegistrar;

import org.apache.http.Header;

abstract public class HcBaseActivity extends Activity {
	private AudioManager mAudioManager;
	/**
	 * Time of the last back press that showed the exit toast; 0 means none yet.
	 */
	private long mExitTime = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888); 
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		UmengRegistrar.getRegistrationId(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        
        switch (keyCode) {  
        // Volume keys are consumed here and always change the music stream, showing the volume UI
        // and playing a feedback sound.
        case KeyEvent.KEYCODE_VOLUME_UP: 
        	mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,  
                    AudioManager.ADJUST_RAISE,AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);  
            return true;  
        case KeyEvent.KEYCODE_VOLUME_DOWN:  
        	mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,  
                    AudioManager.ADJUST_LOWER,AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);  
            return true;           
        case KeyEvent.KEYCODE_BACK: 
        	if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) { // 是否触发按键为back键  
                // E.g. a press at 10,000 ms shows the toast and records that time. A second press
                // at 11,500 ms (1,500 apart) exits, while one at 12,500 ms shows the toast again
                // and resets the time.
                if(System.currentTimeMillis() - mExitTime > 2000)   
                {  
                    // 弹出提示
                	HcUtil.showToast(getApplicationContext(), HcBaseActivity.this.getResources().getString(R.string.application_exit));
                    mExitTime = System.currentTimeMillis();   
                }  
                else   
                {
                	finish();
                    // System.exit ends the whole process, not just this activity.
                    System.exit(0);  
                }  
                return true;   
            } 
           
        // A back event that is not ACTION_DOWN falls through to here and gets the default
        // handling.
        default:  
            return super.onKeyDown(keyCode, event);  
        }  
              
    }  
	
    public CMYJsonHttpResponseHandler responseHandler = new CMYJsonHttpResponseHandler() {  
        @Override  
        public void onSuccess(int statusCode, Header[] headers, CMYJSONObject response) {
            super.onSuccess(statusCode, headers, response);
            // Any status other than 200 counts as a failure and gets only the generic toast,
            // without the network check done in onFailure.
            if(statusCode!= 200)//访问数据失败或者没有数据
            {
                onResponseFail();
                Toast.makeText(HcBaseActivity.this, "访问失败", Toast.LENGTH_SHORT).show();
            }else
            {

            	onResponse(response);
            }
        }  
        
        @Override  
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, CMYJSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            onResponseFail();
            boolean isnet = WorkAvailable.isNetworkAvailable(HcBaseActivity.this);
            if(isnet)
            {
            	Toast.makeText(HcBaseActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
            }else
            {
            	Toast.makeText(HcBaseActivity.this, "无网络连接", Toast.LENGTH_SHORT).show();
            }
        }
    };
    
    public abstract void onResponse(CMYJSONObject response);
    public abstract void onResponseFail();
}
