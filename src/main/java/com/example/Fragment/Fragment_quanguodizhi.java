/*
 * Lets a logged-in user pick an address of a second kind, requested with findAddress(..., "3") and
 * shown through PeisongAdressAdapter with 2 as its third argument. Tapping a row opens a confirm
 * dialog whose title is stripped of punctuation by format. Confirming saves the row through
 * SaveClickMerchant with the label "全国邮" and calls defaulAdress1 with "3", and the case 4 reply
 * finishes the host activity. Unlike the delivery screen, an empty reply keeps the earlier rows,
 * and the add button opens AddAdressQuanActivity.
 */
package com.example.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.example.Adapter.PeisongAdressAdapter;
import com.example.AlertDialog.MyDialog;
import com.example.Biz.DialogAll;
import com.example.Biz.SaveClickMerchant;
import com.example.Entity.AddressInfo;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.example.activity.AddAdressQuanActivity;
import com.example.songxianke.Login_Activity;
import com.example.songxianke.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class Fragment_quanguodizhi extends Fragment {

    @ViewInject(R.id.listview)
    ListView listView;
    private SaveClickMerchant saveClickMerchant ;
    /**
     * Null until the first reply parses to a non-null list, and replaced only then. After an empty
     * reply the displayed rows and this list keep their previous contents, so taps still match the
     * rows.
     */
    private List<AddressInfo> list;
    private MyDialog dialog;
    private HttpManger manger;
    private SaveUserId saveUserId;
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(dialog.isShowing())
            {
                dialog.dismiss();
            }
            switch (msg.what)
            {
                // address list response
                case 1:
                    String data = msg.getData().getString("data");
                    // Parsed into a local first, so an empty or failed reply never overwrites the
                    // list that the click handlers read.
                    List<AddressInfo> parsed = new ArrayList<>();
                    if(data!=null&&!data.equals("")){
                        parsed = JSONArray.parseArray(data,AddressInfo.class);
                        if(parsed!=null) {
                            list = parsed;
                            PeisongAdressAdapter adapter = new PeisongAdressAdapter(getActivity(), list,2);
                            listView.setAdapter(adapter);
                        }
                    }

                    break;
                // default address saved
                case 4:
                    getActivity().finish();
                    break;
            }
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the fragment_peisong layout for its listview and peisong ids.
        View view = inflater.inflate(R.layout.fragment_peisong,null);
        ViewUtils.inject(this,view);
        manger =new HttpManger(handler,getActivity());
        dialog=new MyDialog(getActivity());
        saveClickMerchant = new SaveClickMerchant(getActivity());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setDialogForSelectShop(list.get(position).getAddressdetall(),position,list.get(position).getId());
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        saveUserId = new SaveUserId(getActivity());
        // A null or empty first slot in the saved user array is the logged-out test.
        if(saveUserId.getUserId()[0]==null||saveUserId.getUserId()[0].equals(""))
        {
            Intent intent = new Intent(getActivity(),Login_Activity.class);
            startActivity(intent);
        }else{
            // Runs on every start, so returning from login or from adding an address reloads the
            // list.
            manger.findAddress(saveUserId.getUserId()[0],"3");
        }
    }

    @OnClick({R.id.peisong})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.peisong:
                    // There is no login test here; onStart has already sent a logged-out user to
                    // Login_Activity.
                    Intent intent = new Intent(getActivity(), AddAdressQuanActivity.class);
                    intent.putExtra("aa", "2");
                    startActivity(intent);
                break;
        }
    }

    /**
     * Builds the same two-button confirm dialog as the delivery screen. position picks the row to
     * save, and id is sent to the server.
     */
    private void setDialogForSelectShop(String shop,final int position,final String id) {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_information_sex, null);
        TextView title = (TextView) inflate.findViewById(R.id.gender_title);
        // format strips punctuation from the address before it is shown; the stored address saved
        // on confirm is not changed.
        title.setText("已选定配送地址为:"+"\n"+"\n"+format(shop));
        TextView text_ok = (TextView) inflate.findViewById(R.id.gender_gril);
        text_ok.setText("确定");
        TextView text_cancel = (TextView) inflate.findViewById(R.id.gender_boy);
        text_cancel.setText("取消");
        final
        DialogAll dialog = new DialogAll(getActivity(), 0, 0, inflate, R.style.DialogTheme);
        dialog.show();
        text_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the address's own id and name rather than a merchant id and address name.
                // The "3" passed to defaulAdress1 matches the value passed to findAddress.
                saveClickMerchant.saveMerchantInformation(list.get(position).getId(),list.get(position).getName(),list.get(position).getAddressdetall(),list.get(position).getPhone(),"全国邮");
                manger.defaulAdress1(saveUserId.getUserId()[0], id,"3");
                dialog.dismiss();
            }
        });
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Removes every character in the bracket class, ASCII and full-width punctuation alike,
     * wherever it appears, and spaces. Example: "路1号（东门）" becomes "路1号东门".
     */
    public  String format(String s){
        // The whole pattern is one character class, so each listed character is removed on its
        // own; "\\[\\]" escape the brackets, and the trailing "-" is literal. Example: "A-3, Room
        // 5" becomes "A3Room5".
        String regEx="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& *（）——+|{}【】‘；：”“’。，、？|-]";
        String str = s.replaceAll(regEx,"");
        return str;
    }

}
