/*
 * Shows notification messages as rows with a title, a formatted time, a body and an unread dot.
 * Each bind attaches a click listener that captures that row's Message, marks it read in memory,
 * refreshes the list and starts TestActivity with the message as an extra. GetStringFromLong is
 * public and static, so other code can format epoch milliseconds the same way.
 */
package com.example.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.Entity.Message;
import com.example.jush.TestActivity;
import com.example.songxianke.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Message rows of MineMessage: title, time, the text of a text message and a red dot while it is
 * unread. A tap opens the message in jush.TestActivity ("aa" = "1", "info" = the message), which
 * marks it read on the server.
 */
public class messageAdapter extends BaseAdapter {
	private List<Message> list;
	private Context context;
	private DisplayMetrics metrics;
	private LayoutInflater inflater;

	public messageAdapter(List<Message> list, Context context, DisplayMetrics metrics) {
		this.list = list;
		this.context = context;
		this.metrics = metrics;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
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
		ViewHodler hodler;
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = inflater.inflate(R.layout.adapter_message, null);
			hodler.item = convertView.findViewById(R.id.message_list_item);
			hodler.name = (TextView) convertView.findViewById(R.id.message_textview_name);
			hodler.time = (TextView) convertView.findViewById(R.id.message_textview);
			hodler.body = (TextView) convertView.findViewById(R.id.message_textview_body);
			hodler.redCircle = (ImageView) convertView.findViewById(R.id.img_adapter_message_left_red_circle);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		final Message info = list.get(position);
		if (info.getTitle() != null && !info.getTitle().equals("")) {
			hodler.name.setText(info.getTitle());
		} else {
			// A message without a title falls back to a generic system-message label.
			hodler.name.setText("系统消息");
		}
		// A createtime of 0 is treated as no time, and the field is blanked.
		if (info.getCreatetime() != 0) {
			hodler.time.setText(GetStringFromLong(info.getCreatetime()));
		} else {
			hodler.time.setText("");
		}
		// Only messages whose type is "text" show their content inline. Every other type, and a
		// text message with null content, shows a tap-to-view prompt.
		if ("text".equals(info.getMessagetype()) && info.getMessageInfo() != null) {
			hodler.body.setText(info.getMessageInfo());
		} else {
			hodler.body.setText("点击查看");
		}
		// Only the exact string "1" counts as read. A null or any other value keeps the red dot
		// visible.
		if ("1".equals(info.getIsread())) {
			hodler.redCircle.setVisibility(View.INVISIBLE);
		} else {
			hodler.redCircle.setVisibility(View.VISIBLE);
		}
		// The listener is set again on every bind because rows are recycled: it must capture this
		// position's Message, not the one the view last showed.
		hodler.item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marking the message read before notifyDataSetChanged makes the redraw hide the
				// dot at once. This is the local copy; the list is not reloaded.
				info.setIsread("1");
				notifyDataSetChanged();
				Intent intent = new Intent(context, TestActivity.class);
				intent.putExtra("aa", "1");
				intent.putExtra("info", info);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Formats epoch milliseconds as "yyyy-MM-dd HH:mm" in the device's default time zone. A new
	 * SimpleDateFormat is built on each call.
	 */
	public static String GetStringFromLong(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(new Date(time));
	}

	class ViewHodler {
		View item;
		TextView name, time, body;
		ImageView redCircle;
	}
}
