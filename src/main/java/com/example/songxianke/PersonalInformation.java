/*
 * Shows the signed-in user's profile (avatar, name, gender, job, birthday, phone) and lets each
 * field be edited. Stored values come from SaveUserId when the screen opens. Each edit opens a
 * dialog and calls HttpManger.ChangeUserInfo with a type code "1" to "4". The dialog leaves the
 * chosen value in a shared field (ed, peopleSex, dates or item), and handler cases 5 to 8 later
 * read that field to update the view and rewrite the SaveUserId record. The avatar goes through
 * one file on external storage that camera capture, gallery crop and startup display all share.
 */
package com.example.songxianke;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.Applacation.MineApplication;
import com.example.Biz.DialogAll;
import com.example.Biz.GetNavigationBarHeight;
import com.example.Biz.RecyleImageView;
import com.example.MyView.CircleImageView;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.example.Util.SharedPreferencesUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 个人信息界面
 */
public class PersonalInformation extends Activity implements
		OnClickListener {

	private CircleImageView ivPic;
	private EditText ed;
	private TextView tv_sex, name, tv_job;
	private LinearLayout lin_birthday;
	private Drawable drawable;

	private TextView tvgender;
	private TextView tvname;
	private TextView tvjob;
	private TextView tvphone;
	private TextView tvbirthday;
	private String dates;
	private String item;
	private String internetBirthday;
	private String names,pwd;
	private Uri photoUri;
	private SaveUserId saveUserId;

	private MineApplication application;
	
	private	String statecode,updateSexStateCode,updateBirthStateCode,updateJobStateCode,uptateUserNameStateCode;
	private HttpManger manger;
	private String peopleSex = "男";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_information);
		// names and pwd default to "" when nothing is saved. They are passed as the last account
		// arguments to every ChangeUserInfo call below.
		names = (String) SharedPreferencesUtils.getParam(this, "name", "");
		pwd = (String) SharedPreferencesUtils.getParam(this, "pwd", "");
		// The handler must exist before this runs; it does, because field initializers complete
		// before onCreate starts.
		manger = new HttpManger(handler,this);
		setView();
		// picFile is declared further down, but as a field initializer it is already set here. A
		// saved avatar from an earlier session is shown in place of the layout default.
		if (picFile.exists()) {
			Log.i("sdgdfhdfjhfgjfg", picFile + "---");
			Bitmap bm = BitmapFactory.decodeFile(picFile.getAbsolutePath());
			drawable = new BitmapDrawable(bm);
			ivPic.setImageDrawable(drawable);
			System.gc();
			Log.i("dsfsdfsdf", "cunzai");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the bitmap drawable made in onCreate. Dropping pending messages stops handler
		// cases from touching views after the activity is gone.
		RecyleImageView.releaseDrawAbleResouce(drawable);
		handler.removeCallbacksAndMessages(null);
		System.gc();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		application.isApplicationBroughtToBackground(this);
	}

	// 按需求更该默认的照片
	private void setView() {
		ivPic = (CircleImageView) findViewById(R.id.userinfoimg);
		application=(MineApplication) getApplication();
		lin_birthday=(LinearLayout) findViewById(R.id.personal_birthdaychange);
		lin_birthday.setOnClickListener(this);
		name= (TextView) findViewById(R.id.name);
		tv_sex= (TextView) findViewById(R.id.gender_text);
		tv_job= (TextView) findViewById(R.id.job);
		Log.e("tag", "iiiiiiiiiiii=" + ivPic);
		DisplayMetrics metrics2 = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics2);
		GetNavigationBarHeight getNavigationBarHeight = new GetNavigationBarHeight();
		int navigationBarHeight = getNavigationBarHeight
				.getNavigationBarHeight(this);
		// Scales the avatar height to 177/1920 of the full screen height, navigation bar included.
		// For example, 1794 px of display plus a 126 px bar gives 1920 * 177 / 1920 = 177 px.
		// Multiplying before dividing keeps integer precision.
		ivPic.getLayoutParams().height = (metrics2.heightPixels + navigationBarHeight) * 177 / 1920;
		init();
	}

	// 主界面显示用户的信息
	private void init() {

		tvgender = (TextView) findViewById(R.id.gender_text);
		tvname = (TextView) findViewById(R.id.name);
		tvjob = (TextView) findViewById(R.id.job);
		tvphone = (TextView) findViewById(R.id.phone);
		tvbirthday = (TextView) findViewById(R.id.birthday);
		tvbirthday.setOnClickListener(this);
		saveUserId = new SaveUserId(this);
		// Index layout of the saved record as used here: [1] name, [2] phone, [3] birthday text,
		// [4] gender code, [5] job. Handler cases copy [0] and [6] through unchanged.
		String name = saveUserId.getUserId()[1];
		String sex = saveUserId.getUserId()[4];
		String job = saveUserId.getUserId()[5];
		tvphone.setText(saveUserId.getUserId()[2]);
		if (name != null) {
			tvname.setText(name);
		} else {
			tvname.setText("送鲜客");
		}

		if (sex != null) {
			// Only "0" means female; any other non-null code, or no code at all, shows 男.
			if (sex.equals("0")) {
				tvgender.setText("女");
			} else {
				tvgender.setText("男");
			}
		} else {
			tvgender.setText("男");
		}

		// A saved birthday is shown as stored. Without one, today's date is shown, for example
		// 2024年03月07日, which setBirthday can still parse.
		if (saveUserId.getUserId()[3] != null) {
			SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
			Log.i("123", "==" + saveUserId.getUserId()[3]);
			tvbirthday.setText(saveUserId.getUserId()[3]);
		} else {
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
			tvbirthday.setText(dateFormat.format(date));
		}

		if (job != null) {
			tvjob.setText(job);
		} else {
			tvjob.setText("自由职业");
		}

	}

	public void doClick(View v) {
		Intent intents = new Intent();
		switch (v.getId()) {
		// Hands the currently displayed name back to the caller with result code 1 before closing.
		case R.id.personal_back:
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("name", tvname.getText().toString());
			setResult(1, intent);
			finish();
			break;
		case R.id.personal_imgchange:
			View view = getLayoutInflater().inflate(
					R.layout.dialog_information_takephoto, null);
			TextView photo = (TextView) view.findViewById(R.id.photo);
			TextView picture = (TextView) view.findViewById(R.id.picture);
			TextView back_photo = (TextView) view.findViewById(R.id.back_photo);
			final DialogAll dialog = new DialogAll(this, 0, 0, view,
					R.style.DialogTheme);
			dialog.show();
			//拍摄按钮
			photo.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					 doHandlerPhoto(PIC_FROM_CAMERA);
					 dialog.dismiss();
				}
			});
			//从本地相册选择按钮
			picture.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					doHandlerPhoto(PIC_FROM＿LOCALPHOTO);
					dialog.dismiss();
				}
			});
			//取消控件
			back_photo.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					dialog.dismiss();
				}
			});

			break;
		case R.id.personal_namechange:
			setname();
			break;
		case R.id.personal_genderchange:
			setgender();
			break;
		case R.id.personal_occupatioonchange:
			setjob();
			break;

		}

	}
	
	
	/**
	 * These values double as request codes. PIC_FROM＿LOCALPHOTO (0) is also the request code for
	 * the crop that follows a camera shot, so both paths finish in the same onActivityResult
	 * branch.
	 */
	private final int PIC_FROM_CAMERA = 1;
	private final int PIC_FROM＿LOCALPHOTO = 0;
	//设置文件输出路径
	private File pictureFileDir = new File(Environment.getExternalStorageDirectory(),"/upload");
	
	/**
	 * The single shared avatar file: camera output, crop output and the image loaded in onCreate.
	 * Each new photo overwrites it.
	 */
	private File picFile = new File(pictureFileDir,"upload.jpeg");

	/**
	 * 处理图片
	 */
	private void doHandlerPhoto(int type) {
		try {
			// The directory and an empty file are created first so Uri.fromFile points at a real
			// path. Any failure here is only logged and no picker or camera is started.
			if (!pictureFileDir.exists()) {
				pictureFileDir.mkdirs();
			}
			if (!picFile.exists()) {
				picFile.createNewFile();
			}
			photoUri = Uri.fromFile(picFile);
			// The gallery path asks the picker to crop in one step. The camera path captures to
			// photoUri and crops afterwards in onActivityResult.
			if (type == PIC_FROM＿LOCALPHOTO) {
				Intent intent = getCropImageIntent();
				startActivityForResult(intent, PIC_FROM＿LOCALPHOTO);
			} else {
				// 用去摄像头拍摄来获取图片
				Intent cameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(cameraIntent, PIC_FROM_CAMERA);
			}
		} catch (Exception e) {
			Log.i("HandlerPicError", "处理图片出现错误");
		}
	}

	/**
	 * ACTION_PICK over external images, with the crop extras added, so the result is written to
	 * photoUri rather than returned.
	 */
	public Intent getCropImageIntent() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		setIntentParams(intent);
		return intent;
	}

	/**
	 * 裁剪拍摄的照片
	 */
	private void cropImageUriByTakePhoto() {
		// Crops the captured file in place: the input is photoUri, and setIntentParams makes
		// photoUri the output too.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		setIntentParams(intent);
		startActivityForResult(intent, PIC_FROM＿LOCALPHOTO);
	}

	/**
	 * Requests a 1:1 crop scaled to 300x300 JPEG. With return-data false, the cropped image is
	 * expected in the "output" Uri and not in the result intent.
	 */
	private void setIntentParams(Intent intent) {
		// 才有特效哦
		intent.putExtra("crop", "true");
		intent.putExtra("circleCrop","true");
		// aspectX , aspectY 是宽高的比例 需要是整数才有特效啊
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);// 1 : 1
		// outputX , outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		// return data是否将数据保留在Bitmap中返回 true or false
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		// photoUri must already be set by doHandlerPhoto, or the output extra is null.
		intent.putExtra("output", photoUri);
		intent.putExtra("output", photoUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is checked only for the camera shot, so a cancelled pick or crop still reaches
		// its branch. The image shown is whatever picFile holds at that moment.
		switch (requestCode) {
		case PIC_FROM＿LOCALPHOTO:
			try {
				// 拿到剪切图片的uri

				if (photoUri != null) {
					// The image is read back from picFile through the content resolver. A null
					// bitmap from a failed decode clears the avatar view.
					Bitmap bitmap = decodeUriAsBitmap(photoUri);
					ivPic.setImageBitmap(bitmap);
					System.gc();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case PIC_FROM_CAMERA:
			try {
				// 去从camera中获取的图片
				if (resultCode == RESULT_OK) {
					// A successful capture only starts the crop. The avatar is updated when the
					// crop returns under the other request code.
					cropImageUriByTakePhoto();
				}

			} catch (Exception e) {
				e.printStackTrace();

			}

			break;
		default:
			break;
		}
		if (requestCode == PIC_FROM＿LOCALPHOTO && resultCode == 1) {
			Log.i("sdfsdfgdssssssss", "================================");
		}
	}

	// 进行解码操作
	private Bitmap decodeUriAsBitmap(Uri uri) {
		// Returns null when the Uri cannot be opened or the data does not decode. The stream is
		// closed in finally on both paths.
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * Builds names such as IMG_20240307_142530.jpg from the current time. The quoted 'IMG' is
	 * literal text in the pattern.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	
	
	 /**
	  * The EditText is kept in the field ed because handler case 5 reads the name from it after
	  * the server call, not from a value passed along.
	  */
	 private void setname(){
			View view = getLayoutInflater().inflate(
					R.layout.dialog_information_name, null);
			TextView title_name=(TextView) view.findViewById(R.id.title_edit);
			title_name.setText("修改用户名");
			ed = (EditText) view.findViewById(R.id.edit_text);
			TextView button_fail = (TextView) view.findViewById(R.id.fail);
			TextView button_success = (TextView) view.findViewById(R.id.success);
			final DialogAll dialog = new DialogAll(this, 0, 0, view,
					R.style.DialogTheme);
			dialog.show();
			button_fail.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					dialog.dismiss();
				}
			});

			button_success.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					String ed_name = ed.getText().toString();
					// Only an exactly empty string is rejected. Whitespace-only input is sent. The
					// dialog closes in both cases.
					if( ed_name .equals("")){
						Toast.makeText(PersonalInformation.this,
								"输入内容不能为空", Toast.LENGTH_LONG).show();
					}else{
					    
						// Change type "1" sends only the name. The other profile arguments are
						// null.
						manger.ChangeUserInfo(ed_name, null, null, null, names, pwd, "1");
					}
					dialog.dismiss();
				}
			});
	 }
	
	 private void setjob(){
			View view = getLayoutInflater().inflate(
					R.layout.dialog_information_job, null);
			TextView student = (TextView) view.findViewById(R.id.student);
		    TextView jobbing = (TextView) view
					.findViewById(R.id.jobing);
			TextView freejob = (TextView) view
					.findViewById(R.id.free_job);
			TextView back_dialog = (TextView) view.findViewById(R.id.back_dialog);
			final DialogAll dialog = new DialogAll(this, 0, 0, view,
					R.style.DialogTheme);
			dialog.show();
			//设置按钮1的数据
			final String[] items = { "学生", "在职", "自由职业", "取消" };
			student.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// item must be set before the request because handler case 8 displays and
					// stores whatever item holds when it runs.
					item = items[0];
					manger.ChangeUserInfo(null, null, null, item, names, pwd, "4");
					dialog.dismiss();
				} 
			});
			//设置按钮2的数据
			jobbing.setOnClickListener(new OnClickListener() {
                 
				public void onClick(View v) {
					item = items[1];
	                manger.ChangeUserInfo(null, null, null, item, names, pwd, "4");
					dialog.dismiss();
				}
			});
			//按钮3的数据
			freejob.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					item = items[2];
					manger.ChangeUserInfo(null, null, null,item, names, pwd, "4");
					dialog.dismiss();
				}
			});
			//取消对话框界面
			back_dialog.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					dialog.dismiss();
				}
			});
	 }
	 
	 
	 /**
	  * gender_gril and gender_boy each set peopleSex before sending change type "2", which handler
	  * case 6 reads.
	  */
	 private void setgender(){
		 View view = getLayoutInflater().inflate(
					R.layout.dialog_information_sex, null);
		 TextView gender_title = (TextView) view.findViewById(R.id.gender_title);
		 gender_title.setText("选择您的性别");
		 TextView gril = (TextView) view.findViewById(R.id.gender_gril);
		 TextView boy = (TextView) view.findViewById(R.id.gender_boy);
		   final DialogAll dialog = new DialogAll(this, 0, 0, view,
				R.style.DialogTheme);
	   	dialog.show();			
	    //选择女孩按钮触发事件
	    gril.setOnClickListener(new OnClickListener() {
		  public void onClick(View v) {
			  peopleSex="女";
			  // The server receives "0"/"1", while peopleSex keeps the display text that handler
			  // case 6 shows; case 6 stores the "0"/"1" code, as login does.
			  manger.ChangeUserInfo(null, null, "0", null, names, pwd, "2");
		   		dialog.dismiss();
			   		
				}
			});
	    //选择男孩按钮触发事件
	    boy.setOnClickListener(new OnClickListener() {
		 @Override
		 public void onClick(View v) {
			peopleSex="男";
			 manger.ChangeUserInfo(null, null, "1", null, names, pwd, "2");
			 dialog.dismiss();
		    }
		});						
	 }

	 private void setBirthday(String str){
			Log.i("shajdhasjgf", str);
			 // Parses text such as 1995年3月7日 into year "1995", zero-based month 2 and day "7" to
			 // prefill the picker. Both padded (03) and unpadded (3) forms match.
			 Pattern p = Pattern.compile("^(\\d+)年(\\d+)月(\\d+)日$");
			 // These defaults open the picker on 1 January 1990 when the shown text does not match
			 // the pattern.
			 String year="1990";
			 int month=0;
			 String day="1";
			 Matcher m = p.matcher(str);
			 if (m.find()) {
				 year = m.group(1);
				 month = Integer.valueOf(m.group(2)) - 1;//月份注意减一
				 day = m.group(3);
				 }
			 
		    DatePickerDialog Dt1 = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
               @Override
            	    public void onDateSet(DatePicker view, int year, int monthOfYear,
            	    int dayOfMonth) {
            	    // dates keeps the display form for handler case 7. The server instead gets a
            	    // dash form such as 1995-3-7, with months shifted back to 1-based and no zero
            	    // padding.
            	    dates = year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日";
            	    manger.ChangeUserInfo(null, year + "-" + (monthOfYear + 1) + "-" + dayOfMonth, null, null, names, pwd, "3");
            	    }
            	   }, Integer.valueOf(year), month, Integer.valueOf(day));
            	   Dt1.show(); 
	 } 
	
	 
	    private Handler handler = new Handler(){
			
			@Override
			public void handleMessage(Message msg) {

				super.handleMessage(msg);
				switch (msg.what) {
						
			      case 5:
			    	    // Applies a confirmed name change. It reads the EditText from the last
			    	    // name dialog, so it relies on setname having run first.
			    	    String input = ed.getText().toString();
			    	    name.setText(input);
			    	    saveUserId.saveUserId(saveUserId.getUserId()[0], input, saveUserId.getUserId()[2], saveUserId.getUserId()[3], saveUserId.getUserId()[4], saveUserId.getUserId()[5], saveUserId.getUserId()[6]);
				        break;
			      case 6:
			    	  // Shows the chosen gender text and saves its code, 0 for 女 and 1 otherwise,
			    	  // in slot [4].
			    	  tv_sex.setText(peopleSex);
			    	  saveUserId.saveUserId(saveUserId.getUserId()[0], saveUserId.getUserId()[1], saveUserId.getUserId()[2], saveUserId.getUserId()[3], peopleSex.equals("女") ? "0" : "1", saveUserId.getUserId()[5], saveUserId.getUserId()[6]);
				        break;
			      case 7:
			    	  // Saves the 年月日 display string, not the dash form sent to the server, so
			    	  // init and setBirthday can read it back.
			    	  tvbirthday.setText(dates);
			    	  saveUserId.saveUserId(saveUserId.getUserId()[0], saveUserId.getUserId()[1], saveUserId.getUserId()[2],dates, saveUserId.getUserId()[4], saveUserId.getUserId()[5], saveUserId.getUserId()[6]);
				        break;
			      case 8:
			    	  // Stores the chosen job label in slot [5]. Every other slot is written back
			    	  // as read.
			    	  tvjob.setText(item);
			    	  saveUserId.saveUserId(saveUserId.getUserId()[0], saveUserId.getUserId()[1], saveUserId.getUserId()[2],saveUserId.getUserId()[3], saveUserId.getUserId()[4], item, saveUserId.getUserId()[6]);
				        break;
		       }
			
		}
			
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The birthday row and the birthday text both open the picker, prefilled from the
		// currently shown date.
		case R.id.personal_birthdaychange:
			setBirthday(tvbirthday.getText().toString().trim());
			break;
		case R.id.birthday:
			setBirthday(tvbirthday.getText().toString().trim());
			break;

		default:
			break;
		}
		
	}

}
