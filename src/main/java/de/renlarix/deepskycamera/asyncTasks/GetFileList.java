/*
 * Lists the readable .jpg and .dng files and the subdirectories of one folder on a worker thread,
 * then posts a message whose data holds the key "GetFileList" with the value "ListReady" to a
 * Handler. A Handler must be set through the constructor or setHandler before the task finishes.
 * Read the getters only after that message arrives, because the lists are built in the background.
 */
package de.renlarix.deepskycamera.asyncTasks;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class GetFileList extends AsyncTask<Void, Integer, String> {
    private ArrayList<File> filesAsFile;
    private ArrayList<String> filesAsFileStringList;
    private String currentDir;
    private Handler handler;

    public GetFileList(String currentDir){
        this.currentDir = currentDir;
    }

    public GetFileList(String currentDir, Handler handler){
        this.currentDir = currentDir;
        this.handler = handler;
    }
    @Override
    protected String doInBackground(Void... voids) {
        getFiles(new File(currentDir));
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        Message msg = handler.obtainMessage();
        Bundle b = new Bundle();

        b.putString("GetFileList", "ListReady");
        msg.setData(b);

        handler.sendMessage(msg);

    }

    /**
     * Both lists are rebuilt from scratch and stay index-aligned. Name checks are case-sensitive,
     * so .JPG is left out, while icon.jpg is excluded in any case. If listFiles returns null, the
     * exception is logged and the lists stay empty.
     */
    private void getFiles(File path) {
        filesAsFile = new ArrayList<>();
        filesAsFileStringList = new ArrayList<>();
        try {
            for (File f : path.listFiles()) {
                if ((f.isFile() || f.isDirectory()) && f.canRead() && (f.getName().endsWith(".jpg") || f.getName().endsWith(".dng") || f.isDirectory())){
                    if(!f.getName().equalsIgnoreCase("icon.jpg")) {
                        filesAsFile.add(f);
                        filesAsFileStringList.add(f.getName());
                    }
                }
            }
        } catch (Exception e) {
            Log.e("DeepSkyCamera", "Error in getFiles: " + e.getMessage());
        }
    }

    public ArrayList<File> getFilesAsFile() {
        return filesAsFile;
    }

    public ArrayList<String> getFilesAsFileStringList() {
        return filesAsFileStringList;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
