/*
 * Shows one notice in detail. onCreate binds the views and reads the notice id from the launching
 * intent. It then requests the notice from the getwarningsdetail endpoint, using the inherited
 * response handler. onResponse parses the returned JSON and fills the title, time and content
 * views.
 */
package cn.mivino.android.tzdp;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivino.android.tzdp.entity.NoticeDetail;
import cn.mivino.android.tzdp.newhttp.CMYHttpBusinessAPI;
import cn.mivino.android.tzdp.newhttp.CMYJSONObject;
import cn.mivino.android.tzdp.utils.UtilsJson;

import com.loopj.android.http.RequestParams;

public class NoticeDetailActivity extends HcBaseActivity {

	private ImageView back;
	private TextView title;
	private TextView time;
	private TextView content;
	private TextView contentgy;
	private String id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_detail);
		
		back = (ImageView) findViewById(R.id.notice_detail_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.noticedetail_title);
		time = (TextView) findViewById(R.id.noticedetail_time);
		content = (TextView) findViewById(R.id.noticedetail_content);
		contentgy = (TextView) findViewById(R.id.noticedetail_gy);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The launching intent must carry extras with a String under id. With no extras the bundle
		// is null and this line throws.
		id = (String) bundle.get("id");
		
		// The request is sent only after every view is bound, so a response can fill them.
		resultNoticedetail();
	}
	
	private void resultNoticedetail(){
		RequestParams params = new RequestParams();
		params.put("id", id);
		CMYHttpBusinessAPI.get("getwarningsdetail", params, responseHandler);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Only the first back event closes the screen. Key repeats from a held key, and other
		// keys, go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	
	public void onResponseFail() {
	}
	
	public void onResponse(CMYJSONObject object) {
		NoticeDetail noticedetail = UtilsJson.NoticeDetailparseJson(object.toString());
		// A null parse result leaves the views as the layout set them.
		if(null != noticedetail){
			title.setText(noticedetail.getTitle());
			time.setText(noticedetail.getTime());
			content.setText(noticedetail.getContent());
		}
	}

}
