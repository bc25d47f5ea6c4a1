/*
 * Help page with ten collapsible questions: tapping wenti N shows or hides answer daanN, swaps the
 * image of xiangyouN and flips questionNState. The dianhuakefu row gets its own KeFuListener,
 * while zaixiankefu calls startQQ. startQQ builds a view URI for one of three types and starts
 * whatever activity handles it, printing the stack trace when none does.
 */
package com.example.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.Listener.KeFuListener;
import com.example.songxianke.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class KeFuaActivity extends Activity{
@ViewInject(R.id.daan1)
TextView daan1;
@ViewInject(R.id.daan2)
TextView daan2;
@ViewInject(R.id.daan3)
TextView daan3;
@ViewInject(R.id.daan4)
TextView daan4;
@ViewInject(R.id.daan5)
TextView daan5;
@ViewInject(R.id.daan6)
TextView daan6;
@ViewInject(R.id.daan7)
TextView daan7;
@ViewInject(R.id.daan8)
TextView daan8;
@ViewInject(R.id.daan9)
TextView daan9;
@ViewInject(R.id.daan10)
TextView daan10;
@ViewInject(R.id.xiangyou1)
ImageView xiangyou1;
@ViewInject(R.id.xiangyou2)
ImageView xiangyou2;
@ViewInject(R.id.xiangyou3)
ImageView xiangyou3;
@ViewInject(R.id.xiangyou4)
ImageView xiangyou4;
@ViewInject(R.id.xiangyou5)
ImageView xiangyou5;
@ViewInject(R.id.xiangyou6)
ImageView xiangyou6;
@ViewInject(R.id.xiangyou7)
ImageView xiangyou7;
@ViewInject(R.id.xiangyou8)
ImageView xiangyou8;
@ViewInject(R.id.xiangyou9)
ImageView xiangyou9;
@ViewInject(R.id.xiangyou10)
ImageView xiangyou10;
@ViewInject(R.id.dianhuakefu)
LinearLayout dianhuakefu;


/*控制问题显示与隐藏的标识*/
int question1State = 1;
/**
 * Each state is 1 while its answer is hidden and 2 while it is shown; onClick treats any value
 * other than 1 as shown.
 */
int question2State = 1;
int question3State = 1;
int question4State = 1;
int question5State = 1;
int question6State = 1;
int question7State = 1;
int question8State = 1;
int question9State = 1;
int question10State = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kefu);
		ViewUtils.inject(this);
		
		// Set by hand and left out of the @OnClick list, so taps on dianhuakefu reach the
		// KeFuListener, which gets this activity, and never reach onClick below.
		dianhuakefu.setOnClickListener(new KeFuListener(KeFuaActivity.this));
		
	}
	
	@OnClick({R.id.back,R.id.wenti1,R.id.wenti2,R.id.wenti3,R.id.wenti4,R.id.wenti5,R.id.wenti6,R.id.wenti7,R.id.wenti8,R.id.wenti9,R.id.wenti10,R.id.zaixiankefu})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
			
		case R.id.wenti1:
			
			// The initial state 1 means hidden: the first tap sets the xiangxia image, shows daan1
			// and stores 2; the next tap sets xiangyou, hides it with GONE and stores 1 again.
			if(question1State == 1){
				xiangyou1.setImageResource(R.drawable.xiangxia);
				daan1.setVisibility(View.VISIBLE);
				question1State = 2;
			}else{
				xiangyou1.setImageResource(R.drawable.xiangyou);
				daan1.setVisibility(View.GONE);
				question1State = 1;			
			}
			break;
			
		case R.id.wenti2:
			
			// Same toggle as question 1 with its own fields; questions 3 to 10 repeat it, so each
			// answer opens and closes independently of the others.
			if(question2State == 1){
				xiangyou2.setImageResource(R.drawable.xiangxia);
				daan2.setVisibility(View.VISIBLE);
				question2State = 2;
			}else{
				xiangyou2.setImageResource(R.drawable.xiangyou);
				daan2.setVisibility(View.GONE);
				question2State = 1;			
			}
			break;
			
		case R.id.wenti3:
			
			if(question3State == 1){
				xiangyou3.setImageResource(R.drawable.xiangxia);
				daan3.setVisibility(View.VISIBLE);
				question3State = 2;
			}else{
				xiangyou3.setImageResource(R.drawable.xiangyou);
				daan3.setVisibility(View.GONE);
				question3State = 1;			
			}
			break;
			
		case R.id.wenti4:
			
			if(question4State == 1){
				xiangyou4.setImageResource(R.drawable.xiangxia);
				daan4.setVisibility(View.VISIBLE);
				question4State = 2;
			}else{
				xiangyou4.setImageResource(R.drawable.xiangyou);
				daan4.setVisibility(View.GONE);
				question4State = 1;			
			}
			break;
			
		case R.id.wenti5:
			
			if(question5State == 1){
				xiangyou5.setImageResource(R.drawable.xiangxia);
				daan5.setVisibility(View.VISIBLE);
				question5State = 2;
			}else{
				xiangyou5.setImageResource(R.drawable.xiangyou);
				daan5.setVisibility(View.GONE);
				question5State = 1;			
			}
			break;
			
		case R.id.wenti6:
			
			if(question6State == 1){
				xiangyou6.setImageResource(R.drawable.xiangxia);
				daan6.setVisibility(View.VISIBLE);
				question6State = 2;
			}else{
				xiangyou6.setImageResource(R.drawable.xiangyou);
				daan6.setVisibility(View.GONE);
				question6State = 1;			
			}
			break;
			
		case R.id.wenti7:
			
			if(question7State == 1){
				xiangyou7.setImageResource(R.drawable.xiangxia);
				daan7.setVisibility(View.VISIBLE);
				question7State = 2;
			}else{
				xiangyou7.setImageResource(R.drawable.xiangyou);
				daan7.setVisibility(View.GONE);
				question7State = 1;			
			}
			break;
			
		case R.id.wenti8:
			
			if(question8State == 1){
				xiangyou8.setImageResource(R.drawable.xiangxia);
				daan8.setVisibility(View.VISIBLE);
				question8State = 2;
			}else{
				xiangyou8.setImageResource(R.drawable.xiangyou);
				daan8.setVisibility(View.GONE);
				question8State = 1;			
			}
			break;
			
		case R.id.wenti9:
			
			if(question9State == 1){
				xiangyou9.setImageResource(R.drawable.xiangxia);
				daan9.setVisibility(View.VISIBLE);
				question9State = 2;
			}else{
				xiangyou9.setImageResource(R.drawable.xiangyou);
				daan9.setVisibility(View.GONE);
				question9State = 1;			
			}
			break;
			
		case R.id.wenti10:
			
			if(question10State == 1){
				xiangyou10.setImageResource(R.drawable.xiangxia);
				daan10.setVisibility(View.VISIBLE);
				question10State = 2;
			}else{
				xiangyou10.setImageResource(R.drawable.xiangyou);
				daan10.setVisibility(View.GONE);
				question10State = 1;			
			}
			break;
			
		case R.id.zaixiankefu:
			
			// Calls startQQ with type 1; this case has no break, so control runs into default,
			// which only breaks, and nothing else happens.
			startQQ(KeFuaActivity.this, 1, "123456789");
		default:
			break;
		}
		
		
	}
	/**
	* 开始对话
	* qqnum 唯一用户标识
	*/
	public static void startQQ(Context context, int type, String qqnum) {
		Intent intent;
		// Only types 1, 2 and 3 assign url; each one puts qqnum into the uin parameter of its URI.
		String url = null;
		switch (type) {
		case 1: // 临时对话
			url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqnum;
			break;
		case 2: // 个人名片
			// Types 2 and 3 build the same URI and differ only in card_type, person versus group.
			url = "mqqapi://card/show_pslcard?src_type=internal"
					+ "&version=1&uin=" + qqnum + "&card_type=person&source=qrcode";
			break;
		case 3:// 群名片
			url = "mqqapi://card/show_pslcard?src_type=internal"
					+ "&version=1&uin=" + qqnum + "&card_type=group&source=qrcode";
			break;
		}
		// ACTION_VIEW lets the system choose an activity registered for this URI scheme; when none
		// exists, startActivity throws ActivityNotFoundException, which is caught and printed
		// instead of ending the app.
		intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	
}
