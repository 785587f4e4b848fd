/*
 * Reads a text file from the app's assets line by line into a list of strings, with line
 * terminators removed. An IOException, such as a missing asset, is printed, and the lines read so
 * far are returned, so a missing file gives an empty list.
 */
package com.mirilio.sapmm.Recycleview;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Contentview_model {
    private Context mContext;
    public Contentview_model(Context context) {
        mContext = context;
    }

   public List<String> readLine(String filename){
       List<String> list = new ArrayList<>();
       AssetManager am = mContext.getAssets();
       // Both streams are closed by try-with-resources. Bytes are decoded with the platform
       // default charset.
       try (InputStream is = am.open(filename);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
           String mLine;
           while ((mLine = reader.readLine()) != null) {
               // process line
               list.add(mLine);
           }
       } catch (IOException e) {
           e.printStackTrace();
       }
       return list;
   }
}
