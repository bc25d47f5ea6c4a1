/*
 * Shows group-buy products (AllFruitInfo) in a list whose row heights scale with the screen.
 * addDataToAdapter replaces the held items with the contents of the given list. getView then
 * inflates or reuses a row and sizes its icon strip and item block from the display metrics and
 * navigation bar height. It fills in the name, price, group size and sold-out badge, and loads the
 * row's image with Glide.
 */
package com.example.Adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.Biz.GetNavigationBarHeight;
import com.example.Entity.AllFruitInfo;
import com.example.Fragment.SongXianTuanFragment;
import com.example.MyView.RecycleImageView;
import com.example.songxianke.R;

import java.util.ArrayList;
import java.util.List;

public class GroupsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The adapter owns this list and copies items into it, so later changes to the caller's list
     * do not show here.
     */
    private List<AllFruitInfo> group = new ArrayList<AllFruitInfo>();
    private SongXianTuanFragment fragment;

    public GroupsAdapter(Context context, DisplayMetrics metrics, SongXianTuanFragment songXianTuanFragment) {
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.metrics = metrics;
        this.fragment = songXianTuanFragment;
    }

    private DisplayMetrics metrics;

    public void addDataToAdapter(List<AllFruitInfo> list) {
        // The size is never negative, so every call clears the old items before adding the new
        // ones. A null argument makes addAll throw.
        if (group.size() >= 0) {
            group.clear();
        }
        group.addAll(list);
    }

    @Override
    public int getCount() {

        return group.size();
    }

    @Override
    public Object getItem(int position) {
        return group.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Counts getView calls for the log line below and is never reset.
     */
    int i = 0;
    /**
     * Shared holder, reassigned on each getView call.
     */
    ViewHodler hodler = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        i++;
        Log.i("askdhjksahdkj", "" + i);

        final AllFruitInfo groups = group.get(position);
        // Sizes are computed only when a row is inflated, since reused rows keep their layout
        // params. With heightPixels 1800 and a 120 px bar, the icon strip gets 1920 * 75 / 1920 =
        // 75 px and the item block gets 742 px.
        if (convertView == null) {//1920 * 1080
            hodler = new ViewHodler();
            convertView = inflater.inflate(R.layout.groups_item, null);
            GetNavigationBarHeight getNavigationBarHeight = new GetNavigationBarHeight();
            int height = getNavigationBarHeight.getNavigationBarHeight(context);
            hodler.groupbuyIconLayout = (LinearLayout) convertView.findViewById(R.id.groupbuy_iconlayout);
            hodler.groupbuyIconLayout.getLayoutParams().height = (metrics.heightPixels + height) * 75 / 1920;
            hodler.groupItemLayout = (LinearLayout) convertView.findViewById(R.id.group_itemlayout);
            hodler.groupItemLayout.getLayoutParams().height = (metrics.heightPixels + height) * 742 / 1920;
            hodler.image_groups = (RecycleImageView) convertView.findViewById(R.id.image_picture);
            hodler.image_three_shop = (RecycleImageView) convertView.findViewById(R.id.image_tree);
            hodler.text_name = (TextView) convertView.findViewById(R.id.text_name);
            //标签

            hodler.image_tag = (RecycleImageView) convertView.findViewById(R.id.image_tag);

            hodler.text_price = (TextView) convertView.findViewById(R.id.text_price);

            hodler.totalPeople = (TextView) convertView.findViewById(R.id.Tv_tuanGouTotal_people);
            hodler.image_shoukong = (RecycleImageView) convertView.findViewById(R.id.image_tuangou_shoukong);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
            Log.i("sjfjksghsadjksajkdfjksa", "getView");
        }
        // A store of zero shows the sold-out badge and a positive store hides it. A negative value
        // leaves the reused row's previous visibility.
        if (group.get(position).getStore() == 0) {

            hodler.image_shoukong.setVisibility(View.VISIBLE);
        } else if (group.get(position).getStore() > 0) {

            hodler.image_shoukong.setVisibility(View.INVISIBLE);
        }
        hodler.text_name.setText(String.valueOf(groups.getProductname()));
        hodler.text_price.setText(String.valueOf("¥" + groups.getSellprice() + "/份"));
        // A group number of 5 renders as 5 followed by the group-size suffix.
        hodler.totalPeople.setText(groups.getGroupnumber() + "人团");
        //图片
        String imgUrl = "http://phone.freshshop.example" + group.get(position).getImgurl();

        // The image path is appended to a fixed host. Glide centers the image to fit, uses the
        // placeholder while loading and on error, and skips its memory cache.
        Glide.with(context)
                .load(imgUrl)
                .fitCenter()
                .placeholder(R.mipmap.songxiantuan_zhanwei)
                .error(R.mipmap.songxiantuan_zhanwei)
                .skipMemoryCache(true)
                .into(hodler.image_groups);

        return convertView;
    }

    class ViewHodler {
        LinearLayout groupbuyIconLayout;//团购Icon布局
        LinearLayout groupItemLayout;//团购商品布局,每个item总布局
        RecycleImageView image_groups;
        RecycleImageView image_three_shop;
        TextView text_name;
        TextView text_price;
        RecycleImageView image_tag;
        TextView totalPeople;
        RecycleImageView image_shoukong;//售空图片

    }
}
