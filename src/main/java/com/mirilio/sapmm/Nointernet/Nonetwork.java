package com.mirilio.sapmm.Nointernet;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mirilio.sapmm.MainActivity;
import com.mirilio.sapmm.R;

/**
 * Screen shown when there is no usable connection. It leaves only once checkConnection finds the
 * device online and opens MainActivity.
 */
public class Nonetwork extends AppCompatActivity {
    Button netbutton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nonetwork);
        // Set the layout of Window
        netbutton=findViewById(R.id.netbutton);//Linking Button widget via id

        netbutton.setOnClickListener(new View.OnClickListener() { //perform on Click Task
            @Override
            public void onClick(View v) {
                checkConnection();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Back re-runs the connection check instead of closing, so this screen cannot be left
        // while offline.
        checkConnection();
    }

    protected boolean isOnline() { //To check the connectivity of phone
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(this.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            try {
                // On API 23 and up, an active network that uses a VPN transport counts as offline.
                // Any exception here, including from null capabilities, falls through to true.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    NetworkCapabilities networkCapabilities=cm.getNetworkCapabilities(cm.getActiveNetwork());
                    return  !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                }
            }catch (Exception ignored){

            }
            return true;
        }
        return false;
    }

    public void checkConnection(){ //perform checking again network availability when button clicked
        if(isOnline()){ // checking
            Intent intent = new Intent(this, MainActivity.class);//Proper Connection found so returning back to main activity
            startActivity(intent);
            // Finishing keeps this screen out of the back stack once MainActivity is open.
            finish();
        }
        else{ Toast.makeText(this, "Network still not ON", Toast.LENGTH_SHORT).show();}//Again connection not available, notify user.
    }
}
