/*
 * Builds a Thai copy of the strings.xml asset. It reads the asset into one string, extracts
 * name/value pairs with a character scanner, and sends the values to
 * GoogleTranslateUtil.translate2Th in batches of up to 50. It then swaps each value for its
 * translation in the text and writes the result to a file. Control runs start, then getTransTh
 * repeatedly from its own success callback, then setData, then save. These steps share the fields
 * old, listZhCNAll, listThAll and start. Translations are matched to sources by list index, so the
 * batches must be translated and returned in order.
 */
package com.qf.mika.util;

import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.eb.baselibrary.util.AppManager;
import com.eb.baselibrary.util.GoogleTranslateUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TranslateUtil {
    /**
     * The source values are held in HashMap key order, and index i here must line up with index i
     * in listThAll.
     */
    List<String> listZhCNAll=new ArrayList<>();
    List<String> listThAll=new ArrayList<>();
    /**
     * This holds the full XML text, which setData rewrites in place before it is saved.
     */
    String old="";
    public void start(){
        // readLine strips line breaks, so old is every line of the asset joined together. If the
        // asset cannot be read, the IOException is only printed.
        old = getFileString("strings.xml");
        Log.e("xing"," getFileString = "+old);
        Map<String ,String> mapTarget=new HashMap<>();
        int startPosition=1;
        // The scan runs from index 1 to length-2, so that charAt(i-1) and charAt(i+1) stay in
        // bounds.
        int oldLength=old.length()-1;

        String key="";
        String value="";
        boolean isGetKey=false;
        boolean isGetValue=false;

        for(int i=startPosition;i<oldLength;i++){
            char c = old.charAt(i);
            char cLast = old.charAt(i-1);
            char cNext = old.charAt(i+1);

            // For <string name="ok">好</string>: the quote after = starts key "ok", the quote
            // before > ends it, > after the quote starts value "好", and </ stores ok→好.
            if(c=='"'&&cLast=='='){
                isGetKey=true;
                key="";
                continue;
            }
            // At "> both of these rules fire on consecutive characters: the quote closes the key,
            // then the > opens the value.
            if(c=='"'&&cNext=='>'){
                isGetKey=false;
                continue;
            }

            if(c=='>'&&cLast=='"'){
                isGetValue=true;
                value="";
                continue;
            }

            // A repeated key overwrites the earlier pair, so the last occurrence wins.
            if(c=='<'&&cNext=='/'){
                mapTarget.put(key,value);
                isGetValue=false;
                continue;
            }

            if(isGetKey){
                key+=c+"";
            }
            if(isGetValue){
                value+=c+"";
            }
        }

        listZhCNAll.clear();
        listThAll.clear();
        for(String keyName:mapTarget.keySet()){
            Log.e("getFileString","key "+keyName +" "+mapTarget.get(keyName));

            listZhCNAll.add(mapTarget.get(keyName));
        }
        // This resets the batch cursor so translation restarts from the first value.
        start=0;
        getTransTh();


    }

    int start=0;
    private void getTransTh(){
        List<String> listTarget=new ArrayList<>();
        // The loop walks the rest of the list but only the first 50 items are added.
        for(int i=start;i<listZhCNAll.size(); i++){
            if(listTarget.size()<50){
                listTarget.add(listZhCNAll.get(i));
            }
        }
        // An empty batch means every value has been sent, or none were parsed.
        if(listTarget.size()==0){
            setData();
            return;
        }
         // The cursor advances before the request, so the call from onSuccess takes the next
         // slice: 120 values go out as 50, 50, 20, then an empty batch.
         start+=listTarget.size();
        GoogleTranslateUtil.translate2Th(listTarget, new GoogleTranslateUtil.GoogleTranslateCallBack() {
            @Override
            public void onSuccess(GoogleTranslateUtil.GoogleTranslateBean googleTranslateBean) {
                List<GoogleTranslateUtil.GoogleTranslateBean.DataBean.TranslationsBean> listTarget =googleTranslateBean.data.translations;
                for(int i=0;i<listTarget.size();i++){
                    listThAll.add(listTarget.get(i).translatedText);
                }
                // The next batch is requested only after this one's results are appended, which
                // keeps listThAll in source order.
                getTransTh();
            }

            @Override
            public void onFail(String msg) {
                // On failure only a toast is shown; the chain stops and no file is written.
                Toast.makeText(AppManager.getAppManager().currentActivity(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * 给泰语设置值
     */
    private   void setData(){
        for(int i=0;i<listZhCNAll.size();i++){
            String zhCN = listZhCNAll.get(i);
            // This expects exactly one translation per source value, so both lists must be the
            // same length.
            String th = listThAll.get(i);

            // Only whole values are swapped: the text between "> and </, never a part of a key or
            // of a longer value.
            old = old.replace("\">" + zhCN + "</", "\">" + th + "</");
        }
        // The output is named string.xml, which differs from the strings.xml asset that was read.
        save("string.xml",old);

    }

    /**
     * 保存文件到sd卡
     *
     * @param fileName
     */
    private void save(String fileName, String data) {
        // A null dirName makes getSavedDir return the base folder itself.
        String path = getSavedDir(null).getPath();
        File fileTarget = new File(path, fileName);

        // The stream is closed by try-with-resources whether the write succeeds or fails.
        try (FileOutputStream outStream = new FileOutputStream(fileTarget)) {
            outStream.write(data.getBytes());
            Toast.makeText(AppManager.getAppManager().currentActivity(), "保存成功", Toast.LENGTH_LONG).show();
            Log.e("xing"," 完成 fileName = "+fileName);
        } catch (FileNotFoundException e) {
            Log.e("xing"," FileNotFoundException e = "+e.getMessage());
            Toast.makeText(AppManager.getAppManager().currentActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();

        } catch (IOException e) {
            Log.e("xing"," IOException e = "+e.getMessage());
            Toast.makeText(AppManager.getAppManager().currentActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }finally {
            Log.e("xing","================================================================================================="     );
        }

    }

    /**
     * 获取sd卡储存路径
     *
     * @param dirName
     * @return
     */
    public File getSavedDir(String dirName) {
        File folder;
        // On Android Q and later the folder lives in app-specific external storage. Earlier
        // versions use a folder at the shared external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            folder = new File(AppManager.getAppManager().currentActivity().getApplicationContext().getExternalFilesDir(null), "stringXml");
        } else {
            folder = new File(Environment.getExternalStorageDirectory(), "russia");
        }
        if (!folder.exists()) {
            folder.mkdirs();
        }

        File dir = null;
        // With a name, a subfolder inside the base folder is created if needed and returned.
        if (dirName == null) {
            return folder;
        }
        dir = new File(folder, dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;

    }



    /**
     * 获取assets目录下的txt文件转换为字符串
     *
     * @param fileName 文件名称
     * @return
     */
    private String getFileString(String fileName) {
        StringBuilder result = new StringBuilder();
        String line = "";
        AssetManager assetManager = AppManager.getAppManager().currentActivity().getApplication().getAssets();// 获得assets资源管理对象
        // The asset is decoded as UTF-8 and read line by line.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(assetManager.open(fileName), "utf-8"))) {
            while((line = br.readLine()) != null) {
                result.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

}
