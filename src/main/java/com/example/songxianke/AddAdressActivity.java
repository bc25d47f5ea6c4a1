/*
 * Form for creating or editing a delivery address. It pre-fills name, address, phone and the
 * school/community field from intent extras, opens LocationActivity to pick a place, and submits
 * through HttpManger. onResume takes a selected place from the shared preference keys name1 and
 * id1, and both keys are cleared when the screen closes through back or after a successful reply.
 * Extra "aa" equal to "1" means edit mode, which sends the existing address id; otherwise an empty
 * id is sent. A loading dialog is shown during submission and dismissed on any reply.
 */
package com.example.songxianke;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.AlertDialog.MyDialog;
import com.example.Biz.SaveClickMerchantId;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.example.Util.SharedPreferencesUtils;
import com.example.Util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddAdressActivity extends Activity {
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.dizhi)
    EditText dizhi;

    @ViewInject(R.id.name)
    EditText name;
    @ViewInject(R.id.xuexiao)
    TextView xuexiao;
    @ViewInject(R.id.phone)
    EditText phone;
    /**
     * Mode flag from extra "aa"; "1" means edit and any other non-empty value means new.
     */
    private String aa;
    private SaveUserId saveUserId;
    /**
     * Id of the address being edited; it is sent only in edit mode.
     */
    private String id;
    private HttpManger manger;
    private MyDialog dialog;
    /**
     * Id of the chosen school or community. It is required before saving, and onResume replaces it
     * with any non-empty stored id1.
     */
    private String id1;
    private SaveClickMerchantId saveClickMerchantId;
    /**
     * Replies from HttpManger arrive here on the main thread. The dialog is dismissed for any
     * message, and what == 1 closes the screen and clears the stored selection.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(dialog.isShowing()){
                dialog.dismiss();
            }
            switch (msg.what) {

                case 1:
                    finish();
                    // Clearing name1 and id1 keeps the next opened form from picking up this
                    // selection in onResume.
                    SharedPreferencesUtils.setParam(AddAdressActivity.this, "name1", "");
                    SharedPreferencesUtils.setParam(AddAdressActivity.this, "id1", "");
                    break;

                default:
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addadress);
        ViewUtils.inject(this);
        manger=new HttpManger(handler,AddAdressActivity.this);
        dialog=new MyDialog(AddAdressActivity.this);
        saveClickMerchantId=new SaveClickMerchantId(this);
        saveUserId=new SaveUserId(AddAdressActivity.this);
        Intent intent=getIntent();
        if(intent!=null){
            // Each extra is applied only when it is non-empty, so a missing extra leaves the
            // layout default in place.
            if(intent.getStringExtra("name")!=null&&!intent.getStringExtra("name").equals("")){
                name.setText(intent.getStringExtra("name"));
            }
            if(intent.getStringExtra("adress")!=null&&!intent.getStringExtra("adress").equals("")){
                dizhi.setText(intent.getStringExtra("adress"));
            }
            if(intent.getStringExtra("phone")!=null&&!intent.getStringExtra("phone").equals("")){
                phone.setText(intent.getStringExtra("phone"));
            }
            if(intent.getStringExtra("id")!=null&&!intent.getStringExtra("id").equals("")){
                id=intent.getStringExtra("id");
            }
            if(intent.getStringExtra("id1")!=null&&!intent.getStringExtra("id1").equals("")){
                id1=intent.getStringExtra("id1");
            }
            // When "aa" is absent or empty, the title keeps its layout text.
            if(intent.getStringExtra("aa")!=null&&!intent.getStringExtra("aa").equals("")){
                aa=intent.getStringExtra("aa");
                if(aa.equals("1")){
                    title.setText("修改收货地址");
                }else{
                    title.setText("新建收货地址");
                }
            }
            if(intent.getStringExtra("addressname")!=null&&!intent.getStringExtra("addressname").equals("")){
                xuexiao.setText(intent.getStringExtra("addressname"));
            }else{
                // Placeholder prompt shown when no place name was passed in.
                xuexiao.setText("请选择学校或小区");
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and again on return from LocationActivity, so a stored
        // selection overrides the id1 and place name that came from the intent.
        String savedId1=(String) SharedPreferencesUtils.getParam(AddAdressActivity.this, "id1", "");
        if(savedId1!=null&&!savedId1.equals("")){
            id1=savedId1;
        }
        String nme=(String) SharedPreferencesUtils.getParam(AddAdressActivity.this, "name1", "");
        if(nme!=null&&!nme.equals("")){
            xuexiao.setText(nme);
        }
    }
    @OnClick({ R.id.back,R.id.xiaoqu,R.id.baocun})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                SharedPreferencesUtils.setParam(AddAdressActivity.this, "name1", "");
                SharedPreferencesUtils.setParam(AddAdressActivity.this, "id1", "");
                break;
            case R.id.xiaoqu:
                // The picked place is not returned as an activity result; it is read back from
                // preferences in onResume.
                Intent intent=new Intent(AddAdressActivity.this,LocationActivity.class);
                startActivity(intent);
                break;
            case R.id.baocun:
                String address=dizhi.getText().toString().trim();
                String names=name.getText().toString().trim();
                String telephone=phone.getText().toString().trim();
                // The placeholder prompt counts as non-empty text, so in practice id1 is what
                // proves a place was chosen.
                String xiaoqu=xuexiao.getText().toString().trim();
                // The checks run in order and only the first failure is reported. For example,
                // with a valid place and an empty address, only the address message appears, even
                // if the name is also empty.
                if(xiaoqu==null||xiaoqu.equals("")||id1==null||id1.equals("")){
                    ToastUtil.toast(AddAdressActivity.this, "请选择学校/小区");
                }
                else if(address==null||address.equals("")){
                    ToastUtil.toast(AddAdressActivity.this, "请添加配送地址");
                }else if(names==null||names.equals("")){
                    ToastUtil.toast(AddAdressActivity.this, "请添加收货人姓名");
                }else if(telephone==null||telephone.equals("")){
                    ToastUtil.toast(AddAdressActivity.this, "请添加收货人的联系方式");
                }
                else if(!isCorrectPhoneNum(telephone)){
                    ToastUtil.toast(AddAdressActivity.this, "请添加正确的联系方式");
                }else{
                    // Edit mode passes the existing id and a new address passes an empty id; the
                    // fixed "2" and the place name are sent either way.
                    if(aa.equals("1")){
                        manger.AddPostAddress(id, saveUserId.getUserId()[0], id1, address, names, telephone, "2",xiaoqu);
                        // The dialog is shown once the request has been started and is dismissed
                        // by the handler when a reply arrives.
                        dialog.show();
                    }else {
                        manger.AddPostAddress("", saveUserId.getUserId()[0], id1, address, names, telephone, "2",xiaoqu);
                        dialog.show();
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * Accepts exactly 11 digits starting with 13 through 19. The anchors make find act as a full
     * match: "13812345678" passes, while "12812345678" and the 10-digit "1381234567" fail.
     */
    public boolean isCorrectPhoneNum(String phoneNum){
        String regExp = "^((13[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(18[0-9])|(17[0-9])|(19[0-9]))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(phoneNum);
        boolean b = m.find();
        return b;
    }
}
