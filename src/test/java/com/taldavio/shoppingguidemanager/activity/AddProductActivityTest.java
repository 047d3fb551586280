/*
 * Drives AddProductActivity against the seeded API server. setUp logs in as shop01 and opens the
 * screen from the intent the product list's add button sends. It then waits until the category and
 * storage lists have loaded three entries each. The tests add attribute rows, choose a photo
 * through the gallery or the camera, fill in the form and submit, then check toasts, the
 * activity's fields and the server's stored products. Robolectric never runs the screens the
 * activity starts, so each test answers or builds the next screen itself through the activity's
 * shadow.
 */
package com.taldavio.shoppingguidemanager.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.squareup.okhttp.Request;
import com.taldavio.shoppingguidemanager.HostMediaScanner;
import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.TestServer;
import com.taldavio.shoppingguidemanager.camera.CropImage;
import com.taldavio.shoppingguidemanager.model.ProductSubClassEntity;
import com.taldavio.shoppingguidemanager.util.StoreParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import shopserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AddProductActivityTest {

    /**
     * Kept so stored rows can be read directly from the server, without the app's parsing.
     */
    private ApiServer server;
    private AddProductActivity activity;

    @Before
    public void setUp() {
        server = TestServer.fresh();
        TestServer.login("shop01", "123456");
        // The product list's add button opens the screen.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tv_Add).performClick();
        // Starting from the intent HomeActivity actually sent means the screen receives whatever
        // the button put into it.
        activity = Robolectric.buildActivity(AddProductActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The lists load asynchronously; three is what the seed gives each of them.
        TestServer.waitFor(() -> activity.categories.size() == 3 && activity.storageNames.size() == 3);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private ListView attrRows(int count) {
        // Rows appear only after the adapter updates and the list lays out, so the helper waits
        // for exactly count children before getChildAt is used.
        TestServer.waitFor(() -> ((ListView) activity.findViewById(R.id.list_attr)).getChildCount() == count);
        return activity.findViewById(R.id.list_attr);
    }

    private void attr(ListView rows, int row, String name, String value) {
        ((EditText) rows.getChildAt(row).findViewById(R.id.paName)).setText(name);
        ((EditText) rows.getChildAt(row).findViewById(R.id.paValue)).setText(value);
    }

    /** The popup's gallery (or camera) item, and the screen it starts. */
    private Intent choose(int item) {
        activity.findViewById(R.id.tv_upphoto).performClick();
        // The latest popup is the photo menu that the upload button just opened.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aProductWithAPickedPhotoIsUploadedAndListed() throws IOException {
        // Each click on the title bar's right button adds one empty attribute row; two clicks give
        // the two rows filled below.
        activity.findViewById(R.id.title_right_layout).performClick();
        activity.findViewById(R.id.title_right_layout).performClick();
        ListView rows = attrRows(2);
        attr(rows, 0, "产地", "云南");
        attr(rows, 1, "等级", "特级");

        Intent pick = choose(R.id.tv_photo);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 600x500 PNG in the cache directory is returned as the picked image.
        File picture = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(600, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answering the pick with RESULT_OK and a file Uri makes the screen start cropping.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The picture goes through the crop screen and comes back 400x400.
        Intent cropping = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropImage.class.getName(), cropping.getComponent().getClassName());
        // The crop screen runs for real on the picture, and its save button finishes it with the
        // result.
        CropImage crop = Robolectric.buildActivity(CropImage.class, cropping).setup().get();
        crop.findViewById(R.id.save).performClick();
        TestServer.waitFor(crop::isFinishing);
        // The crop result is handed back by hand, since nothing delivers it automatically.
        shadowOf(activity).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img_product)).getDrawable()).getBitmap();
        assertEquals(400, shown.getWidth());
        assertEquals(400, shown.getHeight());

        ((Spinner) activity.findViewById(R.id.spinner_category)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.spinner_storage)).setSelection(1);
        type(R.id.edit_name, "小番茄");
        type(R.id.edit_price, "9.9");
        type(R.id.edit_stock, "30");
        // Spinner selections reach the activity through its listeners, so the test waits until
        // position 1 has set category id 2 and storage 冷藏区.
        TestServer.waitFor(() -> "2".equals(activity.categoryId) && "冷藏区".equals(activity.storageName));
        activity.findViewById(R.id.tv_commit_add).performClick();
        // Submission is asynchronous; the success toast marks the server's reply.
        TestServer.waitFor(() -> "商品添加成功".equals(ShadowToast.getTextOfLatestToast()));

        // Store 1's twelfth product on sale: the second page of the product list screen.
        List<ProductSubClassEntity> list = StoreParser.parseProductList(TestServer.get(
                "GetProductList&mid=1&pageIndex=2&pageSize=10&ProductName=&recommended=&categoryId=&upselling=1"));
        // The test takes the last entry of that page as the product it added.
        ProductSubClassEntity added = list.get(list.size() - 1);
        assertEquals("小番茄", added.productName);
        assertEquals("蔬菜", added.categoryName);
        assertEquals(9.9f, added.salePrice, 0.001f);
        assertEquals(30, added.stock);
        assertEquals("产地", added.attr.get(0).paName);
        assertEquals("特级", added.attr.get(1).paValue);
        // Storage is read from the server's products table by id.
        assertEquals("冷藏区", server.find("products", "id", added.id).get("storage").getAsString());
        byte[] served = ShopApplication.getInstance().getHttpClient()
                .newCall(new Request.Builder().url(added.imgUrl).build()).execute().body().bytes();
        // The image served at the product's URL must match, byte for byte, the file at the
        // activity's picPath.
        assertArrayEquals(Files.readAllBytes(new File(activity.picPath).toPath()), served);
    }

    @Test
    public void theSixthAttributeIsRefusedAndARemovedOneGoes() {
        // Six clicks: the first five add rows, and the sixth is refused with the limit toast.
        for (int i = 0; i < 6; i++) {
            activity.findViewById(R.id.title_right_layout).performClick();
        }
        assertEquals("新增属性最大值为5", ShadowToast.getTextOfLatestToast());
        ListView rows = attrRows(5);
        attr(rows, 1, "颜色", "红");
        // Row 1 is named and then row 0 is deleted, so the named entry must move to index 0 in
        // both attrs and the displayed rows; the typed text has to follow the data, not the row
        // view.
        rows.getChildAt(0).findViewById(R.id.attr_delete).performClick();
        rows = attrRows(4);
        assertEquals("颜色", activity.attrs.get(0).paName);
        assertEquals("颜色", ((EditText) rows.getChildAt(0).findViewById(R.id.paName)).getText().toString());
    }

    @Test
    public void thePriceKeepsFiveDigitsAndTwoDecimals() {
        EditText price = activity.findViewById(R.id.edit_price);
        // append is checked like typed input: 123456 is cut to five integer digits, and a toast
        // gives the limit.
        price.getText().append("123456");
        assertEquals("12345", price.getText().toString());
        assertEquals("销售价格最大为99999！", ShadowToast.getTextOfLatestToast());
        price.setText("12.3");
        // After the decimal point at most two digits are kept: 12.3 plus 45 gives 12.34, and a
        // further 6 is dropped.
        price.getText().append("45");
        assertEquals("12.34", price.getText().toString());
        price.getText().append("6");
        assertEquals("12.34", price.getText().toString());
    }

    @Test
    public void aTakenPhotoIsCroppedAndAnIncompleteProductIsNotAdded() throws IOException {
        // Registered here because choosing the camera goes through the media provider.
        Robolectric.setupContentProvider(HostMediaScanner.class, MediaStore.AUTHORITY);
        Intent camera = choose(R.id.tv_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The output Uri the camera was told to write to; cropping must then start on this same
        // Uri.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A null data intent is enough for RESULT_OK, because the photo is taken from the output
        // Uri.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(photo, shadowOf(activity).getNextStartedActivity().getData());

        // With no photo chosen, submitting stops at the image check.
        activity.findViewById(R.id.tv_commit_add).performClick();
        assertEquals("请上传商品图片", ShadowToast.getTextOfLatestToast());

        // The stand-in refuses a price that is no number.
        File picture = new File(activity.getCacheDir(), "crop.jpg");
        // Any bytes will do; picPath and picName are set directly, so no picking is needed.
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        activity.picPath = picture.getPath();
        activity.picName = picture.getName();
        type(R.id.edit_name, "小番茄");
        // "." gets past the field's input checks but is not a number.
        type(R.id.edit_price, ".");
        type(R.id.edit_stock, "30");
        TestServer.waitFor(() -> activity.categoryId != null && activity.storageName != null);
        activity.findViewById(R.id.tv_commit_add).performClick();
        TestServer.waitFor(() -> "商品添加失败".equals(ShadowToast.getTextOfLatestToast()));
        // Thirteen rows means the table still holds only the seed.
        assertEquals(13, server.table("products").size());
    }
}
