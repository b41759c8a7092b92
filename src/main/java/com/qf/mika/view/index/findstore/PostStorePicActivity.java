/*
 * Lets the user pick one image, preview it, and submit it with a title and some text. Tapping the
 * picture opens the gallery, and onActivityResult stores the chosen path and shows it. submit
 * needs a path, uploads the file with FileController, then sends the returned URL together with
 * the "id" extra, title and text to TripController or FindStoreController, chosen by isTrip. The
 * progress dialog covers both requests; the callback from posted closes the page on success.
 */
package com.qf.mika.view.index.findstore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eb.baselibrary.http.onCallBack;
import com.eb.baselibrary.util.SelectorImageUtil;
import com.eb.baselibrary.view.BaseActivity;
import com.qf.mika.R;
import com.qf.mika.bean.UploadFileBean;
import com.qf.mika.http.FileController;
import com.qf.mika.http.FindStoreController;
import com.qf.mika.http.TripController;

import java.io.File;

import butterknife.BindView;

/**
 * 投稿: a photo of a trip place (isTrip) or a find-store place, with a title and a few words,
 * uploaded and added to the place's photos.
 */
public class PostStorePicActivity extends BaseActivity {

    @BindView(R.id.ivPic)
    ImageView ivPic;
    @BindView(R.id.etTitle)
    EditText etTitle;
    @BindView(R.id.etComment)
    EditText etComment;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;

    /**
     * Local path of the chosen image; it stays null until one is picked, and submit checks for
     * that.
     */
    String path;

    public static void launch(Context context, String productId, String name, boolean isTrip) {
        context.startActivity(new Intent(context, PostStorePicActivity.class).putExtra("id", productId).putExtra("name", name)
                .putExtra("isTrip", isTrip));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_store_pic);
    }

    @Override
    protected void initData() {
        hideLoadingLayout();
        // onActivityResult handles the gallery's result when the request code is
        // SelectorImageUtil.REQUEST_CODE.
        ivPic.setOnClickListener(v -> SelectorImageUtil.openGallery(getActivity(), 1, null));
        tvSubmit.setOnClickListener(v -> submit());
    }

    private void submit() {
        if (path == null) {
            showErrorToast(getString(R.string.select_image));
            return;
        }
        // Shown once for both requests; an upload failure or the posted callback dismisses it.
        showProgressDialog();
        new FileController().uploadFile(new File(path), this, new onCallBack<UploadFileBean>() {
            @Override
            public void onSuccess(UploadFileBean bean) {
                // The upload reply's first entry holds the stored file's URL, and that URL, not
                // the local path, is what gets posted.
                String url = bean.data.info.get(0).url;
                String id = getIntent().getStringExtra("id");
                // Defaults to true, so an intent without isTrip posts as a trip photo;
                // FindStoreDetailActivity passes false.
                if (getIntent().getBooleanExtra("isTrip", true)) {
                    // Title and text are read when the upload reply arrives, so edits made while
                    // the upload runs are included.
                    new TripController().sendPhoto(url, id, etTitle.getText().toString(), etComment.getText().toString(), PostStorePicActivity.this,
                            posted(R.string.trip_post_success));
                } else {
                    new FindStoreController().sendPhoto(url, id, etTitle.getText().toString(), etComment.getText().toString(), PostStorePicActivity.this,
                            posted(R.string.submit_success));
                }
            }

            @Override
            public void onFail(String errorMsg) {
                dismissProgressDialog();
                showErrorToast(errorMsg);
            }
        });
    }

    /** Closes the page with the message once the photo is posted. */
    private <T> onCallBack<T> posted(int message) {
        return new onCallBack<T>() {
            @Override
            public void onSuccess(T data) {
                dismissProgressDialog();
                showSuccessToast(getString(message));
                finish();
            }

            @Override
            public void onFail(String errorMsg) {
                // On failure the page and its picked path stay, so submitting again repeats the
                // upload as well.
                dismissProgressDialog();
                showErrorToast(errorMsg);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SelectorImageUtil.REQUEST_CODE && resultCode == RESULT_OK) {
            // Only the first selected path is kept, and a later pick replaces it.
            path = data.getStringArrayListExtra(SelectorImageUtil.SELECT_RESULT).get(0);
            Glide.with(this).load(new File(path)).into(ivPic);
        }
    }

    @Override
    protected String setTitleText() {
        // The title bar shows the place name that was passed to launch.
        return getIntent().getStringExtra("name");
    }

    @Override
    public boolean titleBarIsGone() {
        return false;
    }

    @Override
    protected void refreshNet() {
    }
}
