/*
 * Shows the account screen. At view creation and on every resume it fills the name and avatar from
 * SaveUserId and a JPEG under external storage. On every start it asks HttpManger for data that
 * fills zhangshu, fenshu and xiankebi, and for a count that drives the hongdian dot. Replies come
 * back on the handler as what 1 and what 11. Element 6 of the stored user array gates almost
 * everything: when it is null or empty, the counters are reset locally, no request goes out, and
 * gated clicks open Login_Activity instead.
 */
package com.example.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.MyView.CircleImageView;
import com.example.Util.HttpManger;
import com.example.Util.MessageIsRead;
import com.example.Util.SaveUserId;
import com.example.activity.ChongZhiActivity;
import com.example.activity.DiZhiManagerActivity;
import com.example.activity.KeFuaActivity;
import com.example.activity.MyJiFenActivity;
import com.example.activity.MyOrderGuanListActivity;
import com.example.activity.MyShangChengActivity;
import com.example.activity.SettingPassActivity;
import com.example.been.JiFenInfo;
import com.example.songxianke.Login_Activity;
import com.example.songxianke.MineMessage;
import com.example.songxianke.MineSeting;
import com.example.songxianke.MyOrderListActivity;
import com.example.songxianke.MySendTuanActivity;
import com.example.songxianke.MyYouHuiJActivity;
import com.example.songxianke.PersonalInformation;
import com.example.songxianke.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;

public class Fragment_new_mine extends Fragment {
	@ViewInject(R.id.logo)
	CircleImageView logo;
	@ViewInject(R.id.name)
	TextView name;
	/**
	 * Created in onCreateView and read by onStart, onResume and onClick, so all of these depend on
	 * onCreateView having run first.
	 */
	private SaveUserId saveUserId;
	private HttpManger manger;
	@ViewInject(R.id.zhangshu)
	TextView zhangshu;
	@ViewInject(R.id.fenshu)
	TextView fenshu;
	@ViewInject(R.id.xiankebi)
	TextView xiankebi;
	// 头像文件
	private File pictureFileDir = new File(Environment.getExternalStorageDirectory(), "/upload");
	/**
	 * Read at creation and on every resume; when the file does not exist, app_logo is shown
	 * instead.
	 */
	private File picFile = new File(pictureFileDir, "upload.jpeg");
	@ViewInject(R.id.hongdian)
	ImageView hongdian;
	@ViewInject(R.id.kefu)
	LinearLayout kefu;
	/**
	 * Holds the nested object parsed from userAttributes in a what 1 reply. It stays null until
	 * such a reply arrives, and while it is null the xianke click does nothing.
	 */
	private JiFenInfo info1;
	private MessageIsRead messageIsRead;
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Each counter is set only when its own field is non-empty, so a missing field leaves
			// that view's earlier text in place.
			case 1:
				String string = msg.getData().getString("data");
				if (string != null && !string.equals("")) {
					JiFenInfo info = JSONObject.parseObject(string, JiFenInfo.class);
					if (info != null) {
						if (info.getCouponNum() != null && !info.getCouponNum().equals("")) {
							zhangshu.setText(info.getCouponNum());
						}
						// userAttributes is a JSON string nested inside the reply, and it is
						// parsed a second time into JiFenInfo.
						if (info.getUserAttributes() != null && !info.getUserAttributes().equals("")) {
							info1 = JSONObject.parseObject(info.getUserAttributes(), JiFenInfo.class);
							if (info1 != null) {
								if (info1.getIntegral() != null && !info1.getIntegral().equals("")) {
									fenshu.setText(info1.getIntegral());
								}
								if (info1.getUseramount() != null && !info1.getUseramount().equals("")) {
									xiankebi.setText(info1.getUseramount());
								}
							}

						}

					}
				}
				break;
			case 11:
				String dd = msg.getData().getString("data");
				if (dd != null && !dd.equals("")) {
					// Any non-empty value other than the exact string "0" shows the dot: "3" shows
					// it and "0" hides it. A null or empty value leaves the dot unchanged.
					// INVISIBLE keeps the dot's space in the layout.
					if (!"0".equals(dd)) {
						hongdian.setVisibility(View.VISIBLE);
					} else {
						hongdian.setVisibility(View.INVISIBLE);
					}

				}
				break;
			default:
				break;
			}
		};
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my, null);
		// Injection has to come before any use of the annotated fields. The helpers created next
		// are kept in fields and reused by the later lifecycle callbacks.
		ViewUtils.inject(this, view);
		saveUserId = new SaveUserId(getActivity());
		manger = new HttpManger(handler, getActivity());
		messageIsRead = new MessageIsRead(getActivity());
		if (saveUserId.getUserId()[6] != null && !saveUserId.getUserId()[6].equals("")) {

			// Element 1 is shown here without an empty check; onResume sets the name again and
			// falls back to a fixed label when element 1 is null or empty.
			name.setText(saveUserId.getUserId()[1]);
			if (picFile.exists()) {
				Bitmap bm = BitmapFactory.decodeFile(picFile.getAbsolutePath());
				logo.setImageBitmap(bm);
			} else {
				logo.setImageResource(R.drawable.app_logo);
			}
		}

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

		if (saveUserId.getUserId()[6] != null && !saveUserId.getUserId()[6].equals("")) {

			// Both requests are sent on every start, so returning to this fragment refreshes the
			// counters and the dot; their replies arrive as what 1 and what 11.
			manger.getjifenandquan(saveUserId.getUserId()[6]);
			manger.getmessagecont(saveUserId.getUserId()[6]);
		} else {
			zhangshu.setText("0");
			fenshu.setText("0");
			xiankebi.setText("0.0");
			hongdian.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		if (saveUserId.getUserId()[6] != null && !saveUserId.getUserId()[6].equals("")) {

		}

		// Name and avatar are read again on each resume, so changes to the stored user array or to
		// picFile made while other screens were open appear here.
		if (saveUserId.getUserId()[6] != null && !saveUserId.getUserId()[6].equals("")) {
			if (saveUserId.getUserId()[1] != null && !saveUserId.getUserId()[1].equals("")) {
				name.setText(saveUserId.getUserId()[1]);
			} else {
				name.setText("送鲜客");
			}
			if (picFile.exists()) {
				Bitmap bm = BitmapFactory.decodeFile(picFile.getAbsolutePath());
				logo.setImageBitmap(bm);
				// Requests a collection after decoding the bitmap; the runtime is free to ignore
				// the request.
				System.gc();
			} else {
				logo.setImageResource(R.drawable.app_logo);
			}
		} else {
			name.setText("未登录");
			logo.setImageResource(R.drawable.app_logo);
		}

	}

	/**
	 * xUtils binds this method to the twelve listed ids. Every one except kefu checks element 6
	 * and opens Login_Activity through intent6 when that element is null or empty.
	 */
	@OnClick({ R.id.adress, R.id.quanguoyou, R.id.set, R.id.jifen, R.id.logo, R.id.kefu,
			R.id.youhuiquan, R.id.xianke, R.id.myorder, R.id.message, R.id.sendtuan, R.id.integralmall })
	public void onClick(View view) {
		Intent intent = new Intent();
		// intent6 is built up front on every click, but only the gated branches use it.
		Intent intent6 = new Intent(getActivity(), Login_Activity.class);
		switch (view.getId()) {
		case R.id.logo:
			if (saveUserId.getUserId()[6] != null && !saveUserId.getUserId()[6].equals("")) {
				intent = new Intent(getActivity(), PersonalInformation.class);
				startActivity(intent);
			} else {
				startActivity(intent6);
			}
			break;
		case R.id.youhuiquan:
			if (saveUserId.getUserId()[6] != null && !saveUserId.getUserId()[6].equals("")) {
				intent = new Intent(getActivity(), MyYouHuiJActivity.class);
				startActivity(intent);
			} else {
				startActivity(intent6);
			}
			break;
		case R.id.message:
			if (saveUserId.getUserId()[6] != null && !saveUserId.getUserId()[6].equals("")) {
				intent = new Intent(getActivity(), MineMessage.class);
				startActivity(intent);
			} else {
				startActivity(intent6);
			}

			break;
		case R.id.set:
			if (saveUserId.getUserId()[6] != null && !saveUserId.getUserId()[6].equals("")) {
				intent = new Intent(getActivity(), MineSeting.class);
				startActivity(intent);
			} else {
				startActivity(intent6);
			}

			break;
		case R.id.xianke:
			if (saveUserId.getUserId()[6] != null && !saveUserId.getUserId()[6].equals("")) {
				if (info1 != null) {
					// ChongZhiActivity opens only when payPwd is exactly "Y"; any other value,
					// including null, opens SettingPassActivity.
					if (info1.getPayPwd() != null && !"".equals(info1.getPayPwd())
							&& "Y".equals(info1.getPayPwd())) {
						intent = new Intent(getActivity(), ChongZhiActivity.class);
						startActivity(intent);
					} else {
						intent = new Intent(getActivity(), SettingPassActivity.class);
						startActivity(intent);
					}
				}
			} else {
				startActivity(intent6);
			}

			break;
		case R.id.myorder:
			if (saveUserId.getUserId()[6] != null && !saveUserId.getUserId()[6].equals("")) {
				intent = new Intent(getActivity(), MyOrderListActivity.class);
				startActivity(intent);
			} else {
				startActivity(intent6);
			}

			break;
		case R.id.sendtuan:
			if (saveUserId.getUserId()[6] != null && !saveUserId.getUserId()[6].equals("")) {
				intent = new Intent(getActivity(), MySendTuanActivity.class);
				startActivity(intent);
			} else {
				startActivity(intent6);
			}

			break;
		case R.id.quanguoyou:
			if (saveUserId.getUserId()[6] != null && !saveUserId.getUserId()[6].equals("")) {
				intent = new Intent(getActivity(), MyOrderGuanListActivity.class);
				startActivity(intent);
			} else {
				startActivity(intent6);
			}

			break;
		case R.id.jifen:
			if (saveUserId.getUserId()[6] != null && !saveUserId.getUserId()[6].equals("")) {
				intent = new Intent(getActivity(), MyJiFenActivity.class);
				startActivity(intent);
			} else {
				startActivity(intent6);
			}

			break;
		case R.id.integralmall:
			if (saveUserId.getUserId()[6] != null && !saveUserId.getUserId()[6].equals("")) {
				intent = new Intent(getActivity(), MyShangChengActivity.class);
				startActivity(intent);
			} else {
				startActivity(intent6);
			}

			break;
		case R.id.adress:
			if (saveUserId.getUserId()[6] != null && !saveUserId.getUserId()[6].equals("")) {
				intent = new Intent(getActivity(), DiZhiManagerActivity.class);
				startActivity(intent);
			} else {
				startActivity(intent6);
			}

			break;
		
		// kefu is the one target that opens without checking element 6.
		case R.id.kefu:
			intent = new Intent(getActivity(), KeFuaActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
