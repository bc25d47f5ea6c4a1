/*
 * Shows the static activity_mianfeiflow layout and has no state or logic;
 * GroupGoodsFruitDetailsActivity opens it when bb is not 1.
 */
package com.example.activity;

import android.app.Activity;
import android.os.Bundle;

import com.example.songxianke.R;

public class GroupMianFloeStepActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mianfeiflow);
    }
}
