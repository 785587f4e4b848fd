package com.mirilio.sapmm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.util.Objects;

/**
 * Edits the name, mobile number, email and photo kept in the USER_Data preferences, which the
 * drawer header of MainActivity shows. The photo is stored as Base64 text of a JPEG.
 */
public class Profile extends AppCompatActivity {

    private EditText name, mobile, email;

    private ImageView userImage;

    private Button chooseButton, saveButton;

    /**
     * Request code for the image chooser; onActivityResult accepts a result only when it carries
     * this same value.
     */
    int Image_Request_Code = 7;

    /**
     * Base64 text of the newly picked photo; null until one is picked, so saving keeps the old
     * photo.
     */
    private String image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        setTitle("PROFILE");
        //backarrow
        try {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored) {
        }

        name = findViewById(R.id.et_profile_name);
        mobile = findViewById(R.id.et_profile_mobile);
        email = findViewById(R.id.et_profile_email);
        userImage = findViewById(R.id.iv_profile_userImage);
        chooseButton = findViewById(R.id.btn_profile_chooseImage);
        saveButton = findViewById(R.id.btn_profile_save);

        loaddata();

        chooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //pick an image
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Please Select Image"), Image_Request_Code);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savedata();
                finish();
            }
        });
    }

    private void loaddata() {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("USER_Data", Context.MODE_PRIVATE);
        name.setText(sharedPreferences.getString("name", ""));
        mobile.setText(sharedPreferences.getString("mobile", ""));
        email.setText(sharedPreferences.getString("email", ""));
        try {
            String savedImage = sharedPreferences.getString("image", null);
            if (savedImage != null) {
                byte[] logo = Base64.decode(savedImage, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(logo, 0, logo.length);
                if (bitmap != null) {
                    userImage.setImageBitmap(bitmap);
                }
            }
        } catch (Exception e) {
            Log.e("LOCAL_IMAGE!!!", String.valueOf(e.getMessage()));
        }
    }

    private void savedata() {
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("USER_Data", Context.MODE_PRIVATE).edit();
        editor.putString("name", name.getText().toString().trim());
        editor.putString("mobile", mobile.getText().toString().trim());
        editor.putString("email", email.getText().toString().trim());
        if (image != null) {
            editor.putString("image", image);
        }
        editor.apply();
        Toast.makeText(this, "Profile Saved", Toast.LENGTH_SHORT).show();
    }

    /**
     * Scales the photo down so its longer side is at most 300 px, then returns the Base64 text of
     * it as a JPEG. For example, a 3000 x 2000 photo is stored as 300 x 200.
     */
    private String encodeimage(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longer = Math.max(width, height);
        if (longer > 300) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, width * 300 / longer),
                    Math.max(1, height * 300 / longer), true);
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
        return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, another request code or a missing Uri keeps the current photo.
        if (requestCode == Image_Request_Code && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri filePathUri = data.getData();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePathUri);
                //puting image to view
                userImage.setImageBitmap(bitmap);
                image = encodeimage(bitmap);
            } catch (Exception e) {
                Toast.makeText(this, "Image could not be loaded", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only the toolbar up arrow is handled; it closes the screen without saving.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
