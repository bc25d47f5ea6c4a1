/*
 * Keeps cart fruits as rows of the mydatabase table, opened through MyShoppingCartListDataBase.
 * The constructor calls init, so the read and write handles exist before write, read or
 * deleteAllFruit can be used. write inserts one row per Fruit, storing every field as text through
 * String.valueOf. read turns all rows back into Fruit objects, parsing number as an int, and
 * deleteAllFruit empties the table.
 */
package com.example.Util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.Entity.Fruit;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartDbManager {
	Context c;
	MyShoppingCartListDataBase db;
	SQLiteDatabase read,write;
	Cursor cursor;
	List<Fruit> list;
	public ShoppingCartDbManager(Context c) {
		super();
		this.c = c;
		init();
	}
	
	
	public void init(){
		db=new MyShoppingCartListDataBase(c);
		read=db.getReadableDatabase();
		write=db.getWritableDatabase();
	}
	
	/**
	 * 向数据库中写数据
	 */
	public void write(Fruit f){
		String sql="insert into mydatabase(product_name,price,price_market,number,fruit_id,icon_img,description,weight,standard)values(?,?,?,?,?,?,?,?,?)";
		// String.valueOf turns a null field into the four-character text "null" rather than SQL
		// NULL.
		write.execSQL(sql, new Object[]{String.valueOf(f.getName()), String.valueOf(f.getPrice()), String.valueOf(f.getPrice_market()),
				String.valueOf(f.getNumber()), String.valueOf(f.getFruit_id()), String.valueOf(f.getIcon_img()),
				String.valueOf(f.getDescription()), String.valueOf(f.getWeight()), String.valueOf(f.getStandard())});
	}
	
	public List<Fruit> read(){
		 // A new list is built on each call, so lists returned earlier are not changed by later
		 // reads.
		 list=new ArrayList<Fruit>();
		try {
			String sql1="select * from mydatabase";
			cursor=read.rawQuery(sql1, null);
			while(cursor.moveToNext()){
				 String project_name=cursor.getString(cursor.getColumnIndex("product_name"));
				 String price=cursor.getString(cursor.getColumnIndex("price"));
				 String price_market=cursor.getString(cursor.getColumnIndex("price_market"));
				 String number=cursor.getString(cursor.getColumnIndex("number"));
				 String fruit_id=cursor.getString(cursor.getColumnIndex("fruit_id"));
				 String icon_img=cursor.getString(cursor.getColumnIndex("icon_img"));
				 String description=cursor.getString(cursor.getColumnIndex("description"));
				 String weight=cursor.getString(cursor.getColumnIndex("weight"));
				 String standard=cursor.getString(cursor.getColumnIndex("standard"));
				 // Every rebuilt Fruit gets id 0. A number value that is not an integer throws
				 // NumberFormatException, which the catch below stops, so the rows parsed before
				 // it are still returned.
				 list.add(new Fruit(0, standard, weight, fruit_id, icon_img, project_name, price, price_market, Integer.parseInt(number), description));
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// The cursor is closed whether or not parsing failed.
			if(cursor!=null){
				cursor.close();
			}
		}
		return list;
	}
	
	public void deleteAllFruit(){
		String sql="delete from mydatabase";
		write.execSQL(sql);
	}

}
