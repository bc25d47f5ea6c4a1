/*
 * Shows the detail page for one group-buy product and drives its action button. onCreate reads an
 * AllFruitInfo from the launching intent's "group" extra, builds the carousel image list from its
 * description, fills the labels and hands the Handler to HttpManger before issuing the
 * people-count and membership queries. All UI changes go through the Handler's message codes: 10
 * sets the remaining-people count, 8, 11 and 12 reveal the button in one of its states, and 9
 * attaches the join action. ShareSDK callbacks post codes 1 to 6 so their toasts are shown on the
 * handler's thread. The button starts hidden and unclickable, and onRestart resets it that way
 * until a message shows it again.
 */
package com.example.songxianke;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.Adapter.GroupDetailViewPagerAdapter;
import com.example.Applacation.MineApplication;
import com.example.Biz.DialogAll;
import com.example.Biz.GetNavigationBarHeight;
import com.example.Biz.SharedDialog;
import com.example.Entity.AllFruitInfo;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述：发布拼团详情页面
 *
 */
public class GroupPagesActivity extends Activity implements PlatformActionListener{
	/**
	 * Product being viewed, set once in onCreate and read by the handler cases, the join listener
	 * and the share-independent queries; the join flow mutates it before passing it on.
	 */
	private AllFruitInfo groups;
	private TextView groupFruitName,groupFruitPrice,groupFruitOldPrice,groupFruitWeight,groupFruitSyPeople,
				 groupTotalPerson,tv_button_gotoKaiTuan;
	private DisplayMetrics metrics;
	private String  hadPeople;
	private Intent intent;
	private HttpManger manger;
	private SaveUserId  saveUserId;
	/**
	 * Filled in onCreate before initView, because setViewPager hands this list to the adapter and
	 * uses its size.
	 */
	private List<String> lunBoImg_list; //轮播图片保存链接容器
	private String   lunBoAllImg;//所有轮播图片链接
	private LinearLayout goodsDotsLayout;
	private ViewPager goodsInfoPagers;
	private SharedDialog sharedDialog;
	private MineApplication  mApplication;
	private GroupDetailViewPagerAdapter adapter;

	/**
	 * Created on the activity's thread with the no-argument constructor, so every case runs on
	 * that thread's Looper. Code 5, sent by onCancel, has no case and falls to default.
	 */
	Handler  handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Integer.parseInt(hadPeople) ;//传递剩余人数的		
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "微博分享成功",Toast.LENGTH_LONG).show();	
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "微信分享成功",Toast.LENGTH_LONG).show();	
				break;
			case 3:
				Toast.makeText(getApplicationContext(), "朋友圈分享成功",Toast.LENGTH_LONG).show();	
				break;
			case 4:
				Toast.makeText(getApplicationContext(), "QQ分享成功",Toast.LENGTH_LONG).show();	
				break;
			case 6:
				Toast.makeText(getApplicationContext(), "分享失败"+msg.obj,Toast.LENGTH_LONG).show();
				break;
			// Shows the button, then queues code 9 so the click listener is attached in a later
			// pass of the message loop rather than inline.
			case 8:
				tv_button_gotoKaiTuan.setVisibility(View.VISIBLE);//可以显示了
				tv_button_gotoKaiTuan.setClickable(true);
				handler.sendEmptyMessage(9);			
				break;
			case 9:
				//去开团
				tv_button_gotoKaiTuan.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if(saveUserId.getUserId()[6]==null || saveUserId.getUserId()[6].equals("")){//userId为空，跳到登录页面
							Intent  intent =  new Intent(GroupPagesActivity.this,Login_Activity.class);
							startActivity(intent);
						}else{
							Intent  intent =  new Intent(GroupPagesActivity.this,GroupPayShoppingActivity.class);
							// The extra is read here as "group" but passed on as "groups"; the
							// receiving page must use that key. One unit is ordered.
							groups.setItemnum("1");
							intent.putExtra("groups", groups);
							startActivity(intent);
							finish();
						}
					}
				});
				break;
			// Remaining places are the group size minus the joined count from the message bundle.
			// For example, group number "5" and data "2" show "3". Either value that is not an
			// integer throws NumberFormatException.
			case 10:
				String  peopled = msg.getData().getString("data");
					 groupFruitSyPeople.setText(""+(Integer.parseInt(groups.getGroupnumber())-Integer.parseInt(peopled)));
				break;
			case 11:
				// A store of 0 keeps the button clickable but only opens a sold-out dialog. A
				// positive store shows the already-joined label with its own dialog. A negative
				// store matches neither branch, so the button keeps its current hidden or earlier
				// state.
				if(groups.getStore()==0){//库存为0，点击提示“售罄”
					tv_button_gotoKaiTuan.setClickable(true);
					tv_button_gotoKaiTuan.setText("去抢购");
					tv_button_gotoKaiTuan.setBackgroundResource(R.drawable.addshopping_cart_btn_bg);
					tv_button_gotoKaiTuan.setVisibility(View.VISIBLE);
					tv_button_gotoKaiTuan.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							setDailogForbutton("商品已售罄");
						}
					});
				}else if(groups.getStore()>0){
					tv_button_gotoKaiTuan.setClickable(true);
					tv_button_gotoKaiTuan.setText("已参团");
					tv_button_gotoKaiTuan.setBackgroundResource(R.drawable.gotoshopping_btn_bg);
					tv_button_gotoKaiTuan.setVisibility(View.VISIBLE);
					tv_button_gotoKaiTuan.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							setDailogForbutton("团购已经参加");
						}
					});
				}			
				break;
			case 12://显示状态为"去抢购"
				// Same sold-out handling as case 11; any non-zero store instead shows the buy
				// label and queues code 9 to attach the join action.
				if(groups.getStore()==0){
					tv_button_gotoKaiTuan.setClickable(true);
					tv_button_gotoKaiTuan.setText("去抢购");
					tv_button_gotoKaiTuan.setBackgroundResource(R.drawable.addshopping_cart_btn_bg);
					tv_button_gotoKaiTuan.setVisibility(View.VISIBLE);
					tv_button_gotoKaiTuan.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							setDailogForbutton("商品已售罄");
						}
					});
				}else{
					tv_button_gotoKaiTuan.setClickable(true);
					tv_button_gotoKaiTuan.setText("去抢购");
					tv_button_gotoKaiTuan.setBackgroundResource(R.drawable.addshopping_cart_btn_bg);
					tv_button_gotoKaiTuan.setVisibility(View.VISIBLE);
					handler.sendEmptyMessage(9);
				}
				break;
			default:
				break;
			}
		};
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_pages);
		ShareSDK.initSDK(this);//初始化分享sdk
		manger = new HttpManger(handler, this);//初始化HttpManger()		
		lunBoImg_list = new ArrayList<String>();//初始化轮播图片保链接容器 
		saveUserId = new SaveUserId(this);
		intent =getIntent();
		groups = (AllFruitInfo) intent.getSerializableExtra("group");
		if(groups !=null){
			lunBoAllImg = groups.getDescription();
		}
		//保存所有轮播图片到容器中
		String[] imgUrls = lunBoAllImg.split(",");
		for(int i=0;i<imgUrls.length;i++){
			int jpg_index=imgUrls[i].indexOf(".jpg");
			if(jpg_index!=-1){
				lunBoImg_list.add(imgUrls[i].substring(1, jpg_index+4));
			}
		}
		initView();
		// HttpManger was built with this handler. The count query runs for every visitor, while
		// the membership query below is only sent when a user id is stored.
		manger.findTuanshuliang(groups.getId());//查询开团的人数     
		if(saveUserId.getUserId()[6] !=null && !saveUserId.getUserId()[6].equals("")){//userId有值		
			manger.finduserintoTim(saveUserId.getUserId()[6], groups.getId(),"2");
		}
	}

	protected void onResume() {
		super.onResume();
		 // Only a non-empty id re-runs the membership query. A null or empty id shows the button
		 // through message 8.
		 if(saveUserId.getUserId()[6] !=null && !saveUserId.getUserId()[6].equals("")){
			manger.finduserintoTim(saveUserId.getUserId()[6], groups.getId(),"2");
		}else{
			handler.sendEmptyMessage(8);
		}
	}
	
	protected void onRestart() {
		super.onRestart();
		// Hides the button again when the page comes back from the background; onResume then
		// either reissues the membership query or sends code 8 to reveal it.
		tv_button_gotoKaiTuan.setClickable(false);
		tv_button_gotoKaiTuan.setVisibility(View.INVISIBLE);
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		mApplication.isApplicationBroughtToBackground(this);
	}
	
	//初始化内部控件
	private void initView() {
		// Stored here because onStop uses it.
		mApplication = (MineApplication) getApplication();
		groupFruitName = (TextView) findViewById(R.id.groups_fruitName);
		groupFruitPrice = (TextView) findViewById(R.id.groups_fruitPrice);
		groupFruitOldPrice = (TextView) findViewById(R.id.groups_fruitOldPrice);
		groupFruitWeight = (TextView) findViewById(R.id.groups_fruitWeight);
		groupFruitSyPeople = (TextView) findViewById(R.id.groups_shengYuPerson);
		groupTotalPerson = (TextView) findViewById(R.id.groupPeopleNum);
		tv_button_gotoKaiTuan = (TextView) findViewById(R.id.groupbuy_button);
		// Hidden and unclickable until one of the handler's state messages decides which action it
		// gets.
		tv_button_gotoKaiTuan.setClickable(false);
		tv_button_gotoKaiTuan.setVisibility(View.INVISIBLE);
		if(groups!=null){
			groupFruitName.setText(groups.getProductname());
			groupFruitPrice.setText("¥"+groups.getSellprice()+"/份");
			groupFruitOldPrice.setText("市场价:"+"¥"+groups.getMarketprice()+"/份");
			// Weight takes precedence over standard; when both are null or empty, the label keeps
			// whatever the layout set.
			if(groups.getWeight()!=null && !groups.getWeight().equals("")){
				groupFruitWeight.setText("规格:"+groups.getWeight());
			}else if(groups.getStandard() !=null && !groups.getStandard().equals("")){
				groupFruitWeight.setText("规格:"+groups.getStandard());
			}
			groupTotalPerson.setText(groups.getGroupnumber()+"人团");
		}
		DisplayMetrics   metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		GetNavigationBarHeight  getNavigationBarHeight = new GetNavigationBarHeight();
		int navigationBarHeight = getNavigationBarHeight.getNavigationBarHeight(this);//获取navigationBar高度
		LinearLayout	groupStupImage = (LinearLayout) findViewById(R.id.grouppagesstupimg);
		// Scales the strip to 165/1920 of the full screen height including the navigation bar,
		// multiplying before dividing so integer division truncates only once. For example, 1280 +
		// 96 = 1376, and 1376 × 165 / 1920 gives 118 pixels.
		groupStupImage.getLayoutParams().height=(metrics.heightPixels+navigationBarHeight)*165/1920;
		setViewPager();
	}
	
	//设置小球和小图片
	private void setViewPager(){
		// Assigns the field, which is separate from the local DisplayMetrics in initView; the
		// adapter keeps this instance and onDestroy clears its reference.
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		goodsDotsLayout = (LinearLayout) findViewById(R.id.grouppagesinfo);
		
		goodsInfoPagers = (ViewPager) findViewById(R.id.goods_pages_viewpager);
		adapter = new GroupDetailViewPagerAdapter(lunBoImg_list, this, goodsDotsLayout, metrics, goodsInfoPagers);//传递图片的链接
		goodsInfoPagers.setAdapter(adapter);
		// Keeps every carousel page alive instead of recreating it on swipe. With an empty list
		// the limit is 0, which ViewPager raises to its default of 1.
		goodsInfoPagers.setOffscreenPageLimit(lunBoImg_list.size());	
		
	}

	public void doClick(View view) {
		switch (view.getId()) {
		case  R.id.group_goodsinfo_back://返回按钮
			finish();
			break;
		case R.id.group_goodsinfo_share://分享按钮
			// A new dialog is built on each tap of the share button. The item listener matches the
			// tapped entry by its "ItemText" string, registers this activity for the result
			// callbacks, and then starts the share.
			sharedDialog = new SharedDialog(this);//自定义Dialog
			sharedDialog.setCancelButtonOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sharedDialog.dismiss();
				}
			});
			sharedDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {		
					HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
					if(item.get("ItemText").equals("新浪微博")){//新浪微博分享
						SinaWeibo.ShareParams sp =new SinaWeibo.ShareParams();
						sp.setShareType(7);
						sp.setTitle("果园优选送你现金券免费吃鲜果，0元吃鲜果就是这么任性！");
						sp.setText("极致新鲜尽在果园优选，戳进来~开启你的全新鲜果生活");
						sp.setImageUrl("http://www.fruitshop.example/img/App_Logo_Icon.png");
						sp.setUrl("http://www.fruitshop.example/downloadApp.html");
						Platform sinaWeibo =ShareSDK.getPlatform(SinaWeibo.NAME);
						sinaWeibo.setPlatformActionListener(GroupPagesActivity.this);
						sinaWeibo.share(sp);
					}else if(item.get("ItemText").equals("微信好友")){//微信好友分享
						Wechat.ShareParams sp =new Wechat.ShareParams();
						sp.setShareType(Platform.SHARE_WEBPAGE);
						sp.setTitle("果园优选送你现金券免费吃鲜果，0元吃鲜果就是这么任性！");
						sp.setText("极致新鲜尽在果园优选，戳进来~开启你的全新鲜果生活");
						sp.setImageUrl("http://www.fruitshop.example/img/App_Logo_Icon.png");
						sp.setUrl("http://www.fruitshop.example/downloadApp.html");
						Platform wechat =ShareSDK.getPlatform(Wechat.NAME);
						wechat.setPlatformActionListener(GroupPagesActivity.this);
						wechat.share(sp);
					}else if(item.get("ItemText").equals("微信朋友圈")){//微信朋友圈分享
						WechatMoments.ShareParams sp =new WechatMoments.ShareParams();
						sp.setShareType(Platform.SHARE_WEBPAGE);
						sp.setTitle("果园优选送你现金券免费吃鲜果，0元吃鲜果就是这么任性！");
						sp.setText("极致新鲜尽在果园优选，戳进来~开启你的全新鲜果生活");
						sp.setImageUrl("http://www.fruitshop.example/img/App_Logo_Icon.png");
						sp.setUrl("http://www.fruitshop.example/downloadApp.html");
						Platform wechatMoments =ShareSDK.getPlatform(WechatMoments.NAME);
						wechatMoments.setPlatformActionListener(GroupPagesActivity.this);
						wechatMoments.share(sp);
					}else if(item.get("ItemText").equals("QQ")){//QQ好友分享
						QQ.ShareParams sp =new QQ.ShareParams();;
						sp.setTitle("果园优选送你现金券免费吃鲜果，0元吃鲜果就是这么任性！");
						sp.setText("极致新鲜尽在果园优选，戳进来~开启你的全新鲜果生活");
						sp.setImageUrl("http://www.fruitshop.example/img/App_Logo_Icon.png");
						sp.setUrl("http://www.fruitshop.example/downloadApp.html");
						sp.setTitleUrl("http://www.fruitshop.example/downloadApp.html");
						Platform qq =ShareSDK.getPlatform(QQ.NAME);
						qq.setPlatformActionListener(GroupPagesActivity.this);
						qq.share(sp);
					}
					// Runs after any item, including one whose text matches no platform, so the
					// dialog always closes.
					sharedDialog.dismiss();
				}
			});
			break;
		case R.id.groupbuyinfobtn://拼团流程
			Intent  intent = new Intent(GroupPagesActivity.this,GroupFlowStepActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
		// Platform names map to toast codes 1 to 4; a platform not listed here posts nothing.
		if(platform.getName().equals(SinaWeibo.NAME)){//新浪微博分享成功
			handler.sendEmptyMessage(1);
		}else if(platform.getName().equals(Wechat.NAME)){//微信好友分享成功
			handler.sendEmptyMessage(2);
		}else if(platform.getName().equals(WechatMoments.NAME)){//微信朋友圈分享成功
			handler.sendEmptyMessage(3);
		}else if(platform.getName().equals(QQ.NAME)){//QQ分享成功
			handler.sendEmptyMessage(4);
		}
	}

	@Override
	public void onError(Platform platform, int i, Throwable throwable) {
		throwable.printStackTrace();
		// The throwable's message travels as msg.obj and is appended to the failure toast. A null
		// message shows as the text "null".
		Message msg=new Message();
		msg.what=6;
		msg.obj=throwable.getMessage();
		handler.sendMessage(msg);
		
	}

	@Override
	public void onCancel(Platform platform, int i) {
		// No handler case exists for 5, so a cancelled share shows nothing.
		handler.sendEmptyMessage(5);	
	}
	
	/**
	 * Builds a one-button notice from the dialog layout, shows it immediately, and closes it when
	 * the OK text is tapped. Cases 11 and 12 use it for the sold-out and already-joined notices.
	 */
	private void setDailogForbutton(String titleText) {
		View   view = LayoutInflater.from(this).inflate(R.layout.dialog_shoukong, null);
		TextView title = (TextView) view.findViewById(R.id.text_shoukong_title);//设置Title的内容
		title.setText(titleText);
		TextView text_ok = (TextView) view.findViewById(R.id.shoukong_queding);//设置按钮显示内容
		text_ok.setText("确定");
		
		final   DialogAll  dialog = new DialogAll(this, 0, 0, view,R.style.DialogTheme);
		dialog.show();
		//取消dialog
		text_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with initSDK in onCreate.
		ShareSDK.stopSDK(this);
		if(adapter.dots != null){
			adapter.dots = null;
		}
		if(adapter.im != null){
			adapter.im = null;
		}
		if(adapter.imageRecourse != null){
			adapter.imageRecourse = null;
		}
		if(adapter.imageView != null){
			adapter.imageView = null;
		}
		if(adapter.metrics != null){
			adapter.metrics = null;
		}
		if( adapter.mImageViewList != null){
			adapter.mImageViewList = null;
		}
		if( adapter.mPager != null){
			adapter.mPager = null;
		}
		if(adapter != null){
			adapter = null;
		}
		if( lunBoImg_list != null){
			lunBoImg_list = null;
		}
		if(goodsInfoPagers != null){
			goodsInfoPagers = null;
		}
		if(sharedDialog !=null){
			sharedDialog = null;
		}
		// Drops queued messages so none of the handler cases runs against this destroyed
		// activity's views after it is gone.
		handler.removeCallbacksAndMessages(null);
		//用于释放内存
		Runtime.getRuntime().gc();
		System.gc();
	}	

}
