/*
 * Tests the person page, the nickname screen and the QR-code screen, each reached from a logged-in
 * My tab set up by myTab. Changes are checked in two places: on the fake server's stored user
 * (through user()) and in the app's user bean and views. The avatar test writes a PNG to a temp
 * file and names it in a system property for the album pick to use, then clears the property. The
 * QR test decodes the drawn code with ZXing and then uses the share sheet.
 */
package com.android.richcow.profile;

import static com.android.richcow.profile.MyPageTest.my;
import static com.android.richcow.profile.MyPageTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.richcow.App;
import com.android.richcow.Jobs;
import com.android.richcow.R;
import com.android.richcow.activity.MainActivity;
import com.android.richcow.activity.NickNameActivity;
import com.android.richcow.activity.PersonActivity;
import com.android.richcow.activity.QRCodeActivity;
import com.android.richcow.server.Store;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.wangmq.library.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** The person page (avatar, save), the nickname, the QR code and the share callbacks. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Looks up the server-side record for the userId held in SharedPreferences, so each call reads
     * what the server holds at that moment.
     */
    private static Store.User user() {
        return Jobs.server().store().userById(SPUtils.getInstance(App.getInstance()).getString("userId"));
    }

    /** The logged-in my tab with its user loaded; its controller, to come back to it. */
    private static ActivityController<MainActivity> myTab() {
        Jobs.loginNewUser();
        // setup() takes the activity through create, start and resume. The controller is kept so a
        // test can pause and resume the activity to reload it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Jobs.tab(controller.get(), "我的");
        MyPageTest.waitForUser(controller.get());
        return controller;
    }

    /**
     * Runs the avatar path from start to finish: the photo sheet, the album pick, the upload, the
     * shown circle, and then the save that sends the uploaded URL again.
     */
    @Test
    public void personPageUploadsTheAlbumPictureAndSaves() throws Exception {
        MainActivity main = myTab().get();
        tap(my(main).findViewById(R.id.setting_person_tv));
        final PersonActivity person = Jobs.next(main, PersonActivity.class);
        File picture = File.createTempFile("album", ".png");
        // 61x45: the avatar circle cut from it is 45 wide, unlike the server's picture or the placeholder
        Bitmap album = Bitmap.createBitmap(61, 45, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            album.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The property names the PNG just written while the album pick runs, and it is cleared as
        // soon as the upload is seen.
        System.setProperty("richcow.album.image", picture.getPath());
        final Store.User user = user();

        tap(person.findViewById(R.id.avatar_layout));
        assertNotNull(Jobs.withText(person.getWindow().getDecorView(), "拍照"));
        Jobs.click(person, "从相册选择");
        // The wait ends only when the server's picUrl and the app's fdPicUrl are the same value,
        // which shows that both sides took the upload.
        Jobs.waitFor("avatar upload", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return user.picUrl != null && user.picUrl.equals(App.getInstance().userBean.fdPicUrl);
            }
        });
        System.clearProperty("richcow.album.image");
        assertTrue(user.picUrl.contains("headimg/"));
        final ImageView avatar = (ImageView) person.findViewById(R.id.avatar_iv);
        Jobs.waitFor("avatar shown", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // getCurrent() reads the drawable being shown inside a wrapping drawable. A width
                // of 45 means the uploaded 61x45 picture is on screen.
                return avatar.getDrawable() != null && avatar.getDrawable().getCurrent().getIntrinsicWidth() == 45;
            }
        });

        user.picUrl = null; // only updateUserInfo, sending the uploaded picture again, sets it back
        tap(person.findViewById(R.id.confirm_tv));
        Jobs.waitFor("updateUserInfo", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return person.isFinishing();
            }
        });
        // The saved picUrl must be the uploaded URL that the app holds, and it has been reset to
        // null above so only the save can set it.
        assertEquals(App.getInstance().userBean.fdPicUrl, user.picUrl);
    }

    /**
     * The nickname screen starts out filled with the server's current nickname.
     */
    @Test
    public void nicknameIsRefusedEmptyAndShownOnTheMyPage() {
        ActivityController<MainActivity> controller = myTab();
        MainActivity main = controller.get();
        tap(my(main).findViewById(R.id.setting_person_tv));
        final PersonActivity person = Jobs.next(main, PersonActivity.class);
        tap(person.findViewById(R.id.nickname_layout));
        final NickNameActivity nick = Jobs.next(person, NickNameActivity.class);
        EditText field = (EditText) nick.findViewById(R.id.nickname_et);
        assertEquals(user().nickName, field.getText().toString());

        // Two spaces count as empty: the toast appears and the screen stays open.
        field.setText("  ");
        tap(nick.findViewById(R.id.right_tv));
        Jobs.settle();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());

        field.setText("老牛");
        tap(nick.findViewById(R.id.right_tv));
        Jobs.waitFor("updateUserNickName", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return nick.isFinishing();
            }
        });
        // The new name must show up in three places: on the server, on the person page, and on the
        // My tab after it is paused and resumed.
        assertEquals("老牛", user().nickName);
        assertEquals("老牛", ((TextView) person.findViewById(R.id.nickname_tv)).getText().toString());
        // The person page is finished by hand so that MainActivity is the resumed screen before it
        // reloads.
        person.finish();
        controller.pause().resume();
        Jobs.settle();
        assertEquals("老牛", ((TextView) my(main).findViewById(R.id.name_tv)).getText().toString());
    }

    @Test
    public void qrCodeIsDrawnSavedAndShared() throws Exception {
        // The QR screen draws its code only after the qrCodeForUser request, so the test waits for
        // a BitmapDrawable in the image view.
        MainActivity main = myTab().get();
        tap(my(main).findViewById(R.id.wod_wodeerweima_tv));
        QRCodeActivity page = Jobs.next(main, QRCodeActivity.class);
        final ImageView code = (ImageView) page.findViewById(R.id.code_iv);
        Jobs.waitFor("qrCodeForUser", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return code.getDrawable() instanceof BitmapDrawable;
            }
        });
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // The bitmap's ARGB pixels are read row by row (stride = width) into one array and decoded
        // with ZXing's hybrid binarizer.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The decoded payload must carry the user's phone as fdCode. The text is passed as the
        // failure message so it can be seen if the check fails.
        assertTrue(text, text.contains("\"fdCode\":\"" + user().phone + "\""));

        tap(page.findViewById(R.id.right_tv));
        Dialog sheet = ShadowDialog.getLatestDialog();
        View title = sheet.findViewById(android.R.id.title);
        // The share sheet either has no title view or keeps it hidden.
        assertTrue(title == null || !title.isShown());
        // Each of the seven platform labels must be present somewhere in the sheet's window.
        for (String platform : new String[]{"微信", "朋友圈", "QQ", "QQ空间", "新浪微博", "复制链接", "保存图片"}) {
            assertNotNull(platform, Jobs.withText(sheet.getWindow().getDecorView(), platform));
        }
        // Save-image gives its toast and closes the sheet.
        sheet.findViewById(R.id.save_image_tv).performClick();
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isShowing());

        tap(page.findViewById(R.id.right_tv));
        // The sheet is opened again, and the WeChat item is clicked. The toast reports failure
        // with the message "WEIXIN not installed".
        ShadowDialog.getLatestDialog().findViewById(R.id.weicha_tv).performClick();
        Jobs.settle();
        assertEquals("失败WEIXIN not installed", ShadowToast.getTextOfLatestToast());
    }
}
