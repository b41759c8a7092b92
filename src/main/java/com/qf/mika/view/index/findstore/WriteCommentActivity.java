/*
 * Lets the user write a review for a store: initData reads the store id and name from the launch
 * intent, fetches up to three rating criteria to label the star rows, and sets up a four-column
 * image grid backed by list, where a trailing null entry is the add-picture tile. The title bar's
 * right text is the submit action. onRightClick uploads each picked image through FileController
 * and collects the URLs in mapImg, keyed by grid position. Once every URL is filled, sendComment
 * posts the text, a JSON array of the URLs and the three star scores through FindStoreController.
 */
package com.qf.mika.view.index.findstore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eb.baselibrary.adapter.CommonAdapter;
import com.eb.baselibrary.adapter.MultiItemTypeAdapter;
import com.eb.baselibrary.adapter.ViewHolder;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.util.DisplayUtil;
import com.eb.baselibrary.util.ImageUtil;
import com.eb.baselibrary.util.OnMultiClickListener;
import com.eb.baselibrary.util.SelectorImageUtil;
import com.eb.baselibrary.view.BaseActivity;
import com.eb.baselibrary.widget.MakeCommentStarView;
import com.eb.baselibrary.widget.RoundImageView;
import com.google.gson.Gson;
import com.qf.mika.R;
import com.qf.mika.bean.EvaluateOptionsBean;
import com.qf.mika.bean.FindStoreDetailBean;
import com.qf.mika.bean.UploadFileBean;
import com.qf.mika.http.FileController;
import com.qf.mika.http.FindStoreController;
import com.qf.mika.util.PermissionUtil;
import com.qf.mika.util.XUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WriteCommentActivity extends BaseActivity {

    @BindView(R.id.recyclerViewImg)
    RecyclerView recyclerViewImg;
    @BindView(R.id.tvStoreName)
    TextView tvStoreName;
    @BindView(R.id.tv0)
    TextView tv0;
    @BindView(R.id.ll0)
    LinearLayout ll0;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.ll1)
    LinearLayout ll1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.ll2)
    LinearLayout ll2;
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.start0)
    MakeCommentStarView start0;
    @BindView(R.id.start1)
    MakeCommentStarView start1;
    @BindView(R.id.start2)
    MakeCommentStarView start2;
    FindStoreController findStoreController;
    String id;
    String name;
    /**
     * Grid contents: local image paths in pick order, ending with a null placeholder for the add
     * tile while fewer than nine images are held; with nine images the placeholder is absent.
     */
    List<String> list;
    CommonAdapter<String> adapter;
    FileController fileController;
    /**
     * Upload results keyed by the image's index in list; an empty string marks an upload that has
     * not succeeded yet.
     */
    Map<Integer, String> mapImg = new HashMap<>();

    /**
     * Both extras are read back in initData; id names the store for the options request and for
     * the saved comment.
     */
    public static void launch(Context context,String id,String name) {
        context.startActivity(new Intent(context, WriteCommentActivity.class).putExtra("id",id).putExtra("name",name));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_comment);
        ButterKnife.bind(this);
    }

    @Override
    protected String setTitleText() {
        return getResources().getString(R.string.write_comment);
    }

    @Override
    protected void initData() {
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        XUtil.setText(tvStoreName,name);
        // id must be read before this call because the request sends it.
        getEvaluateOptions();
        setRightText(getResources().getString(R.string.submit));
        setRightTextColor(getResources().getColor(R.color.color_text));
        initImgView();

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshSubmit();
            }
        });
    }

    /**
     * Only recolors the submit text; onRightClick checks for empty text itself, so with an empty
     * box a tap does nothing.
     */
    private void refreshSubmit() {
        if(!TextUtils.isEmpty(et.getText().toString())){
            setRightTextColor(getResources().getColor(R.color.main_color));
        }else{
            setRightTextColor(getResources().getColor(R.color.color_text));
        }
    }

    @Override
    protected void refreshNet() {

    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // Empty text sends no request and shows no progress dialog.
        if (!TextUtils.isEmpty(et.getText().toString())){
            showProgressDialog();
            // URLs uploaded for an earlier, failed submit are not sent again.
            mapImg.clear();
            // A one-entry list holds only the placeholder, so a size above one means at least one
            // real image: e.g. [a, b, null] has size 3 and uploads indices 0 and 1, while [null]
            // goes straight to sendComment.
            if(list.size()>1){
                if(fileController==null) fileController = new FileController();
                for(int i=0;i<list.size();i++){
                    if(list.get(i)!=null){
                        // Registering every key as empty before its upload lets each success
                        // callback see whether other uploads are still outstanding.
                        mapImg.put(i,"");
                        uploadImg(i,list.get(i));
                    }
                }
            }else{
                sendComment();
            }

        }
    }

    /**
     * Stores the first returned URL under index, and the callback that finds no empty value left
     * in mapImg triggers sendComment. On failure the index stays empty, so no later success can
     * send the comment; the dialog closes and the error is shown.
     */
    private void uploadImg(int index,String path){
        fileController.uploadFile(new File(path), this, new onCallBack<UploadFileBean>() {
            @Override
            public void onSuccess(UploadFileBean uploadFileBean) {
                mapImg.put(index,uploadFileBean.data.info.get(0).url);
                for(Integer key:mapImg.keySet()){
                    if(TextUtils.isEmpty(mapImg.get(key))) return;
                }
                sendComment();
            }

            @Override
            public void onFail(String errMsg) {
                dismissProgressDialog();
                showErrorToast(errMsg);
            }
        });
    }

    /**
     * Reads keys 0 to size-1, which match the upload indices because images fill the front of list
     * and only the last entry can be the placeholder; with no images the JSON is an empty array.
     * All three scores are read whether or not their rows are shown.
     */
    private void sendComment(){
        if(findStoreController==null) findStoreController = new FindStoreController();
        List<String> list = new ArrayList<>();
        for(int i=0;i<mapImg.size();i++){
            list.add(mapImg.get(i));
        }
        int score0 = start0.getScore();
        int score1 = start1.getScore();
        int score2 = start2.getScore();
        String relatedEvaluatePic = new Gson().toJson(list);
        findStoreController.replySave(id, et.getText().toString(),relatedEvaluatePic, score0, score1, score2, this, new onCallBack<FindStoreDetailBean>() {
            @Override
            public void onSuccess(FindStoreDetailBean o) {
                dismissProgressDialog();
                showSuccessToast(getResources().getString(R.string.submit_success));
                finish();
            }

            @Override
            public void onFail(String errMsg) {
                dismissProgressDialog();
                showErrorToast(errMsg);
            }
        });
    }

    /**
     * The first element of info holds the criteria list given to setOption; a failure shows the
     * error and closes the screen.
     */
    private void getEvaluateOptions() {
        if (findStoreController == null) findStoreController = new FindStoreController();
        findStoreController.getEvaluateOptions(id, this, new onCallBack<EvaluateOptionsBean>() {
            @Override
            public void onSuccess(EvaluateOptionsBean evaluateOptionsBean) {
                hideLoadingLayout();
                setOption(evaluateOptionsBean.data.info.get(0));
            }

            @Override
            public void onFail(String errMsg) {
                showErrorToast(errMsg);
                finish();
            }
        });
    }

    /**
     * Shows one star row per criterion, at most three, and ignores entries beyond the third; each
     * shown row starts at a score of 5. E.g. two criteria reveal ll0 and ll1 and leave ll2 hidden.
     */
    private void setOption(List<EvaluateOptionsBean.DataBean.InfoBean> list) {
        ll0.setVisibility(View.GONE);
        ll1.setVisibility(View.GONE);
        ll2.setVisibility(View.GONE);
        if (list.size() > 0) {
            ll0.setVisibility(View.VISIBLE);
            tv0.setText(list.get(0).use_name);
            start0.setScore(5);
        }
        if (list.size() > 1) {
            ll1.setVisibility(View.VISIBLE);
            tv1.setText(list.get(1).use_name);
            start1.setScore(5);
        }
        if (list.size() > 2) {
            ll2.setVisibility(View.VISIBLE);
            tv2.setText(list.get(2).use_name);
            start2.setScore(5);
        }
    }

    /**
     * Starts the grid with only the placeholder; item clicks open the gallery, and delete buttons
     * shrink list while keeping the placeholder rule.
     */
    private void initImgView() {
        recyclerViewImg.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        list = new ArrayList<>();
        list.add(null);
        adapter = new CommonAdapter<String>(getApplicationContext(), R.layout.item_add_img, list) {
            @Override
            protected void convert(ViewHolder holder, final String s, int position) {
                ConstraintLayout clRoot = holder.getView(R.id.clRoot);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) clRoot.getLayoutParams();
                lp.setMargins(DisplayUtil.dip2px(getActivity(), 5), DisplayUtil.dip2px(getActivity(), 10),
                        DisplayUtil.dip2px(getActivity(), 5), 0);
                clRoot.setLayoutParams(lp);
                RoundImageView iv = holder.getView(R.id.iv);
                // The null placeholder shows the add icon and clears the image; a real path shows
                // the picture with its delete button.
                if (s == null) {
                    holder.setVisible(R.id.ivAdd, true);
                    holder.setVisible(R.id.ivDelete, false);
                    holder.setImageResource(R.id.iv, 0);
                } else {
                    holder.setVisible(R.id.ivAdd, false);
                    holder.setVisible(R.id.ivDelete, true);
                    ImageUtil.setLocalImage(getApplicationContext(), s, iv, R.drawable.icon_mika);
                }
                holder.getView(R.id.ivDelete).setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // If the placeholder is present, removing the item is enough; if the grid
                        // was full at nine with no placeholder, one is appended so images can be
                        // added again.
                        if (list.get(list.size() - 1) == null) {
                            list.remove(position);
                        } else {
                            list.remove(position);
                            list.add(null);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };
        recyclerViewImg.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Only the placeholder tile opens the gallery; max becomes 9 minus the picked
                // images, e.g. three picked leaves room for six.
                if (list.get(position) == null) {
                    max = 9;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) != null) {
                            max--;
                        }
                    }
                    PermissionUtil.getCamera_Read_WritePermission(getActivity(), new PermissionUtil.PermissionCallBack() {
                        @Override
                        public void allow() {
                            //打开相册
                            SelectorImageUtil.openGallery(WriteCommentActivity.this, max, null);
                        }

                        @Override
                        public void refuse() {

                        }
                    });
                }
            }
        });
    }

    /**
     * Selection limit passed to the gallery, recomputed on each add-tile tap.
     */
    int max = 9;

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        if (resultCode == RESULT_OK && requestCode == SelectorImageUtil.REQUEST_CODE) {
            ArrayList<String> images = data.getStringArrayListExtra(SelectorImageUtil.SELECT_RESULT);
            // Picks are taken only while the placeholder is last: they replace it after the
            // existing images, and it returns only while the total stays under nine, e.g. 4 held
            // plus 5 picked gives 9 and no add tile.
            if (list.get(list.size() - 1) == null) {
                list.remove(list.size() - 1);
                list.addAll(images);
                if (list.size() < 9) {
                    list.add(null);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }


}
