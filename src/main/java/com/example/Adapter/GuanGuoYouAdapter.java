/*
 * Lists AllFruitInfo products with a picture, name, label, price and unit, plus two actions per
 * row. Tapping the picture opens QuanGuanFruitDetailActivity with the item. Tapping the pay button
 * sets the item's count to 1 and opens QuanGouYouQueOrderActivity when SaveUserId holds a
 * non-empty entry at index 6; otherwise it opens Login_Activity. The list passed to the
 * constructor is kept by reference, and a null list counts as empty.
 */
package com.example.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.Entity.AllFruitInfo;
import com.example.Util.SaveUserId;
import com.example.activity.QuanGouYouQueOrderActivity;
import com.example.activity.QuanGuanFruitDetailActivity;
import com.example.songxianke.Login_Activity;
import com.example.songxianke.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class GuanGuoYouAdapter extends BaseAdapter {
    private List<AllFruitInfo> list;
    private Context context;
    private LayoutInflater inflater;
    private SaveUserId saveUserId;

    public GuanGuoYouAdapter(Context context, List<AllFruitInfo> list) {
        super();
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        saveUserId = new SaveUserId(context);
    }

    @Override
    public int getCount() {
        // A null list reports 0 rows, so nothing calls getItem or getView.
        return list != null ? list.size() : 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHodler hodler;
        if (convertView == null) {
            hodler = new ViewHodler();
            convertView = inflater.inflate(R.layout.adapter_quanguoyou, null);
            hodler.img = (ImageView) convertView.findViewById(R.id.img);
            hodler.name = (TextView) convertView.findViewById(R.id.name);
            hodler.miaoshu = (TextView) convertView.findViewById(R.id.miaoshu);
            hodler.price = (TextView) convertView.findViewById(R.id.price);
            hodler.shuliang = (TextView) convertView.findViewById(R.id.shuliang);
            hodler.pay = (Button) convertView.findViewById(R.id.pay);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }

        // The listeners below capture this row's item. They are replaced on every bind, so a
        // reused row always acts on its current item.
        final AllFruitInfo info = list.get(position);
        // Each field is written only when it is non-null and non-empty. An empty value leaves
        // whatever text a reused row showed before.
        if (info.getProductname() != null && !info.getProductname().equals("")) {
            hodler.name.setText(info.getProductname());
        }
        if (info.getLabel() != null && !info.getLabel().equals("")) {
            hodler.miaoshu.setText(info.getLabel());
        }
        if (info.getSellprice() != null && !info.getSellprice().equals("")) {
            hodler.price.setText("￥" + info.getSellprice());
        }
        // The unit text prefers the standard. Without one, it falls back to an approximate weight
        // in grams: a weight of 500 gives /约500g.
        if (info.getStandard() != null && !info.getStandard().equals("")) {
            hodler.shuliang.setText("/" + info.getStandard());
        } else if (info.getWeight() != null && !info.getWeight().equals("")) {
            hodler.shuliang.setText("/约" + info.getWeight() + "g");
        }

        // No image is requested when the title image path is empty, so a reused row keeps its
        // previous picture.
        if (info.getTitleImg() != null && !info.getTitleImg().equals("")) {
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            bitmapUtils.display(hodler.img, "http://phone.freshshop.example" + info.getTitleImg());
        }

        hodler.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, QuanGuanFruitDetailActivity.class);
                intent.putExtra("info", info);
                context.startActivity(intent);
            }
        });

        hodler.pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entry 6 of the array from getUserId decides the route. A non-empty value leads
                // to the order screen, and null or empty leads to login.
                if (saveUserId.getUserId()[6] != null && !saveUserId.getUserId()[6].equals("")) {
                    Intent intent = new Intent(context, QuanGouYouQueOrderActivity.class);
                    // The count is set on the item object itself before the item is passed along,
                    // so the list entry now carries it too.
                    info.setItemnum("1");
                    intent.putExtra("info", info);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, Login_Activity.class);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    class ViewHodler {
        ImageView img;
        TextView name;
        TextView miaoshu;
        TextView price;
        TextView shuliang;
        Button pay;
    }
}
