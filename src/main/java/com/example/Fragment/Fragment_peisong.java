/*
 * Lets a logged-in user pick a delivery address from their saved list. onStart sends the user to
 * Login_Activity when the first slot of the saved user array is empty, and otherwise requests the
 * addresses. The handler's case 1 parses them into the list field and shows them with
 * PeisongAdressAdapter. Tapping a row opens a confirm dialog. Confirming saves that row through
 * SaveClickMerchantId and asks the server to make it the default, and the case 4 reply finishes
 * the host activity.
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
import com.example.Biz.SaveClickMerchantId;
import com.example.Entity.AddressInfo;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.example.songxianke.AddAdressActivity;
import com.example.songxianke.Login_Activity;
import com.example.songxianke.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class Fragment_peisong extends Fragment {

    @ViewInject(R.id.listview)
    ListView listView;
    private SaveClickMerchantId saveClickMerchantId ;
    /**
     * Holds the rows on screen. The item click listener and the confirm dialog read it by
     * position, so it must be the same list the adapter was built over.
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
                    // Starts empty, so a missing payload still produces an adapter, which clears
                    // the rows of an earlier load.
                    list = new ArrayList<>();
                    if(data!=null&&!data.equals("")){
                      list = JSONArray.parseArray(data,AddressInfo.class);
                    }
                    PeisongAdressAdapter adapter = new PeisongAdressAdapter(getActivity(), list,1);
                    listView.setAdapter(adapter);

                    break;
                // default address saved
                case 4:
                    // Closes the host activity once the server confirms the default address, so
                    // the choice completes the screen.
                    getActivity().finish();
                    break;
            }
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_peisong,null);
        ViewUtils.inject(this,view);
        manger =new HttpManger(handler,getActivity());
        dialog=new MyDialog(getActivity());
        saveClickMerchantId = new SaveClickMerchantId(getActivity());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes the list field directly, because the adapter holds that
                // same list.
                setDialogForSelectShop(list.get(position).getAddressdetall(),position,list.get(position).getId());
            }
        });

        return view;

    }

    @Override
    public void onStart() {
        super.onStart();
        saveUserId = new SaveUserId(getActivity());
        // A null or empty first slot is the logged-out test, used here and again in onClick.
        if(saveUserId.getUserId()[0]==null||saveUserId.getUserId()[0].equals(""))
        {
            Intent intent = new Intent(getActivity(),Login_Activity.class);
            startActivity(intent);
        }else{
            // Runs on every start, so coming back from login or from adding an address reloads the
            // list.
            manger.findAddress(saveUserId.getUserId()[0],"2");
        }
    }

    @OnClick({R.id.peisong})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.peisong:
                // Repeats the onStart test, so a logged-out user is sent to login instead of the
                // add-address screen.
                if(saveUserId.getUserId()[0]==null||saveUserId.getUserId()[0].equals(""))
                {
                    Intent intent = new Intent(getActivity(),Login_Activity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(), AddAdressActivity.class);
                    // The extra "aa" is read by AddAdressActivity, and this screen passes "0".
                    intent.putExtra("aa", "0");
                    startActivity(intent);
                }
                break;
        }
    }


    /**
     * Builds a two-button confirm dialog by relabelling the views of the dialog_information_sex
     * layout as title, OK and Cancel. position selects the row whose details are saved, and id is
     * sent to the server.
     */
    private void setDialogForSelectShop(String shop,final int position ,final String  id) {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_information_sex, null);
        TextView title = (TextView) inflate.findViewById(R.id.gender_title);
        // The title reads "Selected delivery address:", then a blank line, then the full address
        // as stored.
        title.setText("已选定配送地址为:"+"\n"+"\n"+shop);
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
                // Saved locally, with "配送" as the last argument, before the server call; the
                // screen only closes when the case 4 reply arrives.
                saveClickMerchantId.saveMerchantInformation(list.get(position).getMerchantid(),list.get(position).getAddressname(),list.get(position).getAddressdetall(),list.get(position).getPhone(),"配送");
                manger.defaulAdress(saveUserId.getUserId()[0], id);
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

}
