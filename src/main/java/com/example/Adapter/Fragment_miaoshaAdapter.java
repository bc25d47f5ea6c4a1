/*
 * Binds product rows in a list, each with a quantity counter that the plus and minus buttons
 * change. A tap on plus or minus sends a cart request through the HttpManger and shows the wait
 * dialog. It then updates the row's number and stores it in counts by position, so a reused row
 * shows the right number when bound again. The handler given to HttpManger closes the dialog on
 * each message it receives. Plus opens the login screen when no user value is saved, and tapping
 * the row body opens the product detail screen with the item.
 */
package com.example.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.AlertDialog.WaitDialog;
import com.example.Entity.AllFruitInfo;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.example.Util.ToastUtil;
import com.example.activity.GoodsFruitActivity;
import com.example.songxianke.Login_Activity;
import com.example.songxianke.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class Fragment_miaoshaAdapter extends BaseAdapter {
    private Context context;
    private HttpManger manger;
    /**
     * Holds the count last computed by either click listener. It is shared by all rows and is read
     * only right after it is set.
     */
    private int ii;
    /**
     * Count shown for each row position, restored whenever a row is bound.
     */
    private SparseIntArray counts = new SparseIntArray();
    private LayoutInflater inflater;
    private List<AllFruitInfo> list;
    private WaitDialog dialog;

    /**
     * The handler field initializer runs before this body, so HttpManger receives a built handler.
     * saveUserId is assigned here, before any listener can read it.
     */
    public Fragment_miaoshaAdapter(Context context, List<AllFruitInfo> list) {
        this.context = context;
        this.list = list;
        inflater=LayoutInflater.from(context);
        manger = new HttpManger(handler, context);
        saveUserId=new SaveUserId(context);
        dialog = new WaitDialog(context);
    }
    /**
     * Every message dismisses the wait dialog if it is showing, whatever its code; only code 9
     * also shows a toast.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            if ( dialog.isShowing() ) {
                 dialog.dismiss();
            }

            switch (msg.what) {
                case 9:
                    ToastUtil.toast(context, "加入购物车");
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public int getCount() {
        // A null list gives zero rows instead of an exception.
        return list!=null?list.size():0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    private SaveUserId saveUserId;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHodler hodler;
        // Child views are inflated and looked up only for a new row; a recycled row reuses the
        // holder kept in the view's tag.
        if (convertView==null){
            convertView=inflater.inflate(R.layout.adapter_shouyep,null);
            hodler=new ViewHodler();
            hodler.img= (ImageView) convertView.findViewById(R.id.img);
            hodler.img1= (ImageView) convertView.findViewById(R.id.img1);
            hodler.jia=(ImageView) convertView.findViewById(R.id.jia);
            hodler.jian=(ImageView) convertView.findViewById(R.id.jian);
            hodler.tianjia=(ImageView) convertView.findViewById(R.id.tianjia);
            hodler.price= (TextView) convertView.findViewById(R.id.price);
            hodler.name= (TextView) convertView.findViewById(R.id.name);
            hodler.miaoshu= (TextView) convertView.findViewById(R.id.miaoshu);
            hodler.oldprice= (TextView) convertView.findViewById(R.id.oldprice);
            hodler.num= (TextView) convertView.findViewById(R.id.num);
            hodler.ll= (LinearLayout) convertView.findViewById(R.id.ll);
            convertView.setTag(hodler);

        }else{
            hodler= (ViewHodler) convertView.getTag();
        }

         // Every field is set on each bind, so a recycled row does not keep the previous
         // item's text or picture.
         final AllFruitInfo info=list.get(position);

        if ( info.getProductname()!=null&&!info.getProductname().equals("") ) {
            hodler.name.setText(info.getProductname());
        } else {
            hodler.name.setText("");
        }
        if ( info.getLabel()!=null&&!info.getLabel().equals("") ) {
            hodler.miaoshu.setText(info.getLabel());
        } else {
            hodler.miaoshu.setText("");
        }

        if ( info.getSellprice()!=null&&!info.getSellprice().equals("") ) {
            hodler.price.setText("￥"+info.getSellprice());
        } else {
            hodler.price.setText("");
        }
        if ( info.getMarketprice()!=null&&!info.getMarketprice().equals("") ) {
            hodler.oldprice.setText("市场价：￥" + info.getMarketprice() + "/份");
        } else {
            hodler.oldprice.setText("");
        }

        if ( info.getTitleImg()!=null&&!info.getTitleImg().equals("") ) {
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            bitmapUtils.display(hodler.img, "http://img.shop.example" + info.getTitleImg());
        } else {
            hodler.img.setImageDrawable(null);
        }

        // These final copies let the anonymous listeners below capture this row's holder and
        // position.
        final ViewHodler hodler1 = hodler;
        final int pos = position;
        // SparseIntArray.get returns 0 for a position never changed, so such a row shows 0 with
        // the number and minus hidden. Example: two plus taps at position 3 store 3→2, and any
        // view later bound at position 3 shows 2 with minus visible.
        int shown = counts.get(pos);
        hodler.num.setText(shown + "");
        hodler.num.setVisibility(shown > 0 ? View.VISIBLE : View.GONE);
        hodler.jian.setVisibility(shown > 0 ? View.VISIBLE : View.GONE);
        // With stock above zero only the plus button shows; otherwise plus is hidden and the
        // tianjia and img1 images show instead.
        if ( info.getStore()>0 ) {
            hodler.img1.setVisibility(View.GONE);
            hodler.tianjia.setVisibility(View.GONE);
            hodler.jia.setVisibility(View.VISIBLE);
            hodler.jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Element 6 of the saved user array must be non-null and non-empty; otherwise
                    // the login screen starts and no request is sent.
                    if (saveUserId.getUserId()[6]!=null&&!saveUserId.getUserId()[6].equals("")) {
                        // Stock is compared with the count this row shows, so one more is added
                        // only while that count is below stock.
                        if ( info.getStore() > Integer.parseInt(hodler1.num.getText().toString().trim()) ) {
                            hodler1.num.setVisibility(View.VISIBLE);
                            hodler1.jian.setVisibility(View.VISIBLE);
                            // The request goes out before the number changes, and the dialog stays
                            // up until the handler gets a message.
                            manger.addCar(info.getId(), "1", saveUserId.getUserId()[6], 1);
                            dialog.show();
                            // Example: with stock 5 and the row showing 2, the check 5 > 2 passes,
                            // ii becomes 3, the text shows 3 and counts stores 3 for this
                            // position. When the row already shows 5, the stock toast appears
                            // instead.
                            ii = Integer.parseInt(hodler1.num.getText().toString().trim()) + 1;
                            hodler1.num.setText(ii+"");
                            counts.put(pos, ii);
                        } else {
                            ToastUtil.toast(context, "商品库存不足");
                        }
                    }else{
                        Intent shoppingCartIntent=new Intent();
                        shoppingCartIntent.setClass(context, Login_Activity.class);
                        context.startActivity(shoppingCartIntent);
                    }
                }
            });
        }else{
            hodler.tianjia.setVisibility(View.VISIBLE);
            hodler.jia.setVisibility(View.GONE);
            hodler.img1.setVisibility(View.VISIBLE);
        }



        // The minus listener is set on every bind, whatever the stock.
        hodler.jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing happens when the shown count is 0 or no user value is saved, and unlike
                // plus no login screen opens. Example: shown 1 sends -1, then sets ii and the text
                // to 0 and stores 0. The number and minus stay visible until the row is bound
                // again.
                final int count = Integer.parseInt(hodler1.num.getText().toString().trim());
                if (count > 0 && saveUserId.getUserId()[6]!=null&&!saveUserId.getUserId()[6].equals("")) {
                    manger.addCar(info.getId(), "-1", saveUserId.getUserId()[6], 2);
                    ii = Integer.parseInt(hodler1.num.getText().toString().trim()) - 1;
                    dialog.show();
                    hodler1.num.setText(ii + "");
                    counts.put(pos, ii);
                }

            }
        });

        // The row body opens the detail screen with the whole item as the info extra, which needs
        // AllFruitInfo to be Serializable or Parcelable.
        hodler.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, GoodsFruitActivity.class);
                intent.putExtra("info", info);
                context.startActivity(intent);
            }
        });

        return convertView;
    }
    class ViewHodler{
        ImageView img,img1,jian,jia,tianjia;
        TextView price,name,miaoshu,oldprice,num;
        LinearLayout ll;
    }
}
