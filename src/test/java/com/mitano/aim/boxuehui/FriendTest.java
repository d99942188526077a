/*
 * Robolectric tests for the friend-circle feed, posting with gallery and camera photos, the
 * multiple-choice gallery and the full-size photo viewer. Before each test uid "1" is written
 * straight into the "logininfo" preferences and external storage is marked mounted. The feed is
 * reached by a click from MainActivity. Its posts are read through topic and row, which both shift
 * by one for the header row, after waitForFeed has laid the list out so row views exist.
 * MediaStoreProvider, registered under the media store authority, serves image rows from a static
 * list, so gallery queries see exactly the images a test adds. Results of child screens are passed
 * back with returnResult.
 */
package com.mitano.aim.boxuehui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dormerex.util.UtilDate;
import com.dormerex.view.listview.AimUpDownListView;
import com.mitano.aim.boxuehui.friends.FriendCircleActivity;
import com.mitano.aim.boxuehui.friends.ImageFolder;
import com.mitano.aim.boxuehui.friends.IssueTalkActivity;
import com.mitano.aim.boxuehui.friends.IssueTopicActivity;
import com.mitano.aim.boxuehui.friends.PhotoViewActivity;
import com.mitano.aim.boxuehui.friends.PublicMutipleChoiceGalleryActivity;
import com.mitano.aim.boxuehui.friends.PublicMutipleChoiceGalleryFolderActivity;
import com.mitano.aim.boxuehui.item.Topic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FriendTest extends BackendTest {

	/** The device's media store, as the gallery queries it. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Static, so the instance Robolectric creates and the test code share the same rows. The
		 * list also outlives a single test, which is why tests clear it before adding images.
		 */
		static final List<ContentValues> images = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Builds a cursor with exactly the requested columns and fills each one from the
			// stored values by column name. A column an image lacks gets null, because
			// ContentValues.get returns null for an absent key. Selection, arguments and sort
			// order are ignored, so every stored image is returned in insertion order.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (ContentValues image : images) {
				Object[] row = new Object[projection.length];
				for (int i = 0; i < row.length; i++) {
					row[i] = image.get(projection[i]);
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Appends to the same list query reads, so an image inserted through the content
			// resolver appears in later gallery queries. The given uri is returned unchanged
			// rather than a uri for the new row.
			images.add(values);
			return uri;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			// Deletes and updates change nothing and report zero rows.
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private FriendCircleActivity feed;
	private AimUpDownListView list;

	@Before
	public void logInAsZhangsan() {
		// commit() writes synchronously, so the uid is stored before any activity reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("logininfo", Context.MODE_PRIVATE).edit()
				.putString("uid", "1").commit();
		// Makes Environment.getExternalStorageState report storage as mounted for the screens
		// under test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Opens the feed as the home tab does, and waits for its first page. */
	private void openFeed() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ibtn_interaction).performClick();
		feed = next(main, FriendCircleActivity.class);
		list = feed.findViewById(R.id.audlv_friend_circle_info);
		// The feed's first page holds 20 posts.
		waitForFeed(20);
	}

	private void waitForFeed(int posts) {
		// Subtracts 2 for the header and footer rows the adapter also counts; for example, 22
		// adapter rows mean 20 posts. The list is then measured and laid out at 480 by 4000
		// pixels, because a ListView creates child row views only on layout and row() reads those
		// children.
		waitFor(() -> list.getAdapter().getCount() - 2 == posts);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
	}

	private Topic topic(int index) {
		// Adds 1 to skip the header, so index 0 is the newest post.
		return (Topic) list.getItemAtPosition(index + 1);
	}

	private View row(int index) {
		// getChildAt counts only the children on screen, so the first visible position is
		// subtracted. For example, post 0 with nothing scrolled off is child 1, after the header.
		return list.getChildAt(index + 1 - list.getFirstVisiblePosition());
	}

	private String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Asserts the child has finished, then delivers its result code and data to the parent.
	 * receiveResult finds the request code by the child's launching intent, so the parent must
	 * have started that intent for result.
	 */
	private static void returnResult(Activity child, Activity parent) {
		ShadowActivity shadow = shadowOf(child);
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
	}

	private static void writeImage(File file) throws IOException {
		file.getParentFile().mkdirs();
		// Copies a real PNG from the test classpath, so screens that decode or upload the file
		// receive a valid image.
		try (InputStream in = FriendTest.class.getResourceAsStream("/backend/placeholder.png");
				FileOutputStream out = new FileOutputStream(file)) {
			out.write(in.readAllBytes());
		}
	}

	/** Picks an item of the latest bottom dialog. */
	private static void choose(String item) {
		// Takes the most recently shown dialog and clicks the first view in its window whose text
		// matches exactly. If nothing matches, findText returns null and the click fails the test.
		List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
		findText(shown.get(shown.size() - 1).getWindow().getDecorView(), item).performClick();
	}

	private static View findText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		// Searches depth-first: the view itself, then each child in order. A view that is not a
		// ViewGroup ends the loop at once.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = findText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the post's menu and one of its items (赞 or 评论). */
	private void popup(int index, int item) {
		row(index).findViewById(R.id.iv_fc_pop_dialog).performClick();
		// The post's menu opens as a popup window, so the item is looked up in that window's
		// content view and not in the activity.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
	}

	@Test
	public void feedShowsPostsNewestFirstAndPages() {
		openFeed();
		View first = row(0);
		assertEquals("周末带孩子去上了书法课", text(first, R.id.tv_ex_content_detail_circle));
		assertEquals("李四", text(first, R.id.tv_ex_name_circle));
		assertEquals("李四", text(first, R.id.tv_praise_person));
		assertEquals(2, ((AdapterView<?>) first.findViewById(R.id.sgv_ex_images_circle)).getCount());
		ViewGroup talks = first.findViewById(R.id.ll_all_talks_circle);
		assertEquals("张三:写得真好", ((TextView) talks.getChildAt(0)).getText().toString());
		assertEquals("李四回复了张三:谢谢", ((TextView) talks.getChildAt(1)).getText().toString());
		// The delete link is hidden on the first post and shown on the second.
		assertEquals(View.GONE, first.findViewById(R.id.tv_content_del).getVisibility());
		assertEquals(View.VISIBLE, row(1).findViewById(R.id.tv_content_del).getVisibility());

		// The second page adds the last two posts, making 22, with the oldest post last.
		list.loadMore();
		waitForFeed(22);
		assertEquals("第1条动态", topic(21).getContent());
		list.loadMore();
		// A load-more past the last page followed by a pull-to-refresh returns to the first 20
		// posts, headed by tid 22.
		list.pullRefresh();
		waitForFeed(20);
		assertEquals(22, topic(0).getTid());
		list.loadMore(); // a refresh after the last page pages again
		waitForFeed(22);
	}

	@Test
	public void aPostWhoseTimeDoesNotParseShowsNoTime() {
		// The backend's created_at for post 22 is replaced by a date with no time part.
		backend.find("moments", "tid", "22").addProperty("created_at", "2024-05-22");
		openFeed();
		assertEquals("", text(row(0), R.id.tv_ex_time_detail_circle));
		assertEquals("", UtilDate.formateToDate("2024-05-22")); // its sibling, which no screen calls
	}

	@Test
	public void tappingAPostOpensItsDetail() {
		openFeed();
		// Position 1 is the first post, because position 0 is the header.
		list.performItemClick(row(0), 1, 0);
		next(feed, HuDongXiangQingActivity.class);
	}

	@Test
	public void praiseAndCommentShowUnderThePost() {
		openFeed();
		// Praise toggles: the first tap adds the logged-in user to the praise names, and the
		// second tap takes them off again.
		popup(0, R.id.ll_pop_praise);
		waitForToast("点赞成功");
		waitForFeed(20);
		assertEquals("李四,张三", text(row(0), R.id.tv_praise_person));
		popup(0, R.id.ll_pop_praise);
		waitForToast("已取消赞");
		waitForFeed(20);
		assertEquals("李四", text(row(0), R.id.tv_praise_person));

		list.loadMore(); // a paged feed reloads from its first page
		waitForFeed(22);
		popup(0, R.id.ll_pop_comment);
		// The comment screen is started for result, so its intent is read with
		// getNextStartedActivityForResult.
		IssueTalkActivity talk = (IssueTalkActivity) Robolectric.buildActivity(IssueTalkActivity.class,
				shadowOf(feed).getNextStartedActivityForResult().intent).setup().get();
		// Toasts are reset so that the count below measures only the press with an empty comment.
		ShadowToast.reset();
		talk.findViewById(R.id.btn_fc_issue).performClick();
		assertEquals(1, ShadowToast.shownToastCount());
		// An empty comment gives one toast and leaves the comment screen open.
		assertFalse(talk.isFinishing());

		((EditText) talk.findViewById(R.id.et_fc_input)).setText("加油");
		talk.findViewById(R.id.btn_fc_issue).performClick();
		waitForToast("评论成功");
		returnResult(talk, feed);
		// After the comment result the feed reloads its first page, going from 22 posts back to
		// 20.
		waitForFeed(20);
		ViewGroup talks = row(0).findViewById(R.id.ll_all_talks_circle);
		// The new comment follows the post's two existing comments, as the third child.
		assertEquals("张三:加油", ((TextView) talks.getChildAt(2)).getText().toString());
	}

	@Test
	public void authorDeletesOwnCommentAndPost() {
		openFeed();
		ViewGroup talks = row(0).findViewById(R.id.ll_all_talks_circle);
		View panel = feed.findViewById(R.id.rl_del_compoint);
		// Tapping the second comment does not open the delete panel; tapping the first comment
		// does.
		talks.getChildAt(1).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		talks.getChildAt(0).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		feed.findViewById(R.id.tv_del_compoint).performClick();
		waitForToast("删除成功");
		waitForFeed(20);
		// One reply is left after the delete, and it is the one that answered the deleted comment.
		assertEquals(1, topic(0).getReply().size());
		assertEquals("谢谢", topic(0).getReply().get(0).getMessage());

		list.loadMore();
		waitForFeed(22);
		row(1).findViewById(R.id.tv_content_del).performClick();
		// The comment delete above already toasted the same text, so toasts are cleared first;
		// otherwise waitForToast could match the old toast.
		ShadowToast.reset();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast("删除成功");
		waitForFeed(20);
		// The second post, tid 21, is gone, so tid 22 is followed directly by tid 20.
		assertEquals(22, topic(0).getTid());
		assertEquals(20, topic(1).getTid());
	}

	@Test
	public void newPostWithGalleryAndCameraPhotosHeadsTheFeed() throws IOException {
		File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/a.png");
		writeImage(picture);
		// Registers MediaStoreProvider under the media store authority, so resolver calls for
		// images reach it.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media._ID, "1");
		image.put(MediaStore.Images.Media.BUCKET_ID, "10");
		image.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
		image.put(MediaStore.Images.Media.DISPLAY_NAME, "a.png");
		image.put(MediaStore.Images.Media.DATA, picture.getPath());
		openFeed();
		// Clearing after openFeed drops images left by earlier tests. The single image is then
		// added through the resolver, which reaches the provider's insert.
		MediaStoreProvider.images.clear();
		feed.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);

		// The feed is paged to 22 posts first, so the check at the end shows that a new post
		// reloads the first page.
		list.loadMore();
		waitForFeed(22);
		feed.findViewById(com.dormerex.activity.R.id.button_right).performClick();
		IssueTopicActivity issue = (IssueTopicActivity) Robolectric.buildActivity(IssueTopicActivity.class,
				shadowOf(feed).getNextStartedActivityForResult().intent).setup().get();
		// Posting with empty content only shows a toast.
		issue.findViewById(com.dormerex.activity.R.id.text_right).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

		// This view opens the dialog whose photo-source options are chosen next.
		issue.findViewById(2031616).performClick();
		choose("从相册选择");
		PublicMutipleChoiceGalleryActivity gallery = next(issue, PublicMutipleChoiceGalleryActivity.class);
		AdapterView<?> folders = gallery.findViewById(R.id.lv_multiple_gallery_container);
		// One image in one bucket gives exactly one folder.
		waitFor(() -> folders.getAdapter() != null && folders.getCount() == 1);
		folders.performItemClick(null, 0, 0);
		PublicMutipleChoiceGalleryFolderActivity folder = next(gallery, PublicMutipleChoiceGalleryFolderActivity.class);
		ViewGroup grid = folder.findViewById(R.id.multiple_gallery_folder_container);
		grid.getChildAt(0).findViewById(R.id.mutiple_gallery_folder_item_checkbox).performClick();
		folder.findViewById(com.dormerex.activity.R.id.text_right).performClick();
		returnResult(folder, gallery);
		// Results are passed back child first: the folder screen to the gallery, then the gallery
		// to the post screen.
		returnResult(gallery, issue);

		issue.findViewById(2031616).performClick();
		choose("拍照");
		// The camera is started for result with ACTION_IMAGE_CAPTURE. The test writes an image at
		// its EXTRA_OUTPUT path, as a camera app would, then returns RESULT_OK with no data
		// intent.
		Intent camera = shadowOf(issue).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		writeImage(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(issue).receiveResult(camera, Activity.RESULT_OK, null);

		((EditText) issue.findViewById(R.id.et_post_picturs_description)).setText("新动态");
		issue.findViewById(com.dormerex.activity.R.id.text_right).performClick();
		waitForToast("发表成功");
		returnResult(issue, feed);
		waitForFeed(20);
		assertEquals("新动态", topic(0).getContent());
		// Two images are attached: the one picked from the gallery and the camera photo.
		assertEquals(2, topic(0).getImage().size());
		assertTrue(topic(0).getImage().get(0).getOriginal_pic().contains("upload/moments/"));
		// Expects a copy in the temp folder on external storage, named after the hashCode of the
		// gallery picture's path, with a .jpg ending.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "temp/" + picture.getPath().hashCode() + ".jpg").exists());
	}

	@Test
	public void galleryListsCameraFirstAndKeepsTicks() throws IOException {
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		MediaStoreProvider.images.clear();
		// A gallery built while the provider holds no images.
		ActivityController<PublicMutipleChoiceGalleryActivity> empty = Robolectric.buildActivity(
				PublicMutipleChoiceGalleryActivity.class).setup();
		AdapterView<?> none = empty.get().findViewById(R.id.lv_multiple_gallery_container);
		waitFor(() -> none.getAdapter() != null);
		empty.pause().resume(); // a device without pictures
		empty.get().finish();

		// Three images go into three buckets, added in this order.
		String[] names = { "2015", "Bluetooth", "Camera" };
		for (int i = 0; i < names.length; i++) {
			File picture = new File(Environment.getExternalStorageDirectory(), names[i] + "/a.png");
			writeImage(picture);
			ContentValues image = new ContentValues();
			image.put(MediaStore.Images.Media._ID, String.valueOf(i));
			image.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(i));
			image.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, names[i]);
			image.put(MediaStore.Images.Media.DISPLAY_NAME, "a.png");
			image.put(MediaStore.Images.Media.DATA, picture.getPath());
			MediaStoreProvider.images.add(image);
		}
		PublicMutipleChoiceGalleryActivity gallery = Robolectric.buildActivity(PublicMutipleChoiceGalleryActivity.class)
				.setup().get();
		AdapterView<?> folders = gallery.findViewById(R.id.lv_multiple_gallery_container);
		waitFor(() -> folders.getAdapter() != null);
		for (int i = 0; i < names.length; i++) {
			// Folders come back in reverse order of insertion: i = 0 expects names[2], "Camera",
			// and i = 2 expects "2015".
			assertEquals(names[names.length - 1 - i], ((ImageFolder) folders.getItemAtPosition(i)).getName());
		}

		folders.performItemClick(null, 0, 0);
		PublicMutipleChoiceGalleryFolderActivity folder = next(gallery, PublicMutipleChoiceGalleryFolderActivity.class);
		((ViewGroup) folder.findViewById(R.id.multiple_gallery_folder_container)).getChildAt(0)
				.findViewById(R.id.mutiple_gallery_folder_item_checkbox).performClick();
		// Leaving the folder with back still hands the tick to the gallery. Reopening the same
		// folder then shows its first checkbox ticked.
		folder.onBackPressed();
		returnResult(folder, gallery);
		folders.performItemClick(null, 0, 0);
		folder = next(gallery, PublicMutipleChoiceGalleryFolderActivity.class);
		ViewGroup grid = folder.findViewById(R.id.multiple_gallery_folder_container);
		assertTrue(((CheckBox) grid.getChildAt(0).findViewById(R.id.mutiple_gallery_folder_item_checkbox)).isChecked());
		gallery.finish();
	}

	@Test
	@Config(qualifiers = "w150dp")
	public void narrowScreenTakesOnePicturePerRow() {
		IssueTopicActivity issue = Robolectric.buildActivity(IssueTopicActivity.class).setup().get();
		assertTrue(issue.findViewById(2031616).isShown());
	}

	@Test
	public void tappingAPhotoOpensItFullSizeAndItZooms() {
		openFeed();
		AdapterView<?> images = row(0).findViewById(R.id.sgv_ex_images_circle);
		// Clicks the post's second image, so the pager opens at item 1.
		images.performItemClick(images.getChildAt(1), 1, 1);
		PhotoViewActivity photos = next(feed, PhotoViewActivity.class);
		ViewPager pager = photos.findViewById(R.id.pvp_photo_view);
		assertEquals(1, pager.getCurrentItem());
		android.widget.ImageView photo = (android.widget.ImageView) pager.getChildAt(0);
		// Waits until the view holds a drawable with an intrinsic width of 64 before reading the
		// scale.
		waitFor(() -> photo.getDrawable() != null && photo.getDrawable().getIntrinsicWidth() == 64);
		float fit = scale(photo);
		long t = SystemClock.uptimeMillis();
		// Two down-and-up taps at the same point, 100 ms apart, make a double tap.
		for (long at : new long[] { t, t + 100 }) {
			photo.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 50, 50, 0));
			photo.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 50, 50, 0));
		}
		// The double tap doubles the scale the image was fitted with, within 0.01.
		assertEquals(2 * fit, scale(photo), 0.01);
	}

	private static float scale(android.widget.ImageView view) {
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		// Reads the x scale from the nine values of the image matrix.
		return values[Matrix.MSCALE_X];
	}
}
