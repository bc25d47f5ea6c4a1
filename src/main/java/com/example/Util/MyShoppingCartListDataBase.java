/*
 * Opens the local SQLite database fruitcart.db at schema version 2 and creates its single cart
 * table, mydatabase, the first time the file is made.
 */
package com.example.Util;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyShoppingCartListDataBase extends SQLiteOpenHelper
{

    public MyShoppingCartListDataBase(Context context)
    {
        super(context,"fruitcart.db",null,2);
    }
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        try
        {
            // Every column but _id is text, so prices and counts come back as strings; SQLite does
            // not enforce the varchar lengths.
            String sql = "create table mydatabase(_id integer not null primary key autoincrement,product_name varchar(20) not null,price varchar(20) not null,price_market varchar(20) not null, number varchar(20) not null,fruit_id varchar(20) not null,icon_img varchar(200) not null,description varchar(600) not null, weight varchar(20) not null,standard varchar(20) not null)";
            db.execSQL(sql);
        }
        catch(SQLException ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Empty, so opening an older database file moves it to version 2 with no schema change.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }
}
