/*
 * Screen where the user reorders the app's tabs by dragging. The list comes from
 * AppUtils.getTabList and is shown by TabOrderAdapter, with an ItemTouchHelper attached to move
 * rows. Touches on a row's handle call back into this activity, which starts the drag. Save stores
 * the adapter's current order, clears the "TAB_ORDER" flag, sets Constants.tabOrderChanged and
 * finishes. Leaving through back saves nothing.
 */
package com.ixrovel.music.Setting;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.helper.OnStartDragListener;
import com.ixrovel.helper.SimpleItemTouchHelperCallback;
import com.ixrovel.music.constant.Constants;
import com.ixrovel.music.videoplayer.AppPrefrences;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.BaseActivityParent;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.utils.AppUtils;

import java.util.ArrayList;

public class TabOrderActivity extends BaseActivityParent implements OnStartDragListener, View.OnClickListener {


    private ItemTouchHelper itemTouchHelper;
    private TabOrderAdapter adapter;
    RecyclerView tabRecyclerView;

    /**
     * The adapter calls this on ACTION_UP of a handle touch; it rebinds every row once the finger
     * is lifted.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder holder) {
        adapter.notifyDataSetChanged();
    }

    /**
     * The adapter calls this on ACTION_DOWN of a handle touch. This is the call that starts the
     * ItemTouchHelper drag, so itemTouchHelper must already be attached.
     */
    @Override
    public void onStartSwipe(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);

    }


    @Override
    public void onClick(View v) {
        if(v.getId() == com.ixrovel.music.videoplayer.R.id.tab_order_save){
            AppThemePrefrences.putBoolean(getApplication().getApplicationContext(),"TAB_ORDER",false);
            // Stores the adapter's list in its current dragged order, which is the order the user
            // sees.
            AppPrefrences.saveArrayList(getApplicationContext(),"MUSIC_TAB_ORDER",adapter.getTabList());

            // A shared static flag set just before finishing, to mark that the order was saved.
            Constants.tabOrderChanged = true;
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(com.ixrovel.music.videoplayer.R.layout.activity_tab_list);
        Toolbar mToolbar = findViewById(com.ixrovel.music.videoplayer.R.id.toolbar);
        ImageView img_back = (ImageView) findViewById(com.ixrovel.music.videoplayer.R.id.img_back);
        TextView mTitle = findViewById(com.ixrovel.music.videoplayer.R.id.title);
        setSupportActionBar(mToolbar);
        mTitle.setText(com.ixrovel.themelibrary.R.string.tab_order_title);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (getSupportActionBar()!=null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }



        tabRecyclerView = findViewById(com.ixrovel.music.videoplayer.R.id.tab_order_rv);
        ArrayList tabList = AppUtils.getTabList(this);
        adapter = new TabOrderAdapter(this, this,tabList);
        tabRecyclerView.setAdapter(adapter);
        // The callback wraps the adapter, so drag moves and dismissals reach onItemMove and
        // onItemDismiss.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        tabRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        itemTouchHelper = new ItemTouchHelper(callback);
        // Must be attached before any handle touch, because onStartSwipe calls startDrag on this
        // helper.
        itemTouchHelper.attachToRecyclerView(tabRecyclerView);
        Button mSave = findViewById(com.ixrovel.music.videoplayer.R.id.tab_order_save);
        mSave.setOnClickListener(this);

        // Loads the base activity's ads with its default banner settings.
        loadAds();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


}
