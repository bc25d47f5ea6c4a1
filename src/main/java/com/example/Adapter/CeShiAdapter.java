/*
 * An adapter for rows with plus and minus buttons and a count. Each row's count is kept in a
 * SparseIntArray keyed by position, so counts survive view recycling. getView restores the stored
 * count. Each click handler reads the current count back from the TextView, changes it, and writes
 * the result to both the TextView and the array.
 */
package com.example.Adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.songxianke.R;

import java.util.List;

public class CeShiAdapter extends BaseAdapter {
	private List<String> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * A scratch value shared by both click handlers of all rows; it holds the last count written,
	 * not a per-row value.
	 */
	private int ii = 0;
	/**
	 * Maps position to count. get returns 0 for a position that was never clicked.
	 */
	private SparseIntArray counts = new SparseIntArray();
	
	public CeShiAdapter(Context context,List<String> list) {
		this.list = list;
		this.context = context;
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
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHodler hodler ;
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = inflater.inflate(R.layout.adapter_shouyep, null);
			hodler.jia = (ImageView) convertView.findViewById(R.id.jia);
			hodler.jian = (ImageView) convertView.findViewById(R.id.jian);
			hodler.num = (TextView) convertView.findViewById(R.id.num);
			convertView.setTag(hodler);
		}else{
			hodler = (ViewHodler) convertView.getTag();
		}
		
		
		// Final copies let the anonymous listeners capture this row's holder and position. The
		// listeners are reattached on each bind, so a recycled view acts on its current position.
		final ViewHodler hodlerFinal =hodler;
		final int pos = position;
		int shown = counts.get(pos);
		hodler.num.setText(shown + "");
		// The count and the minus button show only when the count is above zero. For example, a
		// fresh row at position 3 reads 0 and shows only the plus button.
		hodler.num.setVisibility(shown > 0 ? View.VISIBLE : View.GONE);
		hodler.jian.setVisibility(shown > 0 ? View.VISIBLE : View.GONE);
		hodler.jia.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				hodlerFinal.num.setVisibility(View.VISIBLE);
				hodlerFinal.jian.setVisibility(View.VISIBLE);
				// Starts from the displayed text. On a fresh row "0" becomes 1, which is then
				// stored under this position.
				ii = Integer.parseInt(hodlerFinal.num.getText().toString().trim());
				ii++;
				hodlerFinal.num.setText(ii+"");
				counts.put(pos, ii);
			}
			
		});
		
		hodler.jian.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				int count = Integer.parseInt(hodlerFinal.num.getText().toString().trim());
				// The guard keeps the count from going below zero. For example, 1 becomes 0, and a
				// further click changes nothing.
				if (count>0) {
					ii = Integer.parseInt(hodlerFinal.num.getText().toString().trim());
					ii--;
					hodlerFinal.num.setText(ii+"");
					counts.put(pos, ii);
				}
			}
		});
		return convertView;
	}

	class ViewHodler{
		ImageView jia,jian;
		TextView num;
	}
}
