/*
 * Lists delivery addresses from the caller's list, with edit and delete actions on each row.
 * Editing starts one of two address activities, chosen by cc, and passes the address fields as
 * extras. Deleting first asks for confirmation, then sends the request through HttpManger and
 * queues the address in aa. The handler given to HttpManger removes the queued address from the
 * list when it gets what == 1, then refreshes the rows.
 */
package com.example.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.Biz.DialogAll;
import com.example.Entity.AddressInfo;
import com.example.Util.HttpManger;
import com.example.Util.SharedPreferencesUtils;
import com.example.activity.AddAdressQuanActivity;
import com.example.songxianke.AddAdressActivity;
import com.example.songxianke.R;

import java.util.ArrayList;
import java.util.List;

public class PeisongAdressAdapter extends BaseAdapter {
	private Context context;
    private List<AddressInfo>list;
    private LayoutInflater inflater;
    private HttpManger manger;
    /**
     * The addresses whose delete was confirmed, in order; each reply removes (or, on failure, drops)
     * the first, so deletes confirmed before a reply arrives each remove their own address.
     */
    private List<AddressInfo> aa = new ArrayList<AddressInfo>();
    /**
     * Mode flag: 1 shows the address text unchanged and edits through AddAdressActivity with the
     * merchant id; any other value strips punctuation with format and edits through
     * AddAdressQuanActivity.
     */
    private int cc;
	
	public PeisongAdressAdapter(Context context,List<AddressInfo>list,int cc){
		this.context=context;
		this.list=list;
		 this.cc=cc;
		inflater= LayoutInflater.from(context);
		// handler is assigned by its field initializer before the constructor body runs, so
		// HttpManger gets a non-null handler even though the field is declared further down.
		manger = new HttpManger(handler,context);
	}
	
	
	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing.
		return list != null ? list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHodler hodler;
		if(convertView==null){
			hodler=new ViewHodler();
			convertView = inflater.inflate(R.layout.adapter_peisong, null);
			hodler.name=(TextView) convertView.findViewById(R.id.name);
			hodler.phone=(TextView) convertView.findViewById(R.id.phone);
			hodler.adress=(TextView) convertView.findViewById(R.id.adress);
			hodler.bianji=(LinearLayout) convertView.findViewById(R.id.bianji);
		    hodler.shanchu=(LinearLayout) convertView.findViewById(R.id.shanchu);
		    hodler.ll=(LinearLayout) convertView.findViewById(R.id.ll);
			convertView.setTag(hodler);
		}else{
			hodler=(ViewHodler) convertView.getTag();
		}
		final AddressInfo info=list.get(position);
		
		// A null or empty name, phone or address clears whatever text the recycled row already
		// showed.
		if(info.getName()!=null&&!info.getName().equals("")){
			hodler.name.setText(info.getName());
		}else{
			hodler.name.setText("");
		}
		if(info.getPhone()!=null&&!info.getPhone().equals("")){
			hodler.phone.setText(info.getPhone());
		}else{
			hodler.phone.setText("");
		}
		
		if(info.getAddressdetall()!=null&&!info.getAddressdetall().equals("")){
			if(cc==1){
				hodler.adress.setText(info.getAddressdetall());
			}else{
				hodler.adress.setText(format(info.getAddressdetall()));
			}
		}else{
			hodler.adress.setText("");
		}
		// Listeners are reset on each bind so a recycled row acts on its current address, with
		// position and info captured for that bind.
		hodler.shanchu.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				setDeleteDialog(position);
			}
		});
		hodler.bianji.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(cc==1){
				Intent intent=new Intent(context,AddAdressActivity.class);
				intent.putExtra("aa", "1");
				intent.putExtra("id", info.getId());
				intent.putExtra("adress", info.getAddressdetall());
				intent.putExtra("addressname", info.getAddressname());
				intent.putExtra("name", info.getName());
				intent.putExtra("phone", info.getPhone());
				intent.putExtra("id1", info.getMerchantid());
				// The merchant id is also saved in shared preferences under "id1", besides being
				// passed as an extra.
				SharedPreferencesUtils.setParam(context, "id1", info.getMerchantid());
				context.startActivity(intent);
				}else{
					Intent intent=new Intent(context,AddAdressQuanActivity.class);
					intent.putExtra("aa", "1");
					intent.putExtra("id", info.getId());
					intent.putExtra("adress", info.getAddressdetall());
					intent.putExtra("addressname", info.getAddressname());
					intent.putExtra("name", info.getName());
					intent.putExtra("phone", info.getPhone());
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}
	private void setDeleteDialog(final int position){
		 // Reuses the dialog_information_sex layout, relabelling its title and two options as a
		 // delete confirmation.
		 View v = LayoutInflater.from(context).inflate(R.layout.dialog_information_sex, null);
			TextView tv_title=(TextView) v.findViewById(R.id.gender_title);
			tv_title.setText("是否删除地址？");
			TextView tv_ok=(TextView) v.findViewById(R.id.gender_boy);
			tv_ok.setText("确定");
			TextView tv_off=(TextView) v.findViewById(R.id.gender_gril);
			tv_off.setText("取消");
			final DialogAll mydialog =new DialogAll(context, 0, 0, v, R.style.DialogTheme);
			mydialog.show();
			tv_off.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					mydialog.dismiss();
				}
			});
			tv_ok.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Uses the position captured when the row was bound and reads the list at
					// confirm time.
					manger.deleteAdress(list.get(position).getId());
					aa.add(list.get(position));
					mydialog.dismiss();
				}
			});
	}
	//删除成功后从列表中移除该地址
	private Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs on the looper of the thread that built the adapter; what values other than 1
			// and 100 are ignored and leave aa unchanged.
			switch (msg.what) {
			// what == 1 is a successful delete; 100 is a refused or failed one.
			case 1:
				// aa.remove(0) returns the oldest queued address, and list.remove(Object) then
				// drops the first element equal to it before the rows redraw.
				list.remove(aa.remove(0));
				notifyDataSetChanged();
				break;
			case 100:
				aa.remove(0);
				break;
			}
		};
	};
	class ViewHodler{
		TextView name;
		TextView phone;
		TextView adress;
		LinearLayout bianji;
		LinearLayout shanchu;
		LinearLayout ll;
	}
	public String format(String s){
		 // Deletes every character in the class, including ASCII and full-width punctuation and
		 // the space, while other characters stay; for example, "A栋(3号), 1-2" becomes "A栋3号12".
		 String str = s.replaceAll("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& *（）——+|{}【】‘；：”“’。，、？|-]","");
		 return str;
	}
}
