/*
 * Builds a grid picker from the image files that sit directly in the public Pictures and DCIM
 * folders. initData gathers and sorts the files. The adapter then draws each one, with a check
 * mark when its path is in selected. Clicks toggle a path in or out, up to maxCount, and the right
 * title-bar button returns selected to the caller and closes. The file list is read once, so
 * images and the adapter positions stay aligned.
 */
package com.eb.baselibrary.view;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eb.baselibrary.R;
import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.util.ImageUtil;
import com.eb.baselibrary.util.SelectorImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The image picker: the pictures in the device's Pictures and DCIM folders, newest first. Taps
 * select up to "max_count" of them; "完成" returns their paths as "select_result".
 */
public class ImageSelectorActivity extends BaseActivity {

    private final List<File> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private int maxCount;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_image_selector);
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected void refreshNet() {
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.select_image);
    }

    @Override
    protected void initData() {
        // A missing extra, or a value of 0 or below, becomes 1, so at least one image can be
        // picked.
        maxCount = Math.max(1, getIntent().getIntExtra("max_count", 1));
        setRightText(getString(R.string.finish));
        for (String dir : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM}) {
            // listFiles returns null when the folder is missing or unreadable; only direct
            // children are scanned, not subfolders.
            File[] files = Environment.getExternalStoragePublicDirectory(dir).listFiles();
            if (files == null) continue;
            for (File f : files) {
                // Lower-casing lets a name like "IMG.JPG" match ".jpg".
                String name = f.getName().toLowerCase();
                if (f.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp"))) {
                    images.add(f);
                }
            }
        }
        // Newest first: a file modified at time 200 comes before one modified at 100.
        images.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        RecyclerView recyclerView = findViewById(R.id.rvImages);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        CommonAdapter<File> adapter = new CommonAdapter<File>(this, R.layout.item_base_image_selector, images) {
            @Override
            protected void convert(ViewHolder holder, File file, int position) {
                ImageUtil.setLocalImage(mContext, file.getPath(), holder.getView(R.id.ivImage), R.drawable.icon_mika);
                holder.setVisible(R.id.tvCheck, selected.contains(file.getPath()));
            }
        };
        adapter.setEmptyLayoutId(R.layout.layout_empty);
        adapter.setOnItemClickListener((view, holder, position) -> {
            String path = images.get(position).getPath();
            // A tap on a selected image always deselects it. An unselected one is added only while
            // fewer than maxCount are chosen, so with maxCount 3 a fourth tap is ignored.
            if (selected.contains(path)) selected.remove(path);
            else if (selected.size() < maxCount) selected.add(path);
            adapter.notifyItemChanged(position);
        });
        recyclerView.setAdapter(adapter);
        hideLoadingLayout();
    }

    @Override
    public void onRightClick() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(SelectorImageUtil.SELECT_RESULT, selected));
        finish();
    }
}
