/*
 * Persists the signed-in user's profile as seven strings in the private "user" SharedPreferences
 * file, and getUserId returns them in an array whose index order matches the write order here.
 */
package com.example.Util;

import android.content.Context;
import android.content.SharedPreferences;

public class SaveUserId {
	public Context context;
	public SaveUserId(Context context){
		this.context=context;
	}
	/**
	 * 保存服务器给你分配的用户的信息
	 */
	public void saveUserId(String userId,String userName,String phone,String birthday,String sex,String professional,String uderid){
		SharedPreferences sp=context.getSharedPreferences("user", context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		editor.putString("userId", userId);
		editor.putString("userName", userName);
		editor.putString("phone", phone);
		editor.putString("birthday", birthday);
		editor.putString("sex", sex);
		editor.putString("professional", professional);
		// The last argument is stored under "userId1" and comes back at index 6 of getUserId.
		editor.putString("userId1", uderid);
		// commit writes synchronously, so a getUserId call made right after sees the new values.
		editor.commit();
		
	}
	/**
	 * 获取数据用户数据
	 */
	public String[] getUserId(){
		String[] user=new String[7];
		SharedPreferences sp=context.getSharedPreferences("user", context.MODE_PRIVATE);
		// A key that has never been saved yields null, so every slot is null before saveUserId has
		// run.
		user[0]=sp.getString("userId", null);
		user[1]=sp.getString("userName", null);
		user[2]=sp.getString("phone", null);
		user[3]=sp.getString("birthday", null);
		user[4]=sp.getString("sex", null);
		user[5]=sp.getString("professional", null);
		user[6]=sp.getString("userId1", null);
		return user;
	}	
}
