/*
 * Shows a list of image URLs, passed in the "images" extra, as a grid of three columns. Each cell
 * is loaded with Glide, with the app icon as placeholder. launch packs the list into the intent
 * and initData reads it back under the same key. A tap opens BigPicActivity with the whole list
 * and the tapped position, so the viewer starts on that picture. No request is made, so the
 * loading layout is hidden at once and refreshNet has nothing to do.
 */
package com.qf.mika.view.index.findstore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.MultiItemTypeAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.view.BaseActivity;
import com.qf.mika.R;
import com.qf.mika.view.BigPicActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A review's pictures, three to a row; a tap shows them full screen from that one.
 */
public class FindStoreCommentImageActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    public static void launch(Context context, ArrayList<String> images) {
        // The "images" key must match the one initData reads back.
        context.startActivity(new Intent(context, FindStoreCommentImageActivity.class).putStringArrayListExtra("images", images));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the plain list layout also used by the article fragment, which provides the
        // recyclerView bound above.
        setContentView(R.layout.fragment_index_list);
    }

    @Override
    protected void initData() {
        hideLoadingLayout();
        List<String> images = getIntent().getStringArrayListExtra("images");
        // With three columns, position 4 falls in the second row and second column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        CommonAdapter<String> adapter = new CommonAdapter<String>(this, R.layout.item_img_70_42, images) {
            @Override
            protected void convert(ViewHolder holder, String url, int position) {
                holder.setImageViewByGlide(R.id.iv, url, R.drawable.icon_mika);
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The viewer gets the same list the grid shows, so the position points at the same
                // picture there; tapping the fifth cell passes 4.
                BigPicActivity.launch(getActivity(), images, position);
            }
        });
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.find_store_comment_image);
    }

    @Override
    public boolean titleBarIsGone() {
        // False keeps the base title bar, which shows the text from setTitleText.
        return false;
    }

    @Override
    protected void refreshNet() {
    }
}
