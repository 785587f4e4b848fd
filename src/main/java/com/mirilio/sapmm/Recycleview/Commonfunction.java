/*
 * Helps screens decide whether the device is online, with an active VPN counted as offline, and
 * manages a Downloadeddata folder inside the app's internal files directory. The downloadfiles
 * task fetches a named file from a base URL kept in SharedPreferences and stores it there only
 * when no copy exists. isfileexist, getfile, filedata and filedatafortutorial then locate or read
 * that copy. The deletefiles task empties the folder, so the next download fetches again. The file
 * helpers and both tasks are static and work from the Context they are given.
 */
package com.mirilio.sapmm.Recycleview;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.net.URL;
import java.net.URLConnection;

/**
 * The unqualified CONNECTIVITY_SERVICE and MODE_PRIVATE constants resolve through this
 * AppCompatActivity superclass. The network and file methods use the Context passed to them, not
 * this activity.
 */
public class Commonfunction extends AppCompatActivity {

    //this function to check for internet connection; as on every screen, a VPN counts as offline
    public boolean checkNetworkConnection(Context context) {
        // Returns true only when an active network is connected or connecting and no VPN is found.
        // Every false result also shows a long toast, so this needs a thread with a Looper, such
        // as the main thread.
        ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
        boolean isAvailable = false;
        if (networkInfo != null) { // Make sure there is a network connection
            try {
                if (networkInfo.isConnectedOrConnecting()) {
                    // if connected with internet
                    ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
                    boolean isVpn = false;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        // From M on, only the active network is checked. If no capabilities come
                        // back, the NullPointerException from hasTransport lands in the catch and
                        // the device counts as offline.
                        isVpn = connMgr.getNetworkCapabilities(connMgr.getActiveNetwork()).hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                    } else {
                        // Below LOLLIPOP the array stays empty, so no network counts as a VPN.
                        // From LOLLIPOP up to M every known network is scanned, not just the
                        // active one.
                        Network[] netArray = new Network[0];
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            netArray = connMgr.getAllNetworks();
                        }
                        NetworkCapabilities netCap = null;
                        for (Network net : netArray) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                netCap = connMgr.getNetworkCapabilities(net);
                            // Once a VPN has been seen, later networks cannot clear the flag.
                            if (isVpn == false && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                isVpn = netCap.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                        }
                    }
                    if (!isVpn)
                        isAvailable = true;
                }
            } catch (Exception e) {
                // Any exception during the checks counts as offline and so also leads to the
                // toast.
                isAvailable = false;
            }
        }
        if (!isAvailable)
            Toast.makeText(context, "No Internet Connection...", Toast.LENGTH_LONG).show();
        return isAvailable;
    }

    //this function to check run time connection; as on every screen, a VPN counts as offline
    public boolean isOnline(Context context) {
        // Unlike checkNetworkConnection, this shows no toast and checks only the active network,
        // and only from M on. A failed capability lookup counts as online. On API 22 with a VPN
        // up, checkNetworkConnection finds the VPN in its scan and returns false, while this
        // returns true.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        return false;
                    }
                }
            } catch (Exception ex) {
                // Do nothing
            }
            // Reached when the VPN check passes, below M where no check is made, and after any
            // exception in that check.
            return true;
        }
        return false;
    }

    public static File getexternalpath() {

        try {
            // Below R (API 30) this is the shared storage root; from R on it is the public
            // Downloads directory.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                return Environment.getExternalStorageDirectory();  //set directory here
            } else {
                // The string concatenation yields the directory's path, which is rebuilt into a
                // File for the same path.
                return new File("" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
            }
        } catch (Exception e) {
            // null comes back only when one of these calls throws.
            return null;
        }
    }

    // this function to check for file exist or not
    public static boolean isfileexist(Context context, String filename) {
        boolean fileExists = false;
        try {
            // Asking whether a file exists creates the folder as a side effect when it is absent.
            File destinationdirectory = new File(context.getFilesDir(), "Downloadeddata");
            if (!destinationdirectory.exists()) {
                destinationdirectory.mkdirs();
            }

            File destinationpath = new File(destinationdirectory, filename);
            fileExists = destinationpath.exists();
        } catch (Exception e) {
            // Any exception before the check gives false.
            return fileExists;
        }
        return fileExists;
    }

    // this function return File obj
    public static File getfile(Context context, String filename) {
        // Stays null only if an exception occurs before the path is built.
        File destinationpath = null;
        try {

            File destinationdirectorzy = new File(context.getFilesDir(), "Downloadeddata");
            if (!destinationdirectorzy.exists()) {
                destinationdirectorzy.mkdirs();
            }

            // The returned File names where downloadfiles stores this name. It may not exist yet,
            // so callers check exists() or use isfileexist.
            destinationpath = new File(destinationdirectorzy, filename);

        } catch (Exception e) {
            return destinationpath;
        }
        return destinationpath;
    }

    public static String filedata(Context context, String filename) {
        String content = "";
        try {
            // Unlike isfileexist and getfile, reading does not create the folder; a missing folder
            // or file gives an empty result.
            File destinationdirectorzy = new File(context.getFilesDir(), "Downloadeddata");
            File destinationpath = new File(destinationdirectorzy, filename);
            if (destinationpath.exists()) {
                FileReader fileReader = new FileReader(destinationpath);
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                String line;

                StringBuilder stringBuilder = new StringBuilder();
                // readLine drops line terminators and nothing puts them back, so lines "a" and "b"
                // come out as "ab".
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                bufferedReader.close();
                String filedata = stringBuilder.toString();
                content = filedata;
            }

        } catch (Exception e) {
            return content;
        }
        return content;
    }


    /**
     * Each line gets an empty HTML paragraph in front of it, so lines "a" and "b" give
     * "<p>&nbsp;</p>a<p>&nbsp;</p>b". Returns "" when the file is missing or reading fails.
     */
    public static String filedatafortutorial(Context context, String filename) {
        String content = "";
        try {
            File destinationdirectorzy = new File(context.getFilesDir(), "Downloadeddata");
            File destinationpath = new File(destinationdirectorzy, filename);
            if (destinationpath.exists()) {
                FileReader fileReader = new FileReader(destinationpath);
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                String line;
                StringBuilder stringBuilder = new StringBuilder();
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append("<p>&nbsp;</p>");
                    stringBuilder.append(line);
                }
                bufferedReader.close();
                String filedata = stringBuilder.toString();
                content = filedata;
            }

        } catch (Exception e) {
            return content;
        }
        return content;
    }


    /**
     * Empties the Downloadeddata folder off the main thread and, when that ends with ok, shows a
     * toast asking to reopen the app.
     */
    public static class deletefiles extends AsyncTask<String, String, String> {

        Context context;

        public deletefiles(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                final File filedirectory = new File(context.getFilesDir(), "Downloadeddata");
                if (filedirectory.exists()) {
                    if (filedirectory.isDirectory()) {
                        // list() returns null on an I/O error, which is treated as an empty folder
                        // and still ends with ok.
                        String[] children = filedirectory.list();
                        if (children == null) {
                            children = new String[0];
                        }
                        for (String child : children) {
                            try {
                                // Only direct children are removed. File.delete signals failure by
                                // returning false, and that result is not looked at here. So a
                                // file that stays, or a subfolder that still holds files, still
                                // leads to ok.
                                new File(filedirectory, child).delete();
                            } catch (Exception e) {
                                // An exception stops the loop with its message, leaving later
                                // children in place; onPostExecute shows no toast for it.
                                return e.getMessage();
                            }
                        }
                    }

                }

                return "ok";
            } catch (final Exception ex) {
                // null also means no toast.
                return null;
            }

        }

        @Override
        protected void onPostExecute(String data) {
            try {
                // onPostExecute runs on the main thread, so the toast can be shown here.
                if (data != null && data.equals("ok")) {
                    Toast.makeText(context, "Cache has been Cleared, Kindly reopen App", Toast.LENGTH_LONG).show();
                }
            } catch (final Exception ex) {
            }
        }

    }


    /**
     * Downloads one file into Downloadeddata off the main thread unless it is already there.
     * doInBackground returns ok on success or when the file existed, and null on failure.
     */
    public static class downloadfiles extends AsyncTask<String, String, String> {

        /**
         * The same name is appended to the base URL and used as the local file name, so it must be
         * valid as both.
         */
        String file = "";
        Context context;

        public downloadfiles(String filename, Context context) {
            this.file = filename;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String content = null;
            File destinationpath = null;
            BufferedInputStream input = null;
            FileOutputStream output = null;
            try {
                SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("API_Data", MODE_PRIVATE);
                // With no stored baseurl this is null, and the URL below becomes "null" followed
                // by the name, which has no protocol. The resulting MalformedURLException leaves
                // the result null.
                String apiinendpoint = preferences.getString("baseurl", null);
                File destinationdirectorzy = new File(context.getFilesDir(), "Downloadeddata");
                if (!destinationdirectorzy.exists()) {
                    destinationdirectorzy.mkdirs();
                }
                destinationpath = new File(destinationdirectorzy, file);
                // An existing copy is never refreshed by this task; deletefiles must empty the
                // folder first.
                if (!destinationpath.exists()) {
                    // The base is used as a plain prefix with no separator added: base "B/" and
                    // name "x.json" give "B/x.json".
                    URL urlfile = new URL(apiinendpoint + file);
                    URLConnection urlConnection = urlfile.openConnection();
                    urlConnection.connect();
                    Log.e("downloaded_file!!!", apiinendpoint + file);

                    input = new BufferedInputStream(urlfile.openStream());
                    output = new FileOutputStream(destinationpath);

                    // Copies in blocks of up to 1024 bytes. count is how many bytes the last read
                    // filled, so only those are written.
                    byte[] data = new byte[1024];
                    int count;
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    // flushing output
                    output.flush();
                    // closing streams
                    output.close();
                    input.close();
                }
                // Only reached when the copy finished or the file already existed.
                content = "ok";
            } catch (final Exception ex) {
                // A failed copy closes both streams and deletes the part already written, so a
                // later call downloads the file again instead of keeping it half written.
                try {
                    if (input != null) input.close();
                } catch (Exception ignored) {
                }
                if (output != null) {
                    try {
                        output.close();
                    } catch (Exception ignored) {
                    }
                    // Deletion is tied to output having been opened, since only then can a partly
                    // written file exist at this path.
                    destinationpath.delete();
                }
            }
            return content;
        }

        /**
         * The result is not used here, so nothing is shown on success or failure.
         */
        @Override
        protected void onPostExecute(String data) {
        }

    }
}
