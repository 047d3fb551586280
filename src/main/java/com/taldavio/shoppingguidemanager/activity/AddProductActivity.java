/*
 * Screen for adding a product. On open it loads categories and storage locations into two
 * spinners. The user picks an image from the gallery or camera, which is then cropped to a square.
 * Attribute rows can be added, and everything is posted as one multipart form. Both list responses
 * come back through onSuccess, told apart by request id. The spinner listeners set categoryId and
 * storageName. The crop result fills picPath and picName, and uploadFile needs all of these before
 * it sends anything. All clicks go through one shared listener that works on this screen's
 * package-private fields. UploadCallback reports the upload result on the UI thread.
 */
package com.taldavio.shoppingguidemanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.analytics.tracker.PageTracker;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.taldavio.shoppingguidemanager.AppConfig;
import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.camera.CropImage;
import com.taldavio.shoppingguidemanager.model.CategoryEntity;
import com.taldavio.shoppingguidemanager.model.NewAddAttrEntity;
import com.taldavio.shoppingguidemanager.model.StorageEntity;
import com.taldavio.shoppingguidemanager.model.StorageItemEntity;
import com.taldavio.shoppingguidemanager.util.JsonParser;
import com.taldavio.shoppingguidemanager.util.StoreParser;
import com.taldavio.shoppingguidemanager.view.NoScrollListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

//添加商品
public class AddProductActivity extends BaseViewActivity {
    /**
     * Ids 1 and 2 tag the two list requests in onSuccess. Ids 3 to 5 are activity-result codes for
     * gallery, camera and crop.
     */
    private static final int REQUEST_CATEGORY = 1;
    private static final int REQUEST_STORAGE = 2;
    private static final int REQUEST_GALLERY = 3;
    private static final int REQUEST_CAMERA = 4;
    private static final int REQUEST_CROP = 5;
    // 拍照的原图，裁剪后另存
    private static final String CAMERA_FILE = "camera.jpg";

    /**
     * Only read here: uploadFile refuses to send while this is still null.
     */
    String categoryId;
    List<CategoryEntity> categories = new ArrayList<CategoryEntity>();
    String storageName;
    /**
     * Kept in spinner order, so AddProductStorageSelectListener can turn a spinner position
     * straight into a name. It is refilled in place rather than replaced.
     */
    List<String> storageNames = new ArrayList<String>();
    NoScrollListView attrLayout;
    /**
     * Set only by a successful crop result, so both stay null until an image has been cropped. A
     * later crop replaces the earlier one.
     */
    String picPath;
    String picName;
    /**
     * Backing list for attrAdapter. Typing in a row writes straight into these objects through
     * AttrTextWatcher, so uploadFile reads the latest input without asking the views.
     */
    List<NewAddAttrEntity> attrs = new ArrayList<NewAddAttrEntity>();
    NewAttrAdapter attrAdapter;
    private PopupWindow popupWindow;
    /**
     * One listener serves the title's right button, the upload-photo view, the commit button and
     * both popup choices.
     */
    View.OnClickListener clickListener = new AddProductClickListener(this);

    @Override protected int getTitleType() { return TYPE_NORMAL_WHITE_TITLE; }
    @Override protected int getLayoutId() { return R.layout.activity_add_product; }

    @Override
    protected void initView() {
        setTitle2("添加商品");
        setRightText("新增属性");
        setRightClickListener(clickListener);
        findViewById(R.id.tv_upphoto).setOnClickListener(clickListener);
        findViewById(R.id.tv_commit_add).setOnClickListener(clickListener);

        EditText priceEdit = (EditText) findViewById(R.id.edit_price);
        priceEdit.setFilters(new InputFilter[]{ new AddProductPriceFilter(this) });
        priceEdit.addTextChangedListener(new PriceTextWatcher(this));
        ((Spinner) findViewById(R.id.spinner_category)).setOnItemSelectedListener(new AddProductCategorySelectListener(this));
        ((Spinner) findViewById(R.id.spinner_storage)).setOnItemSelectedListener(new AddProductStorageSelectListener(this));

        attrLayout = (NoScrollListView) findViewById(R.id.list_attr);
        attrAdapter = new NewAttrAdapter();
        attrLayout.setAdapter(attrAdapter);

        // Both requests go out together and may be answered in either order. Each response is
        // handled by its own id.
        int sid = ShopApplication.getInstance().getUserInfo().sid;
        request("GetCategoryList&sid=" + sid, null, REQUEST_CATEGORY);
        request("GetStorageList&sid=" + sid, null, REQUEST_STORAGE);
    }

    @Override
    public void onSuccess(String response, int requestId) {
        super.onSuccess(response, requestId);
        switch (requestId) {
            case REQUEST_CATEGORY: {
                // The titles are built in the same order as categories, so spinner position i
                // matches categories.get(i).
                categories = StoreParser.parseCategoryList(response);
                List<String> titles = new ArrayList<String>();
                for (CategoryEntity category : categories) {
                    titles.add(category.title);
                }
                ((Spinner) findViewById(R.id.spinner_category)).setAdapter(
                        new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, titles));
                break;
            }
            case REQUEST_STORAGE: {
                StorageEntity storage = JsonParser.fromJson(response, StorageEntity.class);
                // Only a successful response that has a list refills the spinner. Clearing first
                // keeps a repeated load from adding duplicates. A failed response shows the
                // server's context text, and an unparsable one shows nothing.
                if (storage != null && storage.issuccess && storage.list != null) {
                    storageNames.clear();
                    for (StorageItemEntity item : storage.list) {
                        storageNames.add(item.storageName);
                    }
                    ((Spinner) findViewById(R.id.spinner_storage)).setAdapter(
                            new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, storageNames));
                } else if (storage != null) {
                    ShopApplication.showToast(storage.context);
                }
                break;
            }
        }
    }

    // 打开图库
    void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    // 拍照，原图存到缓存目录
    void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to camera.jpg in the external cache, replacing the last
        // one. The camera branch of onActivityResult therefore rebuilds this same path instead of
        // reading the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getExternalCacheDir(), CAMERA_FILE)));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so any earlier picPath and image stay as they
        // were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CROP) {
            // 裁剪结果已写入输出文件，返回的动作就是它的地址
            picPath = Uri.parse(data.getAction()).getPath();
            picName = new File(picPath).getName();
            ((ImageView) findViewById(R.id.img_product)).setImageBitmap(BitmapFactory.decodeFile(picPath));
        } else if (requestCode == REQUEST_GALLERY || requestCode == REQUEST_CAMERA) {
            // 选中或拍下的图片先去裁剪成 400x400
            Intent intent = new Intent(this, CropImage.class);
            // A gallery pick supplies its own Uri, while a camera shot is read back from the fixed
            // cache file.
            intent.setData(requestCode == REQUEST_GALLERY ? data.getData()
                    : Uri.fromFile(new File(getExternalCacheDir(), CAMERA_FILE)));
            // Naming the output by the current milliseconds gives each crop its own file, so a new
            // crop never overwrites one that is already shown.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg")));
            // Aspect 1:1 with the 400 by 400 output gives a square image.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 400);
            intent.putExtra("outputY", 400);
            startActivityForResult(intent, REQUEST_CROP);
        }
    }

    // 选择图片来源的弹框，首次调用时创建
    void showPopupWindow() {
        // The popup is built on the first call and reused afterwards. The final true makes it
        // focusable.
        if (popupWindow == null) {
            View popupView = LayoutInflater.from(this).inflate(R.layout.pop_add_photo, null);
            popupView.findViewById(R.id.tv_photo).setOnClickListener(clickListener);
            popupView.findViewById(R.id.tv_camera).setOnClickListener(clickListener);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // 有背景才能点外部关闭
            popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.popupAnimation);
        }
        // Shown at the bottom of the window that holds the upload-photo view.
        popupWindow.showAtLocation((View) findViewById(R.id.tv_upphoto), Gravity.BOTTOM, 0, 0);
    }

    void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 上传图片和商品信息（multipart），结果由 UploadCallback 提示
     */
    void uploadFile(String path, String name) {
        String productName = ((EditText) findViewById(R.id.edit_name)).getText().toString().trim();
        String price = ((EditText) findViewById(R.id.edit_price)).getText().toString().trim();
        String stock = ((EditText) findViewById(R.id.edit_stock)).getText().toString().trim();
        // Checks run in form order and only the first failure is shown. For example, with no image
        // and an empty name the user sees only the image prompt, and nothing is sent.
        String tip = null;
        if (path == null) {
            tip = "请上传商品图片";
        } else if (TextUtils.isEmpty(productName)) {
            tip = "请输入商品名称";
        } else if (categoryId == null) {
            tip = "请选择商品分类";
        } else if (storageName == null) {
            tip = "请选择库位";
        } else if (TextUtils.isEmpty(price)) {
            tip = "请输入销售价格";
        } else if (TextUtils.isEmpty(stock)) {
            tip = "请输入库存";
        }
        if (tip != null) {
            ShopApplication.showToast(tip);
            return;
        }
        // Builds a JSON array such as [{"paName":"颜色","paValue":"红"}]. A JSONException stops the
        // loop, but the upload still goes ahead with the rows already added.
        JSONArray attrList = new JSONArray();
        try {
            for (NewAddAttrEntity attr : attrs) {
                // 没填属性名的行不提交
                if (!TextUtils.isEmpty(attr.paName)) {
                    attrList.put(new JSONObject().put("paName", attr.paName).put("paValue", attr.paValue));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Form field names are what the server reads. The image is sent under "img" as image/jpeg,
        // using the given file name.
        RequestBody body = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("name", productName)
                .addFormDataPart("categoryId", categoryId)
                .addFormDataPart("Storage", storageName)
                .addFormDataPart("salePrice", price)
                .addFormDataPart("stock", stock)
                .addFormDataPart("attrList", attrList.toString())
                .addFormDataPart("img", name, RequestBody.create(MediaType.parse("image/jpeg"), new File(path)))
                .build();
        Request request = new Request.Builder().url(AppConfig.PAGE_URL + "AddProduct&mid="
                + ShopApplication.getInstance().getUserInfo().sid).post(body).build();
        // Runs asynchronously. OkHttp calls the callback off the main thread, which is why
        // UploadCallback switches with runOnUiThread.
        ShopApplication.getInstance().getHttpClient().newCall(request).enqueue(new UploadCallback());
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPause(this);
    }

    /**
     * 上传结果回调：在界面线程提示添加成功或失败
     */
    class UploadCallback implements Callback {
        @Override
        public void onFailure(Request request, IOException e) {
            // A network failure shows the same failure runnable as a rejected upload.
            runOnUiThread(new AddProductFailRunnable(this));
        }

        @Override
        public void onResponse(Response response) throws IOException {
            // Counts as success only when the body parses as a JSON object whose issuccess is
            // true. A body that is not JSON, or lacks the flag, counts as failure.
            boolean success = false;
            try {
                success = new JSONObject(response.body().string()).optBoolean("issuccess");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (success) {
                runOnUiThread(new AddProductSuccessRunnable(this));
            } else {
                runOnUiThread(new AddProductFailRunnable(this));
            }
        }
    }

    /**
     * 新增属性列表：每行属性名、属性值和删除按钮（tag 为行号），输入随时写回 attrs
     */
    class NewAttrAdapter extends BaseAdapter {
        /**
         * Used as the inflater context, and reached by AttrRemoveClickListener through this
         * adapter.
         */
        final AddProductActivity activity = AddProductActivity.this;

        @Override
        public int getCount() {
            return attrs.size();
        }

        @Override
        public Object getItem(int position) {
            return attrs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_add_attr, parent, false);
                // Watchers are created once per row view and stored in its tag, so a recycled view
                // never collects extra listeners.
                AttrTextWatcher[] watchers = { new AttrTextWatcher(true), new AttrTextWatcher(false) };
                ((EditText) convertView.findViewById(R.id.paName)).addTextChangedListener(watchers[0]);
                ((EditText) convertView.findViewById(R.id.paValue)).addTextChangedListener(watchers[1]);
                convertView.findViewById(R.id.attr_delete).setOnClickListener(new AttrRemoveClickListener(this));
                convertView.setTag(watchers);
            }
            AttrTextWatcher[] watchers = (AttrTextWatcher[]) convertView.getTag();
            NewAddAttrEntity entity = attrs.get(position);
            // 先解除旧行的属性，再填入本行的值
            watchers[0].entity = null;
            watchers[1].entity = null;
            ((EditText) convertView.findViewById(R.id.paName)).setText(entity.paName);
            ((EditText) convertView.findViewById(R.id.paValue)).setText(entity.paValue);
            watchers[0].entity = entity;
            watchers[1].entity = entity;
            // Tagged with the row index as a string, for example "2" for the third row, so the
            // shared remove listener knows which attribute to delete.
            convertView.findViewById(R.id.attr_delete).setTag("" + position);
            return convertView;
        }
    }
}
