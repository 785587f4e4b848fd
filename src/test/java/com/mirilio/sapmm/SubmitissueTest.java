/*
 * Exercises the issue-report form. The tests cover a snapshot picked through the system chooser,
 * the order in which blank or bad fields are refused, a successful submit that copies the image
 * and stores a database record, and a failed copy. setUp gives each test a fresh Submitissue
 * activity, and the picked image is a tiny PNG served from a registered content URI. Where copies
 * land depends on the firebase.storage.dir property; each test sets it and tearDown clears it.
 */
package com.mirilio.sapmm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mirilio.sapmm.Recycleview.Model_class;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class SubmitissueTest {
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Content URI the chooser is answered with; setUp registers the PNG bytes behind it.
     */
    private final Uri snapshot = Uri.parse("content://com.mirilio.sapmm.test/snapshot.png");
    private byte[] png;
    private Submitissue activity;

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes a blank 3 by 2 RGB image. Its bytes are later compared with the stored copy.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", out);
        png = out.toByteArray();
        // Each read of the URI gets a new stream over the same bytes, so the image can be opened
        // more than once.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(snapshot, () -> new ByteArrayInputStream(png));
        // setup runs the activity through create, start and resume, so its views and click
        // listeners are ready in every test.
        activity = Robolectric.buildActivity(Submitissue.class,
                new Intent(RuntimeEnvironment.getApplication(), Submitissue.class)).setup().get();
    }

    @After
    public void tearDown() {
        // Cleared so the storage location chosen by one test does not reach the next.
        System.clearProperty("firebase.storage.dir");
    }

    @Test
    public void submitStoresRecordAndCopiesSnapshot() throws Exception {
        // Copies go under the temporary folder, where the test can list them afterwards.
        System.setProperty("firebase.storage.dir", tmp.getRoot().getPath());
        Bitmap chosen = chooseSnapshot();
        fill("SAP screen freezes", "9876543210", "sub.mit@example.com");
        click(R.id.ButtonUploadImage);
        // The upload shows a progress dialog at once, before the asynchronous copy finishes.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        Ui.waitUntil(() -> "Report Submitted Successfully,Shortly we will provide solution through Email "
                .equals(ShadowToast.getTextOfLatestToast()));
        // By the time the success toast appears the dialog is dismissed, and its last message
        // shows the full percentage.
        assertFalse(progress.isShowing());
        assertEquals("Uploaded 100%...", shadowOf(progress).getMessage().toString());

        // The snapshot is expected in the 1.SAP_MM_Problem folder under the storage directory, as
        // exactly one file.
        File[] copies = new File(tmp.getRoot(), "1.SAP_MM_Problem").listFiles();
        assertEquals(1, copies.length);
        String name = copies[0].getName();
        // The expected name is the email's local part with its dot turned into an underscore, then
        // an underscore and 20 word or hyphen characters: "sub_mit_" plus a 20-character key. The
        // same name is the record's key below.
        assertTrue(name, name.matches("sub_mit_[-\\w]{20}"));
        // Byte-for-byte equality shows the picked file is stored unchanged rather than as the
        // decoded preview bitmap.
        assertArrayEquals(png, java.nio.file.Files.readAllBytes(copies[0].toPath()));

        // The record is stored under Database_Path at the same name as the copied file.
        Model_class record = readRecord(Submitissue.Database_Path + "/" + name);
        // The fields map crosswise: the description is read from fullname, the email from
        // itemimage and the number from description.
        assertEquals("SAP screen freezes", record.getFullname());
        assertEquals("sub.mit@example.com", record.getItemimage());
        assertEquals("9876543210", record.getDescription());

        // The joined string is empty only when all three inputs were cleared.
        assertEquals("", text(R.id.description) + text(R.id.whatsapp) + text(R.id.emailid));
        assertEquals("CHOOSE SNAPSHOT", text(R.id.ButtonChooseImage));
        // After success the preview holds a different bitmap from the chosen one, and the button
        // label is back to its initial text.
        assertNotSame(chosen, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ShowImageView)).getDrawable()).getBitmap());
    }

    @Test
    public void uploadRefusesMissingSnapshotThenEachMissingFieldInOrderThenBadEmail() throws Exception {
        // A complete form is still refused while no snapshot is chosen, so the snapshot is checked
        // first.
        fill("x", "1", "a@b.c");
        click(R.id.ButtonUploadImage);
        assertEquals("Please Choose Snapshot", ShadowToast.getTextOfLatestToast());

        chooseSnapshot();
        fill("", "", "");
        click(R.id.ButtonUploadImage);
        assertEquals("Please Enter problem Description", ShadowToast.getTextOfLatestToast());
        // Only the first failing field gets an error; the later fields stay clear.
        assertEquals("Here Your Description ", error(R.id.description));
        assertNull(error(R.id.whatsapp));
        assertNull(error(R.id.emailid));

        fill("x", "", "");
        click(R.id.ButtonUploadImage);
        assertEquals("Please Enter mobile Number", ShadowToast.getTextOfLatestToast());
        assertEquals("Here Your Number ", error(R.id.whatsapp));
        assertNull(error(R.id.emailid));

        fill("x", "1", "");
        click(R.id.ButtonUploadImage);
        assertEquals("Please Enter your Email Id", ShadowToast.getTextOfLatestToast());
        assertEquals("Here Your email id", error(R.id.emailid));

        // This value has no "@" and passes the emptiness check but is refused by the format check.
        fill("x", "1", "nobody.example.com");
        click(R.id.ButtonUploadImage);
        assertEquals("Please Enter Correct Email id", ShadowToast.getTextOfLatestToast());
        assertEquals("Enter Correct Email id", error(R.id.emailid));
        // Refused forms never start an upload, so no progress dialog was ever shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedCopySaysServerErrorAndKeepsForm() throws Exception {
        // A plain file given as the storage directory means no folder can be created under it, so
        // the copy fails.
        System.setProperty("firebase.storage.dir", tmp.newFile().getPath());
        chooseSnapshot();
        fill("broken", "2", "fail@example.com");
        click(R.id.ButtonUploadImage);
        Ui.waitUntil(() -> "Server Error, Please try Again!!!".equals(ShadowToast.getTextOfLatestToast()));
        // The failure also dismisses the dialog, and the form keeps its text and its chosen
        // snapshot.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("broken", text(R.id.description));
        assertEquals("CHANGE SNAPSHOT", text(R.id.ButtonChooseImage));
    }

    /** Answers the image chooser with the test's snapshot; returns the preview's bitmap. */
    private Bitmap chooseSnapshot() {
        click(R.id.ButtonChooseImage);
        // The click starts a chooser whose EXTRA_INTENT holds the actual pick request.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Answers with the chooser intent that was started, so the result is routed back to the
        // activity with the snapshot URI as its data.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(snapshot));
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ShowImageView)).getDrawable()).getBitmap();
        // Robolectric's MediaStore.Images.Media.getBitmap names the bitmap after the uri it was given.
        assertEquals("Bitmap for " + snapshot, shadowOf(shown).getDescription());
        // Choosing a snapshot changes the button label from choose to change.
        assertEquals("CHANGE SNAPSHOT", text(R.id.ButtonChooseImage));
        return shown;
    }

    private Model_class readRecord(String path) throws InterruptedException {
        // A one-element array lets the anonymous listener store the value, since captured locals
        // must be effectively final.
        Model_class[] record = new Model_class[1];
        // getValue yields null while the node is missing, so the method returns only once a real
        // record has been delivered.
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                record[0] = dataSnapshot.getValue(Model_class.class);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        Ui.waitUntil(() -> record[0] != null);
        return record[0];
    }

    private void fill(String description, String number, String email) {
        ((EditText) activity.findViewById(R.id.description)).setText(description);
        ((EditText) activity.findViewById(R.id.whatsapp)).setText(number);
        ((EditText) activity.findViewById(R.id.emailid)).setText(email);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String error(int id) {
        // getError is null when no error is set. That null is passed through so tests can use
        // assertNull.
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }
}
