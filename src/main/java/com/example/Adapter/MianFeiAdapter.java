/*
 * Binds AllFruitInfo group-buy items to ListView rows showing name, price per portion, market
 * price, group size and picture. Rows whose stock is 0 or less are marked with the guoqi image.
 * Tapping a row's xiangqing area opens GroupGoodsFruitDetailsActivity with the item and the int
 * given to the constructor, so one adapter class can serve different group types.
 */
package com.example.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.Entity.AllFruitInfo;
import com.example.activity.GroupGoodsFruitDetailsActivity;
import com.example.songxianke.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MianFeiAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<AllFruitInfo> list;
    /**
     * Passed unchanged to the detail screen as extra aa on every tap; it plays no part in binding.
     */
    private int groupType;

    public MianFeiAdapter(Context context, List<AllFruitInfo> list, int i) {
        this.context = context;
        this.list = list;
        this.groupType=i;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so ids are unique only within the current list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHodler hodler;
        // The layout is inflated once per row and its views cached in the tag; recycled rows reuse
        // them.
        if(convertView==null){
            hodler =new ViewHodler();
            convertView=inflater.inflate(R.layout.adapter_mianfei,null);
            hodler.tupian=(ImageView) convertView.findViewById(R.id.tupian);
            hodler.guoqi= (ImageView) convertView.findViewById(R.id.guoqi);
            hodler.renshu= (TextView) convertView.findViewById(R.id.renshu);
            hodler.name=(TextView) convertView.findViewById(R.id.name);
            hodler.price= (TextView) convertView.findViewById(R.id.price);
            hodler.oldprice= (TextView) convertView.findViewById(R.id.oldprice);
            hodler.num=(TextView) convertView.findViewById(R.id.num);
            hodler.ll=(LinearLayout) convertView.findViewById(R.id.ll);
            hodler.xiangqing=(LinearLayout) convertView.findViewById(R.id.xiangqing);
            convertView.setTag(hodler);
        }else{
            hodler =(ViewHodler) convertView.getTag();
        }
        final AllFruitInfo info=list.get(position);
        if(info.getProductname()!=null&&!info.getProductname().equals("")){
            hodler.name.setText(info.getProductname());
        }
        if(info.getSellprice()!=null&&!info.getSellprice().equals("")){
            hodler.price.setText("￥"+info.getSellprice()+"/份");
        }
        if(info.getMarketprice()!=null&&!info.getMarketprice().equals("")){
            hodler.oldprice.setText("市场价：￥"+info.getMarketprice()+"/份");
        }
        // Group size text is the raw groupnumber followed by the group suffix, so 5 becomes 5人团.
        if(info.getGroupnumber()!=null&&!info.getGroupnumber().equals("")){
            hodler.renshu.setText(info.getGroupnumber()+"人团");
        }
        if(info.getTitleImg()!=null&&!info.getTitleImg().equals("")){
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            bitmapUtils.display(hodler.tupian,"http://phone.shop.example"+info.getTitleImg());
        }
        // guoqi is shown exactly when stock is 0 or negative, and hidden again when a recycled row
        // now holds an item with stock.
        if(info.getStore()>0){
            hodler.guoqi.setVisibility(View.GONE);
        }else{
            hodler.guoqi.setVisibility(View.VISIBLE);
        }
        // A fresh listener is set on every bind, so a recycled row opens the item it now shows,
        // not the one it showed before.
        hodler.xiangqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(context,GroupGoodsFruitDetailsActivity.class);
                intent.putExtra("info",info);
                intent.putExtra("aa",groupType);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
    class ViewHodler{
        ImageView tupian;
        ImageView guoqi;
        TextView renshu;
        TextView name;
        TextView price;
        TextView oldprice;
        TextView num;
        LinearLayout ll;
        LinearLayout xiangqing;
    }
}
