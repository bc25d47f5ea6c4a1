/*
 * Builds a new order-line view from one AFruitOrderInfo on each call, with no view reuse. Name,
 * item price, market price and quantity are each written only when non-empty, so an empty value
 * leaves the layout's own text in place.
 */
package com.example.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.Entity.AFruitOrderInfo;
import com.example.songxianke.R;

public class GetView {
    public static View setView(Context context, AFruitOrderInfo info){
        View view= LayoutInflater.from(context).inflate(R.layout.adapter_mydetails,null);
        TextView name= (TextView) view.findViewById(R.id.name);
        TextView price= (TextView) view.findViewById(R.id.price);
        TextView oldprice= (TextView) view.findViewById(R.id.oldprice);
        TextView shuliang= (TextView) view.findViewById(R.id.shuliang);

        if ( info.getMeritemname()!=null&&!info.getMeritemname().equals("") ) {
            name.setText(info.getMeritemname());

        }
        // Example: an item price of 9.9 shows as ￥9.9/份.
        if ( info.getItemprice()!=null&&!info.getItemprice().equals("") ) {
            price.setText("￥" + info.getItemprice()+"/份");

        }
        if ( info.getMarketprice()!=null&&!info.getMarketprice().equals("") ) {
            oldprice.setText("市场价：￥" + info.getMarketprice()+"/份");

        }
        // Example: an item count of 3 shows as x3.
        if ( info.getItemnum()!=null&&!info.getItemnum().equals("") ) {
            shuliang.setText("x" + info.getItemnum());

        }

        return view;
    }





}
