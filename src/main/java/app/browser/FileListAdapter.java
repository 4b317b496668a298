/*
 * Backs a RecyclerView of File entries. Each row shows the name, a detail line with modified time,
 * size and extension, and an icon chosen by folder or extension, in a night or light variant. A
 * tap runs toggleSelection, which reads the name from the tapped row's view tree and updates
 * selectedFiles, selectedNames or selectedPaths along with the row background. A long press on a
 * folder posts a LoadDirectoryFileList request to the Handler, and a long press on a file runs
 * selectRangeTo. The files list, the selection lists and selectionMode are shared state that the
 * setters can replace at any time.
 */
package app.browser;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.capture3.CaptureConstants;

import de.renlarix.deepskycamera.R;
import de.renlarix.deepskycamera.util.Utils;
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.io.FilenameUtils;

public class FileListAdapter extends RecyclerView.Adapter {

    /**
     * Holds the last row view inflated and is overwritten each time onCreateViewHolder creates a
     * holder.
     */
    View currentView;
    /// <summary>
    /// Fileobject to be displayed
    /// </summary>
    ArrayList files;
    private Handler handler;
    private SettingsSharedPreferences settings;
    /**
     * Read once from settings in the constructor; nothing here updates it afterwards, and it fixes
     * both the row layout and the icon set.
     */
    private boolean nightMode;
    private Resources resources;
    /**
     * Decides how toggleSelection records a newly picked row; it is false by default and changes
     * only through setSelectionMode.
     */
    private boolean selectionMode;
    /**
     * Files picked through toggleSelection. Entries are matched by getName against the row text,
     * so two rows with the same name count as one.
     */
    private ArrayList selectedFiles;
    /**
     * Holds bare names when rows are added, but after a deselect it is rebuilt to hold the
     * absolute paths of the remaining non-directory entries.
     */
    private ArrayList selectedNames;
    /**
     * Null until setSelectedPaths or a selection-mode pick assigns it; each such pick replaces it
     * with a freshly built list.
     */
    ArrayList selectedPaths;
    /**
     * Starts as settings.getPathToImages() and becomes a folder's absolute path whenever that
     * folder is long-pressed.
     */
    String currentPath = "";
    Context context;

    /**
     * Keeps the caller's files list by reference rather than copying it. With an empty list
     * nothing will be bound, so a Bundle mapping GetFileList to StopProgressBar is posted straight
     * away.
     */
    public FileListAdapter(Context context, SettingsSharedPreferences settings, ArrayList files, Handler handler, Resources res) {
        this.context = context;
        this.currentPath = settings.getPathToImages();
        this.files = files;
        this.settings = settings;
        this.handler = handler;
        this.nightMode = settings.isNightMode();
        this.resources = res;
        this.selectedFiles = new ArrayList();
        this.selectedNames = new ArrayList();
        if (files.size() == 0) {
            Message statusMessage = handler.obtainMessage();
            Bundle msg = new Bundle();
            msg.putString("GetFileList", "StopProgressBar");
            statusMessage.setData(msg);
            handler.sendMessage(statusMessage);
        }
    }

    /// <summary>
    /// Toggles the selection of a layout
    /// </summary>
    private void toggleSelection(LinearLayout layout, boolean isFile, boolean isFolder, boolean addToList) {
        // Two row shapes are handled. With one child, child 0 is a two-child LinearLayout whose
        // first child is the name TextView; with two children, that inner layout is child 1. Other
        // child counts change nothing.
        if (layout != null && layout.getChildCount() == 1) {
            LinearLayout childLayout = (LinearLayout) layout.getChildAt(0);
            if (childLayout != null) {
                if (childLayout.getChildCount() == 2) {
                    TextView textView = (TextView) childLayout.getChildAt(0);
                    if (textView != null) {
                        CharSequence text = textView.getText();
                        /// It has to end with .jpg, .dng or .jpeg, or be a folder
                        StringBuilder textBuilder = new StringBuilder();
                        textBuilder.append(text);
                        // The test groups as (isFile and an image extension) or isFolder, on the
                        // lowercased name. For example, IMG_01.DNG with isFile true passes, while
                        // notes.txt passes only when isFolder is true.
                        if (((isFile && (textBuilder.toString().toLowerCase().endsWith(".jpg")
                                    || textBuilder.toString().toLowerCase().endsWith(".dng")
                                    || textBuilder.toString().toLowerCase().endsWith(".jpeg")))
                                    || isFolder)) {
                            // The one-child shape edits files, not the selection lists, and
                            // ignores addToList.
                            boolean back = false;
                            ArrayList newList = new ArrayList();
                            Iterator iter = files.iterator();
                            while (iter.hasNext()) {
                                File file = (File) iter.next();
                                // Matched on the exact file name; every match is dropped, not
                                // just the first.
                                if (file.getName().equals(textBuilder.toString())) {
                                    if (nightMode) {
                                        layout.setBackgroundColor(resources.getColor(R.color.list_item_selected, context.getTheme()));
                                    } else {
                                        layout.setBackgroundColor(resources.getColor(R.color.list_item_light_selected, context.getTheme()));
                                    }
                                    back = true;
                                } else {
                                    newList.add(file);
                                }
                            }
                            // clear() empties the list object held until now before files is
                            // pointed at a copy of the kept entries, so whoever shares that old
                            // object sees it emptied.
                            files.clear();
                            files = (ArrayList) newList.clone();
                            // With no name match, a File holding just the displayed name is
                            // appended at the end of files, so repeated taps on a one-child row
                            // alternate between removing and re-adding it.
                            if (!back) {
                                ///Add the item to our list again
                                files.add(new File(textBuilder.toString()));
                                if (nightMode) {
                                    layout.setBackgroundColor(resources.getColor(R.color.list_item, context.getTheme()));
                                } else {
                                    layout.setBackgroundColor(resources.getColor(R.color.list_item_light, context.getTheme()));
                                }
                            }
                        }
                    }
                }
            }
        } else if (layout != null && layout.getChildCount() == 2) {
            LinearLayout childLayout = (LinearLayout) layout.getChildAt(1);
            if (childLayout.getChildCount() == 2) {
                TextView textView = (TextView) childLayout.getChildAt(0);
                if (textView != null) {
                    CharSequence text = textView.getText();
                    /// It has to end with .jpg, .dng or .jpeg, or be a folder
                    StringBuilder textBuilder = new StringBuilder();
                    textBuilder.append(text);
                    if (((isFile && (textBuilder.toString().toLowerCase().endsWith(".jpg")
                                || textBuilder.toString().toLowerCase().endsWith(".dng")
                                || textBuilder.toString().toLowerCase().endsWith(".jpeg")))
                                || isFolder)) {
                        // Same name filter as the one-child shape, but here the selection lists
                        // change and files is left alone except in selection mode.
                        boolean back = false;
                        ArrayList newList = new ArrayList();
                        Iterator iter;
                        File selectedFile = null;
                        // With addToList, as selectRangeTo passes, the search is skipped, so the
                        // row is always treated as newly picked.
                        if (addToList) {
                            back = false;
                        } else {
                            // A name match means the row was already picked; that first matching
                            // entry becomes selectedFile so it can be removed below.
                            iter = selectedFiles.iterator();
                            while (iter.hasNext()) {
                                File file = (File) iter.next();
                                // Matched on the exact file name; only the first hit
                                // is taken.
                                if (file.getName().equals(textBuilder.toString())) {
                                    if (nightMode) {
                                        layout.setBackgroundColor(resources.getColor(R.color.list_item_selected, context.getTheme()));
                                    } else {
                                        layout.setBackgroundColor(resources.getColor(R.color.list_item_light_selected, context.getTheme()));
                                    }
                                    selectedFile = file;
                                    back = true;
                                    break;
                                }
                            }
                        }
                        if (!back) {
                            if (nightMode) {
                                ///mark as selected
                                layout.setBackgroundColor(resources.getColor(R.color.list_item, context.getTheme()));
                            } else {
                                ///mark as selected
                                layout.setBackgroundColor(resources.getColor(R.color.list_item_light, context.getTheme()));
                            }
                            // Outside selection mode a name equal to a selected file's name is
                            // refused. Otherwise the name goes into both selectedFiles and
                            // selectedNames, and the stored File holds only the displayed name, so
                            // its path is relative.
                            if (!selectionMode) {
                                // A repeated name returns after the background is set but before
                                // either list grows.
                                iter = selectedFiles.iterator();
                                while (iter.hasNext()) {
                                    File file = (File) iter.next();
                                    if (file.getName().equals(textBuilder.toString())) {
                                        return;
                                    }
                                }
                                selectedFiles.add(new File(textBuilder.toString()));
                                selectedNames.add(textBuilder.toString());
                            } else {
                                // A null files list ends the call with the background already
                                // changed and the selection untouched.
                                if (files == null) {
                                    return;
                                }
                                ///deselect old file and set paths again
                                if (files.size() > 0) {
                                    // The picked row joins the selection, and selectedPaths is
                                    // rebuilt from scratch from the selected non-directory
                                    // entries.
                                    files.remove(selectedFile);
                                    selectedFiles.add(new File(textBuilder.toString()));
                                    // A new list object replaces any earlier one, including a list
                                    // handed in through setSelectedPaths.
                                    selectedPaths = new ArrayList();
                                    iter = selectedFiles.iterator();
                                    while (iter.hasNext()) {
                                        File file = (File) iter.next();
                                        // isDirectory and getAbsolutePath resolve the relative
                                        // name against the process working directory, as
                                        // java.io.File does for every relative path.
                                        if (!file.isDirectory()) {
                                            selectedPaths.add(file.getAbsolutePath());
                                        }
                                    }
                                } else {
                                    // With an empty files list, the pick goes into both lists and
                                    // selectedPaths stays as it was.
                                    selectedFiles.add(new File(textBuilder.toString()));
                                    selectedNames.add(textBuilder.toString());
                                }
                            }
                        } else if (!addToList) {
                            // Reached only after a match, which requires addToList false, so this
                            // test always holds here. List.remove drops the matched entry, then
                            // the name list is rebuilt from the rest with directories skipped.
                            selectedFiles.remove(selectedFile);
                            selectedNames.clear();
                            iter = selectedFiles.iterator();
                            while (iter.hasNext()) {
                                File file = (File) iter.next();
                                if (!file.isDirectory()) {
                                    selectedNames.add(file.getAbsolutePath());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller reach the adapter's
     * selection state.
     */
    public ArrayList getSelectedFiles() {
        return this.selectedFiles;
    }

    /**
     * Views that are not LinearLayouts are ignored. Passing addToList false lets a repeat tap find
     * the row in selectedFiles and deselect it.
     */
    public void selectItem(View view, boolean isFile, boolean isFolder) {
        if (view instanceof LinearLayout) {
            toggleSelection((LinearLayout) view, isFile, isFolder, false);
        }
    }

    public void selectRangeTo(View view, boolean isFile, boolean isFolder) {
        if (view instanceof LinearLayout) {
            LinearLayout clickedLayout = (LinearLayout) view;
            // The cast requires the row's direct parent to be the RecyclerView. getChildCount
            // counts only rows currently attached, so rows scrolled out of view are never reached.
            RecyclerView parentView = (RecyclerView) clickedLayout.getParent();
            int numberOfItems = parentView.getChildCount();
            // A null selectedFiles, which setSelectedFiles can store, makes the whole call do
            // nothing.
            if (selectedFiles != null) {
                if (selectedFiles.size() == 0) {
                    // With nothing selected yet, rows from the first attached child up to the
                    // pressed row are added in order; pressing child 3, for example, adds children
                    // 0 to 3.
                    for (int i = 0; i < numberOfItems; i++) {
                        LinearLayout curLayout = (LinearLayout) parentView.getChildAt(i);
                        toggleSelection(curLayout, isFile, isFolder, true);
                        if (view == curLayout) {
                            return;
                        }
                    }
                } else {
                    /// find the item with name
                    boolean markSelection = false;
                    // With a prior selection, marking starts at the first row whose name is
                    // the name of the first selected file. If that row is not held, nothing is
                    // marked; if it comes after the tapped row, marking runs from it to the last
                    // held child. Each row checked here needs two children, as child 1 is read
                    // without a check.
                    for (int i = 0; i < numberOfItems; i++) {
                        LinearLayout curLayout = (LinearLayout) parentView.getChildAt(i);
                        LinearLayout childLayout = (LinearLayout) curLayout.getChildAt(1);
                        TextView textView = (TextView) childLayout.getChildAt(0);
                        if (textView != null) {
                            // Only the first selected entry is compared. Once markSelection turns
                            // true it stays true for the rest of the loop.
                            if (textView.getText().toString().equals(((File) selectedFiles.get(0)).getName())) {
                                ///mark all items from here
                                markSelection = true;
                            }
                        }
                        if (markSelection) {
                            // For two-child rows, addToList true skips the deselect search, so
                            // marked rows are only ever added, never removed.
                            toggleSelection(curLayout, isFile, isFolder, true);
                            if (view == curLayout) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills one row from files at position and attaches new click and long-press listeners that
     * capture that row's File.
     */
    public void bindItem(FileViewHolder holder, int position) {
        if (holder != null) {
            holder.nameView.setText(((File) files.get(position)).getName());
            if (files != null) {
                File file = (File) files.get(position);
                if (file != null) {
                    // The date text comes from Utils using the pattern stored in
                    // R.string.key_format_date_timer, and the size text from
                    // Utils.calculateFileSize.
                    String dateList = Utils.calculateDateAndTime(file.lastModified(), context.getApplicationContext().getResources().getString(R.string.key_format_date_timer));
                    String sizeList = Utils.calculateFileSize(file.length());
                    // Five spaces lead the line and three spaces separate the date, size and
                    // extension parts. FilenameUtils.getExtension yields an empty string for a
                    // name with no dot.
                    String detailList = CaptureConstants.SPACE + CaptureConstants.SPACE + CaptureConstants.SPACE + CaptureConstants.SPACE + CaptureConstants.SPACE
                            + context.getApplicationContext().getResources().getString(R.string.gui_filetype_modifiedDate)
                            + CaptureConstants.SPACE + dateList
                            + CaptureConstants.SPACE + CaptureConstants.SPACE + CaptureConstants.SPACE
                            + context.getApplicationContext().getResources().getString(R.string.globalSize) + CaptureConstants.SPACE + sizeList
                            + CaptureConstants.SPACE + CaptureConstants.SPACE + CaptureConstants.SPACE
                            + context.getApplicationContext().getResources().getString(R.string.gui_filetype_fileext) + CaptureConstants.SPACE + FilenameUtils.getExtension(file.getName());
                    holder.detailView.setText(detailList);
                    // isDirectory reads the file system at bind time, and a path that no longer
                    // exists counts as not a directory.
                    if (file.isDirectory()) {
                        if (nightMode) {
                            holder.iconView.setImageResource(R.drawable.ic_folder_white_48dp);
                        } else {
                            holder.iconView.setImageResource(R.drawable.ic_folder_grey600_48dp);
                        }
                    } else {
                        if (nightMode) {
                            // The checks lowercase the whole path, so IMG.JPG and img.jpg get the
                            // same jpg icon, and .jpeg uses that jpg icon too.
                            if (file.getAbsolutePath().toLowerCase().endsWith(".dng")) {
                                holder.iconView.setImageResource(R.drawable.ic_file_dng_white);
                            } else if (file.getAbsolutePath().toLowerCase().endsWith(".jpg")) {
                                holder.iconView.setImageResource(R.drawable.ic_file_jpg_white);
                            } else if (file.getAbsolutePath().toLowerCase().endsWith(".jpeg")) {
                                holder.iconView.setImageResource(R.drawable.ic_file_jpg_white);
                            }
                        } else {
                            if (file.getAbsolutePath().toLowerCase().endsWith(".dng")) {
                                holder.iconView.setImageResource(R.drawable.ic_file_dng_grey);
                            } else if (file.getAbsolutePath().toLowerCase().endsWith(".jpg")) {
                                holder.iconView.setImageResource(R.drawable.ic_file_jpg_grey);
                            } else if (file.getAbsolutePath().toLowerCase().endsWith(".jpeg")) {
                                holder.iconView.setImageResource(R.drawable.ic_file_jpg_grey);
                            }
                        }
                    }
                    // Each bind replaces the previous listener, so a recycled holder acts on the
                    // File at its current position.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // isFile and isDirectory are evaluated again at tap time, not taken
                            // from the bind.
                            selectItem(v, file.isFile(), file.isDirectory());
                        }
                    });
                    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (file.isDirectory()) {
                                currentPath = file.getAbsolutePath();
                                Message statusMessage = handler.obtainMessage();
                                Bundle msg = new Bundle();
                                msg.putString("GetFileList", "LoadDirectoryFileList:" + currentPath);
                                statusMessage.setData(msg);
                                handler.sendMessage(statusMessage);
                            } else {
                                selectRangeTo(v, file.isFile(), file.isDirectory());
                            }
                            // Returning true consumes the long press, so no click, and so no
                            // toggleSelection, follows it.
                            return true;
                        }
                    });
                }
            }
        }
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row layout follows nightMode as it was read at construction.
        if (nightMode) {
            currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.px_browser_file_night, parent, false);
        } else {
            currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.px_browser_file_light, parent, false);
        }
        return new FileViewHolder(currentView);
    }

    /**
     * Only swaps the reference; holders bound earlier keep the File objects their listeners
     * captured until they are bound again.
     */
    public void setFiles(ArrayList fileList) {
        this.files = fileList;
    }

    @Override
    public int getItemCount() {
        // files must be non-null whenever the RecyclerView asks for the count.
        return this.files.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only FileViewHolder instances.
        bindItem((FileViewHolder) holder, position);
    }

    /**
     * Stores the caller's list by reference; the next selection-mode pick replaces it with a
     * rebuilt list.
     */
    public void setSelectedPaths(ArrayList paths) {
        this.selectedPaths = paths;
    }

    /**
     * Affects only picks made after the call; current backgrounds and list contents stay as they
     * are.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * Takes the caller's list by reference, so toggleSelection adds to and removes from that same
     * object.
     */
    public void setSelectedFiles(ArrayList selectedFiles) {
        this.selectedFiles = selectedFiles;
    }

    /**
     * Takes the caller's list by reference; a later deselect clears and refills that same object
     * with absolute paths.
     */
    public void setSelectedNames(ArrayList selectedNames) {
        this.selectedNames = selectedNames;
    }

    /**
     * Holds the title, detail and icon views of one inflated row, looked up once by id so that
     * binding does not search again.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView detailView;
        ImageView iconView;

        public FileViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.titleView);
            detailView = itemView.findViewById(R.id.detailView);
            iconView = itemView.findViewById(R.id.iconView);
        }
    }
}
