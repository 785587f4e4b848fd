/*
 * Collects an SAP issue report and stores it in Firebase: a description, a mobile number, an email
 * and a picked image. The text fields go to a Realtime Database node under Database_Path, and the
 * image goes to Cloud Storage under Storage_Path, both under the same key. onCreate binds the
 * views and the banner, starts the interstitial load, sets up the Firebase references and the
 * progress dialog, then wires the two buttons. The choose button launches an image picker whose
 * result lands in onActivityResult, which stores FilePathUri and shows a preview. The upload
 * button shows a loaded interstitial and then calls UploadImageFileToFirebaseStorage, which needs
 * FilePathUri set and all three fields filled; a successful upload resets the form.
 */
package com.mirilio.sapmm;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mirilio.sapmm.Recycleview.Model_class;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.IOException;
import java.util.Objects;

public class Submitissue extends AppCompatActivity  {

    /**
     * Root database node; each report becomes a child of it, keyed by the email's local part plus
     * a push key.
     */
    public static final String Database_Path = "1 Problem" ;

    private Button ChooseButton, UploadButton;

    private EditText email , number , description;

    private ImageView SelectImage;

    private DatabaseReference databaseReference;

    /**
     * Folder prefix in Cloud Storage, joined directly to the same key used for the database child,
     * so the image object name matches the record name.
     */
    String Storage_Path = "1.SAP_MM_Problem/";

    /**
     * Set by onActivityResult and cleared after a successful upload; while it is null the upload
     * button only asks the user to choose a snapshot.
     */
    Uri FilePathUri;
    /**
     * Passed to the picker and checked in onActivityResult, so only results of this request are
     * handled there.
     */
    int Image_Request_Code = 7;

    ProgressDialog progressDialog ;

    private FirebaseDatabase database;

    private StorageReference storageReference;
    private FrameLayout adContainerView;
    private AdView adView;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trails);
        setTitle("SAP ISSUE QUERY");
        //admob
        MobileAds.initialize(this);
        // set up views and banner
        uploadUI();
        //backarrow
        try
        {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        }
        catch (Exception ignored) { }

        // Started early so an ad may be ready by the time upload is pressed; until a load succeeds
        // interstitialAd stays null and showInterstitial does nothing.
        loadAfullad();


        // Assign FirebaseStorage instance to storageReference.
        storageReference = FirebaseStorage.getInstance().getReference();

        // Assign FirebaseDatabase instance with root database name.
        database = FirebaseDatabase.getInstance();

        // Reference to the node holding the submitted problems.
        databaseReference = database.getReference(Database_Path);

        //adding progress
        progressbar();
        ChooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                  //pick an image to upload
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // The picked image comes back to onActivityResult with Image_Request_Code.
                startActivityForResult(Intent.createChooser(intent,"Please Select Image"), Image_Request_Code);
            }
        });

        UploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Showing the ad does not block, so the upload below starts at once and does not
                // wait for the ad to be closed.
                showInterstitial();

                try {
                    //upload here
                    UploadImageFileToFirebaseStorage();
                }
                catch (Exception e){

                }

            }
        });

    }

    /**
     * Loads an interstitial asynchronously into interstitialAd, which is set to null on failure.
     * On success it attaches a dismissal callback that calls this method again, so each shown and
     * closed ad is followed by loading a fresh one.
     */
    private void loadAfullad() {
        //loading ad
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.admob_fullpage2), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        interstitialAd = null;

                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        super.onAdLoaded(ad);
                        interstitialAd = ad;

                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                loadAfullad();

                            }

                        });
                    }
                });

    }


    private void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show(Submitissue.this);
        }

    }


    //adding progress bar
    private void progressbar() {
        // Built once in onCreate and reused for every upload. It is not cancelable, so it stays up
        // until the success or failure listener dismisses it, and the progress listener replaces
        // its message with a percentage.
        progressDialog = new ProgressDialog(this,ProgressDialog.THEME_HOLO_DARK);
        progressDialog.setTitle("PROBLEM UPDATING");
        progressDialog.setMessage("please wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

    }

    /**
     * Must run after setContentView because it looks up views in the inflated layout. It also
     * creates the banner AdView and adds it to ad_view_container before loadBanner requests an ad.
     */
    private void uploadUI() {
        ChooseButton = findViewById(R.id. ButtonChooseImage);
        UploadButton = findViewById(R.id.ButtonUploadImage);
        // The emailid field is bound to email, and its text is read as the email address.
        email = findViewById(R.id.emailid);
        number = findViewById(R.id.whatsapp);
        description = findViewById(R.id.description);
        SelectImage = findViewById(R.id.ShowImageView);


        //adding admob banner
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner3));
        adContainerView.addView(adView);
        loadBanner();

    }

    /**
     * Any exception here is swallowed, so a banner that can't be set up never stops the form from
     * working.
     */
    private void loadBanner() {

        try {// Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

            AdSize adSize = getAdSize();
            // Set the adaptive ad size to the ad view.
            adView.setAdSize(adSize);

            // Start loading the ad in the background.
            adView.loadAd(adRequest);

        } catch (Exception ignored) {

        }

    }

    /**
     * The adaptive banner call expects the width in dp, so screen pixels are divided by density.
     * For example, 1080 px at density 2.75 gives 392.7, which is truncated to 392. Returns null if
     * any step throws.
     */
    private AdSize getAdSize() {
        try {

            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;
            int adWidth = (int) (widthPixels / density);
            // Get adaptive ad size and return for setting on the ad view.
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        } catch (Exception e) {
            return null;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick fails this check and leaves the previous FilePathUri and preview in
        // place.
        if (requestCode == Image_Request_Code && resultCode == RESULT_OK && data != null && data.getData() != null )
        {
              // Stored before decoding, so if getBitmap throws, the URI stays selected and can
              // still be uploaded even though no preview is shown.
              FilePathUri = data.getData();
            try
            {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), FilePathUri);
                //puting image to view
                SelectImage.setImageBitmap(bitmap);
                // Only a hint to the user; no size check is made before putFile.
                Toast.makeText(this, "Please Ensure Image size less than 3MB", Toast.LENGTH_LONG).show();
                //change text after selection
                ChooseButton.setText("CHANGE SNAPSHOT");

            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

        }
    }

    // Creating Method to get the selected image file Extension from File Path URI.
    public String GetFileExtension(Uri uri) {

        // Maps the MIME type that the content resolver reports for the URI to an extension, for
        // example image/jpeg to jpg.
        ContentResolver contentResolver = getContentResolver();

        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();

        // Returning the file Extension.
        return mimeTypeMap.getExtensionFromMimeType(contentResolver.getType(uri));

    }

    // Creating UploadImageFileToFirebaseStorage method to upload image on storage.
    public void UploadImageFileToFirebaseStorage() {
        // The checks run in order: an image must be picked, then no field may be empty, then the
        // email must contain '@'. Only after all three pass are the record written and the file
        // uploaded. Any exception thrown along the way is shown as a short toast.
        try
        {
            if (FilePathUri != null)
            {
                String description_user = description.getText().toString();
                String email_user = email.getText().toString();
                String number_user = number.getText().toString();

                // matches("") is true only for an empty string, so a field holding only spaces
                // counts as filled.
                if (description_user.matches("") ||
                        email_user.matches("") ||
                        number_user.matches(""))
                {
                    // Only one message is shown per press, checking description, then number, then
                    // email; with all three empty, only the description error appears.
                    if (description_user.matches(""))
                    {
                        Toast.makeText(this, "Please Enter problem Description", Toast.LENGTH_LONG).show();
                        description.setError("Here Your Description " );
                    }else if (number_user.matches("")){
                        Toast.makeText(this, "Please Enter mobile Number", Toast.LENGTH_LONG).show();
                        number.setError("Here Your Number " );
                    }
                    else
                    {
                        Toast.makeText(this, "Please Enter your Email Id", Toast.LENGTH_LONG).show();
                        email.setError("Here Your email id" );
                    }
                }else
                    {
                    // all fields are filled, check the email
                    if (!email_user.contains("@"))
                    {
                        // Only the presence of '@' is tested, so for example "a@" passes.
                        Toast.makeText(this, "Please Enter Correct Email id", Toast.LENGTH_LONG).show();
                        email.setError("Enter Correct Email id" );

                    }else {

                        String my_id, push_key;
                        // characters not allowed in database keys are replaced
                        my_id = email_user.substring(0, email_user.indexOf('@')).replaceAll("[.#$\\[\\]]", "_");
                        // push() yields a new unique key, so repeated reports from the same email
                        // land in separate children instead of replacing each other.
                        push_key = databaseReference.push().getKey();

                        // The setters are filled as written: description into fullname, email into
                        // itemimage and number into description. Code that reads these records
                        // must use the same mapping.
                        Model_class model_class = new Model_class();
                        model_class.setFullname(description_user);
                        model_class.setItemimage(email_user);
                        model_class.setDescription(number_user);

                        //show only when clicked
                        progressDialog.show();

                        // Written before the upload starts and not awaited, so the record exists
                        // even if the image upload later fails; the listeners below cover only the
                        // file upload.
                        databaseReference.child(my_id +"_"+push_key).setValue(model_class);

                        // Uses the same my_id_pushKey name as the database child, which links the
                        // image to its record; no file extension is appended.
                        StorageReference imageReference = storageReference.child(Storage_Path + my_id + "_" + push_key );

                        // Adding addOnSuccessListener to second StorageReference.
                        imageReference.putFile(FilePathUri)
                                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {

                                    @Override
                                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                                        // Clearing the input fields.
                                        description.setText("");
                                        email.setText("");
                                        number.setText("");

                                        //Dismiss progress.
                                        progressDialog.dismiss();
                                        //changing back to original
                                        SelectImage.setImageResource(R.drawable.signup_logo);
                                        // Clearing the URI means the next press asks for a new
                                        // snapshot instead of sending this one again.
                                        FilePathUri = null;
                                        ChooseButton.setText("CHOOSE SNAPSHOT");

                                        Toast.makeText(getApplicationContext(), "Report Submitted Successfully,Shortly we will provide solution through Email ", Toast.LENGTH_LONG).show();

                                    }

                                })
                                // If something goes wrong .
                                .addOnFailureListener(new OnFailureListener() {
                                    // Fields and the selected image are kept, so the user can
                                    // press upload again; that retry gets a new push key and
                                    // writes another database child.
                                    @Override
                                    public void onFailure(Exception exception) {

                                        // Hiding the progressDialog.
                                        progressDialog.dismiss();
                                        //showing error message
                                        Toast.makeText(Submitissue.this, "Server Error, Please try Again!!!",Toast.LENGTH_LONG).show();

                                    }
                                })

                                // On progress change upload time.
                                .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {

                                    @Override
                                    public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {



                                        // Computed in double and then truncated; for example,
                                        // 1,500,000 of 2,000,000 bytes shows "Uploaded 75%...".
                                        progressDialog.setMessage("Uploaded "+ (int)( ((double)100 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount()) + "%...");

                                    }
                                });
                    }

                }



            }
            else {

                Toast.makeText(Submitissue.this, "Please Choose Snapshot", Toast.LENGTH_LONG).show();

            }

        }
        catch (Exception error)
            {//error
             // The "" prefix turns a null message into the text "null" rather than passing null to
             // makeText.
             Toast.makeText(Submitissue.this, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
            }

    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        finish();

    }

    //press back home arrow
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        // The up arrow enabled in onCreate closes this form and returns to whichever screen opened
        // it.
        if (itemId == android.R.id.home) {

            finish();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }




}
